/*
 * Builds the introduction tab of PathDetailsActivityNew. A header shows the participant count,
 * score and tactics text, a five-column grid and an expandable introduction; PlaceholderAdapter
 * supplies the list below it. initView builds the header once and turns off refresh and load-more.
 * Path data arrives only through setData, which writes into the header views, so initView must
 * have run first. When the grid settles with its first item fully visible, the host activity's app
 * bar expands.
 */
package cn.ixsaren.learningplusnew.fragment;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.PathDetailsActivityNew;
import cn.ixsaren.learningplusnew.adapter.PathStyAdapter;
import cn.ixsaren.learningplusnew.adapter.PlaceholderAdapter;
import cn.ixsaren.learningplusnew.base.BaseRecyclerListFragment_;
import cn.ixsaren.learningplusnew.bean.CircleTopicBean;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.bean.WayDetailsBean;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.view.recycler.NestedRecyclerView;
import cn.ixsaren.learningplusnew.view.textview.ExpandableTextView;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

public class PathIntroFragment extends BaseRecyclerListFragment_ {


    /**
     * PlaceholderAdapter feeds the outer list. PathStyAdapter feeds the header grid, wrapped in
     * mainLiveListAdapter.
     */
    private PlaceholderAdapter mPathListAdapter;
    private PathStyAdapter mLiveListAdapter;
    private LRecyclerViewAdapter mainLiveListAdapter;
    private DividerDecoration divider;
    private List<CircleTopicBean.ListBean> datas;
    private int totPage;
    private int total;
    private int pageNum = 1;
    /**
     * This is non-null only when the host is a PathDetailsActivityNew, and the scroll listener
     * checks it before use.
     */
    private PathDetailsActivityNew mPathDetailsActivity;

    private User mUser;
    private String groupId;

    private TextView more_tv;
    private ExpandableTextView content_tv;
    private TextView header_text_tv;
    private RelativeLayout price_rb;
    private NestedRecyclerView home_list_recycler;

    public PathIntroFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof PathDetailsActivityNew) {
            mPathDetailsActivity = (PathDetailsActivityNew) activity;
        }
    }


    @Override
    public void initView(View v) {
        super.initView(v);

        groupId = getArguments().getString("groupId");


        initToolBar(NO_TOOLBAR);

        DividerDecoration divider = new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.gray_f0f4f5)
                .build();

        mPathListAdapter = new PlaceholderAdapter(mActivity);
        // The header built by initHeaderView goes above the list items; there is no footer.
        initRecyclerView(mPathListAdapter, initHeaderView(), null, divider);

        mPathListAdapter.setDataList(addTestData(1));
        // Pull-to-refresh and load-more are both off, so the list only changes through this
        // class's own calls.
        setPullRefreshEnabld(false);
        setLoadMoreEnabled(false);
    }

    @Override
    public void initListener() {
        super.initListener();
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
    }

    /**
     * 初始化头部view
     */
    private View initHeaderView() {
        // The header is inflated against the activity's content view for layout parameters but not
        // attached, because the list adds it as a header itself.
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_pathintro, (ViewGroup) mActivity.findViewById(android.R.id.content), false);

        more_tv = (TextView) ButterKnife.findById(headerView, R.id.more_tv);
        content_tv = (ExpandableTextView) ButterKnife.findById(headerView, R.id.expand_text_view);
        header_text_tv= (TextView) ButterKnife.findById(headerView, R.id.header_text_tv);
        home_list_recycler = (NestedRecyclerView) ButterKnife.findById(headerView, R.id.home_list_recycler);

        mLiveListAdapter = new PathStyAdapter(mActivity);

        // The grid uses five columns; for example, 12 items lay out as rows of 5, 5 and 2.
        home_list_recycler.setLayoutManager(new GridLayoutManager(mActivity, 5));
        mainLiveListAdapter = new LRecyclerViewAdapter(mLiveListAdapter);// 创建HeaderAndFooterRecyclerViewAdapter
        home_list_recycler.setAdapter(mainLiveListAdapter);
        home_list_recycler.setLoadMoreEnabled(false);// 不开启加载更多
        home_list_recycler.setFocusable(false);
        // With nested scrolling off, the grid does not pass its scrolls to the parent, and refresh
        // and load-more are disabled on it as well.
        home_list_recycler.setNestedScrollingEnabled(false);
        home_list_recycler.setPullRefreshEnabled(false);

        home_list_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops with position 0 fully visible, the host app bar expands
                // with animation.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (firstVisiblePosition == 0) {
                        if (mPathDetailsActivity != null) {
                            mPathDetailsActivity.appbar.setExpanded(true, true);//展开
                        }
                    }
                }
            }
        });

        return headerView;
    }

    @Override
    public void initData() {
        super.initData();
        // Only pageNum is reset here; no request is made, and content comes from setData.
        pageNum = 1;
    }

    public void setData(WayDetailsBean wayDetailsBean) {

        // A total of 30, for example, shows "共30人".
        more_tv.setText("共" + wayDetailsBean.getTotal() + "人");

        // The score line is followed by one line per tactic. For example, totalscore 100,
        // passscore 60 and tactics ["A","B"] give "总分 100    及格分60\nA\nB\n", so the text always
        // ends with a newline.
        String tacticeStr = "总分 " + wayDetailsBean.getTotalscore() + "    及格分" + wayDetailsBean.getPassscore() + "\n";
        List<String> stringList = wayDetailsBean.getTactics();

        // getTactics must return a list; an empty list leaves only the score line.
        for (String str : stringList) {
            tacticeStr += str + "\n";
        }
        header_text_tv.setText(tacticeStr);

        // Grid items are replaced with the path's list on every call.
        mLiveListAdapter.setDataList(wayDetailsBean.getList());

        // A null or empty introduction shows "暂无简介".
        if (!StringUtils.isEmpty(wayDetailsBean.getIntroduction())) {
            content_tv.setText(wayDetailsBean.getIntroduction());
        } else {
            content_tv.setText("暂无简介");
        }
    }

}
