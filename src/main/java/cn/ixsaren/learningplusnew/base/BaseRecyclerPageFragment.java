/*
 * Gives list screens a shared shell: one layout holding a pull-to-refresh recycler view,
 * switchable title bars, top, bottom and empty containers, and an error panel. onCreateView takes
 * the root view from the parent class and binds the annotated views, so every view field is null
 * until then. initView then reads the current user's name and wires the retry button to a forced
 * refresh. Subclasses pick a title bar with initToolBar and hand their adapter to
 * initRecyclerView, which wraps it and starts the first refresh. After each load they call
 * refreshComplete plus recyclerIsHasMore or selectorMode to stop the spinner and decide whether
 * more pages can load, while network failures end the refresh and report the error.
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

public abstract class BaseRecyclerPageFragment extends BasePageFragment {

    /**
     * These fields are assigned by the binding in onCreateView and stay null before it. The ones
     * without an access modifier are still reachable because the binding class lives in the same
     * package.
     */
    @BindView(R.id.recyclerView)
    protected MyLRecyclerView mLRecyclerView;
    @BindView(R.id.top_relative_layout)
    protected RelativeLayout topRelativeLayout;
    @BindView(R.id.top_linear_layout)
    protected RelativeLayout top_linear_layout;
    @BindView(R.id.main_bar)
    protected Toolbar toolbar;
    @BindView(R.id.ll_type1)
    protected LinearLayout ll_type1;

    /**
     * Type codes accepted by initToolBar. A value not listed in its switch leaves every bar's
     * visibility unchanged and only applies the title.
     */
    public final static int NO_TOOLBAR = -2;
    public final static int TOOLBAR_TYPR_NO = -1;
    public final static int TOOLBAR_TYPR_MAIN = 0;
    public final static int TOOLBAR_TYPR_1 = 1;
    public final static int TOOLBAR_TYPR_4 = 4;
    public final static int ONLY_TEXT = -3;

    public final static int CART_NO_DATA = 0;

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
    protected View placeholder_view;//空View
    @BindView(R.id.type1_toolbar)
    protected Toolbar type1_toolbar;
    @BindView(R.id.right_icon)
    protected ImageView right_icon;//右边的图
    @BindView(R.id.ff_fail_text)
    protected TextView ff_fail_text;//fragment忙啊忙报错提示
    @BindView(R.id.message_iv)
    protected ImageView message_iv;//消息图
    /**
     * Set in onAttach only when the host activity is a BaseActivity; otherwise it stays null.
     */
    protected BaseActivity baseActivity;
    /**
     * Name of the user held by MyApplication at the time initView runs; null when no user is
     * stored there.
     */
    public String userName;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_recycler_;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The user name is read once here, so a later change of user is not picked up until initView
     * runs again.
     */
    @Override
    public void initView(View v) {
        User userInfo = MyApplication.context.getUser_2();
        if (userInfo != null) {
            userName = userInfo.getUserName();
        }
        RefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceToRefresh();

            }
        });

    }

    /**
     * Does nothing here; initData calls it, so an override runs at that point.
     */
    public void initListener() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BaseActivity)
            baseActivity = (BaseActivity) activity;
    }

    /**
     * 根据配置类型type初始化ToolBar
     *
     * @param type
     */
    protected void initToolBar(int type) {
        // Passes a null title, which skips setText and keeps whatever title is already shown.
        initToolBar(type, null);


    }

    protected void initToolBar(int type, String title) {

        // Passes an empty right-hand text, which only takes effect for TOOLBAR_TYPR_4.
        initToolBar(type, title, "");
    }

    protected void initToolBar(int type, String title, String righttext) {
        // null keeps the current title, while an empty string clears it.
        if (title != null) {
            titleTv.setText(title);
        }


        // Each case sets only the views it names, so views left out keep their earlier state. For
        // example, ONLY_TEXT touches only screenLayout, and TOOLBAR_TYPR_4 makes it visible again
        // after ONLY_TEXT hid it. TOOLBAR_TYPR_1 keeps back INVISIBLE, while TOOLBAR_TYPR_4 shows
        // it.
        switch (type) {
            case TOOLBAR_TYPR_MAIN:
                //隐藏标题栏，显示主页标题栏(ToolBar)
                toolbar_tpye1.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                ll_type1.setVisibility(View.GONE);
                break;
            case TOOLBAR_TYPR_NO:
                //隐藏所有
                toolbar_tpye1.setVisibility(View.GONE);
                ll_type1.setVisibility(View.GONE);
                back.setVisibility(View.INVISIBLE);
                toolbar.setVisibility(View.GONE);

                break;
            case TOOLBAR_TYPR_1:
                //隐藏主页标题栏(ToolBar)，显示一般标题栏,只显示的是title_TextView，标题居中

                toolbar_tpye1.setVisibility(View.VISIBLE);
                ll_type1.setVisibility(View.VISIBLE);
                back.setVisibility(View.INVISIBLE);
                toolbar.setVisibility(View.GONE);
                break;
            case TOOLBAR_TYPR_4:
                //隐藏主页标题栏(ToolBar)，显示一般标题栏,只显示的是title_LinearLayout 标题左对齐
                screenLayout.setVisibility(View.VISIBLE);
                toolbar_tpye1.setVisibility(View.VISIBLE);
                ll_type1.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.GONE);
                title_right.setText(righttext);
                break;
            case ONLY_TEXT:
                // INVISIBLE rather than GONE keeps the layout's space, so the surrounding title
                // views do not shift.
                screenLayout.setVisibility(View.INVISIBLE);
                break;
            case NO_TOOLBAR:
                toolbar_tpye1.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                ll_type1.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * 初始化RecyclerView，设置配置项
     *
     * @param adapter RecyclerView.Adapter
     * @param header  header View
     * @param footer  footer View
     */
    protected void initRecyclerView(final RecyclerView.Adapter adapter, View header, View footer, final RecyclerView.LayoutManager layoutManager, DividerDecoration divider) {
        // With a null adapter nothing is configured, and mLRecyclerViewAdapter keeps its old
        // value, which is null before the first successful call.
        if (adapter != null) {
            // The wrapper is what the list receives and what headers, footers and
            // notifyDataSetChanged go through; the caller's adapter stays reachable through
            // getInnerAdapter.
            mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);

            // Falls back to a LinearLayoutManager, which lays items out in a vertical list.
            RecyclerView.LayoutManager lm = layoutManager == null ? new LinearLayoutManager(getActivity()) : layoutManager;

            mLRecyclerView.setLayoutManager(lm);
            //防止item更新导致的闪烁
            mLRecyclerView.setItemAnimator(null);

            mLRecyclerView.setAdapter(mLRecyclerViewAdapter);
            if (divider != null)
                mLRecyclerView.addItemDecoration(divider);
            mLRecyclerView.setRefreshProgressStyle(23);
            mLRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
            mLRecyclerView.setLoadingMoreProgressStyle(22);

            // Header and footer go into the wrapper after it is set on the list. The header and
            // footer colors are applied even when no header or footer view is given.
            if (header != null)
                mLRecyclerViewAdapter.addHeaderView(header);
            mLRecyclerView.setHeaderViewColor(R.color.dark, R.color.dark, android.R.color.white);
            if (footer != null)
                mLRecyclerViewAdapter.addFooterView(footer);
            mLRecyclerView.setFooterViewColor(R.color.dark, R.color.dark, android.R.color.white);
            // Footer hints for three states: while loading, when everything is loaded, and when
            // loading failed, with a tap to retry.
            mLRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
            // The first refresh starts as the last step, after adapter, decoration, header and
            // footer are all in place.
            mLRecyclerView.refresh();
        }
    }

    /**
     * Null until initRecyclerView runs with a non-null adapter. notifyDataSetChanged uses it
     * directly and so needs that call first, while isErrorLayout checks it for null.
     */
    protected LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    /**
     * 初始化RecyclerView，设置配置项,不带分界线
     *
     * @param adapter RecyclerView.Adapter
     * @param header  header View
     * @param footer  footer View
     */
    protected void initRecyclerView(RecyclerView.Adapter adapter, View header, View footer) {
        initRecyclerView(adapter, header, footer, null, null);
    }

    protected void initRecyclerView(RecyclerView.Adapter adapter, View header, View footer, DividerDecoration divider) {
        initRecyclerView(adapter, header, footer, null, divider);
    }

    /**
     * 加入底部  View
     *
     * @param view 视图
     */

    protected void addBottomLayout(View view) {
        bottomLayout.addView(view);
    }

    /**
     * 加入底部  View
     *
     * @param viewId 视图的ID
     */

    protected void addBottomLayout(int viewId) {

        // The activity's content view is passed only so the inflater can build layout parameters.
        // With attachToRoot false, the new view is added solely to bottomLayout. getActivity is
        // dereferenced, so the fragment must be attached.
        View layout = LayoutInflater.from(getActivity()).inflate(viewId, (ViewGroup) getActivity().findViewById(android.R.id.content), false);
        bottomLayout.addView(layout);
    }

    /**
     * 加入空布局  view
     *
     * @param view
     */

    protected void addEmptyLayout(View view) {
        emptyLayout.addView(view);
    }

    protected void addEmptyLayout(int viewId) {

        // Same inflate-then-add steps as addBottomLayout(int), targeting the empty-state container
        // instead.
        View layout = LayoutInflater.from(getActivity()).inflate(viewId, (ViewGroup) getActivity().findViewById(android.R.id.content), false);
        emptyLayout.addView(layout);
    }

    protected void isEmptyLayout(boolean isEmpty) {
        if (isEmpty) {
            // Visibility is written only when it differs from the wanted state, so repeated calls
            // with the same flag change nothing.
            if (this.emptyLayout.getVisibility() != View.VISIBLE) {
                this.emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.emptyLayout.getVisibility() != View.GONE) {
                this.emptyLayout.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public void initData() {
        initListener();
    }

    /**
     * 加入顶部  view
     *
     * @param view
     */

    protected void addTopLayout(View view) {
        topLayout.addView(view);
    }

    protected void addTopLayout(int viewId) {

        // Each call appends another child, so calling it twice with the same id stacks two copies.
        View layout = LayoutInflater.from(getActivity()).inflate(viewId, (ViewGroup) getActivity().findViewById(android.R.id.content), false);
        topLayout.addView(layout);
    }

    protected void addTopRelativelayout(View view) {
        topRelativeLayout.addView(view);
    }

    protected void addTopRelativelayout(int viewId) {

        View layout = LayoutInflater.from(getActivity()).inflate(viewId, (ViewGroup) getActivity().findViewById(android.R.id.content), false);
        topRelativeLayout.addView(layout);
    }

    /*设置toolbar的内容*/

    protected void setTitle(String    title) {
        titleTv.setText(title);
    }

    protected void setLeftIcon(int resing) {
        toolbarScreenLeftIcon.setImageResource(resing);
    }

    protected void forceToRefresh() {
        // Shared by the retry button wired in initView and by subclasses.
        mLRecyclerView.forceToRefresh();
    }

    /**
     * 是否加载错误页面
     */
    public void isErrorLayout(boolean isError, String msg) {
        // The message is written before the branch, so the text changes even when isError is false
        // and the panel is being hidden.
        this.ff_fail_text.setText(msg);
        if (isError) {
            // Data is cleared only on the switch to visible; an error call while the panel is
            // already shown updates the text but does not clear the list again.
            if (this.nodataLayout.getVisibility() != View.VISIBLE) {
                this.nodataLayout.setVisibility(View.VISIBLE);

                //必须清空数据
                if (mLRecyclerViewAdapter != null) {
                    RecyclerView.Adapter mInnerAdapter = mLRecyclerViewAdapter.getInnerAdapter();
                    // Only a ListBaseAdapter gets clear(); any other inner adapter keeps its items
                    // behind the error panel.
                    if (mInnerAdapter instanceof ListBaseAdapter) {
                        ListBaseAdapter listBaseAdapter = (ListBaseAdapter) mInnerAdapter;
                        listBaseAdapter.clear();
                    }
                }
            }
        } else {
            if (this.nodataLayout.getVisibility() != View.GONE) {
                this.nodataLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置可以加载更多，或断掉加载
     *
     * @param dataSize 当前集合的大小
     * @param p        每次加载条目数
     */
    protected void recyclerIsHasMore(int dataSize, int p) {
        // A short page counts as the last one. With p = 10, a dataSize of 7 marks no more pages,
        // while a dataSize of exactly 10 keeps load-more on even if the next page turns out empty.
        if (dataSize < p)
            mLRecyclerView.setNoMore(true, 0);
        else
            mLRecyclerView.setNoMore(false);
    }

    protected void setPullRefreshEnabld(boolean able) {

        mLRecyclerView.setPullRefreshEnabled(able);
    }

    protected void setLoadMoreEnabled(boolean able) {

        mLRecyclerView.setLoadMoreEnabled(able);
    }

    protected MyLRecyclerView getRecyclerView() {
        return mLRecyclerView;
    }

    protected void refreshComplete(int p) {
        // p is handed to the list unchanged; netError passes ConstantUtils.PAGE_SIZE_COUNT here.
        mLRecyclerView.refreshComplete(p);
    }

    protected void notifyDataSetChanged() {

        // Throws NullPointerException unless initRecyclerView has already run with a non-null
        // adapter.
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must follow super.onCreateView because it searches the returned root for every
        // @BindView id.
        View fragmentView = super.onCreateView(inflater, container, savedInstanceState);

        ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }


    @Override
    public void netError(int responseId, String msg) {
        // Ends the refresh so the pull-to-refresh indicator stops, then lets the host BaseActivity
        // show the message for this response id. This requires baseActivity to be set by onAttach.
        mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
        baseActivity.showResultErrorMessage(responseId, msg);

    }

    @Override
    public void netError() {
        // Stops the refresh the same way, but shows a fixed network-exception string as a toast
        // instead of a server message.
        mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
        ToastUtils.showToast(mActivity, mActivity.getResources().getString(R.string.requestStateNetworkException));
    }

    protected void selectorMode(int p, int totPage) {
        // 10 * p is the item count after p pages of 10. With p = 3 that is 30, so a totPage of 25
        // or 30 turns load-more off, while 31 keeps it on.
        if ((Integer.valueOf("10").intValue() * p) >= totPage) {
            mLRecyclerView.setNoMore(true, 0);
        } else {
            mLRecyclerView.setNoMore(false);
        }
    }

}
