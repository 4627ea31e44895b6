/*
 * Binds one row per exam or assignment item: name, a start-to-end date range, a type label and a
 * coloured completion status. The item's type key picks the assignment or exam label, and its
 * completion code picks the status text and colour from a fixed set.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.CourseExamWorkBean;
import cn.ixsaren.learningplusnew.utils.StringUtils;

public class ExamWorkAdapter extends ListBaseAdapter<CourseExamWorkBean.ExamWorkBean> {

    public ExamWorkAdapter(Context context) {
        super(context);
        // Kept for the colour lookups in onBindItemHolder.
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_course_survey;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final CourseExamWorkBean.ExamWorkBean contentBean = mDataList.get(position);
        TextView exam_state_tv = holder.getView(R.id.exam_state_tv);//作业 or 考试
        TextView exam_name_tv = holder.getView(R.id.exam_name_tv);
        TextView exam_time_tv = holder.getView(R.id.exam_time_tv);//考试 截止日期
        TextView exam_status_tv = holder.getView(R.id.exam_status_tv);//考试 状态
        ImageView exam_lock_iv = holder.getView(R.id.exam_lock_iv);//锁定状态
        exam_name_tv.setText(contentBean.getName());
        String start_date = contentBean.getStart_date();
        String end_date = contentBean.getEnd_date();
        // An empty end date is shown as "no limit", so an item with start 2021-01-01 and no end
        // date reads "2021-01-01 至 无限制".
        if (StringUtils.isEmpty(end_date)) {
            end_date = "无限制";
        }
        exam_time_tv.setText(start_date + " 至 " + end_date);
        // Only the exact key "WORK" is labelled as an assignment; null or any other key falls to
        // the exam label.
        if ("WORK".equals(contentBean.getPublish_key())) {
            exam_state_tv.setText("作业");
        } else {
            exam_state_tv.setText("考试");
        }
        // Defaults to "not taken" in gray, which is also what a null or unrecognised completion
        // code shows.
        String userStatus = "未参加";
        int userStatusColor = mContext.getResources().getColor(R.color.gray_unstudy);

        if (contentBean.getComplete_status() != null) {
            // Codes map to not taken (gray), failed (red), in progress, passed and finished (all
            // green), and awaiting marking (yellow).
            switch (contentBean.getComplete_status()) {
                case "N"://未参加
                    userStatus = "未参加";
                    userStatusColor = mContext.getResources().getColor(R.color.gray_unstudy);
                    break;
                case "F":
                    userStatus = "未通过";
                    userStatusColor = mContext.getResources().getColor(R.color.red_unpass);
                    break;
                case "I":
                    userStatus = "进行中";
                    userStatusColor = mContext.getResources().getColor(R.color.green_study);
                    break;
                case "M":
                    userStatus = "待阅卷";
                    userStatusColor = mContext.getResources().getColor(R.color.yellow_daiyuejuan);
                    break;
                case "P":
                    userStatus = "已通过";
                    userStatusColor = mContext.getResources().getColor(R.color.green_study);
                    break;
                case "C"://已学完
                    userStatus = "已学完";
                    userStatusColor = mContext.getResources().getColor(R.color.green_study);
                    break;
            }
        }
        exam_status_tv.setText(userStatus);
        exam_status_tv.setTextColor(userStatusColor);
    }
}
