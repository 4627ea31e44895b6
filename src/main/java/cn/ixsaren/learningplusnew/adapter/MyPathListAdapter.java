/*
 * Binds learning-path entries into item_pathlist_new2 rows in two modes, picked by whether the
 * type given to setType equals PathListActivity.MY_CLASS. In that mode a row shows the user's
 * progress, a study status and a score badge, all colored by completion status. Otherwise it shows
 * study, stage and course counts, plus a sign-up marker for elective paths. Both modes share the
 * cover image, the name, the elective and required tags, and the date range. The type is read on
 * every bind, so setType only affects rows bound after it is called.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.PathListActivity;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.PathListBean;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.image.RatioImageView;

/**
 * 学习路径List适配器
 */
public class MyPathListAdapter extends ListBaseAdapter<PathListBean.ListBean> {
    /**
     * The mode selector is null until setType is called. It is compared as MY_CLASS.equals(type),
     * so null selects the general mode.
     */
    private String type;
    public MyPathListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }
    public void setType(String type) {
        this.type = type;
    }
    @Override
    public int getLayoutId() {
        return R.layout.item_pathlist_new2;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        PathListBean.ListBean mTestModel = mDataList.get(position);

        RatioImageView img = holder.getView(R.id.img);
        TextView name_tv = holder.getView(R.id.name_tv);
        TextView state_tv = holder.getView(R.id.state_tv);
        TextView time_tv = holder.getView(R.id.time_tv);
        TextView electiveView = holder.getView(R.id.elective_tv);
        TextView requiredView = holder.getView(R.id.required_tv);
        TextView scoreView = holder.getView(R.id.score_tv);
        TextView studyStatusView = holder.getView(R.id.study_status_view);
        // The context must be an Activity for the cast; the image uses the class placeholder
        // drawable and a 1.4 ratio.
        ImageLoader.displayByUrl(mContext,HttpUtil.getImgUrl((Activity) mContext, mTestModel.getPicture()),img,R.drawable.default_image_class,1.4f);
        name_tv.setText(mTestModel.getName());

        if (PathListActivity.MY_CLASS.equals(type)) {
            state_tv.setText(mTestModel.getProgress());
        } else {
            // The counts are joined with fixed separators, so studyNum 30, jdnum 3 and cnum 12
            // give "30人在学 . 3阶段 . 12课程".
            state_tv.setText(mTestModel.getStudyNum() + "人在学 . " + mTestModel.getJdnum() + "阶段 . " + mTestModel.getCnum() + "课程");
        }
        // reg_type is also read further down, where it decides the sign-up marker in the general
        // mode.
        int reg_type = mTestModel.getReg_type();
        // 0 shows only the elective tag and 2 only the required tag. Any other value hides both,
        // and each branch sets both views.
        if (reg_type == 0) {
            electiveView.setVisibility(View.VISIBLE);
            requiredView.setVisibility(View.GONE);
        } else if (reg_type == 2) {
            requiredView.setVisibility(View.VISIBLE);
            electiveView.setVisibility(View.GONE);
        } else {
            requiredView.setVisibility(View.GONE);
            electiveView.setVisibility(View.GONE);
        }
        String enddata;
        // A null end date displays as "无限", so start S with no end gives "S 至 无限".
        if (mTestModel.getEnd_date()==null){
            enddata="无限";
        }else {
            enddata=mTestModel.getEnd_date();
        }
        time_tv.setText(mTestModel.getStart_date() +" 至 "+enddata);
        if (PathListActivity.MY_CLASS.equals(type)) {
            String c_status = mTestModel.getC_status();
            int score=mTestModel.getScore();
            String studyStatus = "";
            // These defaults stay in effect when c_status is none of N, I, P or F. The status text
            // is then empty, the color 0 is a fully transparent ARGB value, and the score
            // background is null.
            int studyColor = 0;
            Drawable scoreBackground=null;
            if ("N".equals(c_status)) {
                studyStatus = "未学习";
                studyColor = mContext.getResources().getColor(R.color.gray_unstudy);
                scoreBackground = mContext.getResources().getDrawable(R.drawable.border_gray_unstudy_background);
            } else if ("I".equals(c_status)) {
                studyStatus = "学习中";
                studyColor = mContext.getResources().getColor(R.color.green_study);
                scoreBackground = mContext.getResources().getDrawable(R.drawable.border_green_study_background);
            } else if("P".equals(c_status)){
                studyStatus = "已通过";
                studyColor = mContext.getResources().getColor(R.color.green_study);
                scoreBackground = mContext.getResources().getDrawable(R.drawable.border_green_study_background);
            }else if ("F".equals(c_status)) {
                studyStatus = "未通过";
                studyColor = mContext.getResources().getColor(R.color.red_unpass);
                scoreBackground = mContext.getResources().getDrawable(R.drawable.border_red_unpass_background);
            }
            // Both views are made visible on every bind in this mode, because a reused row bound
            // in the general mode may have hidden them.
            studyStatusView.setVisibility(View.VISIBLE);
            scoreView.setVisibility(View.VISIBLE);
            studyStatusView.setText(studyStatus);
            studyStatusView.setTextColor(studyColor);
            // The score is padded with spaces on both sides, so 85 shows as " 85分 ". It shares the
            // status text color.
            scoreView.setText(" "+score+"分 ");
            scoreView.setTextColor(studyColor);
            scoreView.setBackground(scoreBackground);
        } else {
            String ru_status = mTestModel.getRu_status();
            // A non-empty ru_status of "S" on an elective path (reg_type 0) shows the green "已报名"
            // marker. Any other non-empty value blanks the view and makes it INVISIBLE, so its
            // space is kept. A null or empty ru_status makes it GONE, so it takes no space.
            if (!TextUtils.isEmpty(ru_status)) {
                if (reg_type == 0 && "S".equals(ru_status)) {
                    studyStatusView.setText("已报名");
                    studyStatusView.setTextColor(mContext.getResources().getColor(R.color.green_study));
                    studyStatusView.setVisibility(View.VISIBLE);
                } else {
                    studyStatusView.setText("");
                    studyStatusView.setVisibility(View.INVISIBLE);
                }
            }else {
                studyStatusView.setVisibility(View.GONE);
            }
            // The score badge exists only in MY_CLASS mode, so it is removed here on every
            // general-mode bind.
            scoreView.setVisibility(View.GONE);
        }
    }
}
