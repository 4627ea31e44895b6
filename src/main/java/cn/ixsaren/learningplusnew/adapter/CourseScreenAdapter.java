/*
 * Shows the course filter as a list of category rows, each with its own three-column grid of child
 * categories. When a row is bound, a fresh CourseScreenSecondAdapter is built, wrapped in an
 * LRecyclerViewAdapter and filled from that row's child list. A tap in the grid keeps at most one
 * child checked in that row: it toggles the tapped child, clears the others, writes the chosen
 * name into the row's right-hand string and reports the change through OnItemSelectListener. The
 * check state lives in the CategoryTreeBean objects, so it survives rebinding the row.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.CategoryTreeBean;
import cn.ixsaren.learningplusnew.bean.CategoryTreeListBean;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.view.NestedRecyclerView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * 课程筛选
 */
public class CourseScreenAdapter extends ListBaseAdapter<CategoryTreeListBean> {


	/**
	 * Kept so that each bind can build the nested child adapter and its grid layout manager.
	 */
	private Context mContext;
	private CourseScreenSecondAdapter mCourseScreenSecondAdapter;
	public static final String TAG = "CourseScreenAdapter";
	private boolean isCheck;
	private OnItemSelectListener mOnItemSelectListener = null;
	private int lastTwoPostion;
	private int lastThirdPostion;
	private int lastFirstPosition;

	public CourseScreenAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_coursescreen;
	}

	public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
		mOnItemSelectListener = onItemSelectListener;
	}

	/**
	 * Runs for each row shown and rebuilds its nested grid every time, so no grid adapter is
	 * carried over between binds.
	 */
	@Override
	public void onBindItemHolder(SuperViewHolder holder, final int position) {
		NestedRecyclerView mNestedRecyclerView = (NestedRecyclerView) holder.getView(R.id.child_recycler);
		TextView tb_right_text = (TextView) holder.getView(R.id.tb_right_text);
		TextView tb_text = (TextView) holder.getView(R.id.tb_text);
		tb_right_text.setText(mDataList.get(position).getRightString());
		tb_text.setText(mDataList.get(position).getLeftString());

		// A new child adapter per bind, so a recycled row never shows another row's children; the
		// grid has three columns.
		CourseScreenSecondAdapter mCourseScreenSecondAdapter = new CourseScreenSecondAdapter(mContext);
		mNestedRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
		final LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mCourseScreenSecondAdapter);
		mNestedRecyclerView.setAdapter(mLRecyclerViewAdapter);
		mNestedRecyclerView.setLoadMoreEnabled(false);
		// With a null child list the nested adapter is given no data.
		if (mDataList.get(position).getChildList() != null) {
			mCourseScreenSecondAdapter.setDataList(mDataList.get(position).getChildList());
		}
		LogerUtil.d(TAG, mDataList.get(position).getRightString());
		LogerUtil.d(TAG, mDataList.get(position).getLeftString());

		mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position2) {

				// position is the outer row index captured at bind time, and position2 is the
				// tapped cell within that row's child list.
				ArrayList<CategoryTreeBean> list = mDataList.get(position).getChildList();

				CategoryTreeBean mCheckedCategoryTreeBean = list.get(position2);
				// For children A, B and C with B checked, tapping C clears B, checks C, sets the
				// right string to C's name and calls onSelect(true, row, C's id); tapping C again
				// unchecks it, sets the right string to "" and calls onSelect(false, row, C's id).
				for (int i = 0; i < list.size(); i++) {
					if (i == position2) {
						if (mCheckedCategoryTreeBean.isCheck()) {
							mCheckedCategoryTreeBean.setCheck(false);
							mDataList.get(position).setRightString("");
							if (mOnItemSelectListener != null) {
								mOnItemSelectListener.onSelect(false, position, mCheckedCategoryTreeBean.getId());
							}
						} else {
							mCheckedCategoryTreeBean.setCheck(true);
							mDataList.get(position).setRightString(mCheckedCategoryTreeBean.getName());
							if (mOnItemSelectListener != null) {
								mOnItemSelectListener.onSelect(true, position, mCheckedCategoryTreeBean.getId());
							}
						}
					} else {
						list.get(i).setCheck(false);
					}
				}
				// Redraws the grid so CourseScreenSecondAdapter repaints each cell's checked or
				// unchecked style.
				mLRecyclerViewAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * flag is true when a child was just checked and false when it was unchecked; postion is the
	 * outer row index; id is the child category's id.
	 */
	public interface OnItemSelectListener {
		public void onSelect(boolean flag, int postion, int id);
	}
}
