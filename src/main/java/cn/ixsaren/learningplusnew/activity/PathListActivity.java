/*
 * Shows a paged list of learning-path items. With the "my" intent type it shows the user's own
 * list; otherwise it shows the full list, filtered through a right-hand category drawer. initView
 * picks the mode from the "type" extra and builds the toolbar, list adapter and drawer views.
 * initData then either loads the category tree (drawer mode) or refreshes the list directly.
 * Refresh and load-more both call getListInfo, which posts the page, sort order and categoryId and
 * passes results to myLoadData. Drawer choices end in jumpToCourse, which stores the category and
 * forces a refresh; mCategoryTreeList is shared by the right-pane and screen adapters, and
 * initChildCategoryData and resetClassification clear it before refilling.
 */
package cn.ixsaren.learningplusnew.activity;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.CourseFirstCategoryAdapter;
import cn.ixsaren.learningplusnew.adapter.CourseScreenAdapter;
import cn.ixsaren.learningplusnew.adapter.CourseScreenSecondAdapter;
import cn.ixsaren.learningplusnew.adapter.CourseTwoCategoryAdapter;
import cn.ixsaren.learningplusnew.adapter.PathListAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerScreenActivity;
import cn.ixsaren.learningplusnew.bean.CategoryTreeBean;
import cn.ixsaren.learningplusnew.bean.CategoryTreeListBean;
import cn.ixsaren.learningplusnew.bean.ClassificationBean;
import cn.ixsaren.learningplusnew.bean.PathListBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TagBean;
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
 * @Description: 学习路径列表页
 */
public class PathListActivity extends BaseRecyclerScreenActivity {
    private User mUser;

    /**
     * Sent as the "l_id" request parameter; nothing here sets it to anything but 0.
     */
    private int l_id = 0;
    /**
     * Index of the checked entry in the drawer's left pane; it starts at 0 to match the "全部" entry
     * that setClassificationBean prepends and checks.
     */
    private int lastPosition = 0;
    private RadioButton hot_rb;
    private RadioButton new_rb;
    private RadioButton all_rb;
    private RadioGroup radio_group;

    /**
     * One-based page number sent as pageNum: refresh and sort changes reset it to 1, and load-more
     * increments it before requesting.
     */
    private int currentPager;
    private int totPage;
    /**
     * Total item count from the last list response, handed to selectorMode together with the page.
     */
    private int total;

    /**
     * Intent extra; "my" selects the own-list endpoint and disables the drawer, any other value
     * (including null, since "my".equals is used) selects drawer mode.
     */
    private String type;
    /**
     * Items of the most recent page; getListInfo fills it and myLoadData consumes it.
     */
    private List<PathListBean.ListBean> datas;

    private PathListAdapter mPathListAdapter;
    private DividerDecoration divider;
    private FrameLayout fl_no_data;
    /**
     * Marker passed to the list adapter in "my" mode.
     */
    public static String MY_CLASS = "myClass";

    //标签
    private List<TagBean.ListBean> tagDatas;
    private ImageView iv_back;

    @Override
    protected void initView() {
        // The type is read before anything else because the mode branches, the adapter setup and
        // isDrawerLayoutShow all depend on it.
        type = getIntent().getStringExtra("type");
        mUser = getUser_2();
        super.initView();
        // Own-list mode: no drawer and no extra header or right layout.
        if ("my".equals(type)) {
            isDrawerLayoutShow = false;
            initToolBar(TOOLBAR_TYPR_7, "我的项目");
            right_icon.setVisibility(View.GONE);
        } else {
            // Drawer mode: the sort header goes on top and the category layout on the right.
            isDrawerLayoutShow = true;
            initToolBar(TOOLBAR_TYPR_7, "项目");
            right_icon.setVisibility(View.VISIBLE);
            addTopLayout(initTopView());
            addRightLayout(initRightView());
        }
        initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.white).init();
        ImmersionBar.setTitleBar(mActivity, type1_toolbar);

        DividerDecoration divider = new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.gray_f0f4f5)
                .build();

        mPathListAdapter = new PathListAdapter(mActivity);
        // Only the own-list adapter gets the MY_CLASS marker; the list adapter otherwise has its
        // default type.
        if ("my".equals(type)) {
            mPathListAdapter.setType(MY_CLASS);
        }
        initRecyclerView(mPathListAdapter, initHeaderView(), null, divider);

        right_icon.setVisibility(View.GONE);
        // setClassificationBean and initChildCategoryData use the adapters and views that
        // initCategoryView creates, so those must exist before category data arrives.
        initScreen();
        initRightLayout(initCategoryView());
        setDrawerLayoutMatchScreen(isDrawerLayoutShow, true);
    }

    @Override
    protected void initListener() {
        super.initListener();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In drawer mode the category drawer acts as the entry screen, so back reopens it;
                // without the drawer, back leaves the activity.
                if (isDrawerLayoutShow) {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                } else {
                    myFinish(true);
                }
            }
        });
    }

    @NonNull
    private View initHeaderView() {
        // Inflated with the content root only for layout params (attachToRoot is false);
        // initRecyclerView receives it as the list header.
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_placeholder, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        return headerView;
    }

    private View initRightView() {
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.right_path, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        return headerView;
    }

    private RelativeLayout price_rb;
    private LinearLayout screen_layout;

    @NonNull
    private View initTopView() {
        // Builds the sort header; the price_rb row toggles the category drawer rather than
        // sorting.
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_course_rb_header, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        screen_layout = ButterKnife.findById(headerView, R.id.screen_layout);

        price_rb = ButterKnife.findById(headerView, R.id.price_rb);
        radio_group = ButterKnife.findById(headerView, R.id.radio_group);
        new_rb = ButterKnife.findById(headerView, R.id.new_rb);
        hot_rb = ButterKnife.findById(headerView, R.id.hot_rb);
        all_rb = ButterKnife.findById(headerView, R.id.all_rb);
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

        if ("my".equals(type)) {
            all_rb.setVisibility(View.VISIBLE);
            new_rb.setText("选修");
            hot_rb.setText("必修");
            price_rb.setVisibility(View.GONE);
            all_rb.setChecked(true);
        } else {
            // Labels for newest/hottest sorting; the all_rb option is hidden and the drawer row is
            // shown.
            all_rb.setVisibility(View.GONE);
            new_rb.setText("最新");
            hot_rb.setText("最热");
            price_rb.setVisibility(View.VISIBLE);
        }

        // Picking newest or hottest resets to page 1 and forces a refresh, so the new order
        // replaces the list; e.g. choosing hot sends orderBy="hot". Any other checked id does
        // nothing.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    //最新
                    case R.id.new_rb:
                        orderBy = "new";
                        // order_num mirrors the same choice as a number (0 new, 1 hot); the
                        // request itself only carries orderBy.
                        order_num = 0;
                        currentPager = 1;
                        forceToRefresh();
                        break;
                    //最热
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

    private int order_num = 0;
    /**
     * Default sort matches the newest option.
     */
    private String orderBy = "new";
    /**
     * Stays "" until a category is chosen; "0" is used for the "全部" (all) entry.
     */
    private String categoryId = "";

    @Override
    protected void initData() {
        super.initData();
        currentPager = 1;
        // In drawer mode only the category tree is requested here; the list loads once
        // jumpToCourse forces a refresh.
        if (isDrawerLayoutShow) {
            getRegisterInfo();
        } else {
            forceToRefresh();
        }
    }

    @Override
    protected void setListener() {
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts at page 1 so myLoadData replaces rather than
                // appends.
                currentPager = 1;
                getListInfo();
            }
        });
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Page is advanced before the request; myLoadData uses any page other than 1 as a
                // signal to append.
                currentPager++;
                getListInfo();
            }
        });
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the path detail with the item id, its full image URL from
                // HttpUtil.getImgUrl, its name and false.
                PathListBean.ListBean listBean = mPathListAdapter.getDataList().get(position);
                UIHelper.jumpToPathActivity(mActivity, listBean.getId(), HttpUtil.getImgUrl(mContext, listBean.getPicture()), listBean.getName(), false);
            }
        });
    }

    private void getListInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("pageNum", String.valueOf(currentPager));
        params.put("orderBy", orderBy);
        params.put("pageSize", HttpUtil.PAGE_SIZE);
        // Carries the drawer selection; empty in own-list mode because setClassificationBean is
        // not reached there.
        params.put("category_id", categoryId);
        params.put("l_id", "" + l_id);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;

        // Own-list mode and drawer mode use different endpoints with the same parameters.
        if ("my".equals(type)) {
            vo.requestUrl = getBaseUrl() + "/way/my/list";
        } else {
            vo.requestUrl = getBaseUrl() + "/way/list";
        }

        vo.context = mActivity;
        vo.requsetWay = 1;
        setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                PathListBean bean = JSON.parseObject(data, PathListBean.class);
                if (bean.getResultCode() == 200) {
                    // The refresh/load indicator is ended before branching, so it stops on every
                    // 200 response, including empty ones.
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                    datas = bean.getList();
                    total = bean.getTotal();
                    if (datas != null) {
                        // A non-empty page hides the error layout and is shown.
                        if (datas.size() > 0) {
                            isErrorLayout(false, "");
                            myLoadData();
                        } else {
                            // An empty first page shows the "暂无项目" empty view; an empty later page
                            // only shows a "没有更多了" toast and keeps the current list.
                            if (currentPager == 1) {
                                isErrorLayout(true, "暂无项目");
                            } else {
                                ToastUtils.showToast(mActivity, "没有更多了");
                            }
                        }

                    } else {
                        // A missing list is treated as a load failure that the user can tap to
                        // retry.
                        isErrorLayout(true, "加载失败 点击重新加载");
                    }
                } else {
                    // Non-200 codes go to the base error handler with the server's code and
                    // message.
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

    public void myLoadData() {
        // Page 1 replaces the adapter data and later pages append; e.g. page 3's items are added
        // after pages 1 and 2.
        selectorMode(currentPager, total);
        if (currentPager == 1) {
            mPathListAdapter.setDataList(datas);
        } else {
            mPathListAdapter.addAll(datas);
        }
    }

    @BindView(R.id.screen_recycler)
    NestedRecyclerView screenRecycler;
    private CourseScreenAdapter mCourseScreenAdapter;
    private ArrayList<CategoryTreeBean> statuses;
    private List<CategoryTreeListBean> mCategoryTreeList = new ArrayList<>();
    NestedRecyclerView leftRecycler;
    NestedRecyclerView rightRecycler;
    private CourseFirstCategoryAdapter mCourseFirstCategoryAdapter;
    private CourseScreenSecondAdapter mfooterAdapter;
    private CourseTwoCategoryAdapter mCourseTwoCategoryAdapter;
    private ArrayList<CategoryTreeBean> mChildList;
    private ArrayList<CategoryTreeBean> cdList = new ArrayList<>();
    private List<CategoryTreeBean> footerStatuses;
    private boolean isDrawerLayoutShow;
    private NestedRecyclerView mNestedRecyclerView;

    /**
     * Filter list in the ButterKnife-bound screenRecycler; pull-to-refresh is disabled because its
     * rows are built locally.
     */
    private void initScreen() {
        mCourseScreenAdapter = new CourseScreenAdapter(mActivity);
        screenRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mCourseScreenAdapter);
        screenRecycler.setAdapter(mLRecyclerViewAdapter);
        screenRecycler.setPullRefreshEnabled(false);
    }

    /**
     * Unchecks every first-level category and rebuilds mCategoryTreeList with a single "分类" row
     * holding them.
     */
    private void resetClassification() {
        for (CategoryTreeBean mCategoryTreeBean : statuses) {
            mCategoryTreeBean.setCheck(false);
        }
        // "0" and 0 both stand for no filter, matching the id of the "全部" entry.
        categoryId = "0";
        l_id = 0;
        mCategoryTreeList.clear();
        CategoryTreeListBean categoryTreeListBean = new CategoryTreeListBean();
        categoryTreeListBean.setChildList(statuses);
        categoryTreeListBean.setLeftString("分类");
        mCategoryTreeList.add(categoryTreeListBean);
        // Cached tags are appended and shown at once; otherwise getTagInfo fetches them, and its
        // callback appends the tag row and pushes the list to the screen adapter.
        if (tagDatas != null && tagDatas.size() > 0) {
            addTagCategoryTree(tagDatas);
            mCourseScreenAdapter.setDataList(mCategoryTreeList);
        } else {
            getTagInfo();
        }
    }

    /**
     * Receives the parsed category tree, fills the left pane and selects its first entry.
     */
    public void setClassificationBean(ClassificationBean classificationBean) {
        mCategoryTreeList.clear();

        mChildList = classificationBean.getChildList();
        // A synthetic "全部" entry with id 0 is prepended and checked, so index 0 agrees with
        // lastPosition's initial value.
        CategoryTreeBean ctb_all = new CategoryTreeBean();
        ctb_all.setName("全部");
        ctb_all.setId(0);
        mChildList.add(0, ctb_all);
        if (mChildList.size() > 0) {
            mChildList.get(0).setCheck(true);
        }

        mCourseFirstCategoryAdapter.setDataList(mChildList);
        if (mChildList.size() > 0) {
            CategoryTreeBean categoryTreeBean = mChildList.get(0);
            // The initial selection gives categoryId "0", and the right pane is built for that
            // entry.
            categoryId = "" + categoryTreeBean.getId();
            initChildCategoryData(categoryTreeBean);
        }

        // onSelect is empty; onCheck stores the chosen id and jumps to the filtered list.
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
     * Removes every non-tag row after position and keeps tag rows; after each removal it restarts
     * through recursion because indexes shift. Example: [分类, A, B, 标签] with position 0 leaves [分类,
     * 标签].
     */
    private void delCategoryItem(int position) {
        for (int i = 0; i < mCategoryTreeList.size(); i++) {
            if (i > position) {
                CategoryTreeListBean categoryTreeListBean = mCategoryTreeList.get(i);
                if (!categoryTreeListBean.isTag()) {
                    mCategoryTreeList.remove(i);
                    delCategoryItem(position);
                }
            }
        }
    }

    /**
     * Depth-first search that considers only entries whose getChildren() is non-null. On an id
     * match it inserts a row built from that entry's child list at pos and returns. The return
     * ends only the current recursion level, so outer loops keep scanning. Nested calls always
     * insert at index 2.
     */
    private void findCategoryId(List<CategoryTreeBean> ls, int id, int pos) {
        if (ls != null) {
            for (int i = 0; i < ls.size(); i++) {
                if (ls.get(i).getChildren() != null) {
                    if (id == ls.get(i).getId()) {
                        if (ls.get(i).getChildren() != null && ls.get(i).getChildren().getChildList() != null) {

                            CategoryTreeListBean categoryTreeListBean = new CategoryTreeListBean();

                            categoryTreeListBean.setChildList(ls.get(i).getChildren().getChildList());

                            // An empty child list gets a blank label; otherwise the row is
                            // labelled with the parent's name, and all children start unchecked.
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
                    } else {
                        findCategoryId(ls.get(i).getChildren().getChildList(), id, 2);
                    }
                }
            }
        }
    }

    /**
     * Fetches the category tree for the drawer's left pane.
     */
    private void getRegisterInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/way/category";
        vo.context = mActivity;
        vo.requsetWay = 0;
        setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                ClassificationBean bean = new ClassificationBean();
                try {
                    JSONObject mJSONObject = new JSONObject(data);
                    // getInt and getString throw JSONException when a key is missing; the catch
                    // below only prints it, so no UI change follows.
                    int resultCode = mJSONObject.getInt("resultCode");
                    String message = mJSONObject.getString("message");
                    bean.setResultCode(resultCode);
                    bean.setMessage(message);
                    switch (bean.getResultCode()) {
                        case 200:
                            // The "list" field is taken as raw JSON text and parsed by the bean
                            // itself.
                            String list = mJSONObject.getString("list");
                            bean.parseJSON(list);
                            setClassificationBean(bean);
                            break;
                        // Code 1007 goes through the same error path as every other non-200 code.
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
     * Fetches the tag list; a non-200 code is ignored and only a network failure reaches netError.
     */
    private void getTagInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/tag/list";
        vo.context = mActivity;
        vo.requsetWay = 0;
        setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                TagBean bean = JSON.parseObject(data, TagBean.class);
                if (bean.getResultCode() == 200) {
                    tagDatas = bean.getTags();
                    addTagCategoryTree(tagDatas);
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
     * Turns tags into one category row flagged as a tag and labelled "标签", so tag rows can be told
     * apart in delCategoryItem.
     */
    private void addTagCategoryTree(List<TagBean.ListBean> tagDatas) {
        CategoryTreeListBean tagTreeListBean = new CategoryTreeListBean();
        tagTreeListBean.setTag(true);
        tagTreeListBean.setLeftString("标签");
        ArrayList<CategoryTreeBean> mTagChildList = new ArrayList<>();
        for (TagBean.ListBean tag : tagDatas) {
            CategoryTreeBean ctb = new CategoryTreeBean();
            ctb.setId(tag.getId());
            ctb.setName(tag.getName());
            ctb.setTag(true);
            mTagChildList.add(ctb);
        }
        tagTreeListBean.setChildList(mTagChildList);
        // Earlier tag rows are removed before the new one is appended, which keeps the tag row at
        // the end of the list.
        for (int i = 0; i < mCategoryTreeList.size(); i++) {
            if (mCategoryTreeList.get(i).isTag()) {
                mCategoryTreeList.remove(i);
            }
        }
        mCategoryTreeList.add(tagTreeListBean);
        // The screen adapter receives the same mCategoryTreeList instance that the right-pane
        // adapter may also hold.
        mCourseScreenAdapter.setDataList(mCategoryTreeList);
    }

    @NonNull
    private View initCategoryView() {
        // Inflates the drawer with a first-level list on the left, a second-level list on the
        // right, an empty-state frame, a back icon and a confirm button.
        View categoryView = LayoutInflater.from(mActivity).inflate(R.layout.base_course_drawerlayout_category, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        leftRecycler = (NestedRecyclerView) categoryView.findViewById(R.id.left_recycler);
        rightRecycler = (NestedRecyclerView) categoryView.findViewById(R.id.right_recycler);

        fl_no_data = (FrameLayout) categoryView.findViewById(R.id.fl_no_data);
        confirm_btn = (TextView) categoryView.findViewById(R.id.confirm_btn);
        iv_back = (ImageView) categoryView.findViewById(R.id.iv_back);

        mCourseFirstCategoryAdapter = new CourseFirstCategoryAdapter(this);
        leftRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mCourseFirstCategoryAdapter);
        leftRecycler.setAdapter(mLRecyclerViewAdapter);
        // Both panes load the whole tree from one response, so paging and pull-to-refresh are
        // turned off.
        leftRecycler.setLoadMoreEnabled(false);
        leftRecycler.setPullRefreshEnabled(false);


        mCourseTwoCategoryAdapter = new CourseTwoCategoryAdapter(mActivity);
        rightRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        LRecyclerViewAdapter mLRecyclerViewAdapter1 = new LRecyclerViewAdapter(mCourseTwoCategoryAdapter);
        rightRecycler.setAdapter(mLRecyclerViewAdapter1);
        rightRecycler.setLoadMoreEnabled(false);
        rightRecycler.setPullRefreshEnabled(false);

        // A tap on the already-checked entry does nothing. Otherwise the check moves from
        // lastPosition to the tapped row and the right pane is rebuilt. categoryId changes, but
        // the list reloads only when jumpToCourse runs.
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
                    categoryId = "" + dataList.get(position).getId();
                }
            }
        });

        // Right-pane taps filter by the row's id; the first row is the parent's own id, so
        // choosing "全部" filters by the parent.
        mLRecyclerViewAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<CategoryTreeListBean> dataList = mCourseTwoCategoryAdapter.getDataList();
                int id = dataList.get(position).getId();
                dataList.get(position).getLeftString();
                jumpToCourse("" + id);
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the drawer is the entry screen, its back icon leaves the activity;
                // otherwise it only closes the drawer.
                if (isDrawerLayoutShow) {
                    myFinish(true);
                } else {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }
            }
        });

        // The confirm button is hidden and its click handler is empty; selections apply
        // immediately through jumpToCourse.
        confirm_btn.setVisibility(View.GONE);
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        return categoryView;
    }

    /**
     * Rebuilds the right pane for one first-level category. The first row is "全部" with the
     * parent's id, followed by one row per non-null child carrying its name, id and grandchildren.
     * Example: parent 5 with children A(7) and B(9) gives [全部/5, A/7, B/9].
     */
    private void initChildCategoryData(CategoryTreeBean categoryTreeBean) {
        mCategoryTreeList.clear();
        CategoryTreeListBean ctb_all = new CategoryTreeListBean();
        ctb_all.setLeftString("全部");
        ctb_all.setId(categoryTreeBean.getId());
        mCategoryTreeList.add(ctb_all);

        ClassificationBean children = categoryTreeBean.getChildren();
        // When the category has no child list, the empty-state frame and right list keep whatever
        // visibility they had before.
        if (children != null) {
            ArrayList<CategoryTreeBean> childList = children.getChildList();
            if (childList != null) {
                fl_no_data.setVisibility(View.GONE);
                rightRecycler.setVisibility(View.VISIBLE);
                for (int i = 0; i < childList.size(); i++) {
                    CategoryTreeListBean categoryTreeListBean = new CategoryTreeListBean();
                    CategoryTreeBean ctb = childList.get(i);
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
     * The drawer is always closed, but the category is stored and the list refreshed only when the
     * base class's mViewPager is non-null.
     */
    private void jumpToCourse(String category_Id) {
        drawerLayout.closeDrawer(Gravity.RIGHT);
        if (mViewPager != null) {
            categoryId = category_Id;
            forceToRefresh();
        }
    }

    @Override
    public void onBackPressed() {
        // In drawer mode, back from the open drawer exits and back from the list reopens the
        // drawer; without the drawer, back closes an open drawer or exits.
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
