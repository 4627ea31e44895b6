/*
 * Binds one child-category cell of the filter grid, drawing its name and painting checked cells
 * with a highlighted background and white text. The checked flag is set on the bean by the parent
 * row's click handler, which then calls notifyDataSetChanged so this binding runs again.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.CategoryTreeBean;
import cn.ixsaren.learningplusnew.utils.LogerUtil;

/**
 * 课程筛选二级菜单
 * 
 *
 */
public class CourseScreenSecondAdapter extends ListBaseAdapter<CategoryTreeBean> {
	public static final String TAG = CourseScreenSecondAdapter.class.getSimpleName();

	public CourseScreenSecondAdapter(Context context) {
		super(context);
	}

	@Override
	public int getLayoutId() {

		return R.layout.item_course_access;
	}

	@Override
	public void onBindItemHolder(SuperViewHolder holder, final int position) {
		TextView tb_text = (TextView) holder.getView(R.id.tb_text);

		// Both branches set the background and the text colour, because a recycled cell could
		// otherwise keep the style of the item it showed before.
		if (mDataList.get(position).isCheck()) {
			tb_text.setBackgroundResource(R.drawable.border_right_btn_check);
			tb_text.setTextColor(mContext.getResources().getColor(R.color.white));
		} else {
			tb_text.setBackgroundResource(R.drawable.border_right_btn_bg);
			tb_text.setTextColor(mContext.getResources().getColor(R.color.exam_examstate_TextColor));
		}

		String name = mDataList.get(position).getName();
		tb_text.setText(name);
		LogerUtil.d(TAG, name);
	}

}
