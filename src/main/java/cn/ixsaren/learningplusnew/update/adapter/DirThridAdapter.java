/*
 * Adapter for the third-level grid inside each second-level row; each cell shows a directory name
 * and a divider line. getView inflates a fresh view on every call and does not reuse convertView.
 */
package cn.ixsaren.learningplusnew.update.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.bean.ShareFileDirBean;

import java.util.List;

public class DirThridAdapter extends BaseAdapter {
	private Context mContext;
	private List<ShareFileDirBean> gridDatas;

	public DirThridAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * A null list yields zero cells.
	 */
	public void initDatas(List<ShareFileDirBean> datas) {
		this.gridDatas = datas;
	}

	@Override
	public int getCount() {
		return gridDatas == null ? 0 : gridDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return gridDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(mContext, R.layout.item_category_thrid_gridview, null);
		TextView tv_category_thrid = (TextView) view.findViewById(R.id.tv_category_thrid);
		tv_category_thrid.setText(gridDatas.get(position).getName());
		
		View view_line = view.findViewById(R.id.view_line);
		// Hides the divider at positions 2, 5, 8 and so on, where position % 3 is 2; every other
		// cell shows it.
		if ((position % 3) == 2){
			view_line.setVisibility(View.GONE);
		}else{
			view_line.setVisibility(View.VISIBLE);
		}
		
		return view;
	}
}
