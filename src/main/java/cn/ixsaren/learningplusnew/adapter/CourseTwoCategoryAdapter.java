/*
 * Shows category rows, each holding a three-column grid of third-level categories from
 * CourseThridCategoryAdapter. Each bind rebuilds the row's grid from its child list. A tap on a
 * cell reports that category's id, as a string, and its name through OnItemSelectListener.onCheck.
 * The adapter also keeps a registry of LRecyclerViewAdapters keyed by an int tag, filled and read
 * only through its setter and getter.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.SparseArray;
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
 * 课程筛选三级菜单
 * 
 *
 */
public class CourseTwoCategoryAdapter extends ListBaseAdapter<CategoryTreeListBean> {
	public static String TAG = CourseTwoCategoryAdapter.class.getSimpleName();

	private OnItemSelectListener mOnItemSelectListener = null;

	private int lastThirdIndex = -1; // 上一次点击的thirdPostion
	private int lastPosition = -1; // adapter中item的index

	public CourseTwoCategoryAdapter(Context context) {
		super(context);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_coursescreen_new;
	}

	public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
		mOnItemSelectListener = onItemSelectListener;
	}

	/**
	 * Keyed by a caller-chosen int tag; putting a tag that already exists replaces the earlier
	 * adapter.
	 */
	private SparseArray<LRecyclerViewAdapter> lRecyclerAdapters = new SparseArray<>();

	public void setLRecyclerAdapter(int tag, LRecyclerViewAdapter adpter) {
		lRecyclerAdapters.put(tag, adpter);
	}

	/**
	 * Returns null for an unknown tag; the cast to T is unchecked, so asking for the wrong subtype
	 * fails with ClassCastException where the caller uses the result.
	 */
	public <T extends LRecyclerViewAdapter> T getLRecyclerAdapter(int tag) {
		LRecyclerViewAdapter adpter = lRecyclerAdapters.get(tag);
		return (T) adpter;
	}

	@Override
	public void onBindItemHolder(SuperViewHolder holder, final int position) {
		NestedRecyclerView mNestedRecyclerView = (NestedRecyclerView) holder.getView(R.id.child_recycler);
		TextView tb_text = (TextView) holder.getView(R.id.tb_text);
		tb_text.setText(mDataList.get(position).getLeftString());

		// A new grid adapter per bind, so a recycled row shows only the children of the row it now
		// holds.
		final CourseThridCategoryAdapter mCourseThridCategoryAdapter = new CourseThridCategoryAdapter(mContext);
		mNestedRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
		final LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mCourseThridCategoryAdapter);
		mNestedRecyclerView.setAdapter(mLRecyclerViewAdapter);
		mNestedRecyclerView.setLoadMoreEnabled(false);
		// With a null child list the grid gets no data, so no cells can be tapped.
		if (mDataList.get(position).getChildList() != null) {
			mCourseThridCategoryAdapter.setDataList(mDataList.get(position).getChildList());
		}

		mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int thirdIndex) {
				LogerUtil.d(TAG, "position=" + position + ",thirdIndex=" + thirdIndex);
				// position is the outer row captured at bind time, and thirdIndex indexes into
				// that row's child list.
				ArrayList<CategoryTreeBean> list = mDataList.get(position).getChildList();
				CategoryTreeBean mCheckedCategoryTreeBean = list.get(thirdIndex);
				if (mOnItemSelectListener != null) {
					// The int id is turned into a string before it is passed on together with the
					// category name.
					mOnItemSelectListener.onCheck(mCheckedCategoryTreeBean.getId() + "", mCheckedCategoryTreeBean.getName());
				}
			}
		});
	}

	/**
	 * onCheck carries a third-level choice as an id string and a name; onSelect takes a selection
	 * flag, a second-level index and an id.
	 */
	public interface OnItemSelectListener {
		public void onSelect(boolean isSelect, int twoIndex, int id);

		public void onCheck(String id, String name);
	}
}
