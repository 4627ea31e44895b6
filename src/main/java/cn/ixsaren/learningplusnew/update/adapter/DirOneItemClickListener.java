/*
 * Handles taps in the first-level directory list. It moves the checked flag from the previous item
 * to the tapped one. It then refills the second-level adapter with entries whose parentid equals
 * the tapped item's id. The two lists and two adapters must be set before the first tap.
 * lastPosition starts at 0 unless setLastPosition is called.
 */
package cn.ixsaren.learningplusnew.update.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import cn.ixsaren.learningplusnew.bean.ShareFileDirBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级目录的点击监听，切换选中项并刷新对应的二级目录
 *
 */
public class DirOneItemClickListener implements AdapterView.OnItemClickListener {
    private Context mContext;
    
    /**
     * Index of the item whose checked flag the next tap clears.
     */
    private int lastPosition;
    
    private List<ShareFileDirBean> dirOneDatas;
	private List<ShareFileDirBean> dirTwoDatas;
    
    private DirOneAdapter dirOneAdapter;
    private DirTwoAdapter dirTwoAdapter;
    public DirOneItemClickListener(Context context){
    	this.mContext = context;
    }
    
    public void setLastPosition(int lastPosition) {
		this.lastPosition = lastPosition;
	}

	public void addOneDatas(List<ShareFileDirBean> mData) {
		dirOneDatas = mData;
	}
	
	public void addTwoDatas(List<ShareFileDirBean> mData) {
		dirTwoDatas = mData;
	}
	
	public void setOneAdapter(DirOneAdapter dirOneAdapter){
		this.dirOneAdapter = dirOneAdapter;
	}
	
	public void setTwoAdapter(DirTwoAdapter dirTwoAdapter){
		this.dirTwoAdapter = dirTwoAdapter;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// A tap on the already selected item changes nothing and skips both refreshes.
		if (position == lastPosition){
			return;
		}
		
		ShareFileDirBean mShareFileDirBean = dirOneDatas.get(position);
		int dirId = mShareFileDirBean.getId();
		mShareFileDirBean.setChecked(true);
		dirOneDatas.get(lastPosition).setChecked(false);
		lastPosition = position;
		dirOneAdapter.notifyDataSetChanged();
		
		// Builds a new list on each tap, keeping the original order. For example, tapping an item
		// with id 5 keeps only the dirTwoDatas entries whose parentid is 5.
		List<ShareFileDirBean> twoDatas = new ArrayList<ShareFileDirBean>();
		for (ShareFileDirBean mShareFileDirBean2 : dirTwoDatas){
			if (dirId == mShareFileDirBean2.getParentid()){
				twoDatas.add(mShareFileDirBean2);
			}
		}
		dirTwoAdapter.initDatas(twoDatas);
		dirTwoAdapter.notifyDataSetChanged();
	}

}
