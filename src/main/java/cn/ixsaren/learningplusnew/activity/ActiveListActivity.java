/*
 * Lists activities page by page and opens the detail screen for a tapped row. Refresh resets
 * currentPager to 1 and load-more increments it, and both then call getListInfo, which posts the
 * page number and page size to /activity/list. A successful reply stores the rows and the total,
 * after which myLoadData replaces the adapter data on page 1 or appends to it on later pages. A
 * failure steps the page back, so the next load-more asks for the same page again.
 */
package cn.ixsaren.learningplusnew.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.ActiveListAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerListActivity;
import cn.ixsaren.learningplusnew.bean.ActiveListBean;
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

public class ActiveListActivity extends BaseRecyclerListActivity {
    /**
     * 1-based page number of the latest request, moved back by one when a later page fails.
     */
    private int currentPager;
    private List<ActiveListBean.ListBean> datas;
    /**
     * Total count from the last successful reply, passed with currentPager to selectorMode.
     */
    private int total;
    private ActiveListAdapter activeListAdapter;
    private DividerDecoration divider;
    private int order_num = 0;

    @Override
    protected void initView() {
        super.initView();
        initToolBar(TOOLBAR_TYPR_7,"活动");
        initImmersionBar();
        mImmersionBar
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)//底部导航栏
                .init();
        ImmersionBar.setTitleBar(mActivity, type1_toolbar);
        right_icon.setImageResource(R.mipmap.nav_button_sousuo);
        DividerDecoration divider = new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_10dp)
                .setColorResource(R.color.gray_f0f4f5)
                .build();
        activeListAdapter = new ActiveListAdapter(mActivity);
        initRecyclerView(activeListAdapter, initHeaderView(), null, divider);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's data list, and that row's id is handed to the
                // detail screen.
                UIHelper.jumpToActiveActivity(mActivity,activeListAdapter.getDataList().get(position).getId());
            }
        });
    }

    private View initHeaderView() {
        // Inflates an empty placeholder header without attaching it; initRecyclerView places it in
        // the list.
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_placeholder, (ViewGroup) mActivity.findViewById(android.R.id.content), false);

        return headerView;
    }

    @Override
    protected void initData() {
        super.initData();
        //开始刷新
        currentPager = 1;
        forceToRefresh();
    }

    @Override
    protected void setListener() {
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPager = 1;
                getListInfo();
            }
        });
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                currentPager++;
                getListInfo();
            }
        });
    }

    private void getListInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("pageNum", String.valueOf(currentPager));
        params.put("pageSize", HttpUtil.PAGE_SIZE);

        RequestVo requestVo = new RequestVo();
        requestVo.requestDataMap = params;
        requestVo.requestUrl = getBaseUrl() + "/activity/list";
        requestVo.context = mActivity;
        requestVo.requsetWay = 0;
        setPostRequest(requestVo, new BaseActivity.NetListener() {

            @Override
            public boolean processData(String data) {
                ActiveListBean bean = JSON.parseObject(data, ActiveListBean.class);
                if (bean.getResultCode() == 200) {
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                    datas = bean.getList();
                    total = bean.getTotal();
                    // A null list shows the reload error layout. An empty list shows the empty
                    // state on page 1 but only a "no more" toast on later pages, which leaves the
                    // rows already loaded in place.
                    if (datas != null) {
                        if (datas.size() > 0) {
                            isErrorLayout(false, "");
                            myLoadData();
                        } else {
                            if (currentPager == 1)
                                isErrorLayout(true, "暂无路径");
                            else
                                ToastUtils.showToast(mActivity, "没有更多了");
                        }
                    } else {
                        isErrorLayout(true, "加载失败 点击重新加载");
                    }
                } else {
                    // Undoes the load-more increment; for example, a failed request for page 3
                    // leaves currentPager at 2, so the next load-more asks for page 3 again, and
                    // page 1 never drops below 1.
                    if (currentPager > 1) currentPager--;
                    netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                // Network failures follow the same rule, so a retry re-requests the page that
                // failed.
                if (currentPager > 1) currentPager--;
                netError();
            }
        }, true, "");
    }

    /**
     * Page 1 replaces the adapter contents, which clears the old rows on refresh; later pages
     * append the new rows after the existing ones.
     */
    public void myLoadData() {
        selectorMode(currentPager, total);
        if (currentPager == 1) {
            activeListAdapter.setDataList(datas);
        } else {
            activeListAdapter.addAll(datas);
        }
    }
}
