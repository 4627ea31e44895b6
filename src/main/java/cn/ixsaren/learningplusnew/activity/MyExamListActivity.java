/*
 * Shows the user's exams as a paged, pull-to-refresh list, filtered by a status picked in a
 * drop-down popup and by a category picked in a right-hand drawer. initView builds the toolbar,
 * list, top header and drawer, and initData then fetches the category tree from "/exam/category"
 * to fill the drawer's two lists. Status and category picks change the shared fields examStatus,
 * categoryId and pageNum and then call forceToRefresh. getListInfo posts those fields to
 * "/exam/my", and myLoadData replaces or appends the list depending on pageNum. The back key and
 * back icons either open the drawer or finish the activity, depending on isDrawerLayoutShow.
 */
package cn.ixsaren.learningplusnew.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.CourseFirstCategoryAdapter;
import cn.ixsaren.learningplusnew.adapter.CourseScreenAdapter;
import cn.ixsaren.learningplusnew.adapter.CourseTwoCategoryAdapter;
import cn.ixsaren.learningplusnew.adapter.MyTestAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerScreenActivity;
import cn.ixsaren.learningplusnew.bean.CategoryTreeBean;
import cn.ixsaren.learningplusnew.bean.CategoryTreeListBean;
import cn.ixsaren.learningplusnew.bean.ClassificationBean;
import cn.ixsaren.learningplusnew.bean.MyExamBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.ConstantUtils;
import cn.ixsaren.learningplusnew.utils.DensityUtil;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.view.CustomPopWindow;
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
 * activity 我的考试
 */
public class MyExamListActivity extends BaseRecyclerScreenActivity {

    /**
     * Top header built by initTopView; the status popup is anchored below it. initHeaderView and
     * initRightView use their own local of the same name.
     */
    private View headerView;
    private boolean isFirstShow;
    private TextView tv_exam_status;
    /**
     * True while the status popup is open. It is set on the tap that opens the popup and cleared
     * only by the popup's dismiss listener, so a second tap dismisses the popup instead of opening
     * another.
     */
    private boolean isStatusViewShow;
    private CustomPopWindow popWindow;
    private RadioGroup radio_group;
    private RadioButton unbegin_rb;
    private RadioButton continue_rb;
    private RadioButton end_rb;
    private String examStatus = "M"; //筛选状态  M:进行中  S:未开始  E:已结束
    /**
     * Id of the last radio button picked, or -1 before any pick. showStatusView uses it to restore
     * the checked button each time it rebuilds the popup.
     */
    private int checkedId = -1;
    /**
     * Chooses how the back icon, the drawer's back icon and the back key behave: when true they
     * open the drawer or finish; when false they close the drawer or finish.
     */
    private boolean isDrawerLayoutShow;
    /**
     * Rows of the right-hand drawer list. initChildCategoryData clears and refills this one
     * instance each time, with a "全部" row first.
     */
    private List<CategoryTreeListBean> mCategoryTreeList = new ArrayList<>();
    /**
     * Top-level categories from the server, with a "全部" entry of id 0 put in front by
     * setClassificationBean.
     */
    private ArrayList<CategoryTreeBean> mChildList;
    private CourseFirstCategoryAdapter mCourseFirstCategoryAdapter;
    /**
     * Index of the checked row in the left list. It starts at 0 to match the "全部" row that
     * setClassificationBean checks.
     */
    private int lastPosition = 0;
    private CourseTwoCategoryAdapter mCourseTwoCategoryAdapter;
    private String categoryId = "0"; //默认是0 全部
    private RelativeLayout price_rb;
    private FrameLayout fl_no_data;
    private ImageView iv_back;
    private User mUser;
    private DividerDecoration divider;


    //路径分组适配器
    private MyTestAdapter mPathListAdapter;
    private CourseScreenAdapter mCourseScreenAdapter;

    NestedRecyclerView rightRecycler;
    NestedRecyclerView leftRecycler;
    /**
     * Total item count from the last successful response, passed with pageNum to selectorMode.
     */
    private int total;
    /**
     * 1-based page requested by getListInfo. Refresh, a status change and initData reset it to 1;
     * load-more increments it.
     */
    private int pageNum;
    /**
     * Items of the last page received, which myLoadData puts into the adapter.
     */
    private List<MyExamBean.ListBean> datas;
    private int totPage;

    private ArrayList<CategoryTreeBean> cdList = new ArrayList<>();

    public static String TAG = MyExamListActivity.class.getSimpleName();

    @Override
    protected void initView() {
        mUser = getUser_2();
        super.initView();
        initToolBar(TOOLBAR_TYPR_7, "我的考试");
        initImmersionBar();
        int dp8 = DensityUtil.dip2px(mActivity, 8);
        mImmersionBar.statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.white).init();
        ImmersionBar.setTitleBar(mActivity, type1_toolbar);
        new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.gray_f0f4f5)
                .build();
        mPathListAdapter = new MyTestAdapter(mActivity);
        // The list gets the placeholder view from initHeaderView as its header; the real status
        // and category header goes into the top layout instead.
        initRecyclerView(mPathListAdapter, initHeaderView(), null, null);
        right_icon.setVisibility(View.GONE);
        isFirstShow = true;
        //初始化 顶部view
        View fragmentTopView = initTopView();
        addTopLayout(fragmentTopView);
        // Set before setDrawerLayoutMatchScreen so that call and the back handlers all see the
        // same value.
        isDrawerLayoutShow = true;
        //初始化侧滑栏分类数据
        View mFragmentCategoryView = initCategoryView();
        initRightLayout(mFragmentCategoryView);
        setDrawerLayoutMatchScreen(isDrawerLayoutShow, true);
    }

    private View initTopView() {
        // Inflating against the content view with attachToRoot false gives the header proper
        // layout params without attaching it; addTopLayout attaches it.
        headerView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_exam_header, (ViewGroup) mActivity.findViewById(Window.ID_ANDROID_CONTENT), false);
        tv_exam_status = ButterKnife.findById(headerView, R.id.tv_exam_status);
        TextView tv_category_show = ButterKnife.findById(headerView, R.id.tv_category_show);
        tv_exam_status.setText("进行中");
        tv_exam_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing fires the popup's onDismiss, which clears isStatusViewShow and
                // restores the down arrow, so neither is reset here.
                if (isStatusViewShow) {
                    if (popWindow != null) {
                        popWindow.dissmiss();
                    }
                } else {
                    // The flag and the up arrow are set before the popup is shown, so the header
                    // reflects the open state straight away.
                    isStatusViewShow = true;
                    updataTextViewUp();
                    showStatusView();
                }
            }
        });
        tv_category_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The category label toggles the right drawer: it closes the drawer if open,
                // otherwise opens it.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });
        return headerView;
    }

    /**
     * Restores the down arrow and the normal text colour; it runs from the popup's dismiss
     * listener.
     */
    private void updataTextViewDown() {//向下箭头
        Drawable examDownDrawable = getResources().getDrawable(R.drawable.exam_down);
        //此处必须要给Drawable设置边界,不然图片会不显示
        examDownDrawable.setBounds(0, 0, examDownDrawable.getMinimumWidth(), examDownDrawable.getMinimumHeight());
        tv_exam_status.setCompoundDrawables(null, null, examDownDrawable, null);
        tv_exam_status.setTextColor(mContext.getResources().getColor(R.color.course_market_rb));

    }

    /**
     * Shows the up arrow and the theme colour while the status popup is open.
     */
    private void updataTextViewUp() {
        Drawable examUpDrawable = getResources().getDrawable(R.drawable.exam_up);
        //此处必须要给Drawable设置边界,不然图片会不显示
        examUpDrawable.setBounds(0, 0, examUpDrawable.getMinimumWidth(), examUpDrawable.getMinimumHeight());
        tv_exam_status.setCompoundDrawables(null, null, examUpDrawable, null);
        tv_exam_status.setTextColor(mContext.getResources().getColor(R.color.theme_color));
    }

    /**
     * Builds a new popup with its radio group on each opening, restores the previous pick and
     * shows it below the header.
     */
    private void showStatusView() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.popview_exam_status, null);
        radio_group = (RadioGroup) contentView.findViewById(R.id.radio_group);
        unbegin_rb = (RadioButton) contentView.findViewById(R.id.unbegin_rb);
        continue_rb = (RadioButton) contentView.findViewById(R.id.continue_rb);
        end_rb = (RadioButton) contentView.findViewById(R.id.end_rb);
        // With no pick yet, "进行中" is checked, matching the default examStatus "M".
        if (checkedId == -1) {
            continue_rb.setChecked(true);
        } else {
            if (checkedId == R.id.unbegin_rb) {
                unbegin_rb.setChecked(true);
            } else if (checkedId == R.id.continue_rb) {
                continue_rb.setChecked(true);
            } else if (checkedId == R.id.end_rb) {
                end_rb.setChecked(true);
            }
        }
        // The listener is attached after the setChecked calls above, so restoring the old pick
        // does not start a request.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                LogerUtil.d(TAG, "id=" + id);
                // Each case maps a button to its status code and label and resets pageNum to 1, so
                // the new filter starts from the first page. Example: tapping end_rb gives
                // examStatus "E", label "已结束" and pageNum 1.
                switch (id) {
                    case R.id.unbegin_rb:
                        //未开始
                        examStatus = "S";
                        pageNum = 1;
                        tv_exam_status.setText("未开始");
                        break;
                    case R.id.continue_rb:
                        //进行中
                        examStatus = "M";
                        tv_exam_status.setText("进行中");
                        pageNum = 1;
                        break;
                    case R.id.end_rb:
                        //已结束
                        examStatus = "E";
                        tv_exam_status.setText("已结束");
                        pageNum = 1;
                        break;
                }
                // Stored so the next popup opens with this button checked.
                checkedId = id;
                // The refresh runs before the popup closes, with the examStatus and pageNum just
                // set.
                forceToRefresh();
                if (popWindow != null) {
                    popWindow.dissmiss();
                }
            }
        });
        // size(-1, -2) uses the Android values MATCH_PARENT for the width and WRAP_CONTENT for the
        // height.
        popWindow = new CustomPopWindow.PopupWindowBuilder(mActivity)
                .setView(contentView)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .size(-1, -2)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        isStatusViewShow = false;
                        updataTextViewDown();
                    }
                })
                .create();
        popWindow.showAsDropDown(headerView, 0, 0);

    }

    @Override
    protected void initListener() {
        super.initListener();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While isDrawerLayoutShow is true, the toolbar back button opens the drawer
                // instead of leaving.
                if (isDrawerLayoutShow) {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                } else {
                    myFinish(true);
                }
            }
        });
    }

    private View initHeaderView() {
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_placeholder, (ViewGroup) mActivity.findViewById(Window.ID_ANDROID_CONTENT), false);
        return headerView;
    }

    private View initRightView() {
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.right_path, (ViewGroup) mActivity.findViewById(Window.ID_ANDROID_CONTENT), false);
        return headerView;
    }

    /**
     * The list is not requested here; getRegisterInfo only loads the categories, and later picks
     * trigger list refreshes.
     */
    @Override
    protected void initData() {
        super.initData();
        pageNum = 1;
        getRegisterInfo();
    }

    @OnClick(R.id.right_icon)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_icon:
                // Tapping right_icon toggles the right drawer, the same as the category label in
                // the header.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void setListener() {
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                //这里刷新应该直接从网络获取数据
                pageNum = 1;
                getListInfo();
                // Ends the refresh indicator right after the request is sent; processData ends it
                // again when a 200 response arrives.
                mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
            }
        });
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //这里加载更多应该直接从网络获取数据
                pageNum++;
                getListInfo();
            }
        });
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // position indexes mPathListAdapter's data list directly, so the url and name come
                // from the tapped exam row.
                bundle.putString("url", mPathListAdapter.getDataList().get(position).getStarting_url());
                bundle.putString("title", mPathListAdapter.getDataList().get(position).getName());

                // The position and the fixed type "exam" are passed as strings in the bundle that
                // intoActivity hands to TrainWebBrowserActivity.
                bundle.putString("index", position + "");
                bundle.putString("type", "exam");

                Intent intent = new Intent(mActivity, TrainWebBrowserActivity.class);
                intent.putExtra("bundle", bundle);
                intoActivity(TrainWebBrowserActivity.class, bundle);
            }
        });
    }

    private void getListInfo() {
        // Sends the user name, device code, page number, page size, category id and status code
        // together, so every request reflects the current filters.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("category_id", categoryId);
        params.put("pageSize", HttpUtil.PAGE_SIZE);
        params.put("status", examStatus);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/exam/my";
        vo.context = mActivity;
        vo.requsetWay = 0;
        setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                // fastjson maps the whole response onto MyExamBean; a resultCode other than 200
                // goes to netError with the server's message.
                MyExamBean bean = JSON.parseObject(data, MyExamBean.class);
                if (bean.getResultCode() == 200) {
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                    datas = bean.getList();
                    total = bean.getTotal();
                    if (datas != null) {
                        // A non-empty page hides the error layout and goes to myLoadData. An empty
                        // list on page 1 shows "暂无考试"; on a later page it only shows a toast and
                        // keeps the rows already loaded. Example: an empty page 3 shows "没有更多了".
                        if (datas.size() > 0) {
                            isErrorLayout(false, "");
                            myLoadData();
                        } else {
                            if (pageNum == 1) {
                                isErrorLayout(true, "暂无考试");
                            } else {
                                ToastUtils.showToast(mActivity, "没有更多了");
                            }
                        }
                    } else {
                        // A missing list, as opposed to an empty one, is treated as a failed load.
                        isErrorLayout(true, "加载失败 点击重新加载");
                    }
                } else {
                    netError(bean.getResultCode(), bean.getMessage());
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
     * Calls selectorMode with the page and total first, then replaces the rows on page 1 so items
     * from an old filter disappear, or appends them for later pages.
     */
    public void myLoadData() {
        selectorMode(pageNum, total);
        if (pageNum == 1) {
            mPathListAdapter.setDataList(datas);
        } else {
            mPathListAdapter.addAll(datas);
        }
    }

    /**
     * 初始化右侧侧滑栏View
     *
     * @return
     */
    private View initCategoryView() {
        // Builds the drawer: a left list of top-level categories and a right list of their
        // children, neither of which supports pull-to-refresh or load-more.
        View categoryView = LayoutInflater.from(mActivity).inflate(R.layout.base_course_drawerlayout_category, (ViewGroup) mActivity.findViewById(Window.ID_ANDROID_CONTENT), false);
        leftRecycler = (NestedRecyclerView) categoryView.findViewById(R.id.left_recycler);
        rightRecycler = (NestedRecyclerView) categoryView.findViewById(R.id.right_recycler);
        fl_no_data = (FrameLayout) categoryView.findViewById(R.id.fl_no_data);
        confirm_btn = (TextView) categoryView.findViewById(R.id.confirm_btn);
        iv_back = (ImageView) categoryView.findViewById(R.id.iv_back);
        mCourseFirstCategoryAdapter = new CourseFirstCategoryAdapter(this);
        leftRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        // This local wrapper serves only the left list; it is separate from the
        // mLRecyclerViewAdapter that setListener uses for the exam list.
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
        //左侧RecycleView 点击事件
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<CategoryTreeBean> dataList = mCourseFirstCategoryAdapter.getDataList();
                // Only a row that is not yet checked has an effect. Example: with row 0 checked,
                // tapping row 2 checks row 2, unchecks row 0 and sets lastPosition to 2; tapping
                // row 2 again does nothing.
                if (!dataList.get(position).isCheck()) {
                    dataList.get(position).setCheck(true);
                    //上一个被选中的item 设置为false
                    dataList.get(lastPosition).setCheck(false);
                    lastPosition = position;
                    mCourseFirstCategoryAdapter.notifyDataSetChanged();
                    //初始化子分类数据  右侧View显示子item
                    initChildCategoryData(dataList.get(position));
                    categoryId = dataList.get(position).getId() + "";
                }

            }
        });

        //右侧RecycleView 点击事件
        mLRecyclerViewAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<CategoryTreeListBean> dataList = mCourseTwoCategoryAdapter.getDataList();
                // For the first "全部" row this id is the parent's own id, so picking it filters by
                // the whole parent category.
                int id = dataList.get(position).getId();
                String leftString = dataList.get(position).getLeftString();
                jumpToExam(id + "");

            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer's back icon finishes the activity while isDrawerLayoutShow is true;
                // otherwise it only closes the drawer.
                if (isDrawerLayoutShow) {
                    myFinish(true);
                } else {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }
            }
        });
        // The confirm button is hidden because a right-hand pick applies at once through
        // jumpToExam.
        confirm_btn.setVisibility(View.GONE);
        return categoryView;
    }

    /**
     * 初始化子分类数据  右侧View显示子item
     *
     * @param categoryTreeBean
     */
    private void initChildCategoryData(CategoryTreeBean categoryTreeBean) {
        // Rebuilds the right list from scratch: a "全部" row with the parent's id, then one row per
        // non-null child with its name and id, and with the child's own children attached as a
        // child list. Example: parent 5 with children 11 and 12 gives rows 5, 11 and 12.
        mCategoryTreeList.clear();
        //添加一个选择全部
        CategoryTreeListBean ctb_all = new CategoryTreeListBean();
        ctb_all.setLeftString("全部");
        ctb_all.setId(categoryTreeBean.getId());
        mCategoryTreeList.add(ctb_all);

        ClassificationBean children = categoryTreeBean.getChildren();
        if (children != null) {
            ArrayList<CategoryTreeBean> childList = children.getChildList();
            if (childList != null) {
                // Visibility is switched only when a child list exists. For a parent without
                // children, fl_no_data and rightRecycler keep their previous visibility while the
                // list shows just the "全部" row.
                fl_no_data.setVisibility(View.GONE);
                rightRecycler.setVisibility(View.VISIBLE);
                for (int i = 0; i < childList.size(); i++) {
                    CategoryTreeListBean categoryTreeListBean = new CategoryTreeListBean();
                    CategoryTreeBean ctb = childList.get(i);
                    if (ctb != null) {
                        //判断是否还有子分类
                        ClassificationBean cfb_two = ctb.getChildren();
                        if (cfb_two != null) {
                            ArrayList<CategoryTreeBean> right_childList = cfb_two.getChildList();
                            categoryTreeListBean.setChildList(right_childList);
                        }
                        categoryTreeListBean.setLeftString(ctb.getName());
                        categoryTreeListBean.setId(ctb.getId());
                        mCategoryTreeList.add(categoryTreeListBean);
                    }
                }
            }
        }
        // The same list instance is handed back to the adapter after each rebuild.
        mCourseTwoCategoryAdapter.setDataList(mCategoryTreeList);
    }

    /**
     * Closes the drawer, switches the category filter and requests a refresh.
     */
    private void jumpToExam(String category_Id) {


        isFirstShow = false;
        drawerLayout.closeDrawer(Gravity.RIGHT);
        categoryId = category_Id;
        forceToRefresh();
    }

    /**
     * 获取 考试分类
     */
    private void getRegisterInfo() {
        // Only the user name and device code are sent; the category tree does not depend on the
        // status or page.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/exam/category";
        vo.context = mActivity;
        vo.requsetWay = 0;
        setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                ClassificationBean bean = new ClassificationBean();
                try {
                    JSONObject mJSONObject = new JSONObject(data);
                    // getInt and getString throw JSONException if the key is missing. That
                    // exception is only printed, so the drawer stays empty and no error is shown.
                    int resultCode = mJSONObject.getInt("resultCode");
                    String message = mJSONObject.getString("message");
                    bean.setResultCode(resultCode);
                    bean.setMessage(message);
                    // A 200 response parses its "list" string into the bean and fills the drawer.
                    // Code 1007 and every other code go to netError in the same way.
                    switch (bean.getResultCode()) {
                        case 200:
                            String list = mJSONObject.getString("list");
                            bean.parseJSON(list);
                            //解析数据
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
        }, false, "");
    }

    /**
     * Puts a "全部" entry with id 0 in front of the server categories, checks it and shows the list
     * on the left. It also sets categoryId from that entry and builds the right list for it, then
     * registers the right adapter's pick callback.
     */
    public void setClassificationBean(ClassificationBean classificationBean) {
        // Cleared here as well as in initChildCategoryData, which clears it again before
        // refilling.
        mCategoryTreeList.clear();
        mChildList = classificationBean.getChildList();
        CategoryTreeBean ctb_all = new CategoryTreeBean();
        ctb_all.setName("全部");
        ctb_all.setId(0);
        mChildList.add(0, ctb_all);
        if (mChildList.size() > 0) {
            mChildList.get(0).setCheck(true);
        }
        //显示左侧分类
        mCourseFirstCategoryAdapter.setDataList(mChildList);
        if (mChildList.size() > 0) {
            CategoryTreeBean categoryTreeBean = mChildList.get(0);
            // The first entry is the one just inserted, so categoryId becomes "0", meaning all
            // categories.
            categoryId = categoryTreeBean.getId() + "";
            //是否默认显示 第一个item 子item 分类
            initChildCategoryData(categoryTreeBean);
        }

        //设置 二级布局的回调事件
        mCourseTwoCategoryAdapter.setOnItemSelectListener(new CourseTwoCategoryAdapter.OnItemSelectListener() {
            @Override
            public void onSelect(boolean isCheck, int position, int id) {

            }

            @Override
            public void onCheck(String id, String name) {
                // A pick reported by the adapter sets the category and refreshes through
                // jumpToExam, which assigns categoryId as well.
                categoryId = id;
                jumpToExam(id + "");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a status popup that may still be open when the activity is destroyed.
        if (popWindow != null) {
            popWindow.dissmiss();
        }
    }

    @Override
    public void onBackPressed() {
        //按下 系统返回键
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
