/*
 * Shows the user's points screen: a header with the current score, level names and a half-circle
 * progress bar, above a paged, pull-to-refresh list of point records. initData resets to page 1
 * and requests that page from the server. The callback stores the page's items and the total page
 * count, fills the header once, then hands off to myLoadData, which replaces the adapter contents
 * for page 1 and appends them for any later page. Pull-down goes back to page 1 and pull-up
 * advances one page. A failed request undoes that advance.
 */
package cn.ixsaren.learningplusnew.update.activity;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.Integral;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.bean.result.MyIntegralResult;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;
import cn.ixsaren.learningplusnew.view.HeaderViewPager;
import cn.ixsaren.learningplusnew.view.MyHalfCircularProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分
 */
public class TrainMyIntegralActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private View back;
	private ImageView moreView;
	private PullToRefreshListView mListView;
	private View listNoMoreView;
	private HeaderViewPager scrollableLayout;
	private MyHalfCircularProgressBar mhcp_bar;
	private TextView tv_my_score;
	private TextView tv_current_level_name;
	private TextView tv_next_level_name;
	private TextView tv_next_level_need;
	private TextView tv_integral_rule;
	private TextView tv_level_rule;
	private TrainIntegralAdapter mAdapter;
	private List<Integral> datas;
	private int currentPager;
	private int totPage = 1;
	private User mUser;

	/**
	 * After initTop this holds a percentage from 0 to 100, and the animation thread uses it as its
	 * number of progress steps.
	 */
	private int myIntergal = 30;// 我当前积分
	private int totalIntergal = 100;// 总共积分
	/**
	 * Only runnables posted to the UI thread increment this, so the bar climbs one unit per posted
	 * step.
	 */
	private int progress = 0;// 当前程序
	private int bgProgress = 0;// 背景程序
	private int bgSpeed = 10;// 背景过渡速度
	/**
	 * Milliseconds the animation thread sleeps before each progress step.
	 */
	private int speed = 50;// 过渡速度
	/**
	 * Set to true by initTop, so the header is filled from the first successful response only and
	 * is not refreshed by pull-down or later pages.
	 */
	private boolean isFirst = false;// 是否是第一次加载头部数据

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_train_my_integral);
		// The user cached here supplies the user_id sent with every points request.
		mUser = getUser_2();
	}

	@Override
	protected void initView() {
		setMyTitleBar("我的积分", 303);
		back = f(R.id.back);
		moreView = (ImageView) f(R.id.iv_file_search);
		moreView.setVisibility(View.GONE); // 隐藏消息按钮
		moreView.setImageResource(R.drawable.train_my_integarl_news);
		mListView = (PullToRefreshListView) findViewById(R.id.mlistview);
		listNoMoreView = View.inflate(this, R.layout.pull_to_refresh_footer_no_more, null);
		scrollableLayout = (HeaderViewPager) findViewById(R.id.scrollableLayout);
		RelativeLayout headerview = (RelativeLayout) findViewById(R.id.headerview);

		mhcp_bar = (MyHalfCircularProgressBar) f(R.id.mhcp_bar);
		tv_my_score = (TextView) f(R.id.tv_my_score);
		tv_current_level_name = (TextView) f(R.id.tv_current_level_name);
		tv_next_level_name = (TextView) f(R.id.tv_next_level_name);
		tv_next_level_need = (TextView) f(R.id.tv_next_level_need);
		tv_integral_rule = (TextView) f(R.id.tv_integral_rule);
		tv_level_rule = (TextView) f(R.id.tv_level_rule);

        // 换背景色
         setTitleBarColor(headerview);
     }

	@Override
	protected void initData() {
		datas = new ArrayList<Integral>();
		// The footer count check keeps the no-more footer from being set again when the list
		// already has one.
		if (mListView.getRefreshableView().getFooterViewsCount() == 0) {
			mListView.setNoMoreView(listNoMoreView);
		}

		currentPager = 1;
		loadDataFromServer();

	}

	/**
	 * The first call creates the adapter and attaches it; later calls only notify it. Page 1 then
	 * replaces the adapter's items and scrolls to the top, while other pages append, so the
	 * adapter accumulates every loaded page.
	 */
	private void myLoadData() {
		mListView.onRefreshComplete();
		if (mAdapter == null) {
			mAdapter = new TrainIntegralAdapter();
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

	class TrainIntegralAdapter extends BaseListViewAdapter<Integral> {
		@Override
		public boolean isEnabled(int position) {
			// Point rows are display-only, so no row reacts to taps.
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(TrainMyIntegralActivity.this,
						R.layout.item_train_my_intergal_listview, null);
			}
			TextView tv_integral_come = (TextView) BaseViewHolder.get(
					convertView, R.id.tv_integral_come);
			TextView tv_integral_date = (TextView) BaseViewHolder.get(
					convertView, R.id.tv_integral_date);
			TextView tv_add_score = (TextView) BaseViewHolder.get(convertView,
					R.id.tv_add_score);
			// 取适配器中的全部数据，而不是只取最后一页
			Integral mIntegral = (Integral) getItem(position);
			tv_integral_come.setText(mIntegral.getRule_explain());
			int score = mIntegral.getScore();
			// Positive scores get a plus sign and others print as they are, e.g. 5 gives "+5", -3
			// gives "-3" and 0 gives "0".
			if (score > 0) {
				tv_add_score.setText("+" + score);
			} else {
				tv_add_score.setText("" + score);
			}
			tv_integral_date.setText(mIntegral.getCreate_date());
			return convertView;
		}

	}

	private void loadDataFromServer() {
		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.jsonToBean = new MyIntegralResult();
		reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/getMyIntegral.action");
		reqVo.putRequestData("curPage", "" + currentPager);
		reqVo.putRequestData("user_id", mUser.getUserId());
		getDataFromServer(reqVo, new DataCallback<MyIntegralResult>() {
			@Override
			public boolean processData(MyIntegralResult bean) {
				// On failure a page above 1 is decremented, so the next pull-up asks for the same
				// page again; page 1 is never decremented.
				if (bean.requestState == SysProperty.RequestState.Success) {
					datas = bean.getDatas();
					totPage = bean.getTotPage();
					if (!isFirst)
						initTop(bean);
					myLoadData();
				} else {
					mListView.onRefreshComplete();
					if (currentPager > 1) {
						currentPager--;
					}
				}
				closeProgressDialog();
				return true;
			}
		}, true, "TrainMyIntegralActivity");
	}

	/**
	 * Converts the score into a share of the score needed for the next level. For example, score
	 * 45 with 15 still needed gives 45*100/60 = 75, and score 30 with 70 needed gives 30. A zero
	 * sum is caught to avoid dividing by zero.
	 */
	private void initTop(MyIntegralResult bean) {
		isFirst = true;
		// 当前积分
		int myIntegralScore = bean.getMyIntegralScore();
		// 需要的积分
		int nextLevelScore = bean.getNextLevelScore();
		String myLevelName = bean.getMyLevelName();
		String nextLevelName = bean.getNextLevelName();

		tv_my_score.setText(myIntegralScore + "");
		tv_current_level_name.setText(myLevelName);
		tv_next_level_name.setText(nextLevelName);
		tv_next_level_need.setText("距离下一等级还差" + nextLevelScore + "分");
		if (myIntegralScore + nextLevelScore != 0) {
			myIntergal = myIntegralScore * 100
					/ (myIntegralScore + nextLevelScore);
		} else {
			myIntergal = 0;
		}

		// A maximum of 100 makes the bar's progress read directly as the percentage in myIntergal.
		totalIntergal = 100;
		mhcp_bar.setMax(totalIntergal);
		mhcp_bar.setCircleWidth(10);
		mhcp_bar.setBackgroundWidth(4);
		mhcp_bar.setBgProgress(totalIntergal);

		bgProgress = 0;
		progress = 0;
		// The background thread only sleeps and posts. With a speed of 50 ms and a value of 75,
		// the bar fills in about 3.75 seconds, while every view change stays on the UI thread.
		new Thread() {
			@Override
			public void run() {
				for (int i = 0; i < myIntergal; i++) {
					SystemClock.sleep(speed);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mhcp_bar.setProgress(++progress);
						}
					});
				}
			}
		}.start();

	}

	@Override
	protected void setListener() {
		tv_integral_rule.setOnClickListener(this);
		tv_level_rule.setOnClickListener(this);
		mListView.setOnRefreshListener(this);
		back.setOnClickListener(this);

		// The header layout is given the list as its scrollable child, so scrolling hands over
		// between the header and the list.
		scrollableLayout
				.setCurrentScrollableContainer(new HeaderViewPager.ScrollableContainer() {
					@Override
					public View getScrollableView() {
						return mListView;
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			myFinish(true);
			break;
		case R.id.tv_integral_rule:
			intoActivity(TrainIntegralRuleActivity.class);
			break;
		case R.id.tv_level_rule:
			intoActivity(TrainIntegralLevelRuleActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always restarts at page 1, which makes myLoadData replace rather than append.
		currentPager = 1;
		loadDataFromServer();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPager++;
		loadDataFromServer();
	}

}
