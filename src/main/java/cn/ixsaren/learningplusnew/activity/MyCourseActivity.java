/*
 * Lists the user's courses as a paged, pull-to-refresh list, and tapping a row opens that course's
 * detail screen. initView builds the list adapter and passes it, with a header placeholder, to the
 * base screen setup. initData loads page 1, and the refresh and load-more listeners reset or
 * advance currentPager before calling getListInfo. getListInfo posts the page request with the
 * sort and filter fields. myLoadData then either replaces or extends the adapter's rows, depending
 * on the page.
 */
package cn.ixsaren.learningplusnew.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.MyCourseListAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerScreenActivity;
import cn.ixsaren.learningplusnew.bean.CourseBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.ConstantUtils;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.UIHelper;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.gyf.barlibrary.ImmersionBar;

import java.util.HashMap;
import java.util.List;

/**
 * 我的课程
 */
public class MyCourseActivity extends BaseRecyclerScreenActivity {
    private MyCourseListAdapter mMyCourseListAdapter;
    /**
     * Page number for the next request, starting at 1. Refresh sets it to 1, and load-more adds 1
     * before each request.
     */
    private int currentPager;
    private int total;
    private List<CourseBean.ListBean> datas;
    /**
     * order_num, orderBy, lid and categoryId are sent with every request. Nothing in this class
     * changes them, so each request uses 0, "new", 0 and an empty category.
     */
    private int order_num = 0;//排序类型
    private String orderBy = "new"; //排序方式
    private int lid = 0;//层级ID
    private String categoryId = "";//课程分类
    private String c_type;








    @Override
    protected void initView() {
        super.initView();
        /**
         * 初始化toolbar
         */
        initToolBar(TOOLBAR_TYPR_7,"我的课程");
        /**
         * 初始化沉浸式
         */
        initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
        ImmersionBar.setTitleBar(mActivity,type1_toolbar);

        // 列表分割线
        DividerDecoration divider = new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.gray_f0f4f5)
                .build();
        /**
         * 课程列表适配器
         */
        mMyCourseListAdapter = new MyCourseListAdapter(this);

        // initHeaderView inflates a placeholder header, which the base list setup receives
        // together with the divider.
        initRecyclerView(mMyCourseListAdapter, initHeaderView(), null, divider);

        //隐藏右侧图标

        right_icon.setVisibility(View.GONE);


    }

    private View initHeaderView() {
        // The content root supplies layout params only. attachToRoot is false, so the header is
        // not added to the activity content.
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_placeholder, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        return headerView;
    }

    @Override
    protected void initData() {
        super.initData();

        /**
         * 默认获取第一页数据
         */
        currentPager = 1;
        // Loads directly rather than through a refresh gesture. currentPager is set to 1 first so
        // that the response replaces the list.
        getListInfo();
    }

    private void getListInfo() {
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("username",userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        mHashMap.put("uuid", uuid);
        mHashMap.put("pageNum", String.valueOf(currentPager));
        mHashMap.put("order_num", String.valueOf(order_num));
        mHashMap.put("category_id", categoryId);
        mHashMap.put("pageSize", HttpUtil.PAGE_SIZE);
        mHashMap.put("orderBy", orderBy);
        mHashMap.put("c_type",c_type);
        mHashMap.put("lid", lid+"");
        RequestVo mRequestVo = new RequestVo();
        mRequestVo.requestDataMap = mHashMap;
        mRequestVo.requestUrl = getBaseUrl() + "" + "/study/mycourse/more";
        mRequestVo.context = mActivity;
        mRequestVo.requsetWay = 1;
        setPostRequest(mRequestVo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                CourseBean bean = JSON.parseObject(data,CourseBean.class);
                // A resultCode of 200 is the only success case. Other codes are passed to netError
                // with the server's message.
                if (bean.getResultCode() == 200) {
                    // Stops the refresh or load-more indicator first, so it ends whether the page
                    // has rows, is empty or is null.
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                    datas = bean.getList();
                    total = bean.getTotal();
                    if (datas != null) {
                        if (datas.size() > 0) {
                            isErrorLayout(false, "");
                            myLoadData();
                        } else {//没有加载出数据
                            // An empty page 1 shows the no-courses layout. An empty later page,
                            // such as page 5 after four full pages, only shows a no-more toast and
                            // keeps the rows already listed.
                            if (currentPager == 1) {
                                isErrorLayout(true, "暂无课程");
                            } else {
                                ToastUtils.showToast(mActivity, "没有更多了");
                            }
                        }
                    } else {
                        // A successful response without a list is shown as a failure with the
                        // reload prompt.
                        isErrorLayout(true, "加载失败 点击重新加载");
                    }
                } else {//服务器报错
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
        // selectorMode from the base class receives the current page and the server total for this
        // response.
        selectorMode(currentPager,total);
        // Page 1 replaces the rows so a refresh discards stale courses. Any later page is appended
        // after them.
        if (currentPager == 1) {
            mMyCourseListAdapter.setDataList(datas);
        } else {
            mMyCourseListAdapter.addAll(datas);
        }
    }



    @Override
    protected void setListener() {

        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                /**
                 * 刷新课程
                 */
                currentPager = 1;
                getListInfo();
            }
        });
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                /**
                 * 加载下一页数据
                 */
                currentPager++;
                getListInfo();
            }
        });

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Reads the clicked row from the adapter's data list by position. Its picture, id,
                // c_id and name go to UIHelper, which opens the course detail screen.
                UIHelper.jumpToCourseDetailActivity(mMyCourseListAdapter.getDataList().get(position).getPicture(), mActivity,
                        mMyCourseListAdapter.getDataList().get(position).getId(), mMyCourseListAdapter.getDataList().get(position).getC_id(),mMyCourseListAdapter.getDataList().get(position).getName());


            }
        });
    }











}
