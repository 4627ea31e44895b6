/*
 * Shows a group's featured topics (request type "E") in a pull-to-refresh list, fetched one page
 * at a time from the getGroupInfo action. initView wires the list, the no-more footer and the
 * empty view, and initData resets to page 1 and sends the request. The callback stores that page's
 * topics and the total page count, then mloadData either replaces the adapter contents (page 1) or
 * appends to them. Pulling down reloads page 1, pulling up advances currentPager before
 * requesting, and a failed request steps the counter back. Tapping a row opens TopicDetailActivity
 * with that topic's ids and the pv_flag set by the caller.
 */
package cn.ixsaren.learningplusnew.update.activity.pager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.adapter.TopicResutlAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseHeaderPager;
import cn.ixsaren.learningplusnew.bean.HotTopic;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.result.TrainGroupDetailResult;
import cn.ixsaren.learningplusnew.update.activity.TopicDetailActivity;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 圈子精华话题
 */
public class TrainJingGroupTopicsPager extends BaseHeaderPager implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, View.OnClickListener {
	private static final String TAG = "TrainJingGroupTopicsPager";
	private View view;
	private PullToRefreshListView mListView;
	
	private TopicResutlAdapter mAdapter;
	/**
	 * Page number sent as curPage: initData and pull-down set it to 1, pull-up increments it, and
	 * a failure decrements it while it is above 1.
	 */
	private int currentPager;
	/**
	 * Total page count reported by the server; it is passed with currentPager to
	 * UIUtil.selectorMode.
	 */
	private int totPage = 1;// 默认加载一页
	private View listNoMoreView;
	private String group_id;
	/**
	 * Copied unchanged into the bundle sent to TopicDetailActivity when a row is clicked.
	 */
	private int pv_flag;
	public void setPv_flag(int pv_flag) {
		this.pv_flag = pv_flag;
	}
	/**
	 * Holds only the topics of the most recently loaded page; the rows gathered across pages live
	 * in the adapter.
	 */
	private List<HotTopic> datas;
	public TrainJingGroupTopicsPager(Activity mActivity,String group_id) {
		super(mActivity);
		this.group_id = group_id;
		
	}

	@Override
	public View initView() {
		view = View.inflate(mContext, R.layout.pager_class_course, null);
		mListView = (PullToRefreshListView) view.findViewById(R.id.mlistview);
		listNoMoreView = View.inflate(mActivity,
				R.layout.pull_to_refresh_footer_no_more, null);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		addEmptyView(mListView);
		emptyTextView.setOnClickListener(this);
		emptyTextView.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void initData() {
		// Checks the list's footer count so the no-more footer is set only while the list has no
		// footer.
		if(mListView.getRefreshableView().getFooterViewsCount()==0){
			mListView.setNoMoreView(listNoMoreView);
		}
		currentPager = 1;
		loadDataFromServer();
	}

	private void loadDataFromServer() {
		RequestVo reqVo = new RequestVo();
		reqVo.context = mActivity;
		reqVo.jsonToBean = new TrainGroupDetailResult();
		reqVo.requestUrl = TrainCommenUtils
				.getLoginUrl("/appws/user/getGroupInfo.action");
		reqVo.putRequestData("curPage", currentPager + "");
		reqVo.putRequestData("group_id", group_id);
		reqVo.putRequestData("user_id", mUser.getUserId());
		reqVo.putRequestData("type", "E");
		reqVo.putRequestData("keywords", "");

		getDataFromServer(reqVo, new BaseActivity.DataCallback<TrainGroupDetailResult>() {
			@Override
			public boolean processData(TrainGroupDetailResult bean) {
				if (bean.requestState == SysProperty.RequestState.Success) {
					datas = bean.getDatas();
					totPage = bean.getTotPage();
					mloadData();
					setEmptyMsg("圈子里暂无精华话题");
				} else {
					// Rolls back the page a pull-up advanced. For example, if page 3 fails after
					// page 2, the counter returns to 2, so the next pull-up asks for page 3 again.
					// The counter never drops below 1.
					if (currentPager > 1) {
						currentPager--;
					}
					setEmptyMsg(mActivity.getResources().getString(
							R.string.train_load_failed));
				}
				// Runs on both paths, so the empty view matches datas, and the refresh indicator
				// and progress dialog close even after a failure.
				updataEmptyView(datas);
				mListView.onRefreshComplete();
				closeProgressDialog();
				return true;
			}
		}, true, "post", "my_group_All_" + group_id);
	}

	/**
	 * 加载数据
	 */
	public void mloadData() {
		// On first use the adapter is created and bound; after that it is only notified. Page 1
		// then replaces the adapter contents and scrolls to the top, and any later page is
		// appended. For example, pages 1 and 2 with 10 topics each give 20 rows.
		mListView.onRefreshComplete();
		if (mAdapter == null) {
			mAdapter = new TopicResutlAdapter(mActivity);
			mAdapter.initDatas(datas);
			mListView.getRefreshableView().setAdapter(mAdapter);

		} else {
			mAdapter.notifyDataSetChanged();
		}
		UIUtil.selectorMode(currentPager, totPage, mListView);
		if (currentPager == 1) {
			mAdapter.initDatas(datas);
			UIUtil.setSelectionTop(mListView, mAdapter);
		} else {
			mAdapter.appendDatas(datas);

		}
	}

	@Override
	public View getScrollableView() {
		return mListView;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position counts one row ahead of the adapter's items, so position 1 maps to
		// adapter item 0.
		HotTopic hotTopic = (HotTopic) mAdapter.getItem(position - 1);
		Bundle bundle = new Bundle();
		bundle.putString("topic_id", hotTopic.getId() + "");
		// The group id sent on is the topic's own object_id, not this pager's group_id.
		bundle.putString("group_id", hotTopic.getObject_id() + "");
		bundle.putString("group_title", hotTopic.getGg_title());
		bundle.putString("sphoto", hotTopic.getSphoto());
		bundle.putInt("pv_flag", pv_flag);
		mBaseActivity.intoActivity(TopicDetailActivity.class, bundle);
	}

	// 上拉下拉
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPager = 1;
		loadDataFromServer();
	}

	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Increments first so the request asks for the next page; the callback undoes this on
		// failure.
		currentPager++;
		loadDataFromServer();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_no_data:
			// Tapping the empty-view text retries with the current page number.
			loadDataFromServer();
			break;

		default:
			break;
		}
	}

	
}
