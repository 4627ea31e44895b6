/*
 * Runs a list screen with pull-to-refresh and load-more, and subclasses set it up through
 * protected helpers. setLayout sets the shared layout whose views fill the annotated fields, and
 * initData attaches the back and retry handlers. initToolBar picks a header layout by switching
 * view visibilities, and initRecyclerView wraps the caller's adapter in an LRecyclerViewAdapter
 * and starts the first refresh. The paging helpers decide whether the list shows its end-of-data
 * state, isErrorLayout toggles the empty/error panel, and the netError overrides stop the refresh
 * before reporting. notifyDataSetChanged needs initRecyclerView to have run first with a non-null
 * adapter.
 */
package cn.ixsaren.learningplusnew.base;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import cn.ixsaren.learningplusnew.bean.TestModel;
import cn.ixsaren.learningplusnew.utils.ConstantUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.view.recycler.MyLRecyclerView;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseRecyclerListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate, then used as the Context for the default layout manager
     * and for toasts.
     */
    protected Activity mActivity;

    @BindView(R.id.recyclerView)
    protected MyLRecyclerView mLRecyclerView = null;
    /**
     * Wraps the subclass adapter so header and footer views can be added. It stays null until
     * initRecyclerView gets a non-null adapter, and isErrorLayout checks for that.
     */
    protected LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    protected boolean isReload;

    @BindView(R.id.top_linear_layout)
    protected RelativeLayout top_linear_layout;

    // 当前版型
    public static final int TOOLBAR_TYPE_SEARCH = 6;
    public static final int TOOLBAR_TYPR_MAIN = 0;
    public static final int TOOLBAR_TYPR_1 = 1;
    public static final int TOOLBAR_TYPR_2 = 2;
    public static final int TOOLBAR_TYPR_3 = 3;
    public static final int TOOLBAR_TYPR_4 = 4;
    public static final int TOOLBAR_TYPR_5 = 5;
    public static final int TOOLBAR_TYPR_7 = 7;
    public static final int TOOLBAR_TYPR_NO = -1;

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
    @BindView(R.id.msg_bottom_layout)
    protected RelativeLayout msg_bottom_layout;
    @BindView(R.id.Refresh_btn)
    protected Button RefreshBtn;

    @BindView(R.id.ll_search)
    LinearLayout llSearch;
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

    private SharedPreferences sharedata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivity = this;
        // requestWindowFeature only takes effect before any content is added, so it is called
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    // 列表是否还有更多数据
    protected void selectorMode(int currentPager, int totPage) {
        // A page is treated as 10 items and totPage as a total item count. With currentPager 3 and
        // totPage 25, 10*3=30 >= 25, so the list is marked as having no more data. With totPage 35
        // the result is 30 < 35, so loading more stays enabled.
        String pagerSize = "10";
        if ((Integer.valueOf(pagerSize) * currentPager) >= totPage) {
            mLRecyclerView.setNoMore(true, 0);
        } else {
            mLRecyclerView.setNoMore(false);
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // The listeners are attached here, not in setListener, so a subclass that overrides
        // initData without calling super loses the back and retry handlers.
        initListener();
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fragment_base_recycler);
    }

    protected void initListener(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The retry button sits in the empty/error panel and calls forceToRefresh, which asks the
        // list view to refresh again.
        RefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forceToRefresh();
            }
        });

    }

    /**
     * These convenience overloads forward to the four-argument form, passing an empty right text
     * and no custom view where they are not given.
     */
    protected void initToolBar(int type, String name){
        initToolBar(type,name,"",null);
    }

    protected void initToolBar(int type, String  name,String righttext){
        initToolBar(type,name,righttext,null);
    }

    protected void initToolBar(int type, String  name,View view){
        initToolBar(type,name,"",view);
    }

    /**
     * Each type constant sets the visibility of the main toolbar, the type-1 bar and their parts.
     * Views that a case does not mention keep whatever visibility they had before. A null name
     * leaves the title text unchanged, and an unknown type changes nothing else.
     */
    protected void initToolBar(int type, String  name,String righttext,View vivew){
        if(name!=null){
            title_tv.setText(name);
        }
        switch (type) {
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
            case TOOLBAR_TYPR_2:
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
                // For type 3 the caller's view is appended to ll_type3. Android's addView rejects
                // a view that already has a parent, so passing the same view twice fails.
                if(vivew!=null){
                    ll_type3.addView(vivew);
                }
                break;
            case TOOLBAR_TYPR_4:
                screen_layout.setVisibility(View.VISIBLE);
                toolbar_tpye1.setVisibility(View.VISIBLE);
                ll_type1.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.GONE);
                // Only type 4 shows righttext. The other types ignore it.
                title_right.setText(righttext);
                break;
            case TOOLBAR_TYPR_5:
                toolbar_tpye1.setVisibility(View.VISIBLE);
                ll_type1.setVisibility(View.GONE);
                ll_type3.setVisibility(View.GONE);
                ll_type4.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.GONE);
                break;
            case TOOLBAR_TYPR_NO:
                toolbar_tpye1.setVisibility(View.GONE);
                ll_type1.setVisibility(View.GONE);
                back.setVisibility(View.INVISIBLE);
                toolbar.setVisibility(View.GONE);
                break;
            case TOOLBAR_TYPE_SEARCH:
                toolbar_tpye1.setVisibility(View.GONE);
                ll_type1.setVisibility(View.GONE);
                back.setVisibility(View.INVISIBLE);
                toolbar.setVisibility(View.GONE);
                llSearch.setVisibility(View.VISIBLE);
                break;
            case TOOLBAR_TYPR_7:
                toolbar_tpye1.setVisibility(View.VISIBLE);
                ll_type1.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * When adapter is null nothing happens and mLRecyclerViewAdapter stays unset. A null manager
     * defaults to a LinearLayoutManager, and item animations are turned off. The header and footer
     * are added to the wrapper after it is set on the list, and the refresh() call at the end
     * starts the first load.
     */
    protected void initRecyclerView(RecyclerView.Adapter adapter,View head,View foot,RecyclerView.LayoutManager manager,DividerDecoration divider){
        if(adapter!=null){
            mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
            if(manager==null){
                manager = new LinearLayoutManager(mActivity);
            }
            mLRecyclerView.setLayoutManager(manager);
            mLRecyclerView.setItemAnimator(null);
            mLRecyclerView.setAdapter(mLRecyclerViewAdapter);
            if(divider!=null){
                mLRecyclerView.addItemDecoration(divider);
            }
            // The style numbers and the arrow drawable are handed straight to the list view's
            // refresh and load-more indicators.
            mLRecyclerView.setRefreshProgressStyle(23);
            mLRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
            mLRecyclerView.setLoadingMoreProgressStyle(22);
            if(head!=null){
                mLRecyclerViewAdapter.addHeaderView(head);
            }
            mLRecyclerView.setHeaderViewColor(R.color.dark, R.color.dark ,android.R.color.white);
            if(foot!=null){
                mLRecyclerViewAdapter.addFooterView(foot);
            }
            mLRecyclerView.setFooterViewColor(R.color.dark, R.color.dark ,android.R.color.white);
            // Supplies the three hint texts that the list view's load-more footer displays.
            mLRecyclerView.setFooterViewHint("拼命加载中","已经全部为你呈现了","网络不给力啊，点击再试一次吧");
            mLRecyclerView.refresh();
        }
    }

    protected void forceToRefresh(){
        mLRecyclerView.forceToRefresh();
    }

    /**
     * The overloads pass null for the layout manager, and the first one also passes null for the
     * divider.
     */
    protected void initRecyclerView(RecyclerView.Adapter adapter,View head,View foot){
        initRecyclerView(adapter,head,foot,null,null);
    }

    protected void initRecyclerView(RecyclerView.Adapter adapter,View head,View foot,DividerDecoration divider){
        initRecyclerView(adapter,head,foot,null,divider);
    }

    protected void addBottomLayout(View view){
        bottomLayout.addView(view);
    }

    protected View addBottomLayout(int layoutId){
        // Inflating with the content root as parent and attachToRoot false lets the layout's root
        // attributes be read without attaching the view there. The view is then added to
        // bottomLayout and returned so the caller can look up its children.
        View view = LayoutInflater.from(this).inflate(layoutId,(ViewGroup)findViewById(android.R.id.content), false);
        bottomLayout.addView(view);
        return view;
    }

    protected void addTopLayout(View view){
        topLayout.addView(view);
    }

    protected void addTopLayout(int layoutId){
        // Works like the bottom variant but adds to topLayout, and the inflated view is not
        // returned.
        View view = LayoutInflater.from(this).inflate(layoutId,(ViewGroup)findViewById(android.R.id.content), false);
        topLayout.addView(view);
    }

    /**
     * 空页面
     */
    protected void isErrorLayout(boolean isDisplay,String msg){
        // The message is set even when hiding the panel. The inner adapter is cleared only when it
        // is a ListBaseAdapter, and only as the panel turns visible, so a second call with
        // isDisplay true leaves the list alone. Hiding the panel does not bring the items back.
        ff_fail_text.setText(msg);
        if(isDisplay){
            if(nodataLayout.getVisibility()!=View.VISIBLE){
                nodataLayout.setVisibility(View.VISIBLE);
                if(mLRecyclerViewAdapter!=null){
                    RecyclerView.Adapter mInnerAdapter =  mLRecyclerViewAdapter.getInnerAdapter();
                    if(mInnerAdapter instanceof ListBaseAdapter){
                        ListBaseAdapter listBaseAdapter = (ListBaseAdapter)mInnerAdapter;
                        listBaseAdapter.clear();
                    }
                }

            }
        }else{
            if(nodataLayout.getVisibility()!=View.GONE){
                nodataLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 测试用
     */
    public static List addTestData(int size){
        List <TestModel> ls = new ArrayList<TestModel>();
        // The loop bound is inclusive, so size 3 yields four TestModel entries, all with the same
        // text.
        for (int i = 0; i <= size; i++) {
            TestModel testModel = new TestModel();
            testModel.text = "王者测试课程";
            ls.add(testModel);
        }
        return ls;
    }

    /**
     * Compares the size of the page just loaded with the page size. For example, 7 items against a
     * page size of 10 sets no-more, while exactly 10 items keeps load-more enabled.
     */
    protected void recyclerIsHasMore(int size,int pagerSize){
        if(size<pagerSize){
            mLRecyclerView.setNoMore(true, 0);
        }else{
            mLRecyclerView.setNoMore(false);
        }
    }

    protected void setPullRefreshEnabld(boolean boo){
        mLRecyclerView.setPullRefreshEnabled(boo);
    }

    protected void setLoadMoreEnabled(boolean boo){
        mLRecyclerView.setLoadMoreEnabled(boo);
    }

    protected MyLRecyclerView getRecyclerView(){
        return mLRecyclerView;
    }

    /**
     * Passes the loaded item count to the list view, which ends its refresh or load-more
     * indicator.
     */
    protected void refreshComplete(int size){
        mLRecyclerView.refreshComplete(size);
    }

    /**
     * Notifies the wrapper rather than the inner adapter, so it throws if initRecyclerView has not
     * created the wrapper yet.
     */
    protected void notifyDataSetChanged() {
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void netError(int code,String msg) {
        // Stops the refresh indicator with ConstantUtils.PAGE_SIZE_COUNT as the count, then hands
        // the code and message to showResultErrorMessage from the base class.
        mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
        showResultErrorMessage(code, msg);
    }

    @Override
    public void netError() {
        // Ends the refresh the same way as the coded overload, then toasts the network-failure
        // string resource.
        mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
        ToastUtils.showToast(mActivity,mActivity.getResources().getString(R.string.requestStateNetworkException));
    }
}
