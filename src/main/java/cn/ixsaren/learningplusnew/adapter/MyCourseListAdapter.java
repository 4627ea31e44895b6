/*
 * Binds course entries into item_my_course rows. Each row shows the name, progress, a
 * delivery-type label decoded from c_type, a colored study status decoded from c_status, an
 * elective or required tag chosen by reg_type, and a start-to-end date line. The cover is loaded
 * from a URL built by HttpUtil, with a 1.4 ratio and a course placeholder drawable.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.CourseBean;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.image.RatioImageView;

/**
 * 我参加的课程List适配器
 */
public class MyCourseListAdapter extends ListBaseAdapter<CourseBean.ListBean> {
	public MyCourseListAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_my_course;
	}

	@Override
	public void onBindItemHolder(SuperViewHolder holder, int position) {
		CourseBean.ListBean hotCourse = mDataList.get(position);
		RatioImageView img = holder.getView(R.id.img);
	
		TextView name_tv = holder.getView(R.id.name_tv);
		TextView progress_tv = holder.getView(R.id.progress_tv);
		TextView time_tv = holder.getView(R.id.time_tv);
		TextView studyStatusView = holder.getView(R.id.study_status_view);

		TextView typeView = holder.getView(R.id.type_tv);
		TextView electiveView = holder.getView(R.id.elective_tv);
		TextView requiredView = holder.getView(R.id.required_tv);

		name_tv.setText(hotCourse.getName());
		// 设置课程类型
		String c_type = hotCourse.getC_type();
		// The label starts empty, so a null or unknown c_type shows a blank type. Calling equals
		// on the literal keeps a null code from throwing.
		String state_type="";
		if("O".equals(c_type)){
			state_type = "在线";
		}else if("L".equals(c_type)){
			state_type = "直播";
		}else if("C".equals(c_type)){
			state_type = "面授";
		}else if("H".equals(c_type)){
			state_type ="混合";
		}
		progress_tv.setText(hotCourse.getProgress());

		String c_status = hotCourse.getC_status();
		if("N".equals(c_status)){
			studyStatusView.setText("未学习");
			studyStatusView.setTextColor(mContext.getResources().getColor(R.color.gray_unstudy));
		}else if("I".equals(c_status)){
			studyStatusView.setText("学习中");
			studyStatusView.setTextColor(mContext.getResources().getColor(R.color.green_study));
		}else if("C".equals(c_status)){
			studyStatusView.setText("已完成");
			studyStatusView.setTextColor(mContext.getResources().getColor(R.color.green_study));
		}
		typeView.setText(state_type);
		int reg_type = hotCourse.getReg_type();
		// 0 shows the elective tag, 2 shows the required tag, and any other value hides both.
		// Every branch sets both views so a reused row carries no leftover tag.
		if(reg_type == 0){
			electiveView.setVisibility(View.VISIBLE);
			requiredView.setVisibility(View.GONE);
		}else if(reg_type == 2){
			requiredView.setVisibility(View.VISIBLE);
			electiveView.setVisibility(View.GONE);
		}else{
			requiredView.setVisibility(View.GONE);
			electiveView.setVisibility(View.GONE);
		}

		String enddata;
		// Only a null end date becomes "无限", so start S with no end reads "S 至 无限". An empty end
		// string is not null and renders as "S 至 ".
		if (hotCourse.getEnd_date()==null){
			enddata="无限";
		}else {
			enddata=hotCourse.getEnd_date();
		}

		time_tv.setText(hotCourse.getStart_date()+" 至 "+enddata);
		// The context must be an Activity for this cast to succeed.
		ImageLoader.displayByUrl(mContext,HttpUtil.getImgUrl((Activity) mContext, hotCourse.getPicture()),img,R.drawable.default_image_course,1.4f);
	}
}
