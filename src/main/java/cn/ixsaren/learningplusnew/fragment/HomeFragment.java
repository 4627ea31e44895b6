/*
 * Builds the home tab on BaseRecyclerListFragment. initView sets up the toolbar and creates the
 * list with a header holding the banner and the navigation grid, initListener wires up refresh,
 * search and messages, and initData starts the first load. Each refresh posts two requests through
 * the host BaseActivity: /home/nav feeds setNavData and /home feeds HomeAdapter. Banner and grid
 * data may arrive before the header exists, so setNewsPicDatas and setNavData keep their lists in
 * fields and initHeaderView replays them. Tapping a banner page opens a web page, and tapping a
 * grid cell is routed by openNav according to the entry's name.
 */
package cn.ixsaren.learningplusnew.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.ActiveListActivity;
import cn.ixsaren.learningplusnew.activity.ArticleListActivity;
import cn.ixsaren.learningplusnew.activity.CircleListActivity;
import cn.ixsaren.learningplusnew.activity.CourseListActivity;
import cn.ixsaren.learningplusnew.activity.LectureListActivity;
import cn.ixsaren.learningplusnew.activity.LibraryActivity;
import cn.ixsaren.learningplusnew.activity.LiveListActivity;
import cn.ixsaren.learningplusnew.activity.MessageActivity;
import cn.ixsaren.learningplusnew.activity.MyCourseActivity;
import cn.ixsaren.learningplusnew.activity.MyExamListActivity;
import cn.ixsaren.learningplusnew.activity.PathListActivity;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.adapter.HomeAdapter;
import cn.ixsaren.learningplusnew.adapter.HomeNabAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerListFragment;
import cn.ixsaren.learningplusnew.bean.HomeListBean;
import cn.ixsaren.learningplusnew.bean.HomeNavBean;
import cn.ixsaren.learningplusnew.bean.NewsPic;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.update.activity.SearchInputActivity;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.ConstantUtils;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.UIHelper;
import cn.ixsaren.learningplusnew.view.image.ImageCycleView;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Home tab 1: search and message icons, the banner (handed in by HomeActivity from
 * /home/sowingMap), the navigation grid (/home/nav) and the home sections (/home) in HomeAdapter.
 * Pull-to-refresh reloads the grid and the sections.
 */
public class HomeFragment extends BaseRecyclerListFragment {

    /**
     * Cells per row in the navigation grid, so eight entries fill two rows.
     */
    private static final int NAV_COLUMNS = 4;

    private HomeAdapter mHomeAdapter;
    private HomeNabAdapter mHomeNabAdapter;
    private ImageCycleView image_cycle_view;
    /** Data handed in before the view exists; shown once it is created. */
    private List<NewsPic> newsPics;
    /**
     * Deferred in the same way as newsPics: set by setNavData, and applied in initHeaderView if
     * the header is built later.
     */
    private List<HomeNavBean.ListBean> navDatas;

    @Override
    public void initView(View view) {
        super.initView(view);
        initToolBar(TOOLBAR_TYPR_MAIN);
        ImmersionBar.setTitleBar(getActivity(), toolbar);
        ss_img.setImageResource(R.mipmap.nav_button_sousuo);
        message_iv.setImageResource(R.drawable.msg_normal);
        // The message badge starts hidden, and nothing in this class shows it again.
        msg_count.setVisibility(View.GONE);

        mHomeAdapter = new HomeAdapter(mActivity);
        // The header is built here, as an argument to initRecyclerView, so any newsPics or
        // navDatas handed in earlier are applied at this point.
        initRecyclerView(mHomeAdapter, initHeaderView(), null);
        // Only one page of /home is ever requested, so load-more is turned off.
        setLoadMoreEnabled(false);
    }

    private View initHeaderView() {
        // Inflating against the activity's content view with attachToRoot false gives the header
        // layout params from that parent without adding it there. The header is returned so it can
        // be placed in the list instead.
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_home_header,
                (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        image_cycle_view = ButterKnife.findById(headerView, R.id.image_cycle_view);
        RecyclerView nav_recycler = ButterKnife.findById(headerView, R.id.nav_recycler);
        image_cycle_view.setOnPageClickListener(new ImageCycleView.OnPageClickListener() {
            @Override
            public void onClick(View imageView, ImageCycleView.ImageInfo imageInfo) {
                // Each ImageInfo is built in showNewsPics with its NewsPic as the value, so this
                // cast holds for every page.
                NewsPic newsPic = (NewsPic) imageInfo.value;
                // A banner without a link opens nothing.
                if (!TextUtils.isEmpty(newsPic.getLink_url())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", HttpUtil.getWebUrl(mActivity, newsPic.getLink_url()));
                    bundle.putString("title", newsPic.getTitle());
                    UIHelper.jumpWithParam(mActivity, TrainWebBrowserActivity.class, bundle);
                }
            }
        });

        mHomeNabAdapter = new HomeNabAdapter(mActivity);
        nav_recycler.setLayoutManager(new GridLayoutManager(mActivity, NAV_COLUMNS));
        // Nested scrolling and focus are off so the grid, which sits inside the list header,
        // neither scrolls on its own nor takes focus and makes the outer list jump when it loads.
        nav_recycler.setNestedScrollingEnabled(false);
        nav_recycler.setFocusable(false);
        // The grid adapter is wrapped to get an item click listener, and the positions it reports
        // are used directly as indices into mHomeNabAdapter's data list.
        LRecyclerViewAdapter navAdapter = new LRecyclerViewAdapter(mHomeNabAdapter);
        nav_recycler.setAdapter(navAdapter);
        navAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openNav(mHomeNabAdapter.getDataList().get(position));
            }
        });

        // Replays data handed in before the header existed. image_cycle_view is assigned above, so
        // showNewsPics can run now.
        if (newsPics != null) {
            showNewsPics();
        }
        if (navDatas != null) {
            mHomeNabAdapter.setDataList(navDatas);
        }
        return headerView;
    }

    @Override
    public void initListener() {
        super.initListener();
        // Pull-to-refresh posts both requests. In this class only the /home success path calls
        // refreshComplete, so the spinner stops when the sections arrive, whatever the /home/nav
        // reply does.
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHomeNavInfo();
                getHomeListInfo();
            }
        });
        seach_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("SearchType", "SearchCourser");
                baseActivity.intoActivity(SearchInputActivity.class, bundle);
            }
        });
        message_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.jumpToActivity(mActivity, MessageActivity.class);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // No request is posted here directly. Both loads are posted from the refresh listener set
        // in initListener.
        forceToRefresh();
    }

    /** The banner pictures of /home/sowingMap (called by HomeActivity). */
    public void setNewsPicDatas(List<NewsPic> newsPicList) {
        // A null list becomes an empty one, which showNewsPics turns into a hidden banner instead
        // of looping over null.
        newsPics = newsPicList == null ? new ArrayList<NewsPic>() : newsPicList;
        // If the header is not built yet, the list waits in newsPics until initHeaderView runs.
        if (image_cycle_view != null) {
            showNewsPics();
        }
    }

    private void showNewsPics() {
        List<ImageCycleView.ImageInfo> infos = new ArrayList<>();
        for (NewsPic newsPic : newsPics) {
            infos.add(new ImageCycleView.ImageInfo(HttpUtil.getImgUrl(mActivity, newsPic.getImage()),
                    newsPic.getTitle(), newsPic));
        }
        // An empty list hides the banner, so receiving no pictures from the server gives GONE,
        // while one or more pictures shows it. loadData still runs even with the empty list.
        image_cycle_view.setVisibility(infos.isEmpty() ? View.GONE : View.VISIBLE);
        image_cycle_view.loadData(infos);
    }

    /** The entries of the navigation grid (/home/nav). */
    public void setNavData(List<HomeNavBean.ListBean> list) {
        // A null list is stored as an empty grid, and if the adapter does not exist yet the list
        // waits for initHeaderView.
        navDatas = list == null ? new ArrayList<HomeNavBean.ListBean>() : list;
        if (mHomeNabAdapter != null) {
            mHomeNabAdapter.setDataList(navDatas);
        }
    }

    /** HomeActivity reports its failed requests here, possibly before the view exists. */
    @Override
    public void netError() {
        // mLRecyclerView is null until the view is built. Until then only a toast is shown, and if
        // mActivity is also null the error is dropped.
        if (mLRecyclerView != null) {
            super.netError();
        } else if (mActivity != null) {
            ToastUtils.showToast(mActivity, mActivity.getResources().getString(R.string.requestStateNetworkException));
        }
    }

    /** Opens the screen a navigation entry stands for; the entries carry only their name. */
    private void openNav(HomeNavBean.ListBean nav) {
        // A null name is treated as empty, so it matches no keyword and falls to the last branch.
        String name = nav.getFn_name() == null ? "" : nav.getFn_name();
        // The order of the checks decides overlaps. A name containing 我的课程 opens MyCourseActivity
        // because that test comes before the plain 课程 test, and 直播 is also checked first, so 直播课程
        // opens the live list.
        if (name.contains("圈")) {
            UIHelper.jumpToActivity(mActivity, CircleListActivity.class);
        } else if (name.contains("文库") || name.contains("文档")) {
            UIHelper.jumpToActivity(mActivity, LibraryActivity.class);
        } else if (name.contains("我的课程")) {
            UIHelper.jumpToActivity(mActivity, MyCourseActivity.class);
        } else if (name.contains("直播")) {
            UIHelper.jumpToLiveListActivity(mActivity, LiveListActivity.LIVE);
        } else if (name.contains("课程")) {
            UIHelper.jumpToCourseListActivity(mActivity, CourseListActivity.HOT);
        } else if (name.contains("活动")) {
            UIHelper.jumpToActivity(mActivity, ActiveListActivity.class);
        } else if (name.contains("资讯")) {
            UIHelper.jumpToActivity(mActivity, ArticleListActivity.class);
        } else if (name.contains("讲师")) {
            UIHelper.jumpToActivity(mActivity, LectureListActivity.class);
        } else if (name.contains("消息")) {
            UIHelper.jumpToActivity(mActivity, MessageActivity.class);
        } else if (name.contains("考试")) {
            UIHelper.jumpToActivity(mActivity, MyExamListActivity.class);
        } else if (name.contains("路径")) {
            UIHelper.jumpToActivity(mActivity, PathListActivity.class);
        } else {
            // A name that matches none of the keywords only shows a toast.
            ToastUtils.showToast(mActivity, "功能开发中，敬请期待...");
        }
    }

    private void getHomeNavInfo() {
        RequestVo vo = new RequestVo();
        // Sends the same username and device-code params as /home, but without a page size.
        vo.requestDataMap = baseParams();
        vo.requestUrl = baseActivity.getBaseUrl() + "/home/nav";
        vo.context = mActivity;
        vo.requsetWay = 0;
        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                // fastjson maps the reply onto HomeNavBean. A resultCode other than 200 is passed,
                // with the server's message, to the base class's netError(int, String).
                HomeNavBean bean = JSON.parseObject(data, HomeNavBean.class);
                if (bean.getResultCode() == 200) {
                    setNavData(bean.getList());
                } else {
                    netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                // A failed request goes to this class's netError, which copes with the view not
                // existing yet.
                netError();
            }
        }, false, "");
    }

    /** The home sections: each has a name, a type (live, rec, hot, lecturer, dynamic, ...) and items. */
    private void getHomeListInfo() {
        HashMap<String, String> params = baseParams();
        params.put("pageSize", HttpUtil.HOME_PAGE_SIZE);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = baseActivity.getBaseUrl() + "/home";
        vo.context = mActivity;
        vo.requsetWay = 0;
        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                // refreshComplete runs before parsing, so the spinner stops even when resultCode
                // is not 200. PAGE_SIZE_COUNT is passed as the loaded count.
                mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                HomeListBean bean = JSON.parseObject(data, HomeListBean.class);
                if (bean.getResultCode() == 200) {
                    List<HomeListBean.HomeBean> sections = new ArrayList<>();
                    if (bean.getList() != null) {
                        // HomeAdapter switches on the type, so a section without one is left out.
                        for (HomeListBean.HomeBean section : bean.getList()) {
                            // Sections with a null type, or with a null or empty item list, are
                            // dropped. For example, three sections where one has no items leaves
                            // two in the adapter.
                            if (section.getType() != null && section.getList() != null && !section.getList().isEmpty()) {
                                sections.add(section);
                            }
                        }
                    }
                    // The filtered list replaces the adapter's data on every refresh, so a reply
                    // with no usable sections clears the home list.
                    mHomeAdapter.setDataList(sections);
                } else {
                    netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                netError();
            }
        }, false, "");
    }

    private HashMap<String, String> baseParams() {
        HashMap<String, String> params = new HashMap<>();
        // userName is an inherited field and is sent as-is, together with the device code from
        // CommonUtil.
        params.put("username", userName);
        params.put("uuid", CommonUtil.getDeviceCode(mActivity));
        return params;
    }
}
