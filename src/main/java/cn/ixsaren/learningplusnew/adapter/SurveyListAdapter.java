/*
 * Binds survey entries into item_course_survey rows, reusing view ids named for exams: a name, a
 * type description, a start-to-end date range, and a completion status whose label and color come
 * from a one-letter code. Every branch sets both the status text and its color, so a recycled row
 * never keeps an earlier row's status.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.CourseSurveyBean;
import cn.ixsaren.learningplusnew.utils.StringUtils;

/**
 * 调查LIST数据适配器
 */

public class SurveyListAdapter extends ListBaseAdapter<CourseSurveyBean.SurveyBean> {

    public SurveyListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_course_survey;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        CourseSurveyBean.SurveyBean contentBean = mDataList.get(position);
        TextView exam_state_tv = holder.getView(R.id.exam_state_tv);
        TextView exam_name_tv = holder.getView(R.id.exam_name_tv);
        TextView exam_time_tv = holder.getView(R.id.exam_time_tv);
        TextView exam_status_tv = holder.getView(R.id.exam_status_tv);
        ImageView exam_lock_iv = holder.getView(R.id.exam_lock_iv);

        exam_name_tv.setText(contentBean.getName());

        // The start date is used as-is; a null start would print as "null" in the range text.
        String start_date = contentBean.getStart_date();

        String end_date = contentBean.getEnd_date();
        // An empty end date is replaced by "无限制" (no limit). For example, start "S" with an empty
        // end gives "S 至 无限制".
        if (StringUtils.isEmpty(end_date)){
            end_date = "无限制";
        }
        exam_time_tv.setText(start_date+" 至 "+end_date);

        exam_state_tv.setText(contentBean.getType_des());

        // examStudyColor starts as gray, and both the switch and the else branch reassign it, so
        // the initial value is only a default.
        String exam_status = "";
        int examStudyColor = mContext.getResources().getColor(R.color.gray_unstudy);
        // This null check is needed because a switch on a null String throws NullPointerException.
        // A null code and any unknown code both end as "未参加" in gray.
        if (contentBean.getComplete_status()!=null){
            switch (contentBean.getComplete_status()) {
                case "I":        // I (in progress) 进行中    C （completed）已学完  绿色
                    exam_status = "进行中";
                    examStudyColor = mContext.getResources().getColor(R.color.green_study);
                    break;
                case "C":         // I (in progress) 进行中    C （completed）已学完  绿色
                    exam_status = "已学完";
                    examStudyColor = mContext.getResources().getColor(R.color.green_study);
                    break;
                case "M":     // 待阅卷  Marking      黄
                    exam_status = "待阅卷";
                    examStudyColor = mContext.getResources().getColor(R.color.yellow_daiyuejuan);
                    break;
                case "P":       //   已通过  Passed            绿色
                    exam_status = "已通过";
                    examStudyColor = mContext.getResources().getColor(R.color.green_study);
                    break;
                case "F":       // 未通过  Failed              红色
                    exam_status = "未通过";
                    examStudyColor = mContext.getResources().getColor(R.color.red_unpass);
                    break;
                default:         // 未参加  Not attempted          灰色
                    exam_status = "未参加";
                    examStudyColor = mContext.getResources().getColor(R.color.gray_unstudy);
                    break;
            }
        }else {
            exam_status = "未参加";
            examStudyColor = mContext.getResources().getColor(R.color.gray_unstudy);
        }
        // Text and color are set together on every bind, which keeps the label and its color
        // consistent for recycled views.
        exam_status_tv.setText(exam_status);
        exam_status_tv.setTextColor(examStudyColor);
    }



}
