/*
 * Reuses the hottest-circle list but reports "0" from getIsHot and shows its own text when the
 * list is empty.
 */
package cn.ixsaren.learningplusnew.pager;

import android.app.Activity;

/**
 * 
 * 微培训------圈子
 */
public class TrainCirclePager extends HottestCirclePager{

	public TrainCirclePager(Activity mActivity) {
		super(mActivity);
	}
	
	@Override
	public String getIsHot() {
		return "0";
	}
	
	//设置显示无数据信息
	@Override
	public CharSequence getNoDataInfo() {
		return "暂无圈子";
	}
}
