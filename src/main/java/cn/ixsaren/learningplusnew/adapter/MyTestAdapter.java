/*
 * Binds one exam record per list row. Each bind reads the bean at the row position from the
 * inherited mDataList and fills the name, the date range and the source text. It then maps the
 * completion status code to a label, a text colour and a score badge background. ListBaseAdapter
 * takes the row layout from getLayoutId and calls onBindItemHolder for each row, so every view of
 * a row is set again on each bind.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.MyExamBean;

public class MyTestAdapter extends ListBaseAdapter<MyExamBean.ListBean> {

    public MyTestAdapter(Context context) {
        super(context);
        // Assigns the inherited mContext from the argument; onBindItemHolder loads every status
        // colour and badge drawable through it.
        this.mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mytest_new;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        MyExamBean.ListBean contentBean = mDataList.get(position);
        TextView content_tv = holder.getView(R.id.name_tv);
        TextView timeView = holder.getView(R.id.time_tv);
        TextView scoreView = holder.getView(R.id.score_tv);
        TextView state_tv = holder.getView(R.id.state_tv);
        TextView studyStatusView = holder.getView(R.id.study_status_view);
        content_tv.setText(contentBean.getName());
        String enddata;
        // A null end date means an open-ended exam, so the range reads "无限" instead of the text
        // "null".
        if (contentBean.getEnd_date() == null) {
            enddata = "无限";
        } else {
            enddata = contentBean.getEnd_date();
        }
        String examType = "";

        String object_type = contentBean.getObject_type();
        String is_indep = contentBean.getIs_indep();
        // The independent-exam flag is checked before object_type. A row with is_indep "Y" and
        // object_type "CLASS" is labelled 独立考试. "HOUR" and any unmatched type leave the suffix
        // empty.
        if ("Y".equals(is_indep)) {
            //独立考试
            examType = "独立考试";
        }else if ("REQUIREMENT".equals(object_type)){
            //需求调查
            examType = "需求调查";
        }else if ("CTRAIN".equals(object_type)){
            //课程培训
            examType = "课程培训";
        }else if ("HOUR".equals(object_type)){
            //课时
            examType = "";
        }else if ("CLASS".equals(object_type)){
            //项目
            examType = "项目培训";
        }else if ("CROOM".equals(object_type)){
            //项目教室
            examType = "项目课程培训";
        }else if ("REGISTER".equals(object_type)){
            //报名
            examType = "报名";
        }
        // The suffix goes straight after the closing title mark, e.g. object name Java with type
        // CTRAIN gives 来自: 《Java》课程培训.
        state_tv.setText("来自: 《" + contentBean.getObject_name() + "》"+examType);
        timeView.setText(contentBean.getStart_date() + " 至 " + enddata);
        int score = contentBean.getScore();
        // Negative scores are clamped before display, so -1 is shown as " 0分 ".
        if (score < 0) {
            score = 0;
        }
        String c_status = contentBean.getComplete_status();
        String studyStatus = "";
        int studyColor = 0;
        Drawable scoreBackground = null;
        if ("N".equals(c_status)) {
            studyStatus = "未参加";
            studyColor = mContext.getResources().getColor(R.color.gray_unstudy);
            scoreBackground = mContext.getResources().getDrawable(R.drawable.border_gray_unstudy_background);
        } else if ("M".equals(c_status)) {
            studyStatus = "待阅卷";
            studyColor = mContext.getResources().getColor(R.color.yellow_daiyuejuan);
            scoreBackground = mContext.getResources().getDrawable(R.drawable.border_yellow_daiyuejuan_background);
        } else if ("P".equals(c_status)) {
            studyStatus = "已通过";
            studyColor = mContext.getResources().getColor(R.color.green_study);
            scoreBackground = mContext.getResources().getDrawable(R.drawable.border_green_study_background);
        } else if ("F".equals(c_status)) {
            studyStatus = "未通过";
            studyColor = mContext.getResources().getColor(R.color.red_unpass);
            scoreBackground = mContext.getResources().getDrawable(R.drawable.border_red_unpass_background);
        } else if ("I".equals(c_status)) {
            studyStatus = "进行中";
            studyColor = mContext.getResources().getColor(R.color.green_study);
            scoreBackground = mContext.getResources().getDrawable(R.drawable.border_green_study_background);
        }

        // Both views are made visible on every bind, whatever state the holder's views had before.
        studyStatusView.setVisibility(View.VISIBLE);
        scoreView.setVisibility(View.VISIBLE);
        studyStatusView.setText(studyStatus);
        studyStatusView.setTextColor(studyColor);
        // The spaces pad the score inside its bordered background, e.g. 85 renders as " 85分 ".
        scoreView.setText(" " + score + "分 ");
        scoreView.setTextColor(studyColor);
        scoreView.setBackground(scoreBackground);

    }
}
