/*
 * Binds each home-list live entry into an item_livelist row, filling the title, the start date and
 * a sign-up count line from the entry at the given position.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.HomeListBean;

public class LiveListAdapter extends ListBaseAdapter<HomeListBean.HomeBean.ListBean> {

	public LiveListAdapter(Context context) {
		super(context);
		this.mContext=context;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.item_livelist;
	}

	@Override
	public void onBindItemHolder(SuperViewHolder holder, int position) {
		 // mDataList is inherited from ListBaseAdapter, and position must be below its size or
		 // List.get throws IndexOutOfBoundsException.
		 HomeListBean.HomeBean.ListBean contentBean=mDataList.get(position);
		 TextView content_tv=holder.getView(R.id.content_tv);
		 TextView student_tv=holder.getView(R.id.student_tv);
		 TextView tv_start_time=holder.getView(R.id.tv_start_time);
		 content_tv.setText(contentBean.getName());
		 tv_start_time.setText(contentBean.getStart_date());
		 // The count is joined to the "人报名" suffix, so a sign_num of 12 displays as "12人报名".
		 student_tv.setText(contentBean.getSign_num()+ "人报名");
	}
}
