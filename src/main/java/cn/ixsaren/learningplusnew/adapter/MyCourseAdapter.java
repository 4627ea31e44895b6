/*
 * Binds enrolled-course entries into item_my_course_new rows and turns single-letter codes into
 * display values. c_type becomes a delivery-type label, c_status becomes a study-status text with
 * a color, and reg_type decides which of the elective or required tags is visible. The time row is
 * hidden on every bind. The cover image is loaded from a URL built by HttpUtil, with a 1.4 ratio
 * and a course placeholder.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.MyCourseBean;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.image.RatioImageView;

/**
 * 我参加的课程List适配器
 */
public class MyCourseAdapter extends ListBaseAdapter<MyCourseBean.MycoursesBean> {
	public MyCourseAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_my_course_new;
	}

	@Override
	public void onBindItemHolder(SuperViewHolder holder, int position) {
		MyCourseBean.MycoursesBean hotCourse = mDataList.get(position);
		RatioImageView img = holder.getView(R.id.img);
		TextView name_tv = holder.getView(R.id.name_tv);
		TextView progress_tv = holder.getView(R.id.progress_tv);
		LinearLayout time_ll = holder.getView(R.id.time_ll);
		TextView studyStatusView = holder.getView(R.id.study_status_view);
		TextView typeView = holder.getView(R.id.type_tv);
		TextView electiveView = holder.getView(R.id.elective_tv);
		TextView requiredView = holder.getView(R.id.required_tv);
		// Hidden on every bind, so this row never shows a date range.
		time_ll.setVisibility(View.GONE);
		name_tv.setText(hotCourse.getName());
		// 设置课程类型
		String c_type = hotCourse.getC_type();
		// The label starts empty, so a null or unrecognized c_type leaves the type text blank.
		// Because equals is called on the literals, a null code falls through without an
		// exception.
		String state_type = "";
		if ("O".equals(c_type)) {
			state_type = "在线";
		} else if ("L".equals(c_type)) {
			state_type = "直播";
		} else if ("C".equals(c_type)) {
			state_type = "面授";
		} else if ("H".equals(c_type)) {
			state_type = "混合";
		}
		progress_tv.setText(hotCourse.getProgress());

		String c_status = hotCourse.getC_status();
		if ("N".equals(c_status)) {
			studyStatusView.setText("未学习");
			studyStatusView.setTextColor(mContext.getResources().getColor(
					R.color.gray_unstudy));
		} else if ("I".equals(c_status)) {
			studyStatusView.setText("学习中");
			studyStatusView.setTextColor(mContext.getResources().getColor(
					R.color.green_study));
		} else if ("C".equals(c_status)) {
			studyStatusView.setText("已完成");
			studyStatusView.setTextColor(mContext.getResources().getColor(
					R.color.green_study));
		}
		typeView.setText(state_type);
		int reg_type = hotCourse.getReg_type();
		// A value of 0 shows only the elective tag and 2 shows only the required tag. Any other
		// value, such as 1, hides both. Each branch sets both views, so a reused row never keeps
		// the previous item's tag.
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
		// The cast requires the adapter's context to be an Activity, or a ClassCastException is
		// thrown. The 1.4f ratio and the default course drawable are passed to the loader together
		// with the built URL.
		ImageLoader.displayByUrl(mContext, HttpUtil.getImgUrl((Activity) mContext, hotCourse.getPicture()), img,
				R.drawable.default_image_course, 1.4f);
	}
}
