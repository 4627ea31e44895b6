/*
 * Shows a paged list of circles loaded from the server's /group/list endpoint. The user can
 * refresh it, load more pages, open a circle's details or open search. Pull-to-refresh resets
 * pageNum to 1, while load-more increments it; both then call getListInfo. The response either
 * replaces the list (page 1) or appends to it (later pages). On a failed request pageNum steps
 * back, so the next load-more asks for the same page again. pageNum, datas and total are shared
 * between the listeners and the network callback.
 */
package cn.ixsaren.learningplusnew.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.CircleListAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerListActivity;
import cn.ixsaren.learningplusnew.bean.CircleListBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.update.activity.SearchInputActivity;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.ConstantUtils;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIHelper;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.gyf.barlibrary.ImmersionBar;

import java.util.HashMap;
import java.util.List;

public class CircleListActivity extends BaseRecyclerListActivity {

    private User mUser;
    private CircleListAdapter mPathListAdapter;
    /**
     * The 1-based page that the next request asks for. It is changed before the request is sent.
     */
    private int pageNum = 1;
    /**
     * The page most recently received, which myLoadData reads.
     */
    private List<CircleListBean.ListBean> datas;
    /**
     * The server-reported total, passed to selectorMode together with the page number.
     */
    private int total;
    private DividerDecoration divider;

    @Override
    protected void initView() {
        mUser = getUser_2();
        super.initView();
        initToolBar(TOOLBAR_TYPR_7, "圈子");
        initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
        ImmersionBar.setTitleBar(mActivity, type1_toolbar);
        // A local divider, one dp high and light gray, drawn between list rows.
        DividerDecoration divider = new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.gray_f0f4f5)
                .build();

        mPathListAdapter = new CircleListAdapter(mActivity);
        initRecyclerView(mPathListAdapter, initHeaderView(), null, divider);
        right_icon.setImageResource(R.mipmap.nav_button_sousuo);
    }

    @Override
    protected void initListener() {
        super.initListener();

    }


    private View initHeaderView() {
        // The content view is passed as the parent so the header gets proper layout params, and
        // false keeps it from being attached there, because the recycler view adds it as a header.
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_placeholder, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        return headerView;
    }

    @Override
    protected void initData() {
        super.initData();
        // Resets to the first page before the forced refresh, so a reload never continues from an
        // old page.
        pageNum = 1;
        forceToRefresh();
    }

    @Override
    protected void setListener() {
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts over at page 1, so the callback replaces the list
                // instead of appending to it.
                pageNum = 1;
                getListInfo();
            }
        });

        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request. If the request fails, it is rolled
                // back: for example, page 3 becomes 4 here and returns to 3.
                pageNum++;
                getListInfo();
            }
        });

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // pos is used directly as an index into the adapter's data list.
                CircleListBean.ListBean mHotCircle = mPathListAdapter.getDataList().get(pos);
                String status = mHotCircle.getStatus();
                // A circle with status "C" is closed: a toast says so and nothing opens.
                if ("C".equals(status)) ToastUtils.showToast(CircleListActivity.this, "圈子已关闭！");
                else {
                    Bundle bundle = new Bundle();
                    // The logo is turned into a full URL. It is passed with the id and title under
                    // the keys circlePic, group_id and title.
                    String circlePic = TrainCommenUtils.getUrl(mHotCircle.getLogo());
                    bundle.putString("circlePic", circlePic);
                    bundle.putString("group_id", mHotCircle.getId());
                    bundle.putString("title", mHotCircle.getTitle());
                    UIHelper.jumpWithParam(mActivity, CircleDetailsActivity.class, bundle);
                }
            }
        });

        right_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Opens the search input screen with SearchType set to "SearchTopic".
                bundle.putString("SearchType", "SearchTopic");
                intoActivity(SearchInputActivity.class,bundle);
            }
        });
    }


    /**
     * Sends a POST request for the page in pageNum using the configured page size, then handles
     * the result in the callback below.
     */
    private void getListInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", HttpUtil.PAGE_SIZE);
        params.put("title", "");
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/group/list";
        vo.context = mActivity;
        vo.requsetWay = 1;
        setPostRequest(vo, new BaseActivity.NetListener() {

            @Override
            public boolean processData(String data) {
                CircleListBean bean = JSON.parseObject(data, CircleListBean.class);
                // A result code of 200 is success; any other code is treated as a failure that the
                // server reported.
                if (bean.getResultCode() == 200) {
                    // The loading indicator is stopped before the data is checked, so it stops on
                    // every successful response.
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                    datas = bean.getList();
                    total = bean.getTotal();

                    // A null list shows a retry error layout. An empty page 1 shows the "no
                    // circles" state, while an empty later page only shows a "no more" toast.
                    if (datas != null) {
                        if (datas.size() > 0) {
                            isErrorLayout(false, "");
                            myLoadData();
                        } else {
                            if (pageNum == 1) isErrorLayout(true, "暂无圈子");
                            else ToastUtils.showToast(mActivity, "没有更多了");
                        }
                    } else isErrorLayout(true, "加载失败 点击重新加载");
                } else {
                    // Undoes the increment from load-more, but never goes below page 1.
                    if (pageNum > 1) pageNum--;
                    netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                // A network error rolls the page back the same way as a server error.
                if (pageNum > 1) pageNum--;
                netError();
            }
        }, true, "");
    }

    /**
     * Page 1 replaces the adapter's data and later pages append to it: pageNum 1 gives
     * setDataList, pageNum 2 gives addAll.
     */
    public void myLoadData() {
        selectorMode(pageNum, total);
        if (pageNum == 1)
            mPathListAdapter.setDataList(datas);
        else
            mPathListAdapter.addAll(datas);
    }
}
