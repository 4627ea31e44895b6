/*
 * Shows one user's own courses by reusing the hot-course pager with its own request. loadCourse
 * posts the user id, its MD5 check value and the current page to centerCourse.action and handles
 * the HotCourseResult itself. Paging switches between pull-to-refresh and pull-to-load-more based
 * on the page count, rows get a transparent selector and clicks do nothing.
 */
package cn.ixsaren.learningplusnew.pager;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.result.HotCourseResult;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.TrainFileUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 
 * 微培训------我的课程
 */
public class TrainMyCoursePager extends HotCoursePager{
	private String userId;
	/**
	 * 传入Activity对象，获得上下文context对象
	 * @param mActivity
	 */

	public TrainMyCoursePager(Activity mActivity,String userId) {
		super(mActivity);
		this.userId=userId;
	}
	//判断页数，设置有无更多的分页功能
		@Override
		public void selectorMode(int currentPager,int totPage){
			//如果当前页数大于或等于总页数
			if(currentPager>=totPage){
				// At or past the last page only pull-down refresh is offered; below it, pulling up
				// loads the next page, so page 3 of 5 gives PULL_FROM_END.
				this.train_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				this.train_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}
			
		}
		//设置listView的selector，设置透明点击颜色
		@Override
		public void setListViewItemBG(){
			//更新条目的selector为透明色颜色
			Drawable drawableUp = mBaseActivity.getResources().getDrawable(R.drawable.train_listview_selector_tran);
			this.train_listview.getRefreshableView().setSelector(drawableUp);
		}
		
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			//设置条目的点击无效
		}
		
		
		/**
		 * search_name is not sent; only the user keys and the page key go out, and type is passed
		 * on to getDataFromServer.
		 */
		@Override
		public void loadCourse(String search_name,String type){
			//封装RequestVo
			RequestVo reqVo = new RequestVo();
			reqVo.context = mBaseActivity;
			reqVo.jsonToBean = new HotCourseResult();
			reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/centerCourse.action");
			//请求传入得参数
			reqVo.putRequestData("center.id",""+userId);
			reqVo.putRequestData("center.sc", TrainFileUtils.getCheckMD5(userId));
			reqVo.putRequestData("center.curPage", ""+currentPager);
			getDataFromServer(reqVo,new BaseActivity.DataCallback<HotCourseResult>() {
				@Override  
				public boolean processData(HotCourseResult result) {
					// Three outcomes share one ending: rows found shows the list and calls
					// loadData, an empty list sets totPage to 0 and shows the no-course text, and
					// any other request state shows the retry text; in all three the refresh
					// indicator is reset and the progress dialog is closed.
					if(result.requestState==SysProperty.RequestState.Success){
						courseList=result.getCourseList();
						if(courseList.size()>0){
							// totPage comes from the first course row, so a first row reporting 5
							// lets paging run up to page 5.
							totPage=courseList.get(0).getTotPage();
							train_listview.setVisibility(View.VISIBLE);
							ff_fail_layout.setVisibility(View.INVISIBLE);
							loadData();
						}else{
							totPage=0;
							train_listview.setVisibility(View.INVISIBLE);
							ff_fail_layout.setVisibility(View.VISIBLE);
							ff_fail_text.setText("暂无课程");
						}
					}else{
						train_listview.setVisibility(View.INVISIBLE);
						ff_fail_layout.setVisibility(View.VISIBLE);
						ff_fail_text.setText("加载失败 点击重新加载");
					}
					//重置刷新
					train_listview.onRefreshComplete();
					closeProgressDialog();
					return true;
				}
			}, true,type,"myhotcourse");
		}
}
