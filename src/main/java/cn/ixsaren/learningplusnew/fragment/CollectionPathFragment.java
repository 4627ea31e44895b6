/*
 * Shows the user's collected learning paths in a paged list, where tapping a row opens the path
 * and swiping it removes the path from the collection. initView sets up the adapter and the list,
 * and initListener connects refresh, load-more, tap and swipe to getMyCourseInfo and
 * getCancelCollectInfo. Each load posts pageNum to the collected-path endpoint, keeps the returned
 * rows and total in fields, and lets myLoadData decide whether to replace the list or add to it. A
 * successful cancel removes the row at once and then reloads from page 1.
 */
package cn.ixsaren.learningplusnew.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.LibraryActivity;
import cn.ixsaren.learningplusnew.adapter.PathCourseAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerPageFragment;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.bean.WayBean;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.ConstantUtils;
import cn.ixsaren.learningplusnew.utils.DensityUtil;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.UIHelper;
import cn.ixsaren.learningplusnew.view.MessageBean;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

import java.util.HashMap;
import java.util.List;

public class CollectionPathFragment extends BaseRecyclerPageFragment {
    /**
     * Only assigned when the fragment attaches to a LibraryActivity; remains null for any other
     * host.
     */
    private LibraryActivity mLibraryActivity;
    private User mUser;
    /**
     * Next page to request, starting at 1; load-more increments it and failed loads decrement it
     * back.
     */
    private int pageNum;
    private int totPage;
    private PathCourseAdapter mPathListAdapter;
    private RelativeLayout price_rb;
    private DividerDecoration divider;
    /**
     * Holds the latest page's paths between the network callback and myLoadData.
     */
    private List<WayBean.ListBean> datas;
    /**
     * Server total, forwarded to selectorMode together with pageNum.
     */
    private int total;

    @Override
    public void initView(View v) {
        super.initView(v);
        DensityUtil.dip2px(mActivity, 8);
        // initToolBar receives -2 here.
        initToolBar(-2);
        DividerDecoration divider = new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.gray_f0f4f5).build();
        mPathListAdapter = new PathCourseAdapter(mActivity);
        // The placeholder view goes in as the header and no footer is given.
        initRecyclerView(mPathListAdapter, initHeaderView(), null, divider);
    }

    @Override
    public void initListener() {
        super.initListener();
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the reply replace the current rows.
                pageNum = 1;
                getMyCourseInfo();
            }
        });

        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the next page; if the request fails, getMyCourseInfo lowers pageNum
                // again.
                pageNum++;
                getMyCourseInfo();
            }
        });

        mPathListAdapter.setOnItemClickListener(new PathCourseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                WayBean.ListBean listBean = mPathListAdapter.getDataList().get(position);
                // The stored picture value goes through HttpUtil.getImgUrl before it is passed on,
                // together with the row's id and name.
                UIHelper.jumpToPathActivity(mActivity, listBean.getId(), HttpUtil.getImgUrl(mActivity,listBean.getPicture()), listBean.getName(), false);
            }
        });

        mPathListAdapter.setOnDelListener(new PathCourseAdapter.onSwipeListener() {
            @Override
            public void onDel(final int pos) {
                // The path id of the swiped row is sent as classId; pos is kept for the local
                // removal.
                final String classId = mPathListAdapter.getDataList().get(pos).getId();
                getCancelCollectInfo(classId, pos);

            }

            @Override
            public void onTop(final int pos) {

            }
        });
    }

    private View initHeaderView() {
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_placeholder, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        return headerView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof LibraryActivity) {
            mLibraryActivity = (LibraryActivity) activity;
        }
    }

    @Override
    public void initData() {
        super.initData();
        pageNum = 1;
        forceToRefresh();
    }

    /**
     * 获取收藏的学习路径信息
     */
    private void getMyCourseInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", HttpUtil.PAGE_SIZE);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = baseActivity.getBaseUrl() + "/center/collect/way";
        vo.context = mActivity;
        vo.requsetWay = 1;
        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                WayBean bean = JSON.parseObject(data, WayBean.class);
                //判断成功失败
                if (bean.getResultCode() == 200) {
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                    datas = bean.getList();
                    total = bean.getTotal();
                    if (datas != null) {
                        // A non-empty page hides the error layout before the rows are merged in.
                        if (datas.size() > 0) {
                            isErrorLayout(false, "");
                            myLoadData();
                        } else {
                            // No rows on page 1 shows the empty state; no rows on a later page
                            // only shows a toast and leaves the current list as it is.
                            if (pageNum == 1) {
                                isErrorLayout(true, "暂无数据");
                            } else {
                                ToastUtils.showToast(mActivity, "没有更多了");
                            }
                        }
                    } else {
                        // A 200 reply without a list is treated as a failed load.
                        isErrorLayout(true, "加载失败 点击重新加载");
                    }
                } else {
                    // Undoes the load-more step; e.g. pageNum 4 that fails drops back to 3, so the
                    // next load-more retries page 4.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                // The transport-error path applies the same rollback and never goes below page 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                netError();
            }
        }, true, "");
    }

    public void myLoadData() {
        // Must run after datas and total are set from the same reply.
        selectorMode(pageNum, total);
        if (pageNum == 1) {
            // Page 1 replaces the list and any later page is appended to it.
            mPathListAdapter.setDataList(datas);
        } else {
            mPathListAdapter.addAll(datas);
        }
    }

    private void getCancelCollectInfo(String classId, final int pos) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        // The server identifies the path to cancel by classId.
        params.put("classId", classId);
        RequestVo rv = new RequestVo();
        rv.requestDataMap = params;
        rv.requestUrl = baseActivity.getBaseUrl() + "/way/collect";
        rv.context = mActivity;
        rv.requsetWay = 0;
        baseActivity.setPostRequest(rv, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                switch (bean.getResultCode()) {
                    case 200:
                        // Relies on pos still pointing at the swiped row when the reply arrives.
                        mPathListAdapter.getDataList().remove(pos);
                        mPathListAdapter.notifyItemRemoved(pos);
                        // The count covers every row after the removed one; e.g. removing pos 0
                        // from 5 rows leaves 4, so 4 - 0 = 4 rows are rebound.
                        mPathListAdapter.notifyItemRangeChanged(pos, mPathListAdapter.getDataList().size() - pos);
                        ToastUtils.showToast(mActivity, "取消收藏成功");
                        if (mPathListAdapter.getDataList().size() == 0) {
                            isErrorLayout(true, "暂无数据");
                        }
                        // Reloading page 1 brings the local list back in line with the server's
                        // pages, which have shifted by one row.
                        pageNum = 1;
                        getMyCourseInfo();
                        break;
                    // 1007 and every other non-200 code share the generic error handling.
                    case 1007:
                    default:
                        netError(bean.getResultCode(), bean.getMessage());
                        break;
                }
                return false;
            }

            @Override
            public void onError() {
                netError();
            }
        }, true, "");
    }
}
