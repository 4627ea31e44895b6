/*
 * Provides a base fragment for list screens built on one fixed layout: a pull-to-refresh,
 * load-more recycler view, switchable toolbars, and slots for top, bottom, empty and error
 * content. ButterKnife binds the views in onCreateView and unbinds them in onDestroyView, so the
 * bound fields can be used only between those two calls. Subclasses call initToolBar and
 * initRecyclerView; the latter wraps their adapter and starts the first refresh. After each page
 * arrives they report paging through recyclerIsHasMore, selectorMode or refreshComplete, and show
 * failures through isErrorLayout or the netError callbacks. The bound refresh button restarts
 * loading through forceToRefresh.
 */
package cn.ixsaren.learningplusnew.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import butterknife.Unbinder;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.utils.ConstantUtils;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.view.recycler.MyLRecyclerView;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

/**   Fragment的基类
 *
 */

public abstract class BaseRecyclerListFragment extends BaseFragment{

    /**
     * Log tag passed to every LogerUtil call in this class.
     */
    private static final String TAG = "BaseRecyclerListFragment";

    /**
     * Set in onAttach only when the host activity is a BaseActivity; otherwise it stays null, and
     * netError(int, String) dereferences it.
     */
    protected BaseActivity baseActivity;

    @BindView(R.id.recyclerView)
    protected MyLRecyclerView mLRecyclerView;

    @BindView(R.id.nodata_layout)
    protected LinearLayout nodataLayout;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;

    @BindView(R.id.Refresh_btn)
    protected Button RefreshBtn;
    @BindView(R.id.ff_fail_text)
    protected TextView ff_fail_text;

    /**
     * Toolbar modes read by initToolBar; CART_NO_DATA shares the value 0 with TOOLBAR_TYPR_MAIN,
     * so passing it selects the main toolbar.
     */
    public final static int TOOLBAR_TYPR_MAIN = 0;
    public final static int TOOLBAR_TYPR_NO = -1;
    public final static int NO_TOOLBAR = -2;
    public final static int TOOLBAR_TYPR_1 = 1;
    public final static int TOOLBAR_TYPR_4 = 4;
    public final static int ONLY_TEXT = -3;
    public final static int CART_NO_DATA = 0;

    /**
     * Stays null until initRecyclerView runs with a non-null adapter; notifyDataSetChanged
     * dereferences it without a check.
     */
    protected LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Filled from the application's user in initView; it keeps its previous value, null at first,
     * when no user is available.
     */
    public String userName;


    @BindView(R.id.placeholder_view)
    protected View placeholder_view;

    @BindView(R.id.back)
    protected LinearLayout back;
    @BindView(R.id.right_icon)
    protected ImageView right_icon;
    @BindView(R.id.error_message)
    protected TextView error_message;
    @BindView(R.id.title_right)
    TextView title_right;


    @BindView(R.id.toolbar_screen_left_icon)
    ImageView toolbarScreenLeftIcon;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.toolbar_screen_left_tv)
    TextView toolbarScreenLeftTv;
    @BindView(R.id.screen_layout)
    LinearLayout screenLayout;

    @BindView(R.id.toolbar_tpye1)
    protected LinearLayout toolbar_tpye1;

    @BindView(R.id.toolbar_main)
    protected LinearLayout toolbar_main;

    @BindView(R.id.type1_toolbar)
    protected Toolbar type1_toolbar;

    @BindView(R.id.main_bar)
    protected Toolbar toolbar;

    @BindView(R.id.message_iv)
    protected ImageView message_iv;

    @BindView(R.id.ss_img)
    protected ImageView ss_img;

    @BindView(R.id.msg_count)
    protected TextView msg_count;

    @BindView(R.id.seach_ll)
    protected LinearLayout seach_ll;

    @BindView(R.id.top_layout)
    protected RelativeLayout topLayout;

    @BindView(R.id.top_relative_layout)
    protected RelativeLayout topRelativeLayout;

    @BindView(R.id.bottomLayout)
    protected RelativeLayout bottomLayout;

    @BindView(R.id.top_linear_layout)
    protected RelativeLayout top_linear_layout;

    @BindView(R.id.toolbar_screen_right_icon)
    protected ImageButton toolbarScreenRightIcon;
    @BindView(R.id.ll_type1)
    protected LinearLayout ll_type1;
    @BindView(R.id.ll_type4)
    LinearLayout ll_type4;

    /**
     * View returned by the superclass's onCreateView, which is the view ButterKnife binds against.
     */
    private View rootView ;


    @Override
    protected int getLayoutId() {
        // Layout supplying every @BindView id above; a replacement layout has to contain all of
        // them or binding fails.
        return R.layout.fragment_base_recycler;
    }


    /**
     * Handle from ButterKnife.bind, released in onDestroyView.
     */
    private Unbinder unbinder;

    @Override
    public void initView(View view) {
        LogerUtil.d(TAG,"initView");
        // Only logs a null view; execution continues, and the listener below uses the
        // ButterKnife-bound field rather than this parameter.
        if (view==null){
            LogerUtil.d(TAG,"initView=null");
        }
        User user = MyApplication.context.getUser_2();
        if (user != null) {
            userName = user.getUserName();
        }

        // Tapping the refresh button forces the recycler view to reload, the usual way out of the
        // error state.
        RefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceToRefresh();
            }
        });

    }


    public void initListener(){}

    /**
     * The Activity overload is overridden so that baseActivity is captured before any network
     * callback can run.
     */
    @Override
    public void onAttach(Activity activity) {
        LogerUtil.d(TAG,"onAttach");

        super.onAttach(activity);
        if (activity instanceof BaseActivity) {
            baseActivity = (BaseActivity) activity;
        }
    }

    protected void initToolBar(int type) {
        initToolBar(type, null);
    }

    /**
     * Passes an empty right-hand text, which only the TOOLBAR_TYPR_4 branch uses.
     */
    protected void initToolBar(int type, String title) {
        initToolBar(type, title, "");
    }

    protected void initToolBar(int type, String title,String righttext) {

        // A null title leaves the current title text unchanged; an empty string clears it.
        if (title != null) {
            titleTv.setText(title);
        }
        // An unknown type matches no case, so only the title is applied and visibility stays as it
        // was.
        switch (type) {
            case TOOLBAR_TYPR_MAIN:
                toolbar_tpye1.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                ll_type1.setVisibility(View.GONE);

                break;
            case TOOLBAR_TYPR_NO:
                toolbar_tpye1.setVisibility(View.GONE);
                ll_type1.setVisibility(View.GONE);
                // INVISIBLE keeps the back button's space in the layout, unlike GONE.
                back.setVisibility(View.INVISIBLE);
                toolbar.setVisibility(View.GONE);

                break;
            case TOOLBAR_TYPR_1:
                toolbar_tpye1.setVisibility(View.VISIBLE);
                ll_type1.setVisibility(View.VISIBLE);
                back.setVisibility(View.INVISIBLE);
                toolbar.setVisibility(View.GONE);


                break;
            case TOOLBAR_TYPR_4:
                // Only this mode sets the right-hand text and makes the back button visible.
                screenLayout.setVisibility(View.VISIBLE);
                toolbar_tpye1.setVisibility(View.VISIBLE);
                ll_type1.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.GONE);
                title_right.setText(righttext);
                break;



            case NO_TOOLBAR:
                toolbar_tpye1.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                ll_type1.setVisibility(View.GONE);
                break;
            // Hides only the screen layout while keeping its space, and leaves the toolbars as
            // they were.
            case ONLY_TEXT:
                screenLayout.setVisibility(View.INVISIBLE);
                break;
        }

    }




    /**
     * 初始化列表
     */
    protected void initRecyclerView(RecyclerView.Adapter innerAdapter, View header, View footer,RecyclerView.LayoutManager layout, DividerDecoration divider) {
        // With no adapter the method returns early, leaving mLRecyclerViewAdapter null and
        // triggering no refresh.
        if (innerAdapter == null)
            return;
        // The inner adapter is wrapped so the library can add header, footer, refresh and
        // load-more rows around the subclass's items.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(innerAdapter);
        if (layout==null) {
            // Defaults to a vertical linear list when the caller gives no layout manager.
            layout = new LinearLayoutManager(getActivity());
        }
        mLRecyclerView.setLayoutManager(layout);
        // Setting the item animator to null turns off change animations on item updates.
        mLRecyclerView.setItemAnimator(null);
        mLRecyclerView.setAdapter(mLRecyclerViewAdapter);
        if (divider!=null) {
            mLRecyclerView.addItemDecoration(divider);
        }

        // The progress styles and arrow drawable configure the pull-down refresh header and the
        // load-more footer.
        mLRecyclerView.setRefreshProgressStyle(23);
        mLRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mLRecyclerView.setLoadingMoreProgressStyle(22);
        if (header != null)
            mLRecyclerViewAdapter.addHeaderView(header);
        mLRecyclerView.setHeaderViewColor(R.color.dark, R.color.dark, android.R.color.white);
        if (footer != null)
            mLRecyclerViewAdapter.addFooterView(footer);
        mLRecyclerView.setFooterViewColor(R.color.dark, R.color.dark, android.R.color.white);
        mLRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        // Starts the first load at once, so the subclass's refresh listener has to be in place
        // before this call.
        mLRecyclerView.refresh();
    }

    protected void initRecyclerView(RecyclerView.Adapter innerAdapter, View header,View footer){
        initRecyclerView(innerAdapter,header,footer,null,null);
    }

    protected void initRecyclerView(RecyclerView.Adapter innerAdapter,View header,View footer,DividerDecoration divider){
        initRecyclerView(innerAdapter,header,footer,null,divider);
    }

    /**
     * 底部添加View
     *
     * @param v
     */
    protected void addBottomLayout(View v) {
        bottomLayout.addView(v);
    }

    protected void addBottomLayout(int id) {
        // The activity content view is passed as parent only so the inflated root gets proper
        // layout params; attachToRoot is false, and the view is then added to bottomLayout.
        View view = LayoutInflater.from(getActivity()).inflate(id, (ViewGroup) getActivity().findViewById(android.R.id.content), false);
        bottomLayout.addView(view);
    }


    /**
     * 空界面
     *
     * @param v
     */
    protected void addEmptyLayout(View v) {
        emptyLayout.addView(v);
    }

    protected void addEmptyLayout(int id) {
        View view = LayoutInflater.from(getActivity()).inflate(id, (ViewGroup) getActivity().findViewById(android.R.id.content), false);
        emptyLayout.addView(view);
    }

    /**
     * 显示空友
     * @param isEmpty
     */
    protected void isEmptyLayout(boolean isEmpty) {
        // Visibility changes only when the current state differs, so repeated calls with the same
        // flag do nothing.
        if (isEmpty) {
            if (emptyLayout.getVisibility()!=View.VISIBLE)
                emptyLayout.setVisibility(View.VISIBLE);
        } else{
            if (emptyLayout.getVisibility()!=View.GONE)
                emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {

        // initData runs initListener, so subclasses can register listeners there without
        // overriding initData itself.
        initListener();
    }

    protected void addTopLayout(View v) {
        topLayout.addView(v);
    }

    protected void addTopLayout(int id) {
        View view = LayoutInflater.from(getActivity()).inflate(id, (ViewGroup) getActivity().findViewById(android.R.id.content), false);
        topLayout.addView(view);
    }

    protected void addTopRelativelayout(View v) {
        topRelativeLayout.addView(v);
    }

    protected void addTopRelativelayout(int id) {
        View view = LayoutInflater.from(getActivity()).inflate(id, (ViewGroup) getActivity().findViewById(android.R.id.content), false);
        topRelativeLayout.addView(view);
    }


    protected void setTitle(String title) {
        titleTv.setText(title);
    }

    protected void setLeftIcon(int resId) {
        toolbarScreenLeftIcon.setImageResource(resId);
    }


    /**
     * Delegates to the recycler view so that refresh is triggered as if pulled by the user.
     */
    protected void forceToRefresh(){
        mLRecyclerView.forceToRefresh();
    }

    /**
     * 加载错误布局是否显示，以及错误提示
     * @param isError
     * @param message
     */
    public void isErrorLayout(boolean isError, String message) {
        // The message text is set even when the error layout is being hidden.
        ff_fail_text.setText(message);
        if (isError) {
            // The inner adapter is cleared only when the error layout changes from hidden to
            // shown, so stale rows do not remain under the error view; an already visible error
            // layout leaves the data untouched.
            if (nodataLayout.getVisibility() != View.VISIBLE) {

                nodataLayout.setVisibility(View.VISIBLE);
                if (mLRecyclerViewAdapter != null) {
                    RecyclerView.Adapter mInnerAdapter = mLRecyclerViewAdapter.getInnerAdapter();
                    if (mInnerAdapter instanceof ListBaseAdapter) {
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
     * 控制数据是否加载完毕
     * @param size
     * @param pagerSize
     */
    protected void recyclerIsHasMore(int size, int pagerSize){
        // A short page means the last one: a size of 7 with a pagerSize of 10 sets no more data,
        // while 10 of 10 keeps load-more enabled.
        if (size < pagerSize) {
            mLRecyclerView.setNoMore(true,0);
        } else {
            mLRecyclerView.setNoMore(false);
        }
    }

    protected void setPullRefreshEnabld(boolean enabled){
        mLRecyclerView.setPullRefreshEnabled(enabled);
    }

    protected void setLoadMoreEnabled(boolean enabled) {
        mLRecyclerView.setLoadMoreEnabled(enabled);
    }

    protected MyLRecyclerView getRecyclerView(){
        return mLRecyclerView;
    }

    /**
     * Ends the refresh or load-more animation.
     */
    protected void refreshComplete(int pageSize){
        mLRecyclerView.refreshComplete(pageSize);
    }

    protected void notifyDataSetChanged(){
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }


    /**
     * This and the following lifecycle overrides only log and then delegate to the superclass.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogerUtil.d(TAG,"onCreate");




        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        LogerUtil.d(TAG,"onActivityCreated");

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        LogerUtil.d(TAG,"onStart");
        super.onStart();


    }

    @Override
    public void onResume() {
        LogerUtil.d(TAG,"onResume");





        super.onResume();
    }

    @Override
    public void onPause() {
        LogerUtil.d(TAG,"onPause");

        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogerUtil.d(TAG,"onSaveInstanceState");

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        LogerUtil.d(TAG,"onStop");

        super.onStop();
    }

    @Override
    public void onDestroy() {
        LogerUtil.d(TAG,"onDestroy");

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        LogerUtil.d(TAG,"onDetach");


        super.onDetach();
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        // The superclass creates the root view; ButterKnife binds it here, so the bound fields are
        // null before this point.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        LogerUtil.d(TAG,"onCreateView");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        LogerUtil.d(TAG,"onDestroyView");

        // Unbinding before super.onDestroyView clears the bound fields; any use of them after this
        // point until the next onCreateView fails.
        if (unbinder!= null){
            unbinder.unbind();

        }
        super.onDestroyView();

    }


    @Override
    public void netError(int code,String message) {
        // Ends the refresh animation with the standard page size so the list does not stay in
        // loading state.
        mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
        // Relies on baseActivity having been set in onAttach to show the error for this code.
        baseActivity.showResultErrorMessage(code,message);
    }

    @Override
    public void netError() {
        mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
        // Uses mActivity from the superclass to show the generic network-exception toast.
        ToastUtils.showToast(mActivity,mActivity.getResources().getString(R.string.requestStateNetworkException));
    }



    protected void selectorMode(int currentPager,int totPage){
        // Treats 10 items per page: with currentPager 3 and totPage 25, 30 >= 25 sets no more
        // data; with currentPager 2, 20 < 25 keeps load-more on.
        if(Integer.valueOf("10")*currentPager>= totPage){
            mLRecyclerView.setNoMore(true,0);
        }else{
            mLRecyclerView.setNoMore(false);
        }
    }
    /**
     * Marks the list as fully loaded unconditionally, whatever the current page.
     */
    protected void selectorMode_(){
        mLRecyclerView.setNoMore(true,0);
    }

    /**
     * Empty click handler; subclasses override it to handle clicks.
     */
    @Override
    public void onClick(View v) {
    }

}
