/*
 * Shows a paged list of lecturers (名师) from "/lecturer/list", filtered by the category chosen in a
 * right-side drawer that holds a two-column category picker. initData fetches the category tree
 * from "/lecturer/category", and setClassificationBean fills the first column with a leading "全部"
 * entry. initChildCategoryData fills the second column for the selected first-column entry. A
 * second-column pick sets categoryId, closes the drawer and forces a refresh, so the list request
 * carries that id. pageNum and total are shared by the pull-to-refresh, load-more and response
 * handlers to choose between replacing and appending rows.
 */
package cn.ixsaren.learningplusnew.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.CourseFirstCategoryAdapter;
import cn.ixsaren.learningplusnew.adapter.CourseTwoCategoryAdapter;
import cn.ixsaren.learningplusnew.adapter.LectureListAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerScreenActivity;
import cn.ixsaren.learningplusnew.bean.CategoryTreeBean;
import cn.ixsaren.learningplusnew.bean.CategoryTreeListBean;
import cn.ixsaren.learningplusnew.bean.ClassificationBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.result.LectureBean;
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

public class LectureListActivity extends BaseRecyclerScreenActivity {

    /**
     * Page requested next: refresh resets it to 1, load-more increments it, and a failed request
     * steps it back (never below 1), so a retry asks for the same page again.
     */
    private int pageNum;
    /**
     * Total count reported by the last successful list response, passed with pageNum to
     * selectorMode.
     */
    private int total;
    private LectureListAdapter activeListAdapter;
    private List<LectureBean.ListBean> datas;
    private DividerDecoration divider;
    /**
     * Set to true in initView; with it true the toolbar back button and system back open the
     * drawer, and the drawer's back arrow or a second back press finishes the activity.
     */
    private boolean isDrawerLayoutShow;
    /**
     * Category filter sent as "category_id"; "0" matches the id given to the first-column "全部"
     * entry, so the default shows every category.
     */
    private String categoryId = "0";
    private ArrayList<CategoryTreeBean> mChildList;
    private ImageView iv_back;
    private FrameLayout fl_no_data;
    /**
     * Index of the checked first-column entry; starts at 0 because setClassificationBean checks
     * the "全部" entry it inserts at index 0.
     */
    private int lastPosition = 0;
    /**
     * Single buffer for the second column, cleared and refilled by setClassificationBean and
     * initChildCategoryData before being handed to the second-column adapter.
     */
    private List<CategoryTreeListBean> mCategoryTreeList = new ArrayList<
            CategoryTreeListBean>();
    private CourseFirstCategoryAdapter mCourseFirstCategoryAdapter;
    private CourseTwoCategoryAdapter mCourseTwoCategoryAdapter;
    NestedRecyclerView leftRecycler, rightRecycler;
    private ArrayList<CategoryTreeBean> cdList = new ArrayList<CategoryTreeBean>();

    @Override
    protected void initView() {
        super.initView();
        isDrawerLayoutShow = true;
        initToolBar(TOOLBAR_TYPR_7, "名师");
        right_icon.setVisibility(View.GONE);

        initImmersionBar();
        // Dark status-bar icons with a white navigation bar, then setTitleBar pads the toolbar so
        // it sits below the status bar.
        mImmersionBar.statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.white).init();
        ImmersionBar.setTitleBar(mActivity, type1_toolbar);
        DividerDecoration divider = new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.gray_f0f4f5).build();//设置行间距 下划线
        activeListAdapter = new LectureListAdapter(mActivity);
        // The header view is an empty placeholder layout; the list rows come from
        // LectureListAdapter wrapped by the base class.
        initRecyclerView(activeListAdapter, initHeaderView(), null, divider);
        //显示第二个布局
        initRightLayout(initCategoryView());
        // Installs the category view as the drawer content so it can be opened with Gravity.RIGHT.
        setDrawerLayoutMatchScreen(isDrawerLayoutShow, true);
    }

    @Override
    protected void initListener() {
        super.initListener();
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

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Position indexes the adapter's data list directly, and the lecturer id is passed
                // on to the detail screen.
                UIHelper.jumpToLectureActivity(mActivity, activeListAdapter.getDataList().get(position).getId());
            }
        });
    }




    /**
     * Inflated against the content view only for layout parameters (attach is false), so the
     * header is not added twice.
     */
    private View initHeaderView() {
        View header = LayoutInflater.from(mActivity)
                .inflate(R.layout.header_placeholder, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        return header;
    }



    @Override
    protected void initData() {
        super.initData();
        pageNum = 1;
        // Only the category tree is requested here; its success handler sets categoryId and the
        // second column.
        getRegisterInfo();
    }

    @Override
    protected void setListener() {
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getListInfo();
                // Ends the pull indicator right after the request is sent; the success handler
                // calls refreshComplete again once data arrives.
                mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
            }
        });
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNum++;

                getListInfo();
            }
        });

    }

    /**
     * Posts the list request for the current pageNum and categoryId, then routes the result: rows
     * go to myLoadData, an empty first page shows a full-screen message, an empty later page only
     * toasts, and a null list shows a reload prompt.
     */
    private void getListInfo() {

        HashMap<String, String> params = new HashMap<>();

        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("category_id", categoryId);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", HttpUtil.PAGE_SIZE);

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/lecturer/list";
        vo.context = mActivity;
        vo.requsetWay = 0;

        setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                LectureBean bean = JSON
                        .parseObject(data, LectureBean.class);
                if (bean.getResultCode() == 200)
                {
                    // Stops the refresh or load-more footer before the branches below update the
                    // list or the error layout.
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                    datas = bean.getList();
                    total = bean.getTotal();
                    if (datas != null) {
                        if (datas.size() > 0) {
                            isErrorLayout(false, "");
                            myLoadData();
                        } else {
                            if (pageNum == 1) {
                                //全屏显示提示没有讲师
                                isErrorLayout(true, "暂无讲师");
                            } else {

                                ToastUtils.showToast(mActivity, "没有更多了");
                            }
                        }
                    } else {
                        isErrorLayout(true, "加载失败 点击重新加载");
                    }
                } else {
                    // Undoes the load-more increment so the failed page is requested again; on
                    // page 1 there is nothing to undo.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                if (pageNum > 1) {
                    pageNum--;
                }
                netError();
            }

        }, true, "");
    }

    /**
     * Page 1 replaces the adapter's rows, because a refresh or a new category must drop old rows,
     * while later pages append. For example, after two load-mores pageNum is 3 and the 3rd page's
     * rows are added under the first two.
     */
    public void myLoadData() {
        selectorMode(pageNum, total);
        if (pageNum == 1) {
            activeListAdapter.setDataList(datas);
        } else {
            activeListAdapter.addAll(datas);
        }
    }

    /**
     * 名师的二级分类
     */
    private View initCategoryView() {
        // Builds the drawer content: first column for top-level categories, second column for the
        // selected one's children, a back arrow, and a confirm button that is hidden.
        View mCategoryView = LayoutInflater.from(mActivity)
                .inflate(R.layout.base_course_drawerlayout_category, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        leftRecycler = (NestedRecyclerView) mCategoryView.findViewById(R.id.left_recycler);
        rightRecycler = (NestedRecyclerView) mCategoryView.findViewById(R.id.right_recycler);
        fl_no_data = (FrameLayout) mCategoryView.findViewById(R.id.fl_no_data);
        confirm_btn = (TextView) mCategoryView.findViewById(R.id.confirm_btn);
        iv_back = (ImageView) mCategoryView.findViewById(R.id.iv_back);
        //第一列Adapter
        mCourseFirstCategoryAdapter = new CourseFirstCategoryAdapter(this);
        leftRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mCourseFirstCategoryAdapter);
        leftRecycler.setAdapter(mLRecyclerViewAdapter);
        // Both columns hold fixed data, so pull-to-refresh and load-more are turned off on them.
        leftRecycler.setLoadMoreEnabled(false);
        leftRecycler.setPullRefreshEnabled(false);
        //第二列Adapter
        mCourseTwoCategoryAdapter = new CourseTwoCategoryAdapter(mActivity);
        rightRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        LRecyclerViewAdapter mLRecyclerViewAdapter1 = new LRecyclerViewAdapter(mCourseTwoCategoryAdapter);
        rightRecycler.setAdapter(mLRecyclerViewAdapter1);
        rightRecycler.setLoadMoreEnabled(false);
        rightRecycler.setPullRefreshEnabled(false);
        //第一列 Item Click
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<CategoryTreeBean> dataList = mCourseFirstCategoryAdapter.getDataList();
                // Clicking the already-checked entry does nothing. Otherwise, tapping position 3
                // while lastPosition is 0 checks item 3, unchecks item 0 and stores 3, so exactly
                // one entry stays checked.
                if (!dataList.get(position).isCheck()) {
                    dataList.get(position).setCheck(true);
                    dataList.get(lastPosition).setCheck(false);
                    lastPosition = position;
                    mCourseFirstCategoryAdapter.notifyDataSetChanged();
                    initChildCategoryData(dataList.get(position));
                    // categoryId changes here, but the lecturer list is only reloaded when a
                    // second-column entry is picked.
                    categoryId = dataList.get(position).getId() + "";
                }
            }
        });
        //第二列 Item Click
        mLRecyclerViewAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<CategoryTreeListBean> dataList = mCourseTwoCategoryAdapter.getDataList();
                int id = dataList.get(position).getId();
                dataList.get(position).getLeftString();
                // The second-column entry's id becomes the new filter; the first "全部" entry
                // carries the parent's id, so picking it filters by the whole parent category.
                jumpToCourse(id + "");
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        return mCategoryView;
    }

    /**
     * Rebuilds the second column as "全部" (with the parent's own id) followed by one entry per
     * non-null child, each carrying its name, id and its own children. When the parent has no
     * children or a null child list, only "全部" is shown, and the no-data and list visibility are
     * left as they were.
     */
    private void initChildCategoryData(CategoryTreeBean categoryTreeBean) {
        mCategoryTreeList.clear();
        CategoryTreeListBean ctb_all = new CategoryTreeListBean();
        ctb_all.setLeftString("全部");
        ctb_all.setId(categoryTreeBean.getId());
        mCategoryTreeList.add(ctb_all);

        ClassificationBean children = categoryTreeBean.getChildren();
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
     * Closes the drawer first, then stores the id and forces a refresh, so the list reloads from
     * page 1 under the new category.
     */
    private void jumpToCourse(String category_Id) {
        drawerLayout.closeDrawer(Gravity.RIGHT);
        categoryId = category_Id;
        forceToRefresh();
    }

    /**
     * 获取名师的分类
     */

    private void getRegisterInfo() {

        // Sends only the user name and device code; the response is parsed by hand with org.json
        // instead of being mapped by fastjson.
        HashMap<String, String> params = new HashMap<>();

        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/lecturer/category";
        vo.context = mActivity;
        vo.requsetWay = 0;

        setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String result) {
                ClassificationBean bean = new ClassificationBean();
                try {
                    JSONObject mJSONObject = new JSONObject(result);
                    // getInt and getString throw JSONException when the key is missing; that is
                    // caught below and only printed, so no bean is applied.
                    int resultCode = mJSONObject.getInt("resultCode");
                    String message = mJSONObject.getString("message");

                    bean.setResultCode(resultCode);
                    bean.setMessage(message);

                    switch (bean.getResultCode()) {
                        case 200:

                            // The "list" field is taken as a raw JSON string and parsed by
                            // ClassificationBean.parseJSON into the top-level category tree.
                            String list = mJSONObject.getString("list");
                            //数据解析
                            bean.parseJSON(list);
                            setClassificationBean(bean);
                            break;

                        // Codes other than 200 all go to netError with the server's code and
                        // message.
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
     * Prepends a "全部" entry with id 0 to the parsed top-level list (changing that list in place),
     * checks it, and shows its children in the second column, so the drawer opens with the
     * unfiltered category selected and categoryId at "0".
     */
    public void setClassificationBean(ClassificationBean classificationBean) {
        mCategoryTreeList.clear();
        mChildList = classificationBean.getChildList();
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
            categoryId = categoryTreeBean.getId()+"";
            initChildCategoryData(categoryTreeBean);
        }

        // onCheck is another path to a category choice: it stores the id and runs the same
        // close-drawer-and-refresh step as a second-column click.
        mCourseTwoCategoryAdapter.setOnItemSelectListener(new CourseTwoCategoryAdapter.OnItemSelectListener() {
            @Override
            public void onSelect(boolean isCheck, int position, int mStrPosition) {
                //第二列 Item选中状态监听
            }

            @Override
            public void onCheck(String checkId, String checkContent) {
                //第二列 Item选中状态监听控制
                categoryId = checkId;
                jumpToCourse(checkId + "");
            }
        });


    }


    @Override
    public void onBackPressed() {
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
