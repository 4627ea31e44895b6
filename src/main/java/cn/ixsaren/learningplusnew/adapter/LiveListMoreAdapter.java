/*
 * Binds each course entry into an item_livemorelist row, filling the name, the start date and a
 * sign-up count line from the entry at the given position.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.CourseBean;

public class LiveListMoreAdapter extends ListBaseAdapter<CourseBean.ListBean> {

	public LiveListMoreAdapter(Context context) {
		super(context);
		this.mContext=context;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.item_livemorelist;
	}

	@Override
	public void onBindItemHolder(SuperViewHolder holder, int position) {
		 // The entry comes from the inherited mDataList, and position must be a valid index into
		 // it.
		 CourseBean.ListBean contentBean=mDataList.get(position);
		 TextView content_tv=holder.getView(R.id.content_tv);
		 TextView student_tv=holder.getView(R.id.student_tv);
		 TextView tv_start_time=holder.getView(R.id.tv_start_time);
		 content_tv.setText(contentBean.getName());
		 tv_start_time.setText(contentBean.getStart_date());
		 // The count is joined to the suffix with no separator, so a sign_num of 5 shows as
		 // "5人报名".
		 student_tv.setText(contentBean.getSign_num()+ "人报名");
	}
}
