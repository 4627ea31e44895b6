/*
 * Shows the user's training courses as a paged pull-to-refresh list fetched from the server.
 * loadDataFromServer requests the page held in currentPager, and the callback stores the result in
 * datas and totPage. myLoadData then either replaces the adapter's rows for page 1 or appends them
 * for later pages. Empty or failed responses hide the list and show a message that retries through
 * initData when tapped. Tapping a course opens TrainCourseDetailActivity through toDetail, but
 * only when its start and end flags are both positive.
 */
package cn.ixsaren.learningplusnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.adapter.CouserResutlAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.HotCourse;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.bean.result.SearchCourseResult;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class TrainMyCourseActivity extends BaseActivity 
										implements PullToRefreshBase.OnRefreshListener2<ListView>,
													AdapterView.OnItemClickListener{

	/**
	 * Passed as the "from" value inside the bundle that toDetail builds.
	 */
	private String formName="TrainMyCourseActivity";
	
	private List<HotCourse> datas;
	private User mUser;
	private int currentPager;
	private PullToRefreshListView mListView;
	private CouserResutlAdapter mAdapter;
	private int totPage;
	private View back;
	private TextView ff_fail_text;
	private View listNoMoreView;
	private View ff_fail_layout;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_train_my_course);
		mUser=getUser_2();
	}

	@Override
	protected void initView() {
		setMyTitleBar("我的课程", 0x12f);
		
		//绑定控件
		back=f(R.id.back);
		mListView = (PullToRefreshListView) findViewById(R.id.my_course_listview);
		
		listNoMoreView=View.inflate(this, R.layout.pull_to_refresh_footer_no_more, null);
		ff_fail_layout=findViewById(R.id.ff_fail_layout);
		ff_fail_text=(TextView)findViewById(R.id.ff_fail_text);
		
		mListView.setVisibility(View.INVISIBLE);
		
		setImmergeState();
	}

	@Override
	protected void initData() {
		// A retry calls initData again, so the no-more footer is added only when none is attached
		// yet.
		if(mListView.getRefreshableView().getFooterViewsCount() == 0){
			mListView.setNoMoreView(listNoMoreView);
		}
		currentPager = 1;
		loadDataFromServer();
	}

	private void loadDataFromServer() {
		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.jsonToBean = new SearchCourseResult();
		// Requests the current user's courses for currentPager, which is reset to 1 on the first
		// load, on pull-down and on retry.
		reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/getMyCourseList.action");//页面列表展示
		reqVo.putRequestData("courseTrain.curPage", "" + currentPager);
		reqVo.putRequestData("courseTrain.user_id", mUser.getUserId());
		
		getDataFromServer(reqVo, new DataCallback<SearchCourseResult>() {
			
			@Override
			public boolean processData(SearchCourseResult bean) {
				if (bean.requestState == SysProperty.RequestState.Success) {
					datas = bean.getDatas();
					totPage = bean.getTotPage();
					if (datas != null) {
						if(datas.size()>0){
							mListView.setVisibility(View.VISIBLE);
							ff_fail_layout.setVisibility(View.INVISIBLE);
							myLoadData();
						}
						else if (currentPager == 1) {
							mListView.setVisibility(View.INVISIBLE);
							ff_fail_layout.setVisibility(View.VISIBLE);
							ff_fail_text.setText("暂无我的课程");
						}
					}else{
						mListView.setVisibility(View.INVISIBLE);
						ff_fail_layout.setVisibility(View.VISIBLE);
						ff_fail_text.setText("加载失败 点击重新加载");
					}
				}else{
					mListView.setVisibility(View.INVISIBLE);
					ff_fail_layout.setVisibility(View.VISIBLE);
					ff_fail_text.setText("加载失败 点击重新加载");
				}
				// Ends the refresh animation and closes the progress dialog whatever the result.
				mListView.onRefreshComplete();
				closeProgressDialog();
				return true;
			}
		}, true, "mycourse");
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPager = 1;
		loadDataFromServer();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Sends the incremented page, and a non-empty answer is appended below the existing rows.
		currentPager++;
		loadDataFromServer();
	}
	
	
	private void myLoadData() {
		mListView.onRefreshComplete();
		if (mAdapter == null) {
			mAdapter = new CouserResutlAdapter(this);
			mAdapter.initDatas(datas);
			mListView.getRefreshableView().setAdapter(mAdapter);
		}else{
			mAdapter.notifyDataSetChanged();
		}
		
		mAdapter.setFromType("MyCourseList");
		
		UIUtil.selectorMode(currentPager, totPage, mListView);
		// Page 1 replaces the rows and scrolls back to the top; later pages are appended.
		if (currentPager == 1) {
			mAdapter.initDatas(datas);
			UIUtil.setSelectionTop(mListView, mAdapter);
		} else {
			mAdapter.appendDatas(datas);
		}
	}


	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		ff_fail_text.setOnClickListener(this);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			myFinish(true);
			break;
		case R.id.ff_fail_text:
			initData();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the pull-to-refresh header, so the adapter index is the position minus
		// one.
		HotCourse mHotCourse=(HotCourse)mAdapter.getItem(position-1);
		//点击item跳转需要有条件
		int is_start=mHotCourse.getIs_start();
		// Opens the detail screen only when is_start and is_end are both positive. A non-positive
		// is_start shows one message dialog, and a positive is_start with a non-positive is_end
		// shows the other.
		if(is_start>0){
			int is_end=mHotCourse.getIs_end();
			if(is_end>0){
				toDetail(mHotCourse);
			}else{
				DialogUtils.showMaterialDialog(this, "该课程已结束!");
			}
		}else{
			DialogUtils.showMaterialDialog(this, "该课程未开始!");
		}
	}
	
	private void toDetail(HotCourse course){
		Intent intent=new Intent(this,TrainCourseDetailActivity.class);//跳转课程详情页面
		Bundle bundle=new Bundle();
		bundle.putBoolean("is_Download", false);
		// The course is keyed by object_id, and c_id is sent separately.
		bundle.putLong("course_id", course.getObject_id());//获取课程，公共的获取：object_id 
		bundle.putInt("c_id", course.getC_id());
		bundle.putString("type","TRAIN");
		bundle.putString("from", formName);
		bundle.putString("courseName",course.getName());
		bundle.putString("pictureUrl", TrainCommenUtils.getUrl(course.getPicture()));
		// All extras are nested in a Bundle under the key "bundle", next to a top-level "from"
		// extra naming BaseActivity.
		intent.putExtra("bundle", bundle);
		intent.putExtra("from", "BaseActivity");
		startActivity(intent);
		// Applies the slide-in transition to this launch, so it must follow startActivity.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	
}
