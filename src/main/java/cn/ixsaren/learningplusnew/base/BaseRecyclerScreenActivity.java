/*
 * Hosts a screen that shows either a pull-to-refresh list or a fragment pager, with a configurable
 * header, a right-side filter drawer and an empty/error panel. A subclass picks the mode: setting
 * isShowViewPager before initView switches to the pager, which takes its pages from pagers as
 * filled by initTabDate. For lists, a subclass calls initRecyclerView with its adapter, which
 * wraps it, configures the list and starts the first load. After each load the subclass reports
 * the page through refreshComplete and recyclerIsHasMore or selectorMode, and toggles the empty
 * panel with isErrorLayout. initToolBar, the add*Layout methods and setDrawerLayoutMatchScreen
 * fill and arrange the header, bottom, top and drawer areas.
 */
package cn.ixsaren.learningplusnew.base;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.bean.PagerBean;
import cn.ixsaren.learningplusnew.bean.TestModel;
import cn.ixsaren.learningplusnew.utils.DensityUtil;
import cn.ixsaren.learningplusnew.view.CustomViewPager;
import cn.ixsaren.learningplusnew.view.recycler.MyLRecyclerView;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseRecyclerScreenActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Header style codes read by initToolBar's switch; each one selects which header containers
     * are shown, and TOOLBAR_TYPR_NO hides all the header bars.
     */
    public static final int TOOLBAR_TYPR_MAIN = 0;
    public static final int TOOLBAR_TYPR_1 = 1;
    public static final int TOOLBAR_TYPR_2 = 2;
    public static final int TOOLBAR_TYPR_NO = -1;


    public static final int TOOLBAR_TYPR_3 = 3;
    public static final int TOOLBAR_TYPR_4 = 4;

    public static final int TOOLBAR_TYPR_5 = 5;
    public static final int TOOLBAR_TYPE_SEARCH = 6;
    public static final int TOOLBAR_TYPR_7 = 7;

    /**
     * Wrapper that carries header and footer views around the subclass adapter; it stays null
     * until initRecyclerView receives a non-null adapter, so methods that use it must run after
     * that.
     */
    protected LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    @BindView(R.id.recyclerView)
    protected MyLRecyclerView mLRecyclerView;
    @BindView(R.id.view_pager)
    protected CustomViewPager mViewPager;
    @BindView(R.id.top_linear_layout)
    protected RelativeLayout top_linear_layout;
    @BindView(R.id.main_bar)
    protected Toolbar toolbar;
    @BindView(R.id.ll_type1)
    protected LinearLayout ll_type1;
    @BindView(R.id.ll_type4)
    protected LinearLayout ll_type4;
    @BindView(R.id.toolbar_tpye1)
    protected LinearLayout toolbar_tpye1;
    @BindView(R.id.back)
    protected LinearLayout back;
    @BindView(R.id.linearDrawer)
    protected LinearLayout linearDrawer;
    @BindView(R.id.title_tv)
    protected TextView title_tv;
    @BindView(R.id.screen_layout)
    protected LinearLayout screen_layout;
    @BindView(R.id.bottomLayout)
    protected RelativeLayout bottomLayout;
    @BindView(R.id.top_layout)
    protected RelativeLayout topLayout;
    @BindView(R.id.nodata_layout)
    protected LinearLayout nodataLayout;
    @BindView(R.id.recycler_layout)
    protected RelativeLayout recycler_layout;
    @BindView(R.id.Refresh_btn)
    protected Button RefreshBtn;
    @BindView(R.id.ll_search)
    protected LinearLayout llSearch;
    @BindView(R.id.reset_btn)
    protected TextView reset_btn;
    @BindView(R.id.confirm_btn)
    protected TextView confirm_btn;
    @BindView(R.id.ll_type3)
    protected LinearLayout ll_type3;
    @BindView(R.id.title_right)
    TextView title_right;
    @BindView(R.id.ff_fail_text)
    protected TextView ff_fail_text;
    @BindView(R.id.type1_toolbar)
    protected Toolbar type1_toolbar;
    @BindView(R.id.right_icon)
    protected ImageView right_icon;


    @BindView(R.id.drawer_layout)
    protected DrawerLayout drawerLayout;
    protected Activity mActivity;
    protected boolean isReload;
    /**
     * Pages for pager mode; the pager adapter reads this list live, so initTabDate must fill it
     * before initSelectViewPager sets the adapter.
     */
    protected List<PagerBean> pagers = new ArrayList<>();
    protected boolean isShowViewPager = false;          //是否展示viewPager
    private SharedPreferences sharedata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Kept so that list setup can build a layout manager with this activity as its context.
        mActivity = this;
        // Requested before super.onCreate runs, because Android requires window features to be
        // requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
    /**
     * Sets the load-more state from a page count, assuming 10 items per page: once 10 ×
     * currentPager reaches totPage, the footer switches to its no-more state. Example: page 3 with
     * 25 items in total gives 30 ≥ 25, so loading stops; page 2 gives 20 < 25, so more can load.
     */
    protected void selectorMode(int currentPager,int totPage){
        if(Integer.valueOf("10")*currentPager >=totPage){
            mLRecyclerView.setNoMore(true,0);
        }else {
            mLRecyclerView.setNoMore(false);
        }
    }
    @Override
    protected void initView() {
        // The filter drawer starts locked closed so the user cannot swipe it open, and
        // setDrawerLayoutMatchScreen is what opens it. The listener unlocks it while it is open so
        // it can be swiped shut, and locks it again once it closes.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        // Exactly one of the list and the pager is visible; isShowViewPager is read only here, so
        // it must be set before initView runs.
        if(isShowViewPager){
            mLRecyclerView.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
            initSelectViewPager();
        }else{
            mLRecyclerView.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initData() {
        // Listeners are attached here, so the back and retry views have no handlers before
        // initData runs.
        initListener();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fragment_base_recycler_screen);
    }


    /**
     * 监听事件初始化
     */
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myFinish(true);
            }
        });
        RefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry button restarts loading through the list's forced refresh.
                forceToRefresh();
            }
        });
    }


    /**
     * These shorter forms pass an empty right text and no custom view; only types 3 and 4 use
     * those extra arguments.
     */
    protected void initToolBar(int type, String name){
        initToolBar(type,name,"",null);
    }
    protected void initToolBar(int type, String name,String righttext){
        initToolBar(type,name,righttext,null);
    }
    protected void initToolBar(int type, String name,View vivew){
        initToolBar(type,name,"",vivew);
    }

    /**
     * 头部展示内容
     * @param type   对应的样式(-1到7)
     * @param name   对应的名称
     * @param righttext 右侧显示内容（适用于type4）
     *
     */
    protected void initToolBar(int type, String name,String righttext, View vivew) {
        // A null name keeps the current title text.
        if(name!=null){
            title_tv.setText(name);
        }
        // Each case sets only the views it names, and every other view keeps its earlier
        // visibility. Calling again with a different type can therefore leave views from the
        // earlier type showing; for example, ll_type3 is hidden only by type 5, and llSearch is
        // never hidden.
        switch (type) {
            case TOOLBAR_TYPR_1:
                toolbar_tpye1.setVisibility(View.VISIBLE);
                ll_type1.setVisibility(View.VISIBLE);
                back.setVisibility(View.INVISIBLE);
                toolbar.setVisibility(View.GONE);
                break;
            case TOOLBAR_TYPR_2:
                // INVISIBLE hides the screen area but keeps its space in the row; type 4 shows it
                // again.
                screen_layout.setVisibility(View.INVISIBLE);
                toolbar_tpye1.setVisibility(View.VISIBLE);
                ll_type1.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.GONE);
                break;
            case TOOLBAR_TYPR_3:
                toolbar_tpye1.setVisibility(View.GONE);
                ll_type1.setVisibility(View.GONE);
                back.setVisibility(View.INVISIBLE);
                toolbar.setVisibility(View.GONE);
                ll_type3.setVisibility(View.VISIBLE);
                // The custom view is appended, so each call that passes a view adds another child
                // to ll_type3.
                if (vivew != null) {
                    ll_type3.addView(vivew);
                }
                break;
            case TOOLBAR_TYPR_4:
                screen_layout.setVisibility(View.VISIBLE);
                toolbar_tpye1.setVisibility(View.VISIBLE);
                ll_type1.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.GONE);
                // Only type 4 shows righttext; every other type ignores it.
                title_right.setText(righttext);
                break;
            case TOOLBAR_TYPR_NO:
                toolbar_tpye1.setVisibility(View.GONE);
                ll_type1.setVisibility(View.GONE);
                back.setVisibility(View.INVISIBLE);
                toolbar.setVisibility(View.GONE);
                break;
            case TOOLBAR_TYPR_5:
                toolbar_tpye1.setVisibility(View.VISIBLE);
                ll_type1.setVisibility(View.GONE);
                ll_type3.setVisibility(View.GONE);
                ll_type4.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.GONE);
                break;
            case TOOLBAR_TYPR_MAIN:
                toolbar_tpye1.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                ll_type1.setVisibility(View.GONE);
                break;
            case TOOLBAR_TYPR_7:
                toolbar_tpye1.setVisibility(View.VISIBLE);
                ll_type1.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.GONE);
                break;
            case TOOLBAR_TYPE_SEARCH:
                toolbar_tpye1.setVisibility(View.GONE);
                ll_type1.setVisibility(View.GONE);
                back.setVisibility(View.INVISIBLE);
                toolbar.setVisibility(View.GONE);
                llSearch.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * 初始化recyclerview
     */
    protected void initRecyclerView(RecyclerView.Adapter innerAdapter, View headerView, View footerView, RecyclerView.LayoutManager layoutManager, DividerDecoration dividerDecoration) {
        // With no adapter nothing is configured: mLRecyclerViewAdapter stays null and no load
        // starts.
        if (innerAdapter == null) return;       //传递过来的适配器是空的
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(innerAdapter);
        if (layoutManager == null) {
            // Without a caller-supplied manager the list defaults to a vertical linear layout.
            layoutManager = new LinearLayoutManager(mActivity);
        }
        mLRecyclerView.setLayoutManager(layoutManager);
        mLRecyclerView.setItemAnimator(null);
        mLRecyclerView.setAdapter(mLRecyclerViewAdapter);
        if (dividerDecoration != null) {
            mLRecyclerView.addItemDecoration(dividerDecoration);
        }
        mLRecyclerView.setRefreshProgressStyle(23);      //刷新的样式
        mLRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mLRecyclerView.setLoadingMoreProgressStyle(22);
        // Headers and footers are added to the wrapper, so they sit outside the inner adapter's
        // item positions.
        if (headerView != null) {
            mLRecyclerViewAdapter.addHeaderView(headerView);
        }
        mLRecyclerView.setHeaderViewColor(R.color.dark, R.color.dark, android.R.color.white);
        if (footerView != null) {
            mLRecyclerViewAdapter.addFooterView(footerView);
        }
        mLRecyclerView.setFooterViewColor(R.color.dark, R.color.dark, android.R.color.white);
        // Footer texts for the loading, all-loaded and network-failure states, in that order.
        mLRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        // Because the first load starts here, any refresh listener the subclass sets on the list
        // must already be in place for the first page to be fetched.
        mLRecyclerView.refresh();       //进入页面才刷新
    }

    protected void forceToRefresh() {
        mLRecyclerView.forceToRefresh();
    }


    /**
     * These overloads default to a linear layout manager and use a divider only when one is
     * passed.
     */
    protected void initRecyclerView(RecyclerView.Adapter innerAdapter, View headerView, View footerView) {
        initRecyclerView(innerAdapter, headerView, footerView, null, null);
    }

    protected void initRecyclerView(RecyclerView.Adapter innerAdapter, View headerView, View footerView, DividerDecoration dividerDecoration) {
        initRecyclerView(innerAdapter, headerView, footerView, null, dividerDecoration);
    }

    /**
     * 填充底部的布局
     */
    protected void addBottomLayout(View view) {
        bottomLayout.addView(view);
    }

    protected View addBottomLayout(int view) {
        // The layout is inflated against the content root only for its layout parameters and is
        // not attached there. It is then added to bottomLayout and returned so the caller can look
        // up its children.
        View mfoot = LayoutInflater.from(this).inflate(view, (ViewGroup)findViewById(android.R.id.content), false);
        bottomLayout.addView(mfoot);
        return mfoot;
    }
    protected void addRightLayout(View view) {
        linearDrawer.addView(view);
    }

    /**
     * Works the same way for the drawer panel; each call appends to whatever the drawer already
     * holds.
     */
    protected View addRightLayout(int view) {
        View mfoot = LayoutInflater.from(this).inflate(view, (ViewGroup)findViewById(android.R.id.content), false);
        linearDrawer.addView(mfoot);
        return mfoot;
    }

    /**
     * Replaces the drawer's content, whereas addRightLayout appends to it.
     */
    protected void initRightLayout(View view){
        linearDrawer.removeAllViews();
        linearDrawer.addView(view);
    }

    protected void addTopLayout(View view) {
        topLayout.addView(view);
    }

    /**
     * Unlike the bottom and drawer variants, this one does not return the inflated view.
     */
    protected void addTopLayout(int view) {
        View mfoot = LayoutInflater.from(this).inflate(view, (ViewGroup)findViewById(android.R.id.content), false);
        topLayout.addView(mfoot);
    }


    /**
     * 初始化是否显示错误页
     */
    protected void isErrorLayout(boolean mTag,String message) {
        // The message is updated on every call, even when the panel is being hidden.
        ff_fail_text.setText(message);
        if (mTag) {
            // Acting only on a change of visibility means the list data is cleared once, when the
            // panel first appears, and not on every repeated error report.
            if (nodataLayout.getVisibility() != LinearLayout.VISIBLE) {
                nodataLayout.setVisibility(View.VISIBLE);
                //每次显示空布局都要清空数据
                if (mLRecyclerViewAdapter != null) {
                    RecyclerView.Adapter mInnerAdapter=  mLRecyclerViewAdapter.getInnerAdapter();
                    // Only a ListBaseAdapter inner adapter is cleared; any other adapter keeps its
                    // items.
                    if(mInnerAdapter instanceof ListBaseAdapter){
                        ListBaseAdapter listBaseAdapter = (ListBaseAdapter)mInnerAdapter;
                        listBaseAdapter.clear();
                    }
                }
            }
        } else {
            if (nodataLayout.getVisibility() != LinearLayout.GONE) {
                nodataLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Builds num + 1 placeholder items because the loop includes num: addTestData(9) returns 10
     * items.
     */
    public static List addTestData(int num) {
        List<TestModel> testModels = new ArrayList<>();
        for (int i = 0; i <= num; i++) {
            TestModel testModel = new TestModel();
            testModel.text = "王者测试课程";
            testModels.add(testModel);
        }
        return testModels;
    }

    /**
     * 刷新的时候是否带有加载更多
     */
    protected void recyclerIsHasMore(int size,int pagerSize) {
        // A page shorter than the page size is treated as the last one. For example, 7 items with
        // a page size of 10 stops further loading, while 10 items leaves load-more on.
        if (size < pagerSize) {
            mLRecyclerView.setNoMore(true,0);
        } else {
            mLRecyclerView.setNoMore(false);
        }
    }

    /**
     * 是否开启下拉刷新
     */
    protected void setPullRefreshEnabld(boolean pullRefreshEnabld) {
        mLRecyclerView.setPullRefreshEnabled(pullRefreshEnabld);
    }

    /**
     * 是否开启加载更多
     */
    protected void setLoadMoreEnabled(boolean loadMoreEnabled) {
        mLRecyclerView.setLoadMoreEnabled(loadMoreEnabled);
    }

    protected MyLRecyclerView getRecyclerView() {
        return mLRecyclerView;
    }

    /**
     * Ends the list's current refresh or load-more, passing the page size through to the list.
     */
    protected void refreshComplete(int pagerSize) {
        mLRecyclerView.refreshComplete(pagerSize);
    }

    protected void notifyDataSetChanged() {
        // Must run only after initRecyclerView received an adapter, because the wrapper is null
        // until then.
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }


    private void initSelectViewPager(){
        initTabDate();
        // Setting the offscreen limit to the number of pages keeps every page's fragment alive
        // once it has been created.
        mViewPager.setOffscreenPageLimit(pagers.size());
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return pagers.size();
            }

            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter asks for a fragment only when none exists yet for that
                // position, so later visits reuse the fragment it already holds.
                return pagers.get(position).getFragment();
            }
        });
        mViewPager.setCurrentItem(0,false);
    }

    /**
     * Hook for subclasses to fill pagers; it is empty here, which leaves the pager with no pages.
     */
    protected void initTabDate(){

    }


    /**
     *
     *
     * @param isshow 是否展开筛选框
     * @param isMatch 内容是否填充全屏
     */
    protected void setDrawerLayoutMatchScreen(boolean isshow,boolean isMatch){
        // openDrawer works despite the closed lock set in initView, because that lock only blocks
        // gestures; the drawer listener then unlocks it.
        if(isshow){
            drawerLayout.openDrawer(Gravity.RIGHT);
        }
        if(isMatch){
            DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) linearDrawer.getLayoutParams();
            // Sets the drawer panel's right margin to −65 dp, converted to pixels for the screen
            // density; the params are set back on the view so the new margin is applied.
            layoutParams.rightMargin = DensityUtil.dip2px(this,-65);
            linearDrawer.setLayoutParams(layoutParams);
        }
    }
}
