/*
 * Lists the user's training classes in two tabs, one for classes the user has signed up for and
 * one for classes not signed up, loading them from the server a page at a time. The checked radio
 * button sets now_status, which picks the request URL in loadDataFromServer. currentPager and
 * totPage track paging, and page 1 is restored on a tab change, a pull-down or a retry. Each
 * response replaces datas, which myLoadData either installs as the first page or appends to the
 * adapter. Empty or failed responses swap the list for a message layout, and tapping a row opens
 * TrainClassDeatilActivity with the class name, id and start/end flags.
 */
package cn.ixsaren.learningplusnew.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainClass;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.bean.result.SearchClassResult;
import cn.ixsaren.learningplusnew.update.activity.TrainClassDeatilActivity;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.image.SmartImageView;

import java.util.List;

public class TrainMyClassActivity extends BaseActivity 
										implements PullToRefreshBase.OnRefreshListener2<ListView>,
													AdapterView.OnItemClickListener,RadioGroup.OnCheckedChangeListener{

	private String formName="TrainMyCourseActivity";
	
	private List<TrainClass> datas;
	private User mUser;
	private int currentPager;
	private PullToRefreshListView mListView;
	private ClassResutlAdapter mAdapter;
	private int totPage;
	private View back;
	private RadioGroup mRadioGroup;
	private RadioButton rbt_undo;
	private RadioButton rbt_done;
	private TextView ff_fail_text;
	private View listNoMoreView;
	private View ff_fail_layout;
	
	/**
	 * Starts on the signed-up tab, matching the rbt_done button that initData checks.
	 */
	private int now_status=SING;
	
	private static final int UNSIGN = 0;//未报名
	private static final int SING = 1;//已报名
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_train_my_course);
		mUser=getUser_2();
	}

	@Override
	protected void initView() {
		setMyTitleBar("", 0x12e);
		
		//绑定控件
		back=f(R.id.iv_back);
		back.setVisibility(View.VISIBLE);
		
		mRadioGroup = (RadioGroup) f(R.id.rg_radiogroup); 
		rbt_undo = (RadioButton) f(R.id.rbt_one);
		rbt_undo.setText("未报名");
		rbt_done = (RadioButton) f(R.id.rbt_two);
		rbt_done.setText("已报名");
		
		f(R.id.iv_search).setVisibility(View.GONE);
		
		// The tab buttons are recoloured only when newColor is non-empty; onCheckedChanged repeats
		// this for each new selection.
		if(!TextUtils.isEmpty(newColor)){
			int newColorValue=Color.parseColor(newColor);
			updataTopRadioButtonStatus(mRadioGroup, R.id.rbt_one, newColorValue, -1);
		}
		
		mListView = (PullToRefreshListView) findViewById(R.id.my_course_listview);
		
		listNoMoreView=View.inflate(this, R.layout.pull_to_refresh_footer_no_more, null);
		ff_fail_layout=findViewById(R.id.ff_fail_layout);
		ff_fail_text=(TextView)findViewById(R.id.ff_fail_text);
		
		// The list stays hidden until the first non-empty page arrives.
		mListView.setVisibility(View.INVISIBLE);
		ff_fail_text.setOnClickListener(this);
		
		setImmergeState();
	}

	@Override
	protected void initData() {
		// initData also runs on every retry tap, so the no-more footer is attached only while the
		// list has no footer yet.
		if(mListView.getRefreshableView().getFooterViewsCount() == 0){
			mListView.setNoMoreView(listNoMoreView);
		}
		currentPager = 1;
		// A retry goes through initData, which checks the signed-up button again, so a retry from
		// the other tab switches back to the signed-up tab if the check-change listener is
		// registered.
		rbt_done.setChecked(true);
		loadDataFromServer();
	}

	private void loadDataFromServer() {
		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.jsonToBean = new SearchClassResult();
		
		// UNSIGN requests the general class list, and any other status requests the user's own
		// classes; both requests send the page number and the user id.
		if(now_status==UNSIGN){
			reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/getClassList.action");//页面列表展示
		}else{
			reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/myClass.action");//页面列表展示
		}
		
		reqVo.putRequestData("cls.curPage", "" + currentPager);
		reqVo.putRequestData("cls.user_id", mUser.getUserId());
		
		getDataFromServer(reqVo, new DataCallback<SearchClassResult>() {
			
			@Override
			public boolean processData(SearchClassResult bean) {
				// On success, a non-empty list shows the rows, and an empty first page shows an
				// empty message for the current tab. An empty later page only shows a toast that
				// there is no more. A null list or a failed request shows the tap-to-reload text.
				if (bean.requestState == SysProperty.RequestState.Success) {
					datas = bean.getDatas();
					totPage = bean.getTotPage();
					if (datas != null) {
						if(datas.size()>0){
							mListView.setVisibility(View.VISIBLE);
							ff_fail_layout.setVisibility(View.INVISIBLE);
							myLoadData();
						}
						else {
							if (currentPager == 1) {
								mListView.setVisibility(View.INVISIBLE);
								ff_fail_layout.setVisibility(View.VISIBLE);
								if(now_status==UNSIGN){
									ff_fail_text.setText("暂无未报名的班级");
								}else{
									ff_fail_text.setText("暂无已报名的班级");
								}
								
							} else {
								ToastUtils.showToast(mContext, "没有更多了");
							}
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
				// Runs on every outcome, so the pull indicator and the progress dialog are always
				// dismissed.
				mListView.onRefreshComplete();
				closeProgressDialog();
				return true;
			}
		}, true, "myclass");
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPager = 1;
		loadDataFromServer();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advances the page before loading, so a non-empty answer is appended below the existing
		// rows instead of replacing them.
		currentPager++;
		loadDataFromServer();
	}
	
	
	private void myLoadData() {
		mListView.onRefreshComplete();
		// The first response creates the adapter and attaches it to the inner ListView; later
		// responses reuse that adapter.
		if (mAdapter == null) {
			mAdapter = new ClassResutlAdapter();
			mAdapter.initDatas(datas);
			mListView.getRefreshableView().setAdapter(mAdapter);
		}else{
			mAdapter.notifyDataSetChanged();
		}
		
		UIUtil.selectorMode(currentPager, totPage, mListView);
		// Page 1 replaces the adapter's rows and scrolls to the top. After pulling up to page 3,
		// for example, the page-3 items are appended below pages 1 and 2.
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
		mRadioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			myFinish(true);
			break;
		case R.id.ff_fail_text:
			initData();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The pull-to-refresh list puts a header row at position 0, so position 1 maps to adapter
		// item 0.
		TrainClass mClass=(TrainClass)mAdapter.getItem(position-1);
		
		int is_end=mClass.getIs_end();//是否结束?
		int is_start=mClass.getIs_start();//是否开始？
		
		String mClassName=mClass.getName();
		
		Bundle bundle = new Bundle();
		bundle.putString("className", mClassName);
		// The id is passed as a string, while the two flags stay ints.
		bundle.putString("classId", "" + mClass.getId());
		bundle.putInt("is_end", is_end);
		bundle.putInt("is_start", is_start);
		intoActivity(TrainClassDeatilActivity.class, bundle);
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch(checkedId){
		case R.id.rbt_one:
			now_status = UNSIGN;
			break;
		case R.id.rbt_two:
			now_status = SING;
			break;
		}
		if(!TextUtils.isEmpty(newColor)){
			int newColorValue=Color.parseColor(newColor);
			updataTopRadioButtonStatus(group, checkedId, newColorValue, -1);
		}
		
		// Any tab change restarts paging at page 1 for the newly chosen status.
		currentPager=1;
		loadDataFromServer();
	}
	
	/**
	 * Binds each row from the activity's current datas list.
	 */
	class ClassResutlAdapter extends BaseListViewAdapter<TrainClass>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View
						.inflate(TrainMyClassActivity.this.mContext,R.layout.item_search_result_course, null);
			}
			//View find
			SmartImageView classImgView=(SmartImageView)BaseViewHolder.get(convertView, R.id.iv_course_img);
			TextView classStatusView=(TextView)BaseViewHolder.get(convertView, R.id.tv_course_status);
			TextView cousreTitleView=(TextView)BaseViewHolder.get(convertView, R.id.tv_course_title);
			TextView studyNumView=(TextView)BaseViewHolder.get(convertView, R.id.tv_study_num);
			TextView chapterNumView=(TextView)BaseViewHolder.get(convertView, R.id.tv_chapter_num);
			TextView totalTimeView=(TextView)BaseViewHolder.get(convertView, R.id.tv_total_time);
			//datas->course->set
			TrainClass mTrainClass=datas.get(position);
			
			int is_start=mTrainClass.getIs_start();
			int is_end=mTrainClass.getIs_end();
			
			// The status label is hidden only when is_start and is_end are both positive. A
			// non-positive is_start shows the not-started text, and a positive is_start with a
			// non-positive is_end shows the ended text.
			if(is_start>0){
				if(is_end>0){
					classStatusView.setVisibility(View.GONE);
				}else{
					classStatusView.setVisibility(View.VISIBLE);			
					classStatusView.setText("已结束");
				}
			}else{	
				classStatusView.setVisibility(View.VISIBLE);
				classStatusView.setText("未开始");			 
			}

			//set
			classImgView.setImageResource(R.drawable.train_class_default);
			String picUrl;
			// A picture stored as a bare file name gets the class picture folder in front of it,
			// so "a.jpg" becomes getUrl("/upload/class/pic/a.jpg"). A path that already contains
			// that folder is passed unchanged.
			if(mTrainClass.getPicture().contains("/upload/class/pic/")){
				picUrl=TrainCommenUtils.getUrl(mTrainClass.getPicture());
			}else{
				picUrl=TrainCommenUtils.getUrl("/upload/class/pic/"+mTrainClass.getPicture());
			}
			classImgView.setImageUrl(picUrl);
			
			cousreTitleView.setText(mTrainClass.getName());
			studyNumView.setText(mTrainClass.getPnum()+"人在学");
			chapterNumView.setText(mTrainClass.getCnum()+"个课程");
			totalTimeView.setText("0"+"分钟");
			
			return convertView;
		}
		
	}

	
}
