/*
 * Adapter for the second-level directory list; each row holds a title and a MyGridView of
 * third-level entries. initDatas takes the rows, which DirOneItemClickListener replaces after a
 * first-level tap. setThridDatas takes the full third-level list. getView filters that list by
 * parentid for each row and gives the result to the row's own DirThridAdapter. ThridDatas is read
 * without a null check, so it must be set before the first getView.
 */
package cn.ixsaren.learningplusnew.update.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.bean.ShareFileDirBean;
import cn.ixsaren.learningplusnew.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class DirTwoAdapter extends BaseAdapter {
	private Context mContext;
	private List<ShareFileDirBean> twoDatas;
	private List<ShareFileDirBean> ThridDatas;

	public DirTwoAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public void initDatas(List<ShareFileDirBean> datas) {
		twoDatas = datas;
	}

	public void setThridDatas(List<ShareFileDirBean> thridDatas) {
        this.ThridDatas =thridDatas;
	}

	@Override
	public int getCount() {
		return twoDatas == null ? 0 : twoDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return twoDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyTwoViewHolder holder = null;

		// Each new row gets its own grid adapter and click listener. The holder keeps them, so a
		// recycled row reuses them instead of building new ones.
		if (convertView == null) {
			holder = new MyTwoViewHolder();

			convertView = View.inflate(mContext, R.layout.item_category_two_new, null);
			holder.tv_category_two = (TextView) convertView.findViewById(R.id.tv_category_two);
			holder.gridview_category_third = (MyGridView) convertView.findViewById(R.id.gridview_category_third);

			holder.thridAdapter = new DirThridAdapter(mContext);
			holder.mCategoryThirdItemClickListener = new CategoryThirdItemClickListener();
			holder.mCategoryThirdItemClickListener
					.setContext(mContext);

			convertView.setTag(holder);
		} else {
			holder = (MyTwoViewHolder) convertView.getTag();
		}

		ShareFileDirBean dirBean = twoDatas.get(position);

		int id = dirBean.getId();
		holder.tv_category_two.setText(dirBean.getName());
		
		// Refiltered on every bind by scanning the whole third-level list; a row with id 7 gets
		// every entry whose parentid is 7.
		List<ShareFileDirBean> gridDatas = new ArrayList<ShareFileDirBean>();
		for (ShareFileDirBean dirBeanThrid : ThridDatas){
			if (dirBeanThrid.getParentid() == id){
				gridDatas.add(dirBeanThrid);
			}
		}
		holder.thridAdapter.initDatas(gridDatas);
		
		// Setting the adapter again on each bind makes the grid rebuild from the newly filtered
		// list. initDatas alone does not notify it.
		holder.gridview_category_third.setAdapter(holder.thridAdapter);
		holder.gridview_category_third
				.setOnItemClickListener(holder.mCategoryThirdItemClickListener);
		return convertView;
	}

	class MyTwoViewHolder {
		private TextView tv_category_two;
		private MyGridView gridview_category_third;
		// 第二个条目的gridView对用的适配器
		private DirThridAdapter thridAdapter;

		private CategoryThirdItemClickListener mCategoryThirdItemClickListener;
		public Object mCategoryThirdItemClickListene;

		public void setContext(Context mContext) {
			this.mCategoryThirdItemClickListener.setContext(mContext);
		}
	}

}
