/*
 * Provides an abstract fragment base for paged list screens built on MyLRecyclerView. Subclasses
 * pick a toolbar variant with initToolBar and hand in an inner adapter, plus an optional header,
 * footer, layout manager and divider. onCreateView binds the @BindView fields. initRecyclerView
 * then wraps the inner adapter in an LRecyclerViewAdapter, configures pull-to-refresh and
 * load-more, and starts the first refresh. Subclasses report paging state through refreshComplete,
 * recyclerIsHasMore or selectorMode, and toggle the empty and error overlays with isEmptyLayout
 * and isErrorLayout. Network failures stop the refresh indicator before being reported through the
 * host BaseActivity or a toast.
 */
package cn.ixsaren.learningplusnew.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.utils.ConstantUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.view.recycler.MyLRecyclerView;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

public abstract class BaseRecyclerListFragment_ extends BaseFragment {
	public static final int TOOLBAR_TYPR_NO= -1;//不显示状态栏
	public static final int NO_TOOLBAR= -2;//TOOLBAR 不显示
	/**
	 * Hides only screenLayout, keeping its space (INVISIBLE rather than GONE), and leaves every
	 * other bar as it was.
	 */
	public static final int ONLY_TEXT = -3;
	public static final int TOOLBAR_TYPR_MAIN=0;//显示状态栏
	/**
	 * The literal 00 is octal zero, so this equals TOOLBAR_TYPR_MAIN, and initToolBar handles it
	 * as the main-toolbar case.
	 */
	public static final int CART_NO_DATA=00;
	public static final int TOOLBAR_TYPR_1=1;//有标题有其它的
	/**
	 * Shows the type-1 bar with the back button, screenLayout and the right-hand text passed to
	 * initToolBar.
	 */
	public static final int TOOLBAR_TYPR_4=4;
	@BindView(R.id.recyclerView)
	protected MyLRecyclerView mLRecyclerView;
	/**
	 * Wraps the subclass's inner adapter so header and footer views can be added. It stays null
	 * until initRecyclerView receives a non-null adapter, so calls that use it must come after
	 * that.
	 */
	protected LRecyclerViewAdapter mLRecyclerViewAdapter = null;

	@BindView(R.id.top_relative_layout)
	protected RelativeLayout topRelativeLayout;
	@BindView(R.id.top_linear_layout)
	protected RelativeLayout top_linear_layout;

	@BindView(R.id.main_bar)
	protected Toolbar toolbar;
	@BindView(R.id.ll_type1)
	protected LinearLayout ll_type1;

	@BindView(R.id.toolbar_tpye1)
	protected LinearLayout toolbar_tpye1;
	@BindView(R.id.back)
	protected LinearLayout back;
	@BindView(R.id.top_layout)
	protected RelativeLayout topLayout;
	@BindView(R.id.nodata_layout)
	protected LinearLayout nodataLayout;
	@BindView(R.id.title_tv)
	TextView titleTv;
	@BindView(R.id.screen_layout)
	LinearLayout screenLayout;
	@BindView(R.id.bottomLayout)
	protected RelativeLayout bottomLayout;
	@BindView(R.id.Refresh_btn)
	protected Button RefreshBtn;
	@BindView(R.id.empty_layout)
	LinearLayout emptyLayout;
	@BindView(R.id.ll_type4)
	LinearLayout ll_type4;
	@BindView(R.id.toolbar_main)
	protected LinearLayout toolbar_main;
	@BindView(R.id.title_right)
	TextView title_right;
	@BindView(R.id.toolbar_screen_left_icon)
	ImageView toolbarScreenLeftIcon;
	@BindView(R.id.toolbar_screen_left_tv)
	TextView toolbarScreenLeftTv;
	@BindView(R.id.error_message)
	protected TextView error_message;
	@BindView(R.id.toolbar_screen_right_icon)
	protected ImageButton toolbarScreenRightIcon;
	@BindView(R.id.placeholder_view)
	protected View placeholder_view;
	@BindView(R.id.type1_toolbar)
	protected Toolbar type1_toolbar;
	@BindView(R.id.right_icon)
	protected ImageView right_icon;
	@BindView(R.id.ff_fail_text)
	protected TextView ff_fail_text;
	@BindView(R.id.message_iv)
	protected ImageView message_iv;
	protected BaseActivity baseActivity;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_base_recycler_;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initView(View view) {
		// Caches the current user's name if the application holds a user; a null user leaves
		// userName unset.
		User user = MyApplication.context.getUser_2();
		if (user != null) {
			userName = user.getUserName();
		}
		// The retry button restarts loading through forceToRefresh rather than rebuilding the
		// list.
		RefreshBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseRecyclerListFragment_.this.forceToRefresh();
			}
		});
	};
	/**
	 * Empty hook invoked from initData; subclasses override it to attach their own listeners.
	 */
	public void initListener(){
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// baseActivity is set only for BaseActivity hosts; netError(int, String) depends on it.
		if (activity instanceof BaseActivity) {
			baseActivity = (BaseActivity) activity;
		}
	}
	protected void initToolBar(int type) {
		initToolBar(type, null);
	}
	/**
	 * Passes an empty right-hand text, which only TOOLBAR_TYPR_4 displays.
	 */
	protected void initToolBar(int type, String title) {
		initToolBar(type, title, "");
	}
	protected void initToolBar(int type, String title, String righttext){
		// A null title leaves the existing title text untouched.
		if (title != null) {
			titleTv.setText(title);
		}
		// Each case changes only the views it names; for example ONLY_TEXT does not touch the
		// toolbars, so settings from an earlier call with another type can remain. A type value
		// not listed changes nothing except the title.
		switch (type){
			case ONLY_TEXT:
				screenLayout.setVisibility(View.INVISIBLE);
				break;
			case TOOLBAR_TYPR_NO:
				toolbar_tpye1.setVisibility(View.GONE);
				ll_type1.setVisibility(View.GONE);
				back.setVisibility(View.INVISIBLE);
				toolbar.setVisibility(View.GONE);
				break;
			case NO_TOOLBAR:
				toolbar_tpye1.setVisibility(View.GONE);
				toolbar.setVisibility(View.GONE);
				ll_type1.setVisibility(View.GONE);
				break;
			case TOOLBAR_TYPR_MAIN:
				toolbar_tpye1.setVisibility(View.GONE);
				toolbar.setVisibility(View.VISIBLE);
				ll_type1.setVisibility(View.GONE);
				break;
			case TOOLBAR_TYPR_1:
				toolbar_tpye1.setVisibility(View.VISIBLE);
				ll_type1.setVisibility(View.VISIBLE);
				back.setVisibility(View.INVISIBLE);
				toolbar.setVisibility(View.GONE);
				break;
			case TOOLBAR_TYPR_4:
				screenLayout.setVisibility(View.VISIBLE);
				toolbar_tpye1.setVisibility(View.VISIBLE);
				ll_type1.setVisibility(View.VISIBLE);
				back.setVisibility(View.VISIBLE);
				toolbar.setVisibility(View.GONE);
				title_right.setText(righttext);
				break;
		}
	}

	/**
	 * Does nothing when innerAdapter is null, which leaves mLRecyclerViewAdapter null. A null
	 * layout gets a LinearLayoutManager that is stored in layoutManager; a caller-supplied layout
	 * is not stored there. Header and footer are added after the adapter is attached, and the
	 * closing refresh() starts the first load as soon as setup ends.
	 */
	protected void initRecyclerView(RecyclerView.Adapter innerAdapter,View header,View footer,RecyclerView.LayoutManager layout,DividerDecoration divider){
		if(innerAdapter!=null){
			mLRecyclerViewAdapter = new LRecyclerViewAdapter(innerAdapter);
			if(layout==null){
				layoutManager = new LinearLayoutManager(getActivity());
				mLRecyclerView.setLayoutManager(layoutManager);
			}else {
				mLRecyclerView.setLayoutManager(layout);
			}
			mLRecyclerView.setAdapter(mLRecyclerViewAdapter);
			if(divider!=null){
				mLRecyclerView.addItemDecoration(divider);
			}
			// Style codes and colors for the refresh header and loading footer are passed straight
			// to the widget.
			mLRecyclerView.setRefreshProgressStyle(23);
			mLRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
			mLRecyclerView.setLoadingMoreProgressStyle(22);
			if(header!=null){
				mLRecyclerViewAdapter.addHeaderView(header);
			}
			mLRecyclerView.setHeaderViewColor(R.color.dark, R.color.dark ,android.R.color.white);
			if(footer!=null){
				mLRecyclerViewAdapter.addFooterView(footer);
			}
			mLRecyclerView.setFooterViewColor(R.color.dark, R.color.dark ,android.R.color.white);
			// Three footer hint texts, in the order the widget expects, for the loading,
			// all-loaded and network-failure states.
			mLRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了" ,"网络不给力啊，点击再试一次吧");
			mLRecyclerView.refresh();
		}
	}
	/**
	 * The first argument is the inner adapter to wrap; inside this method it shadows the field of
	 * the same name. Uses the default linear layout and no divider.
	 */
	protected void initRecyclerView(RecyclerView.Adapter mLRecyclerViewAdapter, View hwaderView, View footerView){
		initRecyclerView(mLRecyclerViewAdapter, hwaderView, footerView,null,null);
	}
	protected void initRecyclerView(RecyclerView.Adapter mLRecyclerViewAdapter, View headView, View footerView, DividerDecoration itemDecoration) {
		initRecyclerView(mLRecyclerViewAdapter, headView, footerView,null,itemDecoration);
	}
	protected void addBottomLayout(View v) {
		bottomLayout.addView(v);
	}
	protected void addBottomLayout(int id) {
		// Inflates against the activity's content view only to obtain layout parameters
		// (attachToRoot is false), then adds the view to the container. The fragment must be
		// attached, since getActivity() is dereferenced.
		View v = LayoutInflater.from(getActivity()).inflate(id, (ViewGroup)getActivity().findViewById(android.R.id.content), false);
		bottomLayout.addView(v);
	}
	protected void addEmptyLayout(View v) {
		emptyLayout.addView(v);
	}

	protected void addEmptyLayout(int id) {
		View v = LayoutInflater.from(getActivity()).inflate(id, (ViewGroup)getActivity().findViewById(android.R.id.content), false);
		emptyLayout.addView(v);
	}

	/**
	 * Compares before setting, so repeated calls with the same flag leave visibility alone.
	 */
	protected void isEmptyLayout(boolean isEmpty) {
		if (isEmpty) {
			if (emptyLayout.getVisibility() != View.VISIBLE) {
				emptyLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (emptyLayout.getVisibility() != View.GONE) {
				emptyLayout.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void initData() {
		initListener();
	}

	protected void addTopLayout(View v) {
		topLayout.addView(v);
	}

	protected void addTopLayout(int id) {
		View v = LayoutInflater.from(getActivity()).inflate(id, (ViewGroup)getActivity().findViewById(android.R.id.content), false);
		topLayout.addView(v);
	}

	protected void addTopRelativelayout(View v) {
		topRelativeLayout.addView(v);
	}

	protected void addTopRelativelayout(int id) {
		View v = LayoutInflater.from(getActivity()).inflate(id, (ViewGroup)getActivity().findViewById(android.R.id.content), false);
		topRelativeLayout.addView(v);
	}

	protected void setTitle(String title) {
		titleTv.setText(title);
	}

	protected void setLeftIcon(int resId) {
		toolbarScreenLeftIcon.setImageResource(resId);
	}
	protected void forceToRefresh() {
		mLRecyclerView.forceToRefresh();
	}

	/**
	 * The message text is set on every call, even when hiding the overlay. The inner adapter is
	 * cleared only on the transition to visible, and only when it is a ListBaseAdapter; if the
	 * overlay is already showing, rows are not cleared again.
	 */
	protected void isErrorLayout(boolean isError, String message) {
		ff_fail_text.setText(message);
		if (isError) {
			if (nodataLayout.getVisibility() != View.VISIBLE) {
				nodataLayout.setVisibility(View.VISIBLE);
				if (mLRecyclerViewAdapter != null) {
					//找到内层的adapter
					RecyclerView.Adapter mInnerAdapter = mLRecyclerViewAdapter.getInnerAdapter();
					if (mInnerAdapter instanceof ListBaseAdapter) {
						//凡是用此BaseAdapter的adapter都需要clear
						ListBaseAdapter listBaseAdapter = (ListBaseAdapter) mInnerAdapter;
						listBaseAdapter.clear();
					}
				}
			}
		} else {
			if (nodataLayout.getVisibility() != View.GONE) {
				nodataLayout.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Treats a short page as the last one: with pagerSize 10, a Count of 7 sets no-more, while a
	 * Count of 10 keeps load-more available.
	 */
	protected void recyclerIsHasMore(int Count,int pagerSize){
		if (Count <pagerSize){
			mLRecyclerView.setNoMore(true, 0);
		}else {
			mLRecyclerView.setNoMore(false);
		}
	}
	protected void setPullRefreshEnabld(boolean enabld) {
		mLRecyclerView.setPullRefreshEnabled(enabld);
	}
	protected void setLoadMoreEnabled(boolean enabld) {
		mLRecyclerView.setLoadMoreEnabled(enabld);
	}
	protected MyLRecyclerView getRecyclerView(){
		return mLRecyclerView;
	};
	/**
	 * Ends the refresh or load-more indicator, passing pageSize on to the widget.
	 */
	protected void refreshComplete (int pageSize){
		mLRecyclerView.refreshComplete(pageSize);
	}
	/**
	 * Requires an earlier initRecyclerView with a non-null adapter, since the wrapper is null
	 * until then.
	 */
	protected void notifyDataSetChanged(){
		mLRecyclerViewAdapter.notifyDataSetChanged();
	}
	/**
	 * Set only when initRecyclerView builds the default LinearLayoutManager.
	 */
	protected LinearLayoutManager layoutManager;
	private String userName;
	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState
	) {
		View view= super.onCreateView(inflater, container, savedInstanceState);
		// Fills the @BindView fields from the inflated view; the view fields are null until this
		// runs.
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void netError(int state, String message) {
		// Stops the refresh indicator first so the list is not left spinning after a failure.
		mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
		// Requires baseActivity, which onAttach sets only for BaseActivity hosts.
		baseActivity.showResultErrorMessage(state,message);
	}

	@Override
	public void netError() {
		mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
		ToastUtils.showToast(mActivity, mActivity.getResources().getString(R.string.requestStateNetworkException));
	}
	/**
	 * 判断滑动模式
	 */
	protected void selectorMode(int pageNum, int total) {
		// Stops load-more once pageNum reaches or passes total: pageNum 3 with total 3 sets
		// no-more, while pageNum 2 with total 3 keeps loading enabled.
		if (pageNum >= total) {
			mLRecyclerView.setNoMore(true, 0);
		} else {
			mLRecyclerView.setNoMore(false);
		}
	}
}
