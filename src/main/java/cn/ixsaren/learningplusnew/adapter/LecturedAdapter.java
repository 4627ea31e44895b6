/*
 * Binds study-hour records to item_lectured_new rows. Each row shows an icon picked from the
 * content type, the title, its source name with a course or project label, and the last study
 * date. When a study status is present, it also shows a colored status text, and a score for exam
 * items. Title and status colors are decided together, then applied once at the end.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.StudyHoursBean;

public class LecturedAdapter extends ListBaseAdapter<StudyHoursBean.HoursBean> {

    public LecturedAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_lectured_new;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        StudyHoursBean.HoursBean contentBean = mDataList.get(position);
        ImageView img = holder.getView(R.id.img);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_state = holder.getView(R.id.tv_state);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_score = holder.getView(R.id.tv_score);
        TextView tv_study_status = holder.getView(R.id.tv_study_status);

        // img_video is the default for any code not listed, and L, R and V also map to it. Because
        // this is a string switch, a null c_type throws NullPointerException.
        int img_id = R.mipmap.img_video;
        String c_type = contentBean.getC_type();
        switch (c_type) {
            case "L":
                img_id = R.mipmap.img_video;
                break;
            case "R":
                img_id = R.mipmap.img_video;
                break;
            case "V":
                img_id = R.mipmap.img_video;
                break;
            case "O":
                img_id = R.mipmap.img_link;
                break;
            case "E":
                img_id = R.mipmap.img_exam;
                break;
            case "D":
                img_id = R.mipmap.img_scorm;
                break;
            case "P":
                img_id = R.mipmap.img_scorm;
                break;
            case "A":
                img_id = R.mipmap.img_audio;
                break;
        }


        img.setImageResource(img_id);

        //课程名称
        tv_name.setText(contentBean.getTitle());

        //来源 《名称》 课程  项目
        String ctyname = "CTRAIN".equals(contentBean.getObject_type()) ? "课程" : "项目";
        tv_state.setText("来源 《" + contentBean.getObject_name() + "》 " + ctyname);

        //学习时间
        tv_time.setText("学习时间 " + contentBean.getLast_study_date());
        // Defaults: empty status text, green status color and a dark title. These apply unchanged
        // to rows with no status and to rows whose status is not C, P or I.
        String status_text = "";
        int color = mActivity.getResources().getColor(R.color.green_study);
        int text_color = mActivity.getResources().getColor(R.color.text_1b1b1b);
        //没有学习状态的，不显示状态和分数
        if (contentBean.getUa_status() == null) {
            tv_score.setVisibility(View.INVISIBLE);
            tv_study_status.setVisibility(View.GONE);
        } else {
            tv_study_status.setVisibility(View.VISIBLE);
            // Finished (C) and passed (P) rows get a green status and a grayed title. In-progress
            // (I) rows get a gray status and a dark title.
            if ("C".equals(contentBean.getUa_status())) {
                status_text = "已学完";
                color = mActivity.getResources().getColor(R.color.green_study);
                text_color = mActivity.getResources().getColor(R.color.text_ababab);
            } else if ("P".equals(contentBean.getUa_status())) {
                status_text = "已通过";
                color = mActivity.getResources().getColor(R.color.green_study);
                text_color = mActivity.getResources().getColor(R.color.text_ababab);
            } else if ("I".equals(contentBean.getUa_status())) {
                status_text = "学习中";
                color = mActivity.getResources().getColor(R.color.text_ababab);
                text_color = mActivity.getResources().getColor(R.color.text_1b1b1b);
            }

            //只有c_type == E才显示分数
            if ("E".equals(contentBean.getC_type())) {
                tv_score.setVisibility(View.VISIBLE);
                tv_score.setText(" " + contentBean.getScore() + "分 ");
                tv_score.setTextColor(color);
            } else {
                tv_score.setVisibility(View.GONE);
            }
        }
        // Applied after the branches so every row, including one reused from a different status,
        // gets its color and text reset.
        tv_study_status.setTextColor(color);
        tv_study_status.setText(status_text);
        tv_name.setTextColor(text_color);
    }
}
