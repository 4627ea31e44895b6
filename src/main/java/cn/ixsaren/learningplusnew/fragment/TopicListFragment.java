/*
 * Shows a paged list of circle topics from /center/topic, optionally filtered by the is_elite
 * argument and sorted by orderBy. Refresh resets pageNum to 1 and load-more increments it before
 * calling getMyCourseInfo, and both failure paths step pageNum back so the next attempt asks for
 * the same page again. Each successful response stores the page in datas and the server total in
 * total, which myLoadData then uses to replace or extend the adapter list. Tapping a row opens the
 * topic detail screen with the topic id.
 */
package cn.ixsaren.learningplusnew.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.LibraryActivity;
import cn.ixsaren.learningplusnew.adapter.TopicListAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerListFragment;
import cn.ixsaren.learningplusnew.bean.CircleTopicBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.update.activity.TopicDetailActivity_;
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

public class TopicListFragment extends BaseRecyclerListFragment {

    /**
     * Holds only the most recent page from the server, not the accumulated list; the adapter keeps
     * the full list.
     */
    private List<CircleTopicBean.ListBean> datas;
    private int totPage;
    private int pageNum;
    private LibraryActivity mLibraryActivity;
    private RelativeLayout price_rb;
    private TopicListAdapter mPathListAdapter;
    /**
     * Server-side total count, handed to selectorMode so the base class can decide whether more
     * pages exist.
     */
    private int total;
    private User mUser;
    private String is_elite;
    private DividerDecoration divider;
    private String orderBy;

    @Override
    public void initView(View v) {
        super.initView(v);
        // May be null, in which case the is_elite filter is omitted from the request.
        is_elite = getArguments().getString("is_elite");
        orderBy = getArguments().getString("orderBy");
        initToolBar(NO_TOOLBAR);

        DividerDecoration divider = new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.gray_f0f4f5)
                .build();

        mPathListAdapter = new TopicListAdapter(mActivity);
        // A placeholder header view sits above the first row; row click positions are read
        // straight from the adapter's data list.
        initRecyclerView(mPathListAdapter, initHeaderView(), null, divider);
    }

    @Override
    public void initListener() {
        super.initListener();
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getMyCourseInfo();
            }
        });

        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; if it fails, the callbacks decrement it
                // again. Example: loading page 3 fails, pageNum returns to 2, and the next
                // load-more asks for page 3 again.
                pageNum++;
                getMyCourseInfo();
            }
        });

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                Bundle bundle = new Bundle();
                String id = mPathListAdapter.getDataList().get(position).getId();
                bundle.putString("topic_id", id);
                // The detail screen is opened from outside any group, so the group fields are
                // passed as empty strings.
                bundle.putString("group_id", "");
                bundle.putString("group_title", "");
                bundle.putString("sphoto", "");
                UIHelper.jumpWithParam(mActivity, TopicDetailActivity_.class, bundle);
            }
        });
    }

    private View initHeaderView() {
        // The content root is passed only so the inflated header gets layout parameters;
        // attachToRoot is false, so the header is added by the recycler view, not the activity
        // layout.
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_placeholder, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        return headerView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof LibraryActivity) {
            mLibraryActivity = (LibraryActivity) activity;
        }
    }

    @Override
    public void initData() {
        super.initData();
        pageNum = 1;
        // Only the page counter is reset here; the actual load is left to the base class's
        // forceToRefresh.
        forceToRefresh();
    }

    private void getMyCourseInfo() {
        HashMap<String,String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        // pageNum is 1-based and pageSize is fixed by HttpUtil.PAGE_SIZE, so page n covers items
        // (n-1)*size+1 to n*size.
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", HttpUtil.PAGE_SIZE);
        params.put("orderBy", orderBy);
        if (is_elite != null) {
            params.put("is_elite", is_elite);
        }
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = baseActivity.getBaseUrl() + "/center/topic";
        vo.context = mActivity;
        // This request uses request mode 1, unlike the survey list, which uses 0.
        vo.requsetWay = 1;
        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                CircleTopicBean bean = JSON.parseObject(data, CircleTopicBean.class);
                if(bean.getResultCode() == 200){
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                    datas = bean.getList();
                    total = bean.getTotal();

                    // A null list is treated as a failed load and shows a retry message, while an
                    // empty list means no data on page 1 or no more items on later pages.
                    if (datas != null) {
                        if (datas.size() > 0) {
                            isErrorLayout(false, "");
                            myLoadData();
                        } else {
                            if (pageNum == 1) {
                                isErrorLayout(true, "暂无数据");
                            } else {
                                ToastUtils.showToast(mActivity, "没有更多了");
                            }
                        }
                    } else {
                        isErrorLayout(true, "加载失败 点击重新加载");
                    }
                }else{
                    // Undo the increment from load-more so a failed page is requested again; page
                    // 1 is never lowered below 1.
                    if (pageNum > 1) pageNum--;
                    netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                if (pageNum > 1) pageNum--;
                netError();
            }
        }, true, "");
    }

    public void myLoadData() {
        // selectorMode is given the current page and the server total before the adapter is
        // updated, so the base class can decide the load-more state.
        selectorMode(pageNum, total);
        // Page 1 replaces the list, which clears old rows after a refresh; later pages are
        // appended.
        if (pageNum == 1) {
            mPathListAdapter.setDataList(datas);
        } else {
            mPathListAdapter.addAll(datas);
        }
    }
}
