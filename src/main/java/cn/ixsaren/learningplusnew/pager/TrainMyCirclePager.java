/*
 * Turns the hottest-circle list into one user's own circles. The request goes to
 * centerGroup.action with the user id and its MD5 check value, and paging uses the center.curPage
 * key. Rows ignore clicks, show no right arrow and use a transparent selector.
 */
package cn.ixsaren.learningplusnew.pager;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.result.HotCircleResult;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.TrainFileUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 
 * 微培训------我的圈子
 */
public class TrainMyCirclePager extends HottestCirclePager{

	/**
	 * Sent as center.id and hashed into center.sc in each request that getRequestVo builds.
	 */
	private String userId;
	/**
	 * 传入Activity对象，获得上下文context对象
	 * 
	 * @param mActivity
	 */
	public TrainMyCirclePager(Activity mActivity,String userId) {
		super(mActivity);
		this.userId=userId;
	}

	
	
	@Override
	public String getIsHot() {
		// An empty string, unlike "1" for the hot share list or "0" in TrainCirclePager.
		return "";
	}
	
	
	@Override
	public String getPagerParameterKey() {
		return "center.curPage";
	}
	
	//判断页数，设置有无更多的分页功能
	@Override
	public void selectorMode(int currentPager,int totPage){
		//如果当前页数大于或等于总页数
		if(currentPager>=totPage){
			// On or past the last page only pull-down refresh remains; otherwise pulling up loads
			// more, so page 2 of 2 gives PULL_FROM_START and page 1 of 2 gives PULL_FROM_END.
			this.train_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}else{
			this.train_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		}
		
	}
	
	//判断右侧箭头标志是否显示
	@Override
	public void isArrowVisible(ImageView iv_right_arrow){
		iv_right_arrow.setVisibility(View.GONE);
	}

	
	@Override
	public void setListViewItemBG(){
		Drawable drawableUp = mBaseActivity.getResources().getDrawable(R.drawable.train_listview_selector_tran);
		this.train_listview.getRefreshableView().setSelector(drawableUp);
	}
	
	@Override
	public RequestVo getRequestVo(){
		//封装RequestVo
		RequestVo reqVo = new RequestVo();
			
		//设置参数
		reqVo.context = mBaseActivity;
		reqVo.jsonToBean = new HotCircleResult();
			
		reqVo.putRequestData("center.id",userId);
		// center.sc is getCheckMD5 of the same id sent as center.id, so both values come from the
		// one userId.
		reqVo.putRequestData("center.sc",TrainFileUtils.getCheckMD5(userId));
		//设置请求地址
		reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/centerGroup.action");
		return reqVo;
	}
	
	
	/**
	 * Left empty so that tapping a circle row does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	

	//设置显示无数据信息
	@Override
	public CharSequence getNoDataInfo() {
		return "暂无圈子";
	}
}
