/*
 * Shows a paged list of articles, filtered by a sort tab and by a category picked in a right-hand
 * drawer. initView builds the list, the tab bar above it and the two-column category drawer.
 * initData then loads the category tree, and setClassificationBean fills the left column with
 * first-level categories headed by a "全部" entry. Pull-to-refresh and load-more call getListInfo,
 * which posts the page, sort order and categoryId to /dynamic/list; myLoadData then replaces or
 * appends rows. Tab changes and category picks update that shared state and call forceToRefresh.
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.ArticleMoreAdapter;
import cn.ixsaren.learningplusnew.adapter.CourseFirstCategoryAdapter;
import cn.ixsaren.learningplusnew.adapter.CourseScreenAdapter;
import cn.ixsaren.learningplusnew.adapter.CourseScreenSecondAdapter;
import cn.ixsaren.learningplusnew.adapter.CourseTwoCategoryAdapter;
import cn.ixsaren.learningplusnew.base.BaseRecyclerScreenActivity;
import cn.ixsaren.learningplusnew.bean.ArticleListBean;
import cn.ixsaren.learningplusnew.bean.CategoryTreeBean;
import cn.ixsaren.learningplusnew.bean.CategoryTreeListBean;
import cn.ixsaren.learningplusnew.bean.ClassificationBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.ConstantUtils;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.UIHelper;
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

/**
 * 文章资讯
 */

public class ArticleListActivity extends BaseRecyclerScreenActivity {

    public static String HOT = "HOT";
    public static String RED = "RED";
    public static String LIVE = "LIVE";
    /**
     * Assigned by the view binding class before any method here uses it; holds the filter list
     * shown by initScreen.
     */
    @BindView(R.id.screen_recycler)
    NestedRecyclerView screenRecycler;

    /**
     * 第二菜单栏 begin
     */
    private RadioGroup radio_group;
    private RelativeLayout price_rb;


    /**
     * 第二菜单栏end
     */

    private List<CategoryTreeBean> footerStatuses;

    private CourseScreenSecondAdapter mfooterAdapter;
    /**
     * Set to true in initView and not changed elsewhere in this class. While true, the back key
     * and the toolbar back button open the category drawer, and the drawer's own back icon
     * finishes the activity.
     */
    private boolean isDrawerLayoutShow;
    private User mUser;
    private DividerDecoration divider;
    private FrameLayout fl_no_data;
    NestedRecyclerView leftRecycler;
    NestedRecyclerView rightRecycler;
    /**
     * First-level categories from the server, with the "全部" entry inserted at index 0. It is null
     * until setClassificationBean runs, so resetClassification must not run earlier, because a
     * for-each over null throws.
     */
    private ArrayList<CategoryTreeBean> mChildList;
    private ImageView iv_back;
    private String courseType = "";
    private ArticleMoreAdapter mCourseListAdapter;
    /**
     * Index of the checked row in the left column. It starts at 0 to match the "全部" row that
     * setClassificationBean checks.
     */
    private int lastPosition = 0;
    private NestedRecyclerView mNestedRecyclerView;


    /**
     * Shared row list used by initChildCategoryData (right column), resetClassification (filter
     * list) and findCategoryId. Both of the first two clear it before refilling it.
     */
    private List<CategoryTreeListBean> mCategoryTreeList = new ArrayList<>();

    /**
     * Sent as category_id. "0" matches the id of the inserted "全部" entry; resetClassification sets
     * it to an empty string.
     */
    private String categoryId = "0";    // 类别(目录)id
    /**
     * 列表
     */
    private CourseTwoCategoryAdapter mCourseTwoCategoryAdapter;
    private CourseFirstCategoryAdapter mCourseFirstCategoryAdapter;
    private CourseScreenAdapter mCourseScreenAdapter;
    private List<ArticleListBean.ListBean> datas;
    /**
     * 1-based page sent as pageNum. Refresh and the tabs reset it to 1, load-more increments it,
     * and failed loads step it back.
     */
    private int currentPager;
    private int total;
    private int totPage;
    /**
     * 0 for the newest tab and 1 for both the hot and recommended tabs; it is sent alongside
     * orderBy.
     */
    private int order_num = 0;
    private String orderBy = "new";
    /**
     * "Y" only on the recommended tab; otherwise the parameter is left out of the request.
     */
    private String promoted = "";
    private ArrayList<CategoryTreeBean> cdList = new ArrayList<>();

    @Override
    protected void initView() {
        mUser = getUser_2();
        super.initView();
        courseType = getIntent().getStringExtra("type");
        initToolBar(TOOLBAR_TYPR_7, "文章资讯");
        initImmersionBar();
        //沉侵式statusbar的颜色和navigationbar的颜色
        mImmersionBar
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
        ImmersionBar.setTitleBar(mActivity, type1_toolbar);
        //分隔线
        DividerDecoration divider = new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.gray_f0f4f5)
                .build();
        //列表适配器
        mCourseListAdapter = new ArticleMoreAdapter(mActivity);
        // The placeholder view becomes the list header; no footer is passed.
        initRecyclerView(mCourseListAdapter, initHeaderView(), null, divider);
        //右上角搜索
        right_icon.setImageResource(R.mipmap.nav_button_sousuo);
        right_icon.setVisibility(View.GONE);
        /**
         * 固定在header下的菜单栏
         */
        addTopLayout(initTopView());
        /**
         * 右边抽屉列表
         */
        addRightLayout(initRightView());
        /**
         * 筛选
         */
        initScreen();
        // initScreen has already attached its refresh listener to whatever confirm_btn referred to
        // at that point. initCategoryView below reassigns the field to the drawer layout's button,
        // hides it and gives it an empty listener.
        isDrawerLayoutShow = true;
        /**
         * 右边抽屉列表——目录
         */
        initRightLayout(initCategoryView());
        setDrawerLayoutMatchScreen(isDrawerLayoutShow, true);
    }

    @Override
    protected void initListener() {
        super.initListener();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the flag set, the toolbar back button opens the category drawer rather than
                // leaving the screen.
                if (isDrawerLayoutShow) {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                } else {
                    myFinish(true);
                }

            }
        });
    }

    /**
     * 调节列表高度
     *
     * @return
     */
    private View initHeaderView() {
        // Passing the content view as parent with attachToRoot false lets the inflater apply the
        // layout's own layout params without adding the view to that parent.
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_placeholder, ((ViewGroup) mActivity.findViewById(android.R.id.content)), false);
        return headerView;
    }

    /**
     * 顶部菜单栏
     *
     * @return
     */
    private View initTopView() {
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_articel_rb_header, ((ViewGroup) mActivity.findViewById(android.R.id.content)), false);
        price_rb = ButterKnife.findById(headerView, R.id.price_rb);
        radio_group = ButterKnife.findById(headerView, R.id.radio_group);
        /**
         * 右边弹出目录
         */
        price_rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the category drawer: a second tap closes what the first opened.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });
        /**
         * 选项卡切换：最新、最热、推荐
         */
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each tab resets to page 1 before refreshing, so the new order loads from the
                // start. Example: picking 推荐 sends orderBy=new, order_num=1 and promoted=Y.
                switch (checkedId) {
                    case R.id.new_rb:
                        orderBy = "new";
                        promoted = "";
                        order_num = 0;
                        currentPager = 1;
                        forceToRefresh();
                        break;
                    case R.id.hot_rb:
                        orderBy = "hot";
                        promoted = "";
                        order_num = 1;
                        currentPager = 1;
                        forceToRefresh();
                        break;
                    case R.id.red_rb:
                        orderBy = "new";
                        promoted = "Y";
                        order_num = 1;
                        currentPager = 1;
                        forceToRefresh();
                        break;
                    default:
                        break;
                }
            }
        });
        return headerView;
    }

    /**
     * 右边弹出目录
     *
     * @return
     */
    private View initRightView() {
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.right_path, ((ViewGroup) mActivity.findViewById(android.R.id.content)), false);

        return headerView;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
        // The page counter starts at 1. With the drawer flag set, only the category tree is
        // requested here.
        currentPager = 1;
        if (isDrawerLayoutShow) {
            getRegisterInfo();
        } else {
            forceToRefresh();
        }

    }

    /**
     * 给ui设置监听
     */
    @Override
    protected void setListener() {
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always reloads from the first page, and myLoadData then replaces the
                // rows.
                currentPager = 1;
                getListInfo();
            }
        });
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request. getListInfo steps it back on failure so the same
                // page is requested next time; for example, a failed page 3 leaves currentPager at
                // 2.
                currentPager++;
                getListInfo();
            }
        });
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // HttpUtil.getWebUrl turns the tapped row's starting_url into the address opened
                // in TrainWebBrowserActivity, with the title 资讯.
                bundle.putString("url", HttpUtil.getWebUrl(mActivity, mCourseListAdapter.getDataList().get(position).getStarting_url()));
                bundle.putString("title", "资讯");
                UIHelper.jumpWithParam(mActivity, TrainWebBrowserActivity.class, bundle);
            }
        });
    }

    /**
     * 请求数据 ，更新列表
     */
    private void getListInfo() {
        // Every call sends the identity fields plus the current page, sort order, category and the
        // shared page size.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("pageNum", String.valueOf(currentPager));
        params.put("order_num", String.valueOf(order_num));
        params.put("category_id", categoryId);
        params.put("pageSize", HttpUtil.PAGE_SIZE);
        params.put("orderBy", orderBy);
        // promoted is added only for "Y", so the newest and hot tabs send no promoted key at all.
        if ("Y".equals(promoted)) {
            params.put("promoted", "Y");
        }       // 推荐

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/dynamic/list";
        vo.context = mActivity;
        vo.requsetWay = 1;
        setPostRequest(vo, new NetListener() {
            @Override
            public boolean processData(String result) {
                ArticleListBean bean = JSON.parseObject(result, ArticleListBean.class);
                if (bean.getResultCode() == 200) {
                    // Ends the refresh or load-more indicator on a 200 response.
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                    datas = bean.getList();
                    total = bean.getTotal();
                    // A non-empty page is shown. An empty first page shows the empty layout, an
                    // empty later page keeps the existing rows and only shows a toast, and a null
                    // list shows the reload prompt.
                    if (datas != null) {
                        if (datas.size() > 0) {
                            isErrorLayout(false, "");
                            myLoadData();
                        } else if (currentPager == 1) {
                            isErrorLayout(true, "暂无路径");
                        } else {
                            ToastUtils.showToast(mActivity, "没有更多了");
                        }
                    } else {
                        isErrorLayout(true, "加载失败 点击重新加载");
                    }
                } else {
                    // Undoes the load-more increment so a retry asks for the same page; page 1 is
                    // never decremented below 1.
                    if (currentPager > 1) {
                        currentPager--;
                    }
                    netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                if (currentPager > 1) {
                    currentPager--;
                }
                netError();
            }
        }, true, "");
    }

    /**
     * 更新列表
     */
    public void myLoadData() {
        // Page 1 replaces the adapter contents and later pages append, so rows build up in request
        // order.
        selectorMode(currentPager, total);
        if (currentPager == 1) {
            mCourseListAdapter.setDataList(datas);
        } else {
            mCourseListAdapter.addAll(datas);
        }
    }

    /**
     * Requests the category tree without paging parameters. On resultCode 200,
     * ClassificationBean.parseJSON parses the raw "list" string and the result goes to
     * setClassificationBean. Any other code goes to netError, and a malformed body is only logged.
     */
    private void getRegisterInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/dynamic/category/list";
        vo.context = mActivity;
        vo.requsetWay = 0;
        setPostRequest(vo, new NetListener() {
            @Override
            public boolean processData(String result) {
                ClassificationBean bean = new ClassificationBean();
                try {
                    JSONObject mJSONObject = new JSONObject(result);
                    int resultCode = mJSONObject.getInt("resultCode");
                    String message = mJSONObject.getString("message");
                    bean.setResultCode(resultCode);
                    bean.setMessage(message);
                    switch (bean.getResultCode()) {
                        case 200:
                            String list = mJSONObject.getString("list");
                            bean.parseJSON(list);
                            setClassificationBean(bean);
                            break;
                        case 1007:
                            netError(bean.getResultCode(), bean.getMessage());

                            break;
                        default:
                            netError(bean.getResultCode(), bean.getMessage());
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public void onError() {
                netError();
            }
        }, true, "");
    }

    /**
     * Sets up the filter list inside the drawer with pull-to-refresh turned off. Reset rebuilds it
     * from the first-level categories; confirm closes the drawer and reloads the articles.
     */
    private void initScreen() {
        mCourseScreenAdapter = new CourseScreenAdapter(mActivity);
        screenRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mCourseScreenAdapter);
        screenRecycler.setAdapter(mLRecyclerViewAdapter);
        // 禁止下拉刷新
        screenRecycler.setPullRefreshEnabled(false);

        reset_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetClassification();
            }
        });

        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                forceToRefresh();
            }
        });

    }

    /**
     * Unchecks every first-level category, clears the category filter to "", and shows a single
     * "目录" row holding the whole first-level list in the filter adapter.
     */
    private void resetClassification() {
        for (CategoryTreeBean mCategoryTreeBean : mChildList) {
            mCategoryTreeBean.setCheck(false);
        }
        categoryId = "";
        mCategoryTreeList.clear();
        CategoryTreeListBean categoryTreeListBean = new CategoryTreeListBean();
        categoryTreeListBean.setChildList(mChildList);
        categoryTreeListBean.setLeftString("目录");
        mCategoryTreeList.add(categoryTreeListBean);

        mCourseScreenAdapter.setDataList(mCategoryTreeList);
    }

    /**
     * Receives the parsed tree. It prepends "全部" with id 0, checks it, shows the first-level list
     * on the left and builds the right column for "全部". It also wires the right adapter's onCheck
     * callback to filter the articles.
     */
    public void setClassificationBean(ClassificationBean classificationBean) {
        mCategoryTreeList.clear();
        mChildList = classificationBean.getChildList();	// 一级分类目录

        //开始增加“全部”一级菜单目录
        CategoryTreeBean ctb_all = new CategoryTreeBean();
        ctb_all.setName("全部");
        ctb_all.setId(0);
        mChildList.add(0, ctb_all);
        // After the insert the list holds at least one entry, so the "全部" row at index 0 is the
        // one checked.
        if (mChildList.size() > 0) {
            mChildList.get(0).setCheck(true);
        }

        /**
         * 初始化左右两个list
         */
        mCourseFirstCategoryAdapter.setDataList(mChildList);
        if (mChildList.size() > 0) {
            CategoryTreeBean categoryTreeBean = mChildList.get(0);  //根据第一个元素构造二级分类目录
            // categoryId becomes "0", taken from the "全部" entry.
            categoryId = "" + categoryTreeBean.getId();
            initChildCategoryData(categoryTreeBean);
        }

        // Only onCheck acts: it sets the category and, through jumpToCourse, closes the drawer and
        // reloads.
        mCourseTwoCategoryAdapter.setOnItemSelectListener(new CourseTwoCategoryAdapter.OnItemSelectListener() {
            @Override
            public void onSelect(boolean isCheck, int position, int id) {

            }

            @Override
            public void onCheck(String id, String name) {
                categoryId = id;
                jumpToCourse(""+id);
            }
        });

    }

    /**
     * 删除当前目录之后的所有目录
     *
     * @param position 当前选择位置
     */
    private void delCategoryItem(int position) {
        // Removes every entry after position, restarting by recursion after each removal. Example:
        // [a,b,c,d,e] with position 1 removes c, d and e in turn and leaves [a,b]; the outer loop
        // then stops because i exceeds the shrunken size.
        for (int i = 0; i < mCategoryTreeList.size(); i++) {
            if (i > position) {
                mCategoryTreeList.remove(i);
                delCategoryItem(position);
            }
        }
    }

    /**
     * 通过id重构list
     *
     * @param ls
     * @param id
     */
    private void findCategoryId(List<CategoryTreeBean> ls, int id) {
        // Depth-first search for the node with the given id. A match with a child list appends one
        // row of its children, all unchecked and titled with the node's name ("" when there are
        // none). Nodes without a children wrapper are skipped even if their id matches.
        if (ls != null) {
            for (int i = 0; i < ls.size(); i++) {
                if (ls.get(i).getChildren() != null) {
                    if (id == ls.get(i).getId()) {
                        if (ls.get(i).getChildren() != null && ls.get(i).getChildren().getChildList() != null) {
                            CategoryTreeListBean categoryTreeListBean = new CategoryTreeListBean();
                            categoryTreeListBean.setChildList(ls.get(i).getChildren().getChildList());
                            if (categoryTreeListBean.getChildList().size() == 0) {
                                categoryTreeListBean.setLeftString("");
                            } else {
                                String name = ls.get(i).getName();
                                categoryTreeListBean.setLeftString(name);
                            }
                            for (CategoryTreeBean mCategoryTreeBean : categoryTreeListBean.getChildList()) {
                                mCategoryTreeBean.setCheck(false);
                            }
                            mCategoryTreeList.add(categoryTreeListBean);
                        }
                        // This return ends only the current level; an enclosing call keeps
                        // scanning the later siblings.
                        return;
                    } else {
                        findCategoryId(ls.get(i).getChildren().getChildList(), id);
                    }
                }
            }
        }
    }

    /**
     * Builds the drawer's two columns: first-level categories on the left, and the selected
     * category's children on the right. Neither column refreshes or loads more.
     */
    private View initCategoryView() {
        View categoryView = LayoutInflater.from(mActivity).inflate(R.layout.base_course_drawerlayout_category, ((ViewGroup) mActivity.findViewById(android.R.id.content)), false);
        leftRecycler = (NestedRecyclerView) categoryView.findViewById(R.id.left_recycler);
        rightRecycler = (NestedRecyclerView) categoryView.findViewById(R.id.right_recycler);
        fl_no_data = (FrameLayout) categoryView.findViewById(R.id.fl_no_data);
        confirm_btn = (TextView) categoryView.findViewById(R.id.confirm_btn);
        iv_back = (ImageView) categoryView.findViewById(R.id.iv_back);
        //左面适配器
        mCourseFirstCategoryAdapter = new CourseFirstCategoryAdapter(this);
        leftRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mCourseFirstCategoryAdapter);
        leftRecycler.setAdapter(mLRecyclerViewAdapter);
        leftRecycler.setLoadMoreEnabled(false);
        leftRecycler.setPullRefreshEnabled(false);
        //右面适配器
        mCourseTwoCategoryAdapter = new CourseTwoCategoryAdapter(mActivity);
        rightRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        LRecyclerViewAdapter mLRecyclerViewAdapter1 = new LRecyclerViewAdapter(mCourseTwoCategoryAdapter);
        rightRecycler.setAdapter(mLRecyclerViewAdapter1);
        rightRecycler.setLoadMoreEnabled(false);
        rightRecycler.setPullRefreshEnabled(false);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<CategoryTreeBean> dataList1 = mCourseFirstCategoryAdapter.getDataList();
                // Tapping the already-checked row does nothing; otherwise the check moves from
                // lastPosition to the tapped row.
                if (!dataList1.get(position).isCheck()) {
                    dataList1.get(position).setCheck(true);
                    dataList1.get(lastPosition).setCheck(false);
                    lastPosition = position;
                    mCourseFirstCategoryAdapter.notifyDataSetChanged();
                    initChildCategoryData(dataList1.get(position));
                    // Only categoryId is updated here; the article list is not reloaded until a
                    // right-column row is picked.
                    categoryId = "" + dataList1.get(position).getId();
                }
            }
        });
        mLRecyclerViewAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<CategoryTreeListBean> dataList = mCourseTwoCategoryAdapter.getDataList();
                // Row 0 is the "全部" entry, which carries the parent's id, so tapping it filters by
                // the whole first-level category.
                int id = dataList.get(position).getId();
                dataList.get(position).getLeftString();
                jumpToCourse("" + id);
            }
        });


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the flag set, this icon leaves the activity instead of just closing the
                // drawer.
                if (isDrawerLayoutShow) {
                    myFinish(true);
                } else {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }

            }
        });
        confirm_btn.setVisibility(View.GONE);
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        return categoryView;
    }

    /**
     * 初始化右面的列表数据
     *
     * @param categoryTreeBean
     */
    private void initChildCategoryData(CategoryTreeBean categoryTreeBean) {
        //开始初始化右边列表
        mCategoryTreeList.clear();
        // The leading "全部" row reuses the parent's id, so picking it filters by the parent
        // category.
        CategoryTreeListBean ctb_all = new CategoryTreeListBean();
        ctb_all.setLeftString("全部");
        ctb_all.setId(categoryTreeBean.getId());
        mCategoryTreeList.add(ctb_all);

        ClassificationBean cfb = categoryTreeBean.getChildren();
        // If there is no children wrapper or child list, only the "全部" row is shown, and
        // fl_no_data and rightRecycler keep their current visibility.
        if (cfb != null) {
            ArrayList<CategoryTreeBean> childList = cfb.getChildList();
            //右边有子目录时添加数据
            if (childList != null) {
                fl_no_data.setVisibility(View.GONE);
                rightRecycler.setVisibility(View.VISIBLE);
                for (int i = 0; i < childList.size(); i++) {
                    CategoryTreeListBean categoryTreeListBean = new CategoryTreeListBean();
                    CategoryTreeBean ctb = childList.get(i);
                    // Null children are skipped; each other child becomes a row with its own name
                    // and id, carrying its children as that row's list.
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

    /**
     * 关闭抽屉并按所选目录刷新列表
     *
     * @param category_Id
     */
    private void jumpToCourse(String category_Id) {
        // Closes the drawer, stores the picked id as the filter and reloads the article list.
        drawerLayout.closeDrawer(Gravity.RIGHT);
        categoryId = category_Id;
        forceToRefresh();
    }

    @Override
    public void onBackPressed() {
        // With the flag set, back first opens the drawer, and a second back while it is open
        // finishes the activity. If there is no drawer, back finishes directly.
        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                if (isDrawerLayoutShow) {
                    myFinish(true);
                } else {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }
            } else {
                if (isDrawerLayoutShow) {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                } else {
                    myFinish(true);
                }

            }
        } else {
            myFinish(true);
        }
    }
}
