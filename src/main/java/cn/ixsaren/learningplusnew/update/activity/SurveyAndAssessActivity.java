/*
 * Lists exams of one of two kinds, survey ("SURVEY") or evaluation ("EVALUATE"), in a paged
 * pull-to-refresh list. Switching tabs stores the kind in the static EXAM_TYPE and reloads from
 * page 1. Pulling down reloads page 1, and pulling up requests the next page. The server callback
 * replaces the list for page 1 and appends for later pages. When a later page comes back empty or
 * fails, the page number is rolled back and a toast is shown; when page 1 does, a message view is
 * shown instead, and tapping it retries.
 */
package cn.ixsaren.learningplusnew.update.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import cn.ixsaren.learningplusnew.view.CustomViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class SurveyAndAssessActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	private View back;
	private RadioGroup mRadioGroup;
	private RadioButton rbt_survey;
	private RadioButton rbt_assess;
	private CustomViewPager mViewPager;

	private List<BasePager> mPagers;

	/**
	 * 1-based page number sent to the server. It is raised before a pull-up request and lowered
	 * again if that page is empty or fails, so the next pull-up asks for the same page.
	 */
	public int currentPager = 1;
	private int totPage;
	private List<TrainExam> datas;

	private PullToRefreshListView mListView;
	private TrainExamAdapter mAdapter;
	private View listNoMoreView;
	private View ff_fail_layout;
	private TextView ff_fail_text;

	/**
	 * Static and public, so the chosen kind is shared by all instances and outlives this activity.
	 */
	public static String EXAM_TYPE = "SURVEY";

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_survey_and_assess);
	}

	@Override
	protected void initView() {
		setMyTitleBar("", 302);
		back = f(R.id.iv_back);
		mRadioGroup = (RadioGroup) f(R.id.rg_radiogroup);
		this.rbt_survey = (RadioButton) f(R.id.rbt_one);
		rbt_survey.setText("调查");
		this.rbt_assess = (RadioButton) f(R.id.rbt_two);
		rbt_assess.setText("评估");
		f(R.id.iv_search).setVisibility(View.GONE);
		back.setVisibility(View.VISIBLE);
		mListView = (PullToRefreshListView) findViewById(R.id.train_mlistview);
		listNoMoreView = View
				.inflate(this, R.layout.pull_to_refresh_footer_no_more, null);

		ff_fail_layout = findViewById(R.id.ff_fail_layout);
		ff_fail_text = (TextView) findViewById(R.id.ff_fail_text);

		mListView.setVisibility(View.INVISIBLE);
		this.ff_fail_text.setOnClickListener(this);

		setImmergeState();
		if (!TextUtils.isEmpty(newColor)) {
			int newColorValue = Color.parseColor(newColor);
			// -1 is the ARGB int for opaque white, used here as the color of unchecked tabs.
			int unpressColor = -1;
			this.updataTopRadioButtonStatus(mRadioGroup, R.id.rbt_one,
					newColorValue, unpressColor);
		}
	}

	@Override
	protected void initData() {
		// Checks the footer count so repeated initData calls do not add the no-more footer twice.
		if (mListView.getRefreshableView().getFooterViewsCount() == 0) {
			mListView.setNoMoreView(listNoMoreView);
		}
		
		// Resets paging before checking the first tab, which resets paging again and loads in
		// onCheckedChanged once the group listener is set.
		currentPager = 1;
		((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		mRadioGroup.setOnCheckedChangeListener(this);
		mListView.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				myFinish(true);
				break;
			case R.id.ff_fail_text:
				// The failure or empty text doubles as a retry button that reloads page 1 of the
				// current kind.
				currentPager = 1;
				loadDataFromServer(EXAM_TYPE);
				break;

			default:
				break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.rbt_one:
				EXAM_TYPE = "SURVEY";
				break;
			case R.id.rbt_two:
				EXAM_TYPE = "EVALUATE";
				break;
			default:
				break;
		}
		if (!TextUtils.isEmpty(newColor)) {
			int newColorValue = Color.parseColor(newColor);
			int unpressColor = -1;
			this.updataTopRadioButtonStatus(group, checkedId, newColorValue,
					unpressColor);
		}
		// A tab switch always starts again from page 1, so the callback replaces the list instead
		// of appending to it.
		currentPager = 1;
		loadDataFromServer(EXAM_TYPE);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPager = 1;
		loadDataFromServer(EXAM_TYPE);
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPager++;
		loadDataFromServer(EXAM_TYPE);
	}

	private void loadDataFromServer(String examType) {
		RequestVo reqVo = new RequestVo();
		reqVo.context = this;

		reqVo.jsonToBean = new TrainExamResult();
		reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/getExam.action");

		// Sends the page number as a string, together with the exam kind and the current user's
		// id.
		reqVo.putRequestData("mobileExam.curPage", "" + currentPager);
		reqVo.putRequestData("mobileExam.publish_key", examType);
		reqVo.putRequestData("mobileExam.user_id", getUser_2().getUserId());
		// The last argument joins the kind and the page, e.g. "SURVEY" and page 2 give "SURVEY2".
		getDataFromServer(reqVo, new DataCallback<TrainExamResult>() {
			@Override
			public boolean processData(TrainExamResult bean) {

				if (bean.requestState == SysProperty.RequestState.Success) {
					datas = bean.getDatas();
					totPage = bean.getTotPage();
					if (datas != null) {
						if (datas.size() > 0) {
							mListView.setVisibility(View.VISIBLE);
							ff_fail_layout.setVisibility(View.INVISIBLE);
							myLoadData();
						} else {
							// An empty page 1 shows the "no items" text for the kind. An empty
							// later page undoes the pull-up increment, e.g. page 4 returns
							// nothing, so the page number goes back to 3.
							if (currentPager == 1) {
								mListView.setVisibility(View.INVISIBLE);
								ff_fail_layout.setVisibility(View.VISIBLE);
								ff_fail_text
										.setText(initEmptyText(EXAM_TYPE));
							} else {
								currentPager--;
								ToastUtils.showToast(mContext, "没有更多了");
							}
						}
					} else if (currentPager > 1) {
						currentPager--;
						ToastUtils.showToast(mContext, "加载失败");
					} else {
						mListView.setVisibility(View.INVISIBLE);
						ff_fail_layout.setVisibility(View.VISIBLE);
						ff_fail_text.setText("加载失败 点击重新加载");
					}
				} else if (currentPager > 1) {
					currentPager--;
					ToastUtils.showToast(mContext, "加载失败");
				} else {
					mListView.setVisibility(View.INVISIBLE);
					ff_fail_layout.setVisibility(View.VISIBLE);
					ff_fail_text.setText("加载失败 点击重新加载");
				}
				// Runs on every outcome so the refresh spinner and progress dialog never stay
				// open.
				mListView.onRefreshComplete();
				closeProgressDialog();
				return true;
			}
		}, true, examType + currentPager);
	}

	/**
	 * Builds the adapter on the first successful load. Page 1 then replaces its data and scrolls
	 * to the top, while later pages append. UIUtil.selectorMode gets the current and total pages.
	 */
	private void myLoadData() {
		mListView.onRefreshComplete();
		if (mAdapter == null) {
			mAdapter = new TrainExamAdapter(this);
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
	
	/**
	 * Builds the empty message from the kind, e.g. "SURVEY" gives "暂无调查"; any other kind leaves
	 * just "暂无".
	 */
	private String initEmptyText(String type) {
		String emptyString = "暂无";
		if (type.equals("SURVEY")) {
			emptyString += "调查";
		} else if (type.equals("EVALUATE")) {
			emptyString += "评估";
		}
		return emptyString;
	}
}
