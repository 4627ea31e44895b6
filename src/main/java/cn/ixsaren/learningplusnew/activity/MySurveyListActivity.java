/*
 * Shows the user's surveys as a paged, pull-to-refresh list, filtered by a status tab and by a
 * category chosen in a right-hand drawer. initView builds the toolbar, the list, the status tabs
 * and the category drawer. initData then requests the category tree, whose result fills the
 * drawer's left column and, through initChildCategoryData, its right column. The shared fields
 * examStatus, categoryId and pageNum feed each survey request made by getListInfo. Tab changes and
 * right-column picks reset or replace those fields and force a refresh. Page-one results replace
 * the adapter's data, while later pages are appended.
 */
package cn.ixsaren.learningplusnew.activity;

import android.content.Intent;
import android.os.Bundle;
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
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.CourseFirstCategoryAdapter;
import cn.ixsaren.learningplusnew.adapter.CourseTwoCategoryAdapter;
import cn.ixsaren.learningplusnew.adapter.MySurveyAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerScreenActivity;
import cn.ixsaren.learningplusnew.bean.CategoryTreeBean;
import cn.ixsaren.learningplusnew.bean.CategoryTreeListBean;
import cn.ixsaren.learningplusnew.bean.ClassificationBean;
import cn.ixsaren.learningplusnew.bean.MySurveyBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.ConstantUtils;
import cn.ixsaren.learningplusnew.utils.DensityUtil;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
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

public class MySurveyListActivity extends BaseRecyclerScreenActivity{

    private MySurveyAdapter mMySurveyAdapter;
    private DividerDecoration divider;
    private RadioGroup radio_group;
    private RadioButton continue_rb,end_rb,unbegin_rb;
    private RelativeLayout price_rb;
    /**
     * Page number sent with the next survey request, counted from 1. Refresh, tab changes and
     * initData reset it to 1, load-more increments it, and a failed load of any page above 1 steps
     * it back by one.
     */
    private int pageNum;
    private User mUser;

    /**
     * Status filter sent as the request's status parameter. It starts as "M" but becomes "I" when
     * initTopView checks the in-progress tab, because checking a button in the group fires the
     * group's listener.
     */
    private String examStatus = "M";
    /**
     * Sent as category_id. "0" matches the 全部 entry that setClassificationBean inserts at the top
     * of the left column.
     */
    private String categoryId = "0";//分类ID

    private int totPage;

    //抽屉布局
    private boolean isDrawerLayoutShow;

    NestedRecyclerView leftRecycler,rightRecycler;

    private CourseFirstCategoryAdapter mCourseFirstCategoryAdapter;//分类左侧
    private CourseTwoCategoryAdapter mCourseTwoCategoryAdapter;//分类右侧


    private FrameLayout fl_no_data;
    private ImageView iv_back;


    //存储上次左侧选择的item
    private int lastPosition = 0;
    /**
     * The same list object is cleared, refilled and handed to the right-column adapter by
     * initChildCategoryData each time.
     */
    private List<CategoryTreeListBean> mCategoryTreeList = new ArrayList<>();//第二大分类列表
    private ArrayList<CategoryTreeBean> cdList = new ArrayList<>();
    private ArrayList<CategoryTreeBean> mChildList;//所有大分类列表

    /**
     * Items from the latest successful survey response, consumed by myLoadData.
     */
    private List<MySurveyBean.ListBean> datas;
    /**
     * Total from the same response, passed with pageNum to selectorMode.
     */
    private int total;


    @Override
    protected void initView() {
        // Set true here and never cleared in this class, so the back handlers below always take
        // their first branch.
        isDrawerLayoutShow = true;
        mUser = getUser_2();
        super.initView();
        initToolBar(TOOLBAR_TYPR_7, "我的问卷");
        initImmersionBar();
        DensityUtil.dip2px(mActivity, 8);
        mImmersionBar.statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
        ImmersionBar.setTitleBar(mActivity, type1_toolbar);
        new DividerDecoration.Builder(mActivity).setHeight(R.dimen.dimen_1dp).setColorResource(R.color.gray_f0f4f5).build();
        mMySurveyAdapter = new MySurveyAdapter(mActivity);
        initRecyclerView(mMySurveyAdapter,initHeaderView(),null,null);

        right_icon.setImageResource(R.mipmap.nav_button_shaixuan);
        right_icon.setVisibility(View.INVISIBLE);

        // The status tabs go into the top area and the category panel into the drawer. The drawer
        // flag is then passed to setDrawerLayoutMatchScreen.
        addTopLayout(initTopView());
        initRightLayout(initCategoryView());
        setDrawerLayoutMatchScreen(isDrawerLayoutShow, true);
    }


    private View initTopView() {
        //初始化顶部选项卡
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_course_rb_header, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        // IDs and labels differ: all_rb shows 未开始 (status S), new_rb shows 进行中 (I) and hot_rb
        // shows 已结束 (E). The listener below maps by ID, not by label.
        unbegin_rb = ButterKnife.findById(headerView, R.id.all_rb);
        continue_rb = ButterKnife.findById(headerView, R.id.new_rb);
        end_rb = ButterKnife.findById(headerView, R.id.hot_rb);
        price_rb = ButterKnife.findById(headerView, R.id.price_rb);
        price_rb.setVisibility(View.GONE);
        unbegin_rb.setVisibility(View.VISIBLE);

        unbegin_rb.setText("未开始");
        continue_rb.setText("进行中");
        end_rb.setText("已结束");

        radio_group = ButterKnife.findById(headerView, R.id.radio_group);
        //设置RadioGroup的状态监听
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Each tab sets its status code and resets pageNum to 1 before forceToRefresh, so
                // myLoadData replaces the list for the new status instead of appending to the old
                // one.
                switch (checkedId) {
                    case R.id.new_rb:
                        examStatus = "I";
                        pageNum = 1;
                        forceToRefresh();
                        break;
                    case R.id.hot_rb:
                        examStatus = "E";
                        pageNum = 1;
                        forceToRefresh();
                        break;
                    case R.id.all_rb:
                        examStatus = "S";
                        pageNum = 1;
                        forceToRefresh();
                        break;
                }
            }
        });

        continue_rb.setChecked(true);

        return headerView;
    }

    /**
     * An empty placeholder header for the survey list, passed to initRecyclerView.
     */
    private View initHeaderView() {
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_placeholder, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        return headerView;
    }

    @Override
    protected void initData() {
        super.initData();
        // Only the category tree is requested here. In this class, getListInfo is called only from
        // the refresh and load-more listeners.
        pageNum = 1;
        getRegisterInfo();
    }

    @Override
    protected void setListener() {
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts again from page 1, so myLoadData replaces the adapter
                // data.
                pageNum = 1;
                getListInfo();
                mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
            }
        });

        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page advances before the request. getListInfo's failure paths undo this: if
                // page 3 fails, pageNum drops back to 2, so the next load-more asks for page 3
                // again.
                pageNum++;
                getListInfo();
            }
        });
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Sends the clicked survey's starting URL and name to the web browser screen,
                // along with its position as text and the fixed type "survey".
                MySurveyBean.ListBean listBean = mMySurveyAdapter.getDataList().get(position);
                Bundle bundle = new Bundle();
                bundle.putString("url", listBean.getStarting_url());
                bundle.putString("title",listBean.getName());
                bundle.putString("index", position+"");
                bundle.putString("type", "survey");
                new Intent(mActivity, TrainWebBrowserActivity.class).putExtra("bundle", bundle);
                intoActivity(TrainWebBrowserActivity.class, bundle);
            }
        });
    }

    /**
     * Posts the user name, device code, category, page, page size and status to /center/survey.
     * The callback parses the reply into MySurveyBean with fastjson and treats only resultCode 200
     * as success.
     */
    private void getListInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("category_id", categoryId);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize",HttpUtil.PAGE_SIZE);
        params.put("status", examStatus);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/center/survey";
        vo.context = mActivity;
        vo.requsetWay = 0;
        setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                MySurveyBean bean = JSON.parseObject(data, MySurveyBean.class);
                if (bean.getResultCode() == 200) {
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);

                    datas = bean.getList();
                    total = bean.getTotal();
                    // A null list shows the retry error layout. An empty list shows the no-surveys
                    // layout on page 1 and a "no more" toast on later pages.
                    if (datas!=null){
                        if(datas.size() > 0) {
                            isErrorLayout(false, "");
                            myLoadData();
                        } else {
                            if (pageNum == 1) {
                                isErrorLayout(true,"暂无问卷");
                            } else {
                                ToastUtils.showToast(mActivity, "没有更多了");
                            }
                        }
                    } else {
                        isErrorLayout(true, "加载失败 点击重新加载");
                    }
                } else {
                    // A failed page above the first is stepped back so the same page is requested
                    // again next time. Page 1 stays at 1.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    netError(bean.getResultCode(),bean.getMessage());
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
        },true,"");
    }

    /*
    * 加载适配器渲染
    * */
    public void myLoadData() {
        // Page 1 replaces the adapter data, so a refresh or filter change drops the old rows.
        // Later pages append to them.
        selectorMode(pageNum, total);
        if (pageNum == 1) {
            mMySurveyAdapter.setDataList(datas);
        } else {
            mMySurveyAdapter.addAll(datas);
        }
    }

    private View initCategoryView() {
        // Inflated against the content view with attachToRoot false, so layout parameters resolve
        // while the caller places the view itself.
        View categoryView = LayoutInflater.from(mActivity).inflate(R.layout.base_course_drawerlayout_category, (ViewGroup) mActivity.findViewById(android.R.id.content), false);

        leftRecycler = (NestedRecyclerView) categoryView.findViewById(R.id.left_recycler);
        rightRecycler = (NestedRecyclerView) categoryView.findViewById(R.id.right_recycler);

        fl_no_data = (FrameLayout) categoryView.findViewById(R.id.fl_no_data);

        confirm_btn = (TextView) categoryView.findViewById(R.id.confirm_btn);

        iv_back = (ImageView) categoryView.findViewById(R.id.iv_back);


        // The left column lists top-level categories and the right column lists the children of
        // the selected one.
        mCourseFirstCategoryAdapter = new CourseFirstCategoryAdapter(this);
        leftRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mCourseFirstCategoryAdapter);
        leftRecycler.setAdapter(mLRecyclerViewAdapter);
        // Both columns are fixed lists with pull-to-refresh and load-more turned off.
        leftRecycler.setLoadMoreEnabled(false);
        leftRecycler.setPullRefreshEnabled(false);


        mCourseTwoCategoryAdapter = new CourseTwoCategoryAdapter(mActivity);
        rightRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        LRecyclerViewAdapter mLRecyclerViewAdapter1 = new LRecyclerViewAdapter(mCourseTwoCategoryAdapter);
        rightRecycler.setAdapter(mLRecyclerViewAdapter1);
        rightRecycler.setLoadMoreEnabled(false);
        rightRecycler.setPullRefreshEnabled(false);


        // Single selection: clicking the already checked item does nothing. Otherwise the new item
        // is checked, the item at lastPosition is unchecked and the right column is rebuilt.
        // categoryId changes but no refresh is forced, so the survey list only updates after a
        // right-column pick.
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<CategoryTreeBean> dataList = mCourseFirstCategoryAdapter.getDataList();
                if(dataList.get(position).isCheck()) {
                    return;
                } else {
                    dataList.get(position).setCheck(true);
                    dataList.get(lastPosition).setCheck(false);
                    lastPosition = position;
                    mCourseFirstCategoryAdapter.notifyDataSetChanged();
                    initChildCategoryData(dataList.get(position));
                    categoryId = dataList.get(position).getId() + "";
                }
            }
        });


        // Any right-column item applies its ID, including the leading 全部 entry, which carries its
        // parent's ID. The drawer then closes and the list refreshes.
        mLRecyclerViewAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<CategoryTreeListBean> dataList = mCourseTwoCategoryAdapter.getDataList();
                int id = dataList.get(position).getId();
                String leftString = dataList.get(position).getLeftString();
                jumpToCourse(id + "");
            }
        });

        // While the drawer flag is true, this button leaves the screen instead of just closing the
        // drawer.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isDrawerLayoutShow) {
                    myFinish(true);
                } else {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }
            }
        });

        // The confirm button is hidden and its click handler does nothing; selection is applied
        // directly by right-column clicks.
        confirm_btn.setVisibility(View.GONE);
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return categoryView;
    }

    //根据第一大分类的选中状态显示右侧所有分类数据
    private void initChildCategoryData(CategoryTreeBean categoryTreeBean) {
        // Rebuilds the right column: first a 全部 entry with the parent's own ID, then one entry per
        // non-null child with that child's name, ID and its own children. Example: parent 5 with
        // children 7 and 8 gives the IDs 5, 7, 8. If the child list is null, only 全部 remains and
        // visibility is left unchanged.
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
                    if(ctb != null) {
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
     * The shared path for right-column clicks and the adapter's onCheck callback. It closes the
     * drawer, stores the category and forces a refresh.
     */
    private void jumpToCourse(String category_Id) {
        drawerLayout.closeDrawer(Gravity.RIGHT);
        categoryId = category_Id;
        forceToRefresh();
    }

    /**
     * 加载问卷分类
     */
    private void getRegisterInfo() {
        // Posts the user name and device code to /survey/category. It reads resultCode and message
        // by hand with org.json and passes the raw "list" string to ClassificationBean.parseJSON.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/survey/category";
        vo.context = mActivity;
        vo.requsetWay = 0;
        setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                ClassificationBean bean = new ClassificationBean();
                try {
                    JSONObject mJSONObject = new JSONObject(data);
                    int resultCode = mJSONObject.getInt("resultCode");
                    String message = mJSONObject.getString("message");
                    bean.setResultCode(resultCode);
                    bean.setMessage(message);
                    // Only 200 fills the drawer. Code 1007 and every other code go to netError
                    // with the server's message.
                    switch (resultCode){
                        case 200:
                            //成功
                            String list = mJSONObject.getString("list");
                            bean.parseJSON(list);
                            setClassificationBean(bean);
                            break;
                        case 1007:
                            netError(bean.getResultCode(),bean.getMessage());
                            break;
                        default:
                            netError(bean.getResultCode(),bean.getMessage());
                            break;
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed, and the drawer data is left unchanged.
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public void onError() {
                netError();
            }
        },false,"");
    }

    /**
     * Inserts a 全部 entry with ID 0 at the top of the parsed list and checks it. It then selects
     * it: categoryId becomes "0" and the right column shows its children. The checked entry sits
     * at index 0, matching lastPosition's starting value, so the first left-column click unchecks
     * it.
     */
    public void setClassificationBean(ClassificationBean classificationBean) {
        mCategoryTreeList.clear();
        mChildList = classificationBean.getChildList();
        CategoryTreeBean ctb_all = new CategoryTreeBean();
        ctb_all.setName("全部");
        ctb_all.setId(0);
        mChildList.add(0, ctb_all);
        if(mChildList.size() > 0) {
            mChildList.get(0).setCheck(true);
        }
        mCourseFirstCategoryAdapter.setDataList(mChildList);
        if(mChildList.size() > 0) {
            CategoryTreeBean categoryTreeBean = mChildList.get(0);
            categoryId = categoryTreeBean.getId() + "";
            initChildCategoryData(categoryTreeBean);
        }
        // onCheck applies the ID directly and goes through jumpToCourse, the same as a
        // right-column click; onSelect is ignored.
        mCourseTwoCategoryAdapter.setOnItemSelectListener(new CourseTwoCategoryAdapter.OnItemSelectListener() {
            @Override
            public void onSelect(boolean isCheck, int position, int id) {
            }

            @Override
            public void onCheck(String id, String name) {
                categoryId = id;
                jumpToCourse(id + "");
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        // While the drawer flag is true, the toolbar back button opens the category drawer instead
        // of leaving.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isDrawerLayoutShow) {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                } else {
                    myFinish(true);
                }
            }
        });
    }

    /**
     * 重写返回方法
     */
    @Override
    public void onBackPressed(){
        // With the flag true, back while the drawer is open leaves the screen, and back while it
        // is closed opens it. Without a drawer, the screen simply finishes.
        if(drawerLayout != null) {
            if(drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                if(isDrawerLayoutShow) {
                    myFinish(true);
                } else {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }
            } else {
                if(isDrawerLayoutShow) {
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
