/*
 * Lists the user's finished homework using the same list, empty-layout and paging flow as the exam
 * pager, but with one fixed query and no filters. initView hides the top filter bar and its
 * divider from the shared exam layout. initData attaches the no-more footer once, resets to page 1
 * and requests it directly. Pulls, retries and the response callback all route through
 * loadDataFromServer and loadData, which replace the rows on page 1 and append later pages.
 */
package cn.ixsaren.learningplusnew.update.activity.pager;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.adapter.TrainExamAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainExam;
import cn.ixsaren.learningplusnew.bean.result.TrainExamResult;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/** 
 * 页面功能描述：考试任务单元类
 * 
 */
public class TrainDoneHomeWorkPager extends BasePager implements
		PullToRefreshBase.OnRefreshListener2<ListView>,View.OnClickListener {
	private static final String TAG = "TrainDoneHomeWorkPager";
	private PullToRefreshListView mListView; // 展示的ListView
	private TrainExamAdapter mAdapter; // listview适配器
	private List<TrainExam> datas; // 数据集合
	private View listNoMoreView;  //加载没有更多布局
	private int totPage; // 总页数
	public int currentPager = 1; // 页

	private View ff_fail_layout;  //暂无数据布局
	private TextView ff_fail_text; // 暂无数据布局提示语
	private View view;
	public static String EXAM_TYPE = "3";
	public static String EXAM_STATUS = "Y";
	private LinearLayout backgroundLayout;
	private View filterView;
	public boolean isFromBgVisible = false; // 是否后台刷新
	private PopupWindow popupWindow;

	public TrainDoneHomeWorkPager(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public View initView() {
		View view = View.inflate(mContext, R.layout.layout_train_exam_done, null);
		LinearLayout ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
		// The layout is shared with the exam pager, and its category and filter bar have no use
		// here, so it is hidden together with the line below it.
		ll_top.setVisibility(View.GONE);
		View v_top_line = view.findViewById(R.id.v_top_line);
		v_top_line.setVisibility(View.GONE);
		backgroundLayout = (LinearLayout) view.findViewById(R.id.bg);
		mListView = (PullToRefreshListView) view
				.findViewById(R.id.train_done_eaxm_listview);
		listNoMoreView = View.inflate(mActivity, R.layout.pull_to_refresh_footer_no_more, null);
		mListView.setOnRefreshListener(this);
		ff_fail_layout = view.findViewById(R.id.ff_fail_layout);
		ff_fail_text = (TextView) view.findViewById(R.id.ff_fail_text);
		// Kept hidden until a non-empty page arrives; the empty layout is shown otherwise.
		mListView.setVisibility(View.INVISIBLE);
		ff_fail_text.setOnClickListener(this);
		return view;
	}

	@Override
	public void initData() {
		isLoading = true;   // 加载过数据
		// Guards against attaching the no-more footer again when initData runs more than once.
		if(mListView.getRefreshableView().getFooterViewsCount() == 0) {
			mListView.setNoMoreView(listNoMoreView);
		}
		currentPager = 1;
		// This pager has no radio group, so the first page is requested here directly.
		loadDataFromServer("post");
	}

	/**
	 * 从服务器加载数据
	 */
	private void loadDataFromServer(String type) {
		RequestVo reqVo = new RequestVo();
		reqVo.context = mBaseActivity;
		reqVo.jsonToBean = new TrainExamResult();
		reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/getExam.action");
		reqVo.putRequestData("mobileExam.curPage", currentPager + "");
		// The query is fixed: only finished entries ("Y") with publish key WORK, from
		// getExam.action. The callback is registered under the tag "homework_done".
		reqVo.putRequestData("mobileExam.is_finish", "Y");
		reqVo.putRequestData("mobileExam.user_id", mUser.getUserId()); // 用户id
		reqVo.putRequestData("mobileExam.publish_key","WORK");
		// 网络请求
		getDataFromServer(reqVo, new BaseActivity.DataCallback<TrainExamResult>() {

			@Override
			public boolean processData(TrainExamResult bean) {
				// A non-empty page goes to loadData; an empty page 1 shows the no-homework text; a
				// null list or a failed request shows the tap-to-retry text.
				if(bean.requestState == SysProperty.RequestState.Success) {
					// 获取数据并绑定
					datas = bean.getDatas();
					totPage = bean.getTotPage();

					if (datas != null) {
						if (datas.size() > 0) {
							mListView.setVisibility(View.VISIBLE);
							ff_fail_layout.setVisibility(View.INVISIBLE);
							// 加载更多用
							loadData();
						} else {
							// On a later page an empty result keeps the rows already shown and
							// only shows a toast.
							if (currentPager == 1) {
								mListView.setVisibility(View.INVISIBLE);
								ff_fail_layout.setVisibility(View.VISIBLE);
								ff_fail_text.setText("暂无已完成的作业");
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

				// 更新时间
				mListView.onRefreshComplete();
				// Closing the refresh indicator and the dialog here covers every outcome of the
				// response.
				closeProgressDialog();
				return true;
			}
		},true,type,"homework_done");
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling down reloads from page 1, so loadData replaces the rows.
		currentPager = 1;
		loadDataFromServer("post");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling up requests the next page, whose rows loadData appends.
		currentPager += 1;
		loadDataFromServer("post");
	}

	@Override
	public void loadData() {
		isLoading = true; // 加载过数据
		// 更新时间
		mListView.onRefreshComplete();
		// The adapter is created and attached on the first response only; later responses notify
		// it before the rows change below.
		if (mAdapter == null) {
			mAdapter = new TrainExamAdapter(mActivity);
			mAdapter.initDatas(datas);
			mListView.getRefreshableView().setAdapter(mAdapter);
		} else {

			mAdapter.notifyDataSetChanged();
		}
        mAdapter.setType("homework");
        UIUtil.selectorMode(currentPager, totPage, mListView);

        // Page 1 replaces all rows and scrolls to the top; any other page is appended after the
        // existing rows.
        if (currentPager == 1) {//首页清空重新加新数据课程
            mAdapter.initDatas(datas);
            UIUtil.setSelectionTop(mListView, mAdapter);
        } else {
            mAdapter.appendDatas(datas);
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ff_fail_text:
				// Unlike the exam pager, the retry starts over from page 1, so the response
				// replaces the whole list.
				currentPager = 1;
				loadDataFromServer("post");
				break;
		}
	}
}
