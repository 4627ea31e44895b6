/*
 * Binds learning-path cards showing a cover image, name, date range, an elective or required badge
 * and a status line. The type set through setType switches the row's content. For
 * PathListActivity.MY_CLASS it shows progress, study status and score. For any other value it
 * shows learner, stage and course counts and an enrollment label. A null type takes the second
 * branch, so setType should be called before binding.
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

public class PathListAdapter extends ListBaseAdapter<PathListBean.ListBean> {

    /**
     * Compared with PathListActivity.MY_CLASS on each bind; null counts as not equal.
     */
    private String type;

    public PathListAdapter(Context context) {
        super(context);
        mContext =context;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_pathlist_new;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        PathListBean.ListBean mTestModel = mDataList.get(position);
        RatioImageView img =  holder.getView(R.id.img);
        TextView name_tv = holder.getView(R.id.name_tv);
        TextView state_tv = holder.getView(R.id.state_tv);
        TextView time_tv = holder.getView(R.id.time_tv);
        TextView electiveView = holder.getView(R.id.elective_tv);
        TextView requiredView = holder.getView(R.id.required_tv);
        TextView scoreView = holder.getView(R.id.score_tv);
        TextView studyStatusView = holder.getView(R.id.study_status_view);

        // The context passed to the constructor must be an Activity, since it is cast here. The
        // image keeps a 1.4 ratio and uses the default class picture as placeholder.
        ImageLoader.displayByUrl(mContext, HttpUtil.getImgUrl((Activity)(mContext), mTestModel.getPicture()),img, R.drawable.default_image_class,1.4f);
        name_tv.setText(mTestModel.getName());

        if(PathListActivity.MY_CLASS.equals(type)){
            state_tv.setText(mTestModel.getProgress() + "内容");
        } else {
            // Example: studyNum 12, jdnum 3 and cnum 5 give "12人在学 . 3阶段 . 5课程".
            state_tv.setText(mTestModel.getStudyNum() + "人在学 . "+ mTestModel.getJdnum() + "阶段 . "+ mTestModel.getCnum() + "课程");
        }

        // Always replaced by the date range set below, so this text is never left on screen.
        time_tv.setText("开始时间-结束时间（暂无数据）");

        // reg_type 0 shows only the elective badge, 2 shows only the required badge, and any other
        // value hides both.
        int reg_type = mTestModel.getReg_type();
        if(reg_type == 0){
            electiveView.setVisibility(View.VISIBLE);
            requiredView.setVisibility(View.GONE);
        } else if(reg_type == 2){
            requiredView.setVisibility(View.VISIBLE);
            electiveView.setVisibility(View.GONE);
        } else{
            requiredView.setVisibility(View.GONE);
            electiveView.setVisibility(View.GONE);
        }

        String enddata;
        // A missing end date is shown as "无限", so the line reads as the start date followed by "至
        // 无限".
        if (mTestModel.getEnd_date() == null){
            enddata = "无限";
        } else {
            enddata = mTestModel.getEnd_date();
        }
        time_tv.setText(mTestModel.getStart_date() + " 至 " + enddata);

        if(PathListActivity.MY_CLASS.equals(type)){
            String c_status = mTestModel.getC_status();
            int score = mTestModel.getScore();
            String studyStatus = "";
            int studyColor = 0;
            Drawable scoreBackground = null;
            // An unknown or null status code leaves the text empty, the color 0 (fully
            // transparent) and the score background null. Both views are still made visible.
            if("N".equals(c_status)){
                studyStatus = "未学习";
                studyColor = mContext.getResources().getColor(R.color.gray_unstudy);
                scoreBackground = mContext.getResources().getDrawable(R.drawable.border_gray_unstudy_background);
            } else if("I".equals(c_status)){
                studyStatus = "学习中";
                studyColor = mContext.getResources().getColor(R.color.green_study);
                scoreBackground = mContext.getResources().getDrawable(R.drawable.border_green_study_background);
            } else if("P".equals(c_status)){
                studyStatus = "已通过";
                studyColor = mContext.getResources().getColor(R.color.green_study);
                scoreBackground = mContext.getResources().getDrawable(R.drawable.border_green_study_background);
            } else if("F".equals(c_status)){
                studyStatus = "未通过";
                studyColor = mContext.getResources().getColor(R.color.red_unpass);
                scoreBackground = mContext.getResources().getDrawable(R.drawable.border_red_unpass_background);
            }
            studyStatusView.setVisibility(View.VISIBLE);
            scoreView.setVisibility(View.VISIBLE);
            studyStatusView.setText(studyStatus);
            studyStatusView.setTextColor(studyColor);
            scoreView.setText(" " + score + "分 ");
            scoreView.setTextColor(studyColor);
            scoreView.setBackground(scoreBackground);
        } else {
            String ru_status = mTestModel.getRu_status();
            // An empty status hides the view and frees its space. A non-empty status other than a
            // sign-up for an elective (reg_type 0 with "S") keeps the space but shows nothing.
            if(!TextUtils.isEmpty(ru_status)){
                if(reg_type == 0 && "S".equals(ru_status)){
                    studyStatusView.setText("已报名");
                    studyStatusView.setTextColor(mContext.getResources().getColor(R.color.green_study));
                    studyStatusView.setVisibility(View.VISIBLE);
                } else {
                    studyStatusView.setText("");
                    studyStatusView.setVisibility(View.INVISIBLE);
                }
            } else {
                studyStatusView.setVisibility(View.GONE);
            }
            // The score is shown only for the user's own classes, so it is always hidden in this
            // branch.
            scoreView.setVisibility(View.GONE);
        }
    }
}
