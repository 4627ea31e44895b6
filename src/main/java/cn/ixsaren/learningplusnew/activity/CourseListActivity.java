/*
 * Shows a course list whose mode comes from the "type" intent extra. In recommended, newest and
 * hottest mode the activity pages between a new fragment and a hot fragment; in live and my-course
 * mode it loads one paged list itself. initView sets the toolbar title and the isShowViewPager and
 * isDrawerLayoutShow flags before the base setup runs. A right-hand drawer holds a two-level
 * category picker filled from the /course/category response. Picking a category stores categoryId,
 * and jumpToCourse then reloads either the visible fragment or the single list. The fields
 * categoryId, c_type, lid, order_num and orderBy are shared filter state read by every list
 * request, and currentPager tracks paging.
 */
package cn.ixsaren.learningplusnew.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.CourseFirstCategoryAdapter;
import cn.ixsaren.learningplusnew.adapter.CourseListAdapter;
import cn.ixsaren.learningplusnew.adapter.CourseScreenAdapter;
import cn.ixsaren.learningplusnew.adapter.CourseScreenSecondAdapter;
import cn.ixsaren.learningplusnew.adapter.CourseTwoCategoryAdapter;
import cn.ixsaren.learningplusnew.base.BaseRecyclerScreenActivity;
import cn.ixsaren.learningplusnew.bean.CategoryTreeBean;
import cn.ixsaren.learningplusnew.bean.CategoryTreeListBean;
import cn.ixsaren.learningplusnew.bean.ClassificationBean;
import cn.ixsaren.learningplusnew.bean.CourseBean;
import cn.ixsaren.learningplusnew.bean.PagerBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TagBean;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.fragment.CourseListHotFragment;
import cn.ixsaren.learningplusnew.fragment.CourseListNewFragment;
import cn.ixsaren.learningplusnew.update.activity.SearchInputActivity;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.ConstantUtils;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.UIHelper;
import cn.ixsaren.learningplusnew.view.MyViewPager;
import cn.ixsaren.learningplusnew.view.NestedRecyclerView;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseListActivity extends BaseRecyclerScreenActivity {
    private static final String TAG = "CourseListActivity";
    /**
     * Log tag used only by onBackPressed to trace which branch of the drawer-or-finish logic ran.
     */
    public static final String TAG_CLOSE = "TAG_CLOSE";
    // 课程首页 最热 最新 推荐 直播 我的
    public static String HOT = "HOT";
    public static String NEW = "NEW";
    public static String RED = "RED";
    public static String LIVE = "LIVE";
    public static String MY = "MY";

    /**
     * Read from the "type" extra in initView and compared against the mode constants. If the extra
     * is absent it becomes null, every equals check fails, and the default title "课程" with the
     * drawer enabled is kept.
     */
    private String courseType = "";// 课程类
    private NestedRecyclerView mNestedRecyclerView;
    private DividerDecoration divider;
    /**
     * Page counter sent as pageNum. It starts at 1, is reset to 1 on refresh and is incremented on
     * load-more. myLoadData uses it to choose between replacing and appending.
     */
    private int currentPager;
    private int totPage;
    private User mUser;
    private List<CourseBean.ListBean> datas;
    /**
     * Total count from the latest list response, passed with currentPager to selectorMode.
     */
    private int total;
    /**
     * Tag list cached by getTagInfo. resetClassification reuses it when it is non-empty instead of
     * requesting it again.
     */
    private List<TagBean.ListBean> tagDatas;
    private RadioGroup radio_group;
    private RadioButton hot_rb;
    private RadioButton new_rb;
    private RelativeLayout price_rb;
    private FrameLayout fl_no_data;
    private ImageView iv_back;
    @BindView(R.id.screen_recycler)
    NestedRecyclerView screenRecycler;
    NestedRecyclerView leftRecycler;
    NestedRecyclerView rightRecycler;
    /**
     * True for every mode except LIVE and MY. It decides whether the toolbar back button, the
     * drawer's iv_back and the system back key open the drawer or finish the page.
     */
    private boolean isDrawerLayoutShow;
    private boolean isFirstShow;
    private CourseListNewFragment mCourseListNewFragment;
    private CourseListHotFragment mCourseListHotFragment;
    private CourseListAdapter mCourseListAdapter;
    private CourseScreenAdapter mCourseScreenAdapter;
    private CourseScreenSecondAdapter mfooterAdapter;
    private List<CategoryTreeBean> footerStatuses;
    /**
     * First-level categories from the server, with a "全部" entry of id 0 inserted at index 0 by
     * setClassificationBean. resetClassification iterates it, so categories must have loaded
     * before a reset.
     */
    private ArrayList<CategoryTreeBean> mChildList;
    private boolean isLeftFirstLoad = true;
    private boolean isRightFirstLoad = true;
    /**
     * Default request filters: order_num 0, orderBy "new", c_type "" for all course types, lid 0
     * for no tag, and categoryId "0", which matches the id of the "全部" entry.
     */
    private int order_num = 0;
    private String orderBy = "new";
    private String c_type = "";
    private int lid = 0;
    private String categoryId = "0";

    @Override
    protected void initView() {
        mUser = getUser_2();
        courseType = getIntent().getStringExtra("type");
        // Default title; the RED, LIVE and MY branches below replace it with their own.
        initToolBar(TOOLBAR_TYPR_7, "课程");
        // The drawer is on by default; only LIVE and MY turn it off.
        isDrawerLayoutShow = true;
        if (RED.equals(courseType)) {
            initToolBar(TOOLBAR_TYPR_7, "推荐课程");
            isShowViewPager = true;
        }

        if (LIVE.equals(courseType)) {
            initToolBar(TOOLBAR_TYPR_7, "直播");
            isShowViewPager = false;
            isDrawerLayoutShow = false;
        }

        if (MY.equals(courseType)) {
            initToolBar(TOOLBAR_TYPR_7, "我的课程");
            isShowViewPager = false;
            isDrawerLayoutShow = false;
        }

        // NEW and HOT keep the default "课程" title and use the two-page pager, as RED does.
        if (NEW.equals(courseType) || HOT.equals(courseType)) {
            isShowViewPager = true;
        }

        // Called only after isShowViewPager and the title have been set for the current type.
        super.initView();
        initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f) // 原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不执行透明度
                .navigationBarColor(R.color.white).init();
        // ImmersionBar adds status-bar height to the toolbar so it is not drawn under the status
        // bar.
        ImmersionBar.setTitleBar(mActivity, type1_toolbar);
        DividerDecoration divider = new DividerDecoration.Builder(mActivity).setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.gray_f0f4f5).build();

        // Only the single-list modes build a CourseListAdapter. It is told the courseType and gets
        // a placeholder header view.
        if (!isShowViewPager) {
            mCourseListAdapter = new CourseListAdapter(mActivity);
            mCourseListAdapter.setCourseType(courseType);
            initRecyclerView(mCourseListAdapter, initHeaderView(), null, divider);
        }
        right_icon.setImageResource(R.mipmap.nav_button_sousuo);
        // The new/hot radio header is added for every mode except MY, which also hides the search
        // icon below.
        if (HOT.equals(courseType) || LIVE.equals(courseType) || NEW.equals(courseType) || RED.equals(courseType)) {
            addTopLayout(initTopView());
        }

        if (MY.equals(courseType)) {
            right_icon.setVisibility(View.GONE);
        }

        isFirstShow = true;
        // The category drawer content is installed in every mode; isDrawerLayoutShow is passed on
        // to the base setup.
        initRightLayout(initCategoryView());
        setDrawerLayoutMatchScreen(isDrawerLayoutShow,true);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Toolbar back: in drawer modes it opens the category drawer instead of leaving, and the
        // drawer's own back arrow then finishes the page.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDrawerLayoutShow) {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                } else {
                    myFinish(true);
                }
            }
        });

        // Keeps the radio header in step with swiping. Page 0 checks new and any other page checks
        // hot. Checking an already-checked button does not change the RadioGroup selection, so
        // this and the radio listener do not loop.
        mViewPager.setOnPageChangeListener(new MyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    new_rb.setChecked(true);
                } else {
                    hot_rb.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private View initHeaderView() {
        // Inflated against the content view only to get layout params; attachToRoot is false, so
        // the caller attaches it.
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_placeholder, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        return headerView;
    }

    private View initTopView() {
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_course_rb_header, (ViewGroup) mActivity.findViewById(android.R.id.content), false);

        // The views come from the inflated header, not the activity layout, so they exist only in
        // modes where initTopView runs.
        price_rb = ButterKnife.findById(headerView, R.id.price_rb);
        radio_group = ButterKnife.findById(headerView, R.id.radio_group);
        hot_rb = ButterKnife.findById(headerView, R.id.hot_rb);
        new_rb = ButterKnife.findById(headerView, R.id.new_rb);

        // The price/filter area toggles the right drawer open or closed.
        price_rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });

        // Maps the radio buttons to pages, new to 0 and hot to 1. The jump is not animated.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.new_rb:
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(0, false);
                        }
                        break;
                    case R.id.hot_rb:
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(1, false);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        return headerView;
    }


    @Override
    protected void initData() {
        super.initData();
        // Every data load starts from the first page.
        currentPager = 1;

        if (isShowViewPager) {
            // HOT mode opens directly on page 1, the hot fragment. The other pager modes stay on
            // the page the pager starts on.
            if (HOT.equals(courseType)) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(1,false);
                } else {
                    mViewPager.setCurrentItem(0,false);
                }
            }
        } else {
            // In single-list mode the first page is loaded right away.
            forceToRefresh();
        }
        // Categories for the drawer are requested in every mode.
        getRegisterInfo();
    }

    @Override
    protected void setListener() {
        // These listeners are attached only in single-list mode, where mLRecyclerView shows this
        // activity's adapter.
        if (!isShowViewPager) {
            mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A refresh returns to page 1, so myLoadData replaces the list instead of
                    // appending to it.
                    currentPager = 1;
                    getListInfo(false);
                }
            });
            mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Load-more requests the next page; the result is appended because
                    // currentPager is then above 1.
                    currentPager++;
                    getListInfo(false);
                }
            });

            mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Opens the detail page with picture, id, c_id and name of the tapped course,
                    // taken from the adapter's current data list at that position.
                    UIHelper.jumpToCourseDetailActivity(mCourseListAdapter.getDataList().get(position).getPicture(), mActivity, mCourseListAdapter.getDataList().get(position).getId(), mCourseListAdapter.getDataList().get(position).getC_id(), mCourseListAdapter.getDataList().get(position).getName());
                }
            });
        }

        // Search opens SearchInputActivity with SearchType set to "SearchCourser".
        right_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("SearchType", "SearchCourser");
                intoActivity(SearchInputActivity.class, bundle);
            }
        });
    }

    /**
     * 请求列表数据
     */
    private void getListInfo(boolean isShowDialog) {

        // LIVE mode forces the live course type on every request, whatever c_type held before.
        if (LIVE.equals(courseType)) {
            c_type = "L";
        }

        // Each request carries the user name, the device code, paging, and the shared filter
        // fields.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("pageNum", String.valueOf(currentPager));
        params.put("order_num", String.valueOf(order_num));
        params.put("category_id", categoryId);
        params.put("pageSize", HttpUtil.PAGE_SIZE);
        params.put("orderBy", orderBy);
        params.put("c_type", c_type);// 课程类型 O 在线 C 面授 L 直播
        params.put("lid", lid + "");// 标签ID

        // Recommended mode adds is_rec so the server returns only recommended courses.
        if (RED.equals(courseType)) {
            params.put("is_rec", "1");// 是否推荐 1 推荐
        }

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        // MY mode reads the user's own courses from a separate endpoint; every other mode uses
        // /course/list.
        if (MY.equals(courseType)) {
            vo.requestUrl = getBaseUrl() + "/study/mycourse/more";
        } else {
            vo.requestUrl = getBaseUrl() + "/course/list";
        }
        vo.context = mActivity;
        vo.requsetWay = 1;
        setPostRequest(vo, new NetListener() {
            @Override
            public boolean processData(String result) {
                // The whole response is parsed into CourseBean with fastjson before resultCode is
                // checked.
                CourseBean bean = JSON.parseObject(result, CourseBean.class);
                if (bean.getResultCode() == 200) {
                    // Ends the refresh or load-more indicator before the outcome is handled.
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                    datas = bean.getList();
                    total = bean.getTotal();
                    // Outcomes: a non-empty list is shown; an empty list on page 1 shows the
                    // "暂无课程" empty layout; an empty list on a later page only toasts "没有更多了"; a
                    // null list shows the reload error layout. After that toast currentPager stays
                    // where it is, so after an empty page 3 the next load-more asks for page 4.
                    if (datas != null) {
                        if (datas.size() > 0) {
                            isErrorLayout(false, "");
                            myLoadData();
                        } else {
                            if (currentPager == 1) {
                                isErrorLayout(true, "暂无课程");
                            } else {
                                ToastUtils.showToast(mActivity, "没有更多了");
                            }
                        }
                    } else {
                        isErrorLayout(true, "加载失败 点击重新加载");
                    }


                } else {
                    // Any non-200 code is passed with the server message to netError.
                    netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                netError();
            }
        }, isShowDialog, "");
    }


    public void myLoadData() {
        // Gives the paging footer the current page and the total so it can decide whether more
        // pages remain.
        selectorMode(currentPager, total);
        // Page 1 replaces the list and later pages append. After three pages, a pull-to-refresh
        // sets currentPager to 1 and drops the earlier pages.
        if (currentPager == 1) {
            mCourseListAdapter.setDataList(datas);
        } else {
            mCourseListAdapter.addAll(datas);
        }
    }

    /**
     * 请求课程分类
     */
    private void getRegisterInfo() {
        // Requests the category tree that fills the drawer; its only parameters are user name and
        // device code.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/course/category";
        vo.context = mActivity;
        vo.requsetWay = 0;
        setPostRequest(vo, new NetListener() {
            @Override
            public boolean processData(String result) {
                ClassificationBean bean = new ClassificationBean();
                JSONObject mJSONObject;
                int resultCode;
                String message = "";
                try {
                    // Parsed by hand with org.json. resultCode and message are read first, and
                    // only a 200 response goes on to parse "list".
                    mJSONObject = new JSONObject(result);
                    resultCode = mJSONObject.getInt("resultCode");
                    message = mJSONObject.getString("message");
                    bean.setResultCode(resultCode);
                    bean.setMessage(message);
                    switch (bean.getResultCode()) {
                        case 200:
                            String list = mJSONObject.getString("list");
                            // The "list" field is re-read as a string and handed to the bean's own
                            // parser; setClassificationBean then fills both drawer columns.
                            bean.parseJSON(list);
                            setClassificationBean(bean);
                            break;
                        // 1007 falls through to default, so it is handled like every other non-200
                        // code.
                        case 1007:
                        default:
                            netError(bean.getResultCode(), bean.getMessage());
                            break;
                    }
                } catch (JSONException e) {
                    // A missing key or malformed body, for example no "message", ends up here: it
                    // is logged and the drawer stays as it was.
                    e.printStackTrace();
                }

                return false;
            }

            @Override
            public void onError() {
                netError();
            }
        }, false, "");
    }


    /**
     * 右边布局
     */
    private View initCategoryView() {
        // Builds the drawer: a left column of first-level categories and a right column with the
        // chosen category's children.
        View categoryView = LayoutInflater.from(mActivity).inflate(R.layout.base_course_drawerlayout_category, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        leftRecycler = categoryView.findViewById(R.id.left_recycler);
        rightRecycler = categoryView.findViewById(R.id.right_recycler);
        fl_no_data = categoryView.findViewById(R.id.fl_no_data);
        // confirm_btn is not declared in this class, so it is an inherited field, reassigned here
        // to the drawer's button.
        confirm_btn = categoryView.findViewById(R.id.confirm_btn);
        iv_back = categoryView.findViewById(R.id.iv_back);

        // Both columns show a fixed list, so paging and pull-to-refresh are turned off.
        mCourseFirstCategoryAdapter = new CourseFirstCategoryAdapter(this);
        leftRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mCourseFirstCategoryAdapter);
        leftRecycler.setAdapter(mLRecyclerViewAdapter);
        leftRecycler.setLoadMoreEnabled(false);
        leftRecycler.setPullRefreshEnabled(false);

        mCourseTwoCategoryAdapter = new CourseTwoCategoryAdapter(mActivity);
        rightRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        LRecyclerViewAdapter mLRecyclerViewAdapter1 = new LRecyclerViewAdapter(mCourseTwoCategoryAdapter);
        rightRecycler.setAdapter(mLRecyclerViewAdapter1);
        rightRecycler.setLoadMoreEnabled(false);
        rightRecycler.setPullRefreshEnabled(false);

        // Left tap. An already-checked item is ignored. Otherwise the new item is checked, the one
        // at lastPosition is unchecked, and the right column is rebuilt. Tapping index 2 while 0
        // is checked unchecks 0, sets lastPosition to 2 and shows item 2's children. categoryId
        // changes, but nothing reloads until a right-side pick.
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<CategoryTreeBean> dataList = mCourseFirstCategoryAdapter.getDataList();
                if (!dataList.get(position).isCheck()) {
                    dataList.get(position).setCheck(true);
                    dataList.get(lastPosition).setCheck(false);
                    lastPosition = position;
                    mCourseFirstCategoryAdapter.notifyDataSetChanged();
                    initChildCategoryData(dataList.get(position));
                    categoryId = dataList.get(position).getId() + "";
                }
            }
        });

        // Right tap applies the filter at once: the row's id becomes categoryId and the list
        // reloads.
        mLRecyclerViewAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<CategoryTreeListBean> dataList = mCourseTwoCategoryAdapter.getDataList();
                int id = dataList.get(position).getId();
                String leftString = dataList.get(position).getLeftString();
                categoryId = id + "";
                jumpToCourse(id + "");
            }
        });

        // The drawer's back arrow mirrors onBackPressed: it finishes the page in drawer modes and
        // only closes the drawer in LIVE and MY.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View option) {
                if (isDrawerLayoutShow) {
                    myFinish(true);
                } else {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }
            }
        });

        // Confirm is hidden here because selections in this drawer apply as soon as they are
        // tapped.
        confirm_btn.setVisibility(View.GONE);
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return categoryView;
    }

    /**
     * Closes the drawer and reloads only the fragment on the visible page with the new category,
     * keeping c_type and lid. Without a pager the single list is refreshed with categoryId.
     */
    private void jumpToCourse(String category_Id) {
        isFirstShow = false;
        drawerLayout.closeDrawer(Gravity.RIGHT);
        if (!isShowViewPager) {
            forceToRefresh();
        } else if (mViewPager != null) {
            // Page 0 holds the new fragment and any other page the hot fragment, matching the
            // order built in initTabDate.
            int currentItem = mViewPager.getCurrentItem();

            if (currentItem == 0) {
                if (mCourseListNewFragment != null) {
                    // The fragment gets the new filter before initData so that its reload uses it.
                    mCourseListNewFragment.updataCourseInfo(c_type, category_Id, lid);
                    mCourseListNewFragment.initData();
                }
            } else {
                if (mCourseListHotFragment != null) {
                    mCourseListHotFragment.updataCourseInfo(c_type, category_Id, lid);
                    mCourseListHotFragment.initData();
                }
            }
        }
    }

    private void initChildCategoryData(CategoryTreeBean categoryTreeBean) {
        // mCategoryTreeList is shared with the screen and reset methods, so rebuilding the right
        // column replaces whatever rows it held.
        mCategoryTreeList.clear();

        // The first right-side row is "全部" with the parent's own id, so picking it filters by the
        // whole parent. A parent with id 5 and children 7 and 9 gives rows [全部(5), 7, 9].
        CategoryTreeListBean ctb_all = new CategoryTreeListBean();
        ctb_all.setLeftString("全部");
        ctb_all.setId(categoryTreeBean.getId());
        mCategoryTreeList.add(ctb_all);

        ClassificationBean children = categoryTreeBean.getChildren();
        // Without children only the "全部" row is shown, and the visibility of fl_no_data and
        // rightRecycler is left as it was.
        if (children != null) {
            ArrayList<CategoryTreeBean> childList = children.getChildList();
            if (childList != null) {
                fl_no_data.setVisibility(View.GONE);
                rightRecycler.setVisibility(View.VISIBLE);
                for (int i = 0; i < childList.size(); i++) {
                    CategoryTreeListBean categoryTreeListBean = new CategoryTreeListBean();
                    CategoryTreeBean ctb = childList.get(i);
                    // Null children are skipped; each kept child carries its own children list for
                    // the adapter.
                    if (ctb != null) {
                        ClassificationBean cfb_two = ctb.getChildren();
                        if (cfb_two != null) {
                            categoryTreeListBean.setChildList(cfb_two.getChildList());
                        }
                        categoryTreeListBean.setLeftString(ctb.getName());
                        categoryTreeListBean.setId(ctb.getId());
                        mCategoryTreeList.add(categoryTreeListBean);
                    }
                }
            }
        }

        mCourseTwoCategoryAdapter.setDataList(mCategoryTreeList);
    }

    //*************************** 筛选 **************************//
    private void initScreen() {
        // Sets up the screen list with reset and confirm handlers. Reset restores the default
        // filters; confirm closes the drawer and reloads the visible fragment with categoryId,
        // c_type and lid.
        mCourseScreenAdapter = new CourseScreenAdapter(mActivity);
        screenRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mCourseScreenAdapter);
        screenRecycler.setAdapter(mLRecyclerViewAdapter);
        screenRecycler.setPullRefreshEnabled(false);

        reset_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetClassification();
            }
        });

        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.RIGHT);

                if (mViewPager != null) {
                    int currentItem = mViewPager.getCurrentItem();

                    if (currentItem == 0) {
                        if (mCourseListNewFragment != null) {
                            mCourseListNewFragment.updataCourseInfo(c_type, categoryId, lid);
                            mCourseListNewFragment.initData();
                        }
                    } else {
                        if (mCourseListHotFragment != null) {
                            mCourseListHotFragment.updataCourseInfo(c_type, categoryId, lid);
                            mCourseListHotFragment.initData();
                        }
                    }
                }
            }
        });
    }

    private void resetClassification() {
        // Unchecks every first-level item, then restores the default filters of 0, "" and 0.
        for (CategoryTreeBean mCategoryTreeBean : mChildList) {
            mCategoryTreeBean.setCheck(false);
        }

        categoryId = "0";
        c_type = "";
        lid = 0;

        // Rows are rebuilt in order: a "分类" group with the first-level list, then the "类型" group,
        // then tags.
        mCategoryTreeList.clear();
        CategoryTreeListBean categoryTreeListBean = new CategoryTreeListBean();
        categoryTreeListBean.setChildList(mChildList);
        categoryTreeListBean.setLeftString("分类");
        mCategoryTreeList.add(categoryTreeListBean);

        addTypeCategoryTree();

        // Cached tags are added and the list is shown. Otherwise getTagInfo is called, which only
        // stores the result in tagDatas.
        if (tagDatas != null && tagDatas.size() > 0) {
            addTagCategoryTree(tagDatas);
            mCourseScreenAdapter.setDataList(mCategoryTreeList);
        } else {
            getTagInfo();
        }
    }

    public void setClassificationBean(ClassificationBean classificationBean) {
        mCategoryTreeList.clear();
        // Takes the server's first-level list and inserts a "全部" entry of id 0 at index 0, so the
        // left column has one more row than the server sent.
        mChildList = classificationBean.getChildList();

        CategoryTreeBean ctb_all = new CategoryTreeBean();
        ctb_all.setName("全部");
        ctb_all.setId(0);
        mChildList.add(0, ctb_all);

        if (mChildList.size() > 0) {
            // The "全部" entry starts checked, matching lastPosition's initial 0.
            mChildList.get(0).setCheck(true);
        }
        mCourseFirstCategoryAdapter.setDataList(mChildList);

        if (mChildList.size() > 0) {
            // Selects the first entry, so categoryId becomes "0" and the right column is built
            // from an entry without children, showing only "全部".
            CategoryTreeBean categoryTreeBean = mChildList.get(0);
            categoryId = categoryTreeBean.getId() + "";
            initChildCategoryData(categoryTreeBean);
        }

        mCourseTwoCategoryAdapter.setOnItemSelectListener(new CourseTwoCategoryAdapter.OnItemSelectListener() {

            @Override
            public void onSelect(boolean isCheck, int position, int id) {


            }

            @Override
            public void onCheck(String id, String name) {
                categoryId = id;
                jumpToCourse("" + id);
            }
        });
    }

    /**
     * Index of the checked left-column item; the left click handler unchecks it when another item
     * is picked.
     */
    private int lastPosition = 0;
    /**
     * Rows of the right column and the screen list. Each row is a labelled group with its own
     * child list.
     */
    private List<CategoryTreeListBean> mCategoryTreeList = new ArrayList<>();
    private CourseFirstCategoryAdapter mCourseFirstCategoryAdapter;
    private CourseTwoCategoryAdapter mCourseTwoCategoryAdapter;

    private void addTypeCategoryTree() {
        // Three fixed course types with ids 101 to 103 and codes O, C and L, the same codes the
        // c_type request parameter takes.
        ArrayList<CategoryTreeBean> mTypeChildList = new ArrayList<>();

        CategoryTreeBean ctb1 = new CategoryTreeBean();
        ctb1.setId(101);
        ctb1.setName("在线");
        ctb1.setType(true);
        ctb1.setCourseType("O");
        CategoryTreeBean ctb2 = new CategoryTreeBean();
        ctb2.setId(102);
        ctb2.setName("面授");
        ctb2.setType(true);
        ctb2.setCourseType("C");
        CategoryTreeBean ctb3 = new CategoryTreeBean();
        ctb3.setId(103);
        ctb3.setName("直播");
        ctb3.setType(true);
        ctb3.setCourseType("L");
        mTypeChildList.add(ctb1);
        mTypeChildList.add(ctb2);
        mTypeChildList.add(ctb3);

        CategoryTreeListBean typeTreeListBean = new CategoryTreeListBean();
        // Marked as a type group so that delCategoryItem keeps it.
        typeTreeListBean.setType(true);
        typeTreeListBean.setChildList(mTypeChildList);
        typeTreeListBean.setLeftString("类型");
        mCategoryTreeList.add(typeTreeListBean);

    }

    /**
     * Removes every row after position that is neither a type nor a tag group. After each removal
     * it restarts through recursion, so shifted indexes skip nothing. With rows [分类, sub, 类型, 标签]
     * and position 0 only sub is removed.
     */
    private void delCategoryItem(int position) {
        for (int i = 0; i < mCategoryTreeList.size(); i++) {
            if (i > position) {
                CategoryTreeListBean categoryTreeListBean = mCategoryTreeList.get(i);

                if (!categoryTreeListBean.isType() && !categoryTreeListBean.isTag()) {
                    mCategoryTreeList.remove(i);
                    delCategoryItem(position);
                }
            }
        }
    }

    /**
     * Depth-first search for the entry with the given id. Only entries with children are checked
     * or descended into. On a match, a row holding that entry's children, all unchecked, is
     * inserted at pos, with an empty label when there are no children. Deeper levels always insert
     * at index 2, and return ends only the current level's loop.
     */
    private void findCategoryId(List<CategoryTreeBean> ls, int id, int pos) {
        if (ls != null) {
            for (int i = 0; i < ls.size(); i++) {
                LogerUtil.d(TAG, "i=" + i);

                if (ls.get(i).getChildren() != null) {
                    if (id == ls.get(i).getId()) {
                        if (ls.get(i).getChildren() != null && ls.get(i).getChildren().getChildList() != null) {
                            // 第二层
                            CategoryTreeListBean categoryTreeListBean = new CategoryTreeListBean();
                            categoryTreeListBean.setChildList(ls.get(i).getChildren().getChildList());

                            if (categoryTreeListBean.getChildList().size() == 0) {
                                categoryTreeListBean.setLeftString("");
                            } else {
                                String name = ls.get(i).getName();
                                categoryTreeListBean.setLeftString(name);
                            }

                            for (CategoryTreeBean bean : categoryTreeListBean.getChildList()) {
                                bean.setCheck(false);
                            }

                            mCategoryTreeList.add(pos, categoryTreeListBean);
                        }
                        return;
                    }
                    findCategoryId(ls.get(i).getChildren().getChildList(), id, 2);
                }
            }
        }
    }

    /**
     * Requests the tag list. On 200 the tags are stored in tagDatas; any other code is dropped
     * without a message, and the screen list is not updated here.
     */
    private void getTagInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/tag/list";
        vo.context = mActivity;
        vo.requsetWay = 0;
        setPostRequest(vo, new NetListener() {
            @Override
            public boolean processData(String result) {
                TagBean bean = JSON.parseObject(result, TagBean.class);
                if (bean.getResultCode() == 200) {
                    tagDatas = bean.getTags();
                }
                return false;
            }

            @Override
            public void onError() {
                netError();
            }
        }, false, "");
    }

    private void addTagCategoryTree(List<TagBean.ListBean> tagDatas) {

        // Builds one "标签" row whose children are the tags, each flagged as a tag item with the
        // tag's id and name.
        CategoryTreeListBean tagTreeListBean = new CategoryTreeListBean();
        tagTreeListBean.setTag(true);
        tagTreeListBean.setLeftString("标签");
        ArrayList<CategoryTreeBean> mTagChildList = new ArrayList<>();

        // 标签
        for (TagBean.ListBean tag : tagDatas) {
            CategoryTreeBean ctb = new CategoryTreeBean();
            ctb.setId(tag.getId());
            ctb.setName(tag.getName());
            ctb.setTag(true);
            mTagChildList.add(ctb);
        }
        tagTreeListBean.setChildList(mTagChildList);

        // Earlier tag rows are removed before the new one is appended at the end, and the list is
        // then pushed to the screen adapter.
        for (int i = 0; i < mCategoryTreeList.size(); i++) {
            if (mCategoryTreeList.get(i).isTag()) {
                mCategoryTreeList.remove(i);
            }
        }

        mCategoryTreeList.add(tagTreeListBean);
        mCourseScreenAdapter.setDataList(mCategoryTreeList);
    }

    @Override
    protected void initTabDate() {
        // Clears pagers first so that a repeated call does not add the pages twice.
        pagers.clear();

        // The page order matters: index 0 is the new fragment and index 1 the hot one, which the
        // radio header, onPageSelected and jumpToCourse all rely on. Both fragments get the same
        // courseType argument.
        PagerBean newBean = new PagerBean();
        mCourseListNewFragment = new CourseListNewFragment();
        Bundle newBundle = new Bundle();
        newBundle.putString("courseType", courseType);
        mCourseListNewFragment.setArguments(newBundle);
        newBean.setFragment(mCourseListNewFragment);
        pagers.add(newBean);

        PagerBean hotBean = new PagerBean();
        mCourseListHotFragment = new CourseListHotFragment();
        Bundle hotBundle = new Bundle();
        hotBundle.putString("courseType", courseType);
        mCourseListHotFragment.setArguments(hotBundle);
        hotBean.setFragment(mCourseListHotFragment);
        pagers.add(hotBean);
    }

    @Override
    public void onBackPressed() {
        // In drawer modes back toggles: an open drawer finishes the page and a closed one opens
        // it, so in HOT mode the first back shows the categories and the second leaves. In LIVE
        // and MY an open drawer is closed and otherwise the page finishes.
        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                LogerUtil.d(TAG_CLOSE, "isDrawerOpen 分类栏显示中");
                if (isDrawerLayoutShow) {
                    LogerUtil.d(TAG_CLOSE, "按新逻辑 直接结束页面");
                    myFinish(true);
                } else {
                    LogerUtil.d(TAG_CLOSE, "按旧逻辑 结束分类页面");
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }
            } else {
                LogerUtil.d(TAG_CLOSE, "isDrawerClose 分类栏隐藏中");
                if (isDrawerLayoutShow) {
                    LogerUtil.d(TAG_CLOSE, "按新逻辑 显示分类栏");
                    drawerLayout.openDrawer(Gravity.RIGHT);
                } else {
                    LogerUtil.d(TAG_CLOSE, "按旧逻辑 结束页面");
                    myFinish(true);
                }
            }
        } else {
            // Without a drawer layout, back simply finishes the page.
            LogerUtil.d(TAG_CLOSE, "drawerLayout=null 直接结束页面");
            myFinish(true);
        }
    }
}
