/*
 * Lists the user's collected topics page by page with pull-to-refresh and opens a tapped topic's
 * detail screen. initData, pull-down and pull-up set currentPager and call loadDataFromServer. Its
 * callback either shows the rows through loadData or hides the list behind a message panel. The
 * panel text also works as a retry button that reruns initData from page 1.
 */
package cn.ixsaren.learningplusnew.update.activity.pager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.adapter.TopicResutlAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.bean.HotTopic;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.result.TopicNewResult;
import cn.ixsaren.learningplusnew.update.activity.TopicDetailActivity;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class CollectTopicPager extends BasePager implements
PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, View.OnClickListener {
	
	private static final String TAG = "CollectTopicPager";
	private PullToRefreshListView mListView;
	private View listNoMoreView;
	/**
	 * 1-based page number sent as curPage. initData and pull-down reset it to 1, and pull-up
	 * increments it.
	 */
	public int currentPager = 1;
	private int totPage;
	
	private TopicResutlAdapter mAdapter;
	
	private List<HotTopic> datas;
	/**
	 * Panel shown in place of the list when loading fails or the first page is empty.
	 */
	private View ff_fail_layout;
	private TextView ff_fail_text;
	public CollectTopicPager(Activity mActivity) {
		super(mActivity);
	}
	
	@Override
	public View initView() {
		View view = View.inflate(mActivity,
				R.layout.layout_base_listview, null);
		mListView = (PullToRefreshListView) view.findViewById(R.id.mlistview);
		listNoMoreView = View.inflate(mActivity,
				R.layout.pull_to_refresh_footer_no_more, null);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		ff_fail_layout = view.findViewById(R.id.ff_fail_layout);
		ff_fail_text = (TextView) view.findViewById(R.id.ff_fail_text);
		// The list stays hidden until a non-empty page arrives, so an empty list never shows
		// before the server answers.
		mListView.setVisibility(View.INVISIBLE);
		ff_fail_text.setOnClickListener(this);
		return view;
	}
	
	@Override
	public void initData() {
		isLoading = true;
		if(mListView.getRefreshableView().getFooterViewsCount()==0){
			mListView.setNoMoreView(listNoMoreView);
		}
		currentPager = 1;
		loadDataFromServer("post");
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPager = 1;
		loadDataFromServer("post");
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPager++;
		loadDataFromServer("post");
	}
	
	private void loadDataFromServer(String type) {
		
		RequestVo reqVo = new RequestVo();
		reqVo.context = mBaseActivity;
		reqVo.jsonToBean = new TopicNewResult();
		reqVo.requestUrl = TrainCommenUtils
				.getLoginUrl("/appws/user/getMyCollect.action");
		reqVo.putRequestData("curPage", "" + currentPager);
		// Type "T" asks the collection endpoint for topics.
		reqVo.putRequestData("type", "T");
		reqVo.putRequestData("user_id", mUser.getUserId());
		getDataFromServer(reqVo, new BaseActivity.DataCallback<TopicNewResult>() {
			
			@Override
			public boolean processData(TopicNewResult bean) {
				if (bean.requestState == SysProperty.RequestState.Success) {
					datas = bean.getDatas();
					totPage = bean.getTotPage();
					
					// A null list is handled like a failed request. An empty list on page 1 shows
					// the no-topics message. On later pages it only shows a toast and keeps the
					// rows already shown.
					if (datas != null) {
						if (datas.size() > 0) {
							mListView.setVisibility(View.VISIBLE);
							ff_fail_layout.setVisibility(View.INVISIBLE);
							loadData();
						} else {
							if (currentPager == 1) {
								mListView.setVisibility(View.INVISIBLE);
								ff_fail_layout.setVisibility(View.VISIBLE);
								ff_fail_text.setText("暂无收藏的话题");
								
							} else {
								ToastUtils.showToast(mActivity, "没有更多了");
							}
						}
					} else {
						mListView.setVisibility(View.INVISIBLE);
						ff_fail_layout.setVisibility(View.VISIBLE);
						ff_fail_text.setText("加载失败 点击重新加载");
					}
					
				} else {
					mListView.setVisibility(View.INVISIBLE);
					ff_fail_layout.setVisibility(View.VISIBLE);
					ff_fail_text.setText("加载失败 点击重新加载");
				}
				// The pull animation is ended on every path, including the paths that skip
				// loadData.
				mListView.onRefreshComplete();
				closeProgressDialog();
				return true;
			}
		}, true, type, "mycollect_topic");
	}
	
	@Override
	public void loadData() {
		isLoading = true;
		mListView.onRefreshComplete();
		
		if (mAdapter == null) {
			mAdapter = new TopicResutlAdapter(mActivity);
			mAdapter.initDatas(datas);
			mListView.getRefreshableView().setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		UIUtil.selectorMode(currentPager, totPage, mListView);
		// Page 1 replaces the rows and scrolls to the top; later pages are appended.
		if (currentPager == 1) {
			mAdapter.initDatas(datas);
			UIUtil.setSelectionTop(mListView, mAdapter);
		} else {
			mAdapter.appendDatas(datas);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position - 1 skips the one row the list places before the data.
		HotTopic hotTopic = (HotTopic) mAdapter.getItem(position - 1);
		Bundle bundle = new Bundle();
		bundle.putString("topic_id", hotTopic.getId() + ""); // 话题id
		bundle.putString("group_id", hotTopic.getObject_id() + ""); // 班级id
		bundle.putString("group_title", hotTopic.getGg_title()); // 班级名
		bundle.putString("sphoto", hotTopic.getSphoto());
		mBaseActivity.intoActivity(TopicDetailActivity.class, bundle);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the failure text reloads from page 1.
		case R.id.ff_fail_text:
			initData();
			break;

		default:
			break;
		}
		
	}
	
}
