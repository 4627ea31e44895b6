/*
 * Binds course lists into rows whose content depends on the mode set by setCourseType. "MY" shows
 * the learner's progress and study status; any other value shows lesson and learner counts plus an
 * enrolled marker. Each bind reads the CourseBean.ListBean at the position from mDataList, maps
 * the course type code to a label, shows an elective or required tag from reg_type, builds the
 * date range and loads the cover. When setRankingImgShow is on, the first three positions get
 * medal icons. The context must be an Activity for the image URL cast.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.CourseBean;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.image.RatioImageView;

public class CourseListAdapter extends ListBaseAdapter<CourseBean.ListBean> {

    public static String TAG = "CourseListAdapter";
    /**
     * When true, rows at positions 0 to 2 show ranking icons.
     */
    private boolean isRankingImgShow;
    /**
     * Mode switch: only the exact value "MY" selects the personal-progress branch, and null falls
     * to the other branch.
     */
    private String courseType;
    /**
     * Kept as a field but reset at the start of the status step of every bind, so it carries
     * nothing from one row to the next.
     */
    private String str_status;

    public CourseListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setRankingImgShow(boolean rankingImgShow){
        isRankingImgShow=rankingImgShow;

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_courselist_new;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {

        // Logs the mode and the key fields of every bound row under TAG.
        LogerUtil.d(TAG, "courseType=" + courseType + ",position=" + position + ",name=" + mDataList.get(position).getName() + ",status="+mDataList.get(position).getC_status()+",progress=" + mDataList.get(position).getProgress());
        CourseBean.ListBean hotCourse = mDataList.get(position);
        RatioImageView img = (RatioImageView) holder.getView(R.id.img);
        ImageView ranking_img = (ImageView) holder.getView(R.id.ranking_img);
        TextView name_tv = (TextView) holder.getView(R.id.name_tv);
        TextView state_tv = (TextView) holder.getView(R.id.state_tv);
        TextView time_tv = (TextView) holder.getView(R.id.time_tv);
        TextView isApply_view = (TextView) holder.getView(R.id.is_apply_view);
        TextView typeView = (TextView) holder.getView(R.id.type_tv);
        TextView electiveView = (TextView) holder.getView(R.id.elective_tv);
        TextView requiredView = (TextView) holder.getView(R.id.required_tv);


        name_tv.setText(hotCourse.getName());
        int reg_type = hotCourse.getReg_type();

        String c_type = hotCourse.getC_type();
        String state_type = "";
        // Type codes O, L, C and H map to labels; any other code leaves the type tag empty.
        if ("O".equals(c_type)) {
            state_type = "在线";
        } else if ("L".equals(c_type)) {
            state_type = "直播";
        } else if ("C".equals(c_type)) {
            state_type = "面授";
        } else if ("H".equals(c_type)) {
            state_type = "混合";
        }

        str_status = "";
        if ("MY".equals(courseType)) {
            state_tv.setText(hotCourse.getProgress());
            String c_status=hotCourse.getC_status();
            if("N".equals(c_status)){
                str_status = "未学习";
                isApply_view.setTextColor(mContext.getResources().getColor(R.color.gray_unstudy));
            }else if("I".equals(c_status)){
                str_status = "学习中";
                isApply_view.setTextColor(mContext.getResources().getColor(R.color.green_study));
            }else if("C".equals(c_status)){
                str_status = "已完成";
                isApply_view.setTextColor(mContext.getResources().getColor(R.color.green_study));
            }
        } else {
            state_tv.setText(hotCourse.getLh_count() + "个课时 . " + hotCourse.getStudy_num() + "人在学");
            String status = hotCourse.getStatus();
            // Outside "MY" mode, the enrolled marker shows only for reg_type 0 with status "S".
            // Otherwise it is made INVISIBLE, so the row keeps its layout.
            if (reg_type==0 && "S".equals(status)) {
                //已申请

                str_status = "已报名";
                isApply_view.setTextColor(mContext.getResources().getColor(R.color.green_study));
                isApply_view.setVisibility(View.VISIBLE);
            } else {
                str_status = "";
                isApply_view.setVisibility(View.INVISIBLE);

            }



        }


        LogerUtil.d(TAG, "str_status=" + str_status);
        isApply_view.setText(str_status);
        typeView.setText(state_type);
        // reg_type 0 shows the elective tag, 2 shows the required tag, and any other value hides
        // both. Each branch sets both views, so recycled rows stay consistent.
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
        // Only a null end date is replaced. An empty string is shown as is, giving the start date
        // and "至" with nothing after it.
        if (hotCourse.getEnd_date() == null) {
            enddata = "无限";
        } else {
            enddata = hotCourse.getEnd_date();
        }
        time_tv.setText(hotCourse.getStart_date() + " 至 " + enddata);

        ImageLoader.displayByUrl(mContext, HttpUtil.getImgUrl((Activity) mContext, hotCourse.getPicture()), img,
                R.drawable.default_image_course, 1.4f);

        // With ranking on, positions 0, 1 and 2 get their medal images and any later position
        // hides the icon. With ranking off, the icon is hidden on every row.
        if (isRankingImgShow) {
            ranking_img.setVisibility(View.VISIBLE);

            switch (position) {
                case 0:
                    ranking_img.setImageResource(R.mipmap.general_icon_no1);
                    break;
                case 1:
                    ranking_img.setImageResource(R.mipmap.general_icon_no2);
                    break;
                case 2:
                    ranking_img.setImageResource(R.mipmap.general_icon_no3);
                    break;
                default:
                    ranking_img.setVisibility(View.GONE);
            }

        }else{
            ranking_img.setVisibility(View.GONE);
        }
    }


}
