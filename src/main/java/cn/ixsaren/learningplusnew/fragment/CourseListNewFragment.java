/*
 * Loads a paged course list from the server sorted by newest, and CourseListHotFragment copies
 * this logic with a popularity sort. initView sets up the adapter with a divider and registers
 * refresh, load-more and item-click listeners. Refresh resets currentPager to 1 and load-more
 * increments it; both call getListInfo, which builds the POST parameters from courseType and the
 * stored filters. The reply is parsed in processData, and myLoadData either replaces or extends
 * the adapter's list. On failure the page counter is decremented again, so the next load-more
 * retries the same page.
 */
package cn.ixsaren.learningplusnew.fragment;

import android.view.View;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.CourseListAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerListFragment;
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

import java.util.HashMap;
import java.util.List;

public class CourseListNewFragment extends BaseRecyclerListFragment {
    /**
     * These values of the courseType argument change the request: LIVE sets c_type to "L", RED
     * adds is_rec=1 and MY uses the my-course endpoint.
     */
    public static String LIVE = "LIVE";
    public static String RED = "RED";
    public static String MY = "MY";
    private String courseType;
    private List<CourseBean.ListBean> datas;
    private CourseListAdapter mCourseListAdapter;
    private int currentPager;
    private int total;
    private int order_num = 0;
    private String orderBy = "new";
    private String c_type = "";
    private int lid = 0;
    private String categoryId = "0";

    /**
     * Public hook that sets the category, type and lid filters. It does not refresh, so callers
     * must trigger a reload for the new filters to apply.
     */
    public void updataCourseInfo(String c_type, String categoryId, int lid) {
        this.c_type = c_type;
        this.categoryId = categoryId;
        this.lid = lid;
    }

    @Override
    public void initView(View v) {
        // A missing argument leaves courseType null; the constant-first equals calls then all
        // return false and the default list is used.
        courseType = getArguments().getString("courseType");
        initToolBar(NO_TOOLBAR);
        DividerDecoration divider = new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.gray_f0f4f5)
                .build();


        mCourseListAdapter = new CourseListAdapter(mActivity);
        mCourseListAdapter.setCourseType(courseType);
        initRecyclerView(mCourseListAdapter, null, null, divider);
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 is what makes myLoadData replace the data instead of appending.
                currentPager = 1;
                getListInfo(false);
            }
        });
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The increment is undone in processData and onError when the request fails.
                currentPager++;
                getListInfo(false);
            }
        });
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the detail screen using the picture, id, c_id and name of the tapped row,
                // indexed straight into the adapter's list.
                UIHelper.jumpToCourseDetailActivity(mCourseListAdapter.getDataList().get(position).getPicture(), mActivity, mCourseListAdapter.getDataList().get(position).getId(), mCourseListAdapter.getDataList().get(position).getC_id(), mCourseListAdapter.getDataList().get(position).getName());
            }
        });
    }


    @Override
    public void initData() {
        forceToRefresh();
    }

    private void getListInfo(boolean isShowDialog) {
        // LIVE lists overwrite any c_type given to updataCourseInfo, and the field keeps "L"
        // afterwards.
        if (LIVE.equals(courseType)) {
            c_type = "L";
        }
        HashMap<String, String> params = new HashMap<>();
        String username = baseActivity.getUser_2().getUserName();
        params.put("username", username);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("pageNum", String.valueOf(currentPager));
        params.put("order_num", "0");
        params.put("category_id", categoryId);
        params.put("pageSize", HttpUtil.PAGE_SIZE);
        // Newest-first ordering is sent as fixed values: order_num "0" and orderBy "new".
        params.put("orderBy", "new");
        params.put("c_type", c_type);
        params.put("lid", "" + lid);
        if (RED.equals(courseType)) {
            params.put("is_rec", "1");
        }
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        if (MY.equals(courseType)) {
            vo.requestUrl = baseActivity.getBaseUrl() + "/study/mycourse/more";
        } else {
            vo.requestUrl = baseActivity.getBaseUrl() + "/course/list";
        }
        vo.context = mActivity;
        vo.requsetWay = 1;
        String index = "";
        // First-page requests carry the "UNCACHE" marker to setPostRequest, and all other pages
        // send an empty string.
        if (currentPager == 1) {
            index = "UNCACHE";
        }
        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                CourseBean bean = JSON.parseObject(data, CourseBean.class);
                // Only result code 200 counts as success; any other code goes to netError with the
                // server's message.
                if (bean.getResultCode() == 200) {
                    // Ends the refresh or load-more indicator; unlike the hot list, this
                    // dereferences mLRecyclerView without a null check.
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                    datas = bean.getList();
                    total = bean.getTotal();
                    if (datas != null) {
                        // A non-empty page is shown. An empty page 1 shows the no-courses layout,
                        // an empty later page gives only a toast, and a null list shows the retry
                        // layout.
                        if (datas.size() > 0) {
                            isErrorLayout(false,"");
                            myLoadData();
                        } else {
                            if (currentPager == 1) {
                                isErrorLayout(true,"暂无课程");
                            } else {
                                ToastUtils.showToast(mActivity, "没有更多了");
                            }
                        }
                    } else {
                        isErrorLayout(true,"加载失败 点击重新加载");
                    }
                } else {
                    // For example, a failed page 4 drops currentPager back to 3, so the next
                    // load-more asks for page 4 again; page 1 is never decremented.
                    if (currentPager > 1) {
                        currentPager--;
                    }
                    netError(bean.getResultCode(),bean.getMessage());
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
        }, isShowDialog, index);
    }

    /**
     * Public and overridable. selectorMode receives the page and the server total, then page 1
     * replaces the adapter's rows and later pages are added after the existing ones.
     */
    public void myLoadData() {
        selectorMode(currentPager, total);
        if (currentPager == 1) {
            mCourseListAdapter.setDataList(datas);
        } else {
            mCourseListAdapter.addAll(datas);
        }
    }

}
