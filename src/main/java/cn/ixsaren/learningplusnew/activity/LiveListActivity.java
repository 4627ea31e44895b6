/*
 * Shows a paged course list with sort buttons and a right-hand drawer for picking a category; the
 * intent's type extra can narrow it to recommended or live courses. initData loads page 1 and the
 * category tree. Pull to refresh and load more call getListInfo after setting currentPager, and
 * its callback either replaces or appends rows through myLoadData or steps the page back when
 * nothing usable comes back. The drawer shows category levels as entries of mCategoryTreeList:
 * picking a category trims the deeper levels, adds its children, and stores categoryId for the
 * next list request. Sort and filter changes take effect through forceToRefresh from the base
 * class.
 */
package cn.ixsaren.learningplusnew.activity;

import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.CourseScreenAdapter;
import cn.ixsaren.learningplusnew.adapter.CourseScreenSecondAdapter;
import cn.ixsaren.learningplusnew.adapter.LiveListMoreAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerScreenActivity;
import cn.ixsaren.learningplusnew.bean.CategoryTreeBean;
import cn.ixsaren.learningplusnew.bean.CategoryTreeListBean;
import cn.ixsaren.learningplusnew.bean.ClassificationBean;
import cn.ixsaren.learningplusnew.bean.CourseBean;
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

public class LiveListActivity extends BaseRecyclerScreenActivity {
    /**
     * Compared with the intent's type extra; HOT has no special case in this class, so it gets the
     * default title and no extra request parameter.
     */
    public static String HOT = "HOT";
    public static String RED = "RED";
    public static String LIVE = "LIVE";
    private String courseType = "";
    private List<CourseBean.ListBean> datas;
    private LiveListMoreAdapter mCourseListAdapter;
    private DividerDecoration divider;
    /**
     * Total item count from the last successful list response, passed to selectorMode together
     * with the current page.
     */
    private int total;
    private User mUser;
    /**
     * Sent alongside orderBy in every list request: 0 pairs with "new" and 1 with "hot".
     */
    private int order_num = 0;
    private String orderBy = "new";
    /**
     * Id of the category chosen in the drawer, as text, or empty for no filter; it is read only
     * when the next list request is built.
     */
    private String categoryId = "";
    private LinearLayout screen_layout;
    private RadioGroup radio_group;
    private RelativeLayout price_rb;
    private List<CategoryTreeBean> footerStatuses;
    /**
     * Levels shown in the filter drawer, one entry per level: index 0 holds the top-level
     * categories, and each later entry holds the children of the category picked one level up.
     */
    private List<CategoryTreeListBean> mCategoryTreeList = new ArrayList<>();
    private CourseScreenAdapter mCourseScreenAdapter;
    private CourseScreenSecondAdapter mfooterAdapter;
    private NestedRecyclerView mNestedRecyclerView;
    /**
     * Top-level categories from the last category response; resetClassification clears their check
     * flags.
     */
    private ArrayList<CategoryTreeBean> statuses;
    /**
     * 1-based page number of the list request in flight or the last one loaded.
     */
    private int currentPager;
    private int totPage;
    @BindView(R.id.screen_recycler)
    NestedRecyclerView screenRecycler;

    @Override
    protected void initView() {
        mUser = getUser_2();
        super.initView();

        // getStringExtra gives null when the extra is absent; the equals checks below are written
        // as constant.equals, so null simply matches nothing.
        courseType = getIntent().getStringExtra("type");

        // The generic title is set first and replaced for RED or LIVE, so any other or missing
        // type keeps it.
        initToolBar(TOOLBAR_TYPR_7, "课程");
        if (RED.equals(courseType)) {
            initToolBar(TOOLBAR_TYPR_7, "推荐课程");
        }
        if (LIVE.equals(courseType)) {
            initToolBar(TOOLBAR_TYPR_7, "直播");
        }
        initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.white).init();

        ImmersionBar.setTitleBar(mActivity, type1_toolbar);

        DividerDecoration divider = new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.gray_f0f4f5)
                .build();
        mCourseListAdapter = new LiveListMoreAdapter(mActivity);
        // The list gets an empty placeholder header, no footer, and a 1dp gray divider between
        // rows.
        initRecyclerView(mCourseListAdapter, initHeaderView(), null, divider);

        right_icon.setImageResource(R.mipmap.nav_button_sousuo);

        // The sort bar goes above the list and the right_path layout into the right area;
        // initScreen then wires the drawer's category list and its reset and confirm buttons.
        addTopLayout(initTopView());
        addRightLayout(initRightView());
        initScreen();
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    private View initHeaderView() {
        // Inflating against the content view with attachToRoot false lets the layout's own params
        // resolve, while the view stays detached until the caller adds it.
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_placeholder, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        return headerView;
    }

    private View initTopView() {
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_course_rb_header, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        screen_layout = (LinearLayout) ButterKnife.findById(headerView, R.id.screen_layout);
        price_rb = (RelativeLayout) ButterKnife.findById(headerView, R.id.price_rb);
        radio_group = (RadioGroup) ButterKnife.findById(headerView, R.id.radio_group);
        // The header's screen_layout is hidden; price_rb is the control that opens the filter
        // drawer.
        screen_layout.setVisibility(View.GONE);

        price_rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the right drawer, so a second tap while it is open closes it.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }

            }
        });

        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each sort choice resets to page 1 before refreshing, so the new order replaces
                // the list instead of being appended; any other id leaves the state unchanged.
                switch (checkedId) {
                    case R.id.new_rb:
                        orderBy = "new";
                        order_num = 0;
                        currentPager = 1;
                        forceToRefresh();
                        break;
                    case R.id.hot_rb:
                        orderBy = "hot";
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

    private View initRightView() {
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.right_path, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        return headerView;
    }

    @Override
    protected void initData() {
        super.initData();
        // Page 1 is set first so that myLoadData replaces the list; the course list and the
        // category tree are requested independently and may come back in either order.
        currentPager = 1;
        getListInfo();
        getRegisterInfo();
    }

    @Override
    protected void setListener() {
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1.
                currentPager = 1;
                getListInfo();
            }
        });

        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page advances before the request, and pages after 1 are appended. If that
                // page comes back empty or fails, currentPager steps back to the previous value.
                currentPager++;
                getListInfo();
            }
        });

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row is read from the adapter's current data at position; its picture, id,
                // c_id and name are passed to the course detail screen.
                UIHelper.jumpToCourseDetailActivity(mCourseListAdapter.getDataList().get(position).getPicture(), LiveListActivity.this.mActivity, mCourseListAdapter.getDataList().get(position).getId(), mCourseListAdapter.getDataList().get(position).getC_id(), mCourseListAdapter.getDataList().get(position).getName());
            }
        });
    }

    private void getListInfo() {
        // Every request carries the user name, device code, page, both sort fields, categoryId
        // (empty when unfiltered) and the page size.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("pageNum", String.valueOf(currentPager));
        params.put("order_num", String.valueOf(order_num));
        params.put("category_id", categoryId);
        params.put("pageSize", HttpUtil.PAGE_SIZE);
        params.put("orderBy", orderBy);
        // RED adds is_rec=1 and LIVE adds c_type=L; other types send neither parameter.
        if (RED.equals(courseType)) {
            params.put("is_rec", "1");
        }

        if (LIVE.equals(courseType)) {
            params.put("c_type", "L");
        }

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/course/list";
        vo.context = mActivity;
        vo.requsetWay = 1;
        setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                CourseBean bean = JSON.parseObject(data, CourseBean.class);
                if (bean.getResultCode() == 200) {

                    // On code 200 the refresh or load-more indicator is finished first, whatever
                    // the list holds.
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);

                    datas = bean.getList();

                    total = bean.getTotal();

                    // There are three outcomes: rows present are shown; an empty page 1 shows the
                    // empty-state layout; an empty later page undoes the page increment. For
                    // example, on page 3 an empty list sets currentPager back to 2, so the next
                    // load more asks for page 3 again.
                    if (datas != null) {
                        if (datas.size() > 0) {
                            isErrorLayout(false, "");
                            myLoadData();
                        } else {
                            if (currentPager == 1) {
                                isErrorLayout(true, "暂无路径");
                            } else {
                                currentPager--;
                                ToastUtils.showToast(mActivity, "没有更多了");
                            }

                        }
                    } else {
                        // A missing list counts as a failure: the page steps back unless it is 1,
                        // and the error layout offers a reload.
                        if (currentPager > 1) currentPager--;
                        isErrorLayout(true, "加载失败 点击重新加载");
                    }
                } else {
                    // Any code other than 200 also rolls the page back before the base class
                    // reports it.
                    if (currentPager > 1) currentPager--;
                    netError(bean.getResultCode(), bean.getMessage());

                }

                return false;
            }

            @Override
            public void onError() {
                // A transport failure rolls the page back the same way.
                if (currentPager > 1) currentPager--;
                netError();
            }
        }, true, "");
    }

    public void myLoadData() {
        // Page 1 replaces the adapter contents and later pages append; loading pages 1 and 2 with
        // ten rows each leaves twenty rows.
        selectorMode(currentPager, total);
        if (currentPager == 1) {
            mCourseListAdapter.setDataList(datas);
        } else {
            mCourseListAdapter.addAll(datas);
        }
    }

    /**
     * Requests the category tree that feeds the filter drawer through setClassificationBean.
     */
    private void getRegisterInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/course/category";
        vo.context = mActivity;
        vo.requsetWay = 0;
        setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                ClassificationBean bean = new ClassificationBean();
                try {
                    // Parsed by hand with org.json: resultCode and message are read first, and
                    // only a 200 reply has its list parsed into the bean.
                    JSONObject mJSONObject = new JSONObject(data);
                    int resultCode = mJSONObject.getInt("resultCode");
                    String message = mJSONObject.getString("message");
                    bean.setResultCode(resultCode);
                    bean.setMessage(message);
                    switch (bean.getResultCode()) {
                        case 200:
                            String list = mJSONObject.getString("list");
                            bean.parseJSON(list);
                            break;
                        // 1007 and every other code except 200 are reported the same way.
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
                // This runs for every reply that reaches processData, so the drawer is rebuilt
                // even from an error reply.
                setClassificationBean(bean);
                return false;
            }

            @Override
            public void onError() {
                netError();
            }
        }, true, "");
    }

    private void initScreen() {
        mCourseScreenAdapter = new CourseScreenAdapter(mActivity);
        screenRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        // This wrapper is local to the drawer list; the item click listener in setListener belongs
        // to the base class field of the same name, which serves the main list.
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mCourseScreenAdapter);
        screenRecycler.setAdapter(mLRecyclerViewAdapter);
        // The drawer list has pull-to-refresh turned off.
        screenRecycler.setPullRefreshEnabled(false);

        reset_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only rebuilds the drawer; the course list is not requested again here.
                resetClassification();
            }
        });

        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm is the only drawer action that calls forceToRefresh, so a category
                // choice reaches the list only through this button.
                drawerLayout.closeDrawer(Gravity.RIGHT);
                forceToRefresh();
            }
        });
    }

    private void resetClassification() {
        //清空所有已选中状态
        if (statuses != null) {
            // Only the top-level entries are unchecked; the deeper levels are dropped below rather
            // than unchecked.
            for (CategoryTreeBean mCategoryTreeBean : statuses) {
                mCategoryTreeBean.setCheck(false);
            }
        }

        // Afterwards the drawer holds just the root level and no category is selected.
        categoryId = "";
        mCategoryTreeList.clear();

        CategoryTreeListBean mCategoryTreeListBean = new CategoryTreeListBean();
        mCategoryTreeListBean.setChildList(statuses);
        mCategoryTreeListBean.setLeftString("目录");
        mCategoryTreeList.add(mCategoryTreeListBean);
        mCourseScreenAdapter.setDataList(mCategoryTreeList);
    }

    /**
     * Rebuilds the drawer from scratch, with the top-level categories as its single root level,
     * and installs the handler that grows or trims levels on each pick.
     */
    public void setClassificationBean(ClassificationBean classificationBean) {
        mCategoryTreeList.clear();
        statuses = classificationBean.getChildList();

        CategoryTreeListBean mCategoryTreeListBean = new CategoryTreeListBean();
        mCategoryTreeListBean.setChildList(statuses);
        mCategoryTreeListBean.setLeftString("目录");
        mCategoryTreeList.add(mCategoryTreeListBean);
        mCourseScreenAdapter.setDataList(mCategoryTreeList);
        mCourseScreenAdapter.setOnItemSelectListener(new CourseScreenAdapter.OnItemSelectListener() {
            @Override
            public void onSelect(boolean isCheck, int position, int id) {
                // position is the level whose item was clicked: deeper levels are dropped first,
                // then a checked item adds its children as the next level. For example, with three
                // levels shown, checking an item in level 0 leaves level 0 plus one new level;
                // unchecking it leaves level 0 alone and clears the filter.
                delCategoryItem(position);
                if (isCheck) {
                    findCategoryId(statuses, id);
                    // The filter is set to the picked id even when that category adds no new
                    // level.
                    categoryId = String.valueOf(id);
                } else {
                    categoryId = "";
                }
                mCourseScreenAdapter.setDataList(mCategoryTreeList);
                Log.v("", "");
            }
        });
    }

    /**
     * Removes every level after position, restarting the scan by recursion after each removal. For
     * example, with four levels and position 1, index 2 is removed twice, leaving indices 0 and 1.
     */
    private void delCategoryItem(int position) {
        for (int i = 0; i < mCategoryTreeList.size(); i++) {
            if (i > position) {
                mCategoryTreeList.remove(i);
                delCategoryItem(position);
            }
        }
    }

    /**
     * Depth-first search of the category tree for id. Only entries whose children object is
     * non-null are examined or descended into, so a match whose children is null adds no level.
     */
    private void findCategoryId(List<CategoryTreeBean> ls, int id) {
        if (ls == null) return;
        for (int i = 0; i < ls.size(); i++) {
            if (ls.get(i).getChildren() != null) {
                // At a match, the node's children become a new drawer level with every child
                // unchecked, labelled with the node's name, or with an empty label when it has no
                // children. The return ends this level only; outer calls go on with their
                // remaining siblings.
                if (id == ls.get(i).getId()) {
                    if (ls.get(i).getChildren() != null && ls.get(i).getChildren().getChildList() != null) {
                        CategoryTreeListBean mCategoryTreeListBean = new CategoryTreeListBean();
                        mCategoryTreeListBean.setChildList(ls.get(i).getChildren().getChildList());
                        if (mCategoryTreeListBean.getChildList().size() == 0) {
                            mCategoryTreeListBean.setLeftString("");
                        } else {
                            String name = ls.get(i).getName();
                            mCategoryTreeListBean.setLeftString(name);
                        }
                        for (CategoryTreeBean mCategoryTreeBean : mCategoryTreeListBean.getChildList()) {
                            mCategoryTreeBean.setCheck(false);
                        }
                        mCategoryTreeList.add(mCategoryTreeListBean);
                    }
                    return;
                }
                // Descends into this entry's children before moving on to its next sibling.
                findCategoryId(ls.get(i).getChildren().getChildList(), id);
            }
        }
    }
}
