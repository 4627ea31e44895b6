/*
 * Shows the user's collected courses as a paged list with pull-to-refresh, load-more and
 * swipe-to-cancel. initView builds the adapter and hands it to the base list setup, and
 * initListener wires the list gestures to the two network methods. getMyCourseInfo posts the
 * current pageNum and stores the reply in datas and total, then myLoadData either replaces or
 * extends the adapter list. The pageNum field ties these together: refresh, first load and a
 * successful cancel reset it to 1, load-more raises it, and a failed load lowers it again.
 */
package cn.ixsaren.learningplusnew.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.LibraryActivity;
import cn.ixsaren.learningplusnew.adapter.CollectionCourseAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerListFragment;
import cn.ixsaren.learningplusnew.bean.CollectionCourseBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.ConstantUtils;
import cn.ixsaren.learningplusnew.utils.DensityUtil;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.UIHelper;
import cn.ixsaren.learningplusnew.view.MessageBean;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

import java.util.HashMap;
import java.util.List;

public class CollectionCourseFragment extends BaseRecyclerListFragment {
    /**
     * Set only in onAttach, and only when the host is a LibraryActivity; otherwise it stays null.
     */
    private LibraryActivity mLibraryActivity;
    private User mUser;
    /**
     * 1-based page requested next by getMyCourseInfo; myLoadData reads it to decide between
     * replacing and appending rows.
     */
    private int pageNum;
    private int totPage;
    private CollectionCourseAdapter mCourseListAdapter;
    private RelativeLayout price_rb;
    private DividerDecoration divider;
    /**
     * Rows from the last successful page, written by getMyCourseInfo just before myLoadData reads
     * them.
     */
    private List<CollectionCourseBean.ListBean> datas;
    /**
     * Total reported by the server for the collection, passed with pageNum to selectorMode.
     */
    private int total;

    @Override
    public void initView(View v) {
        super.initView(v);
        DensityUtil.dip2px(mActivity, 8);
        initToolBar(NO_TOOLBAR);
        // One-dimension-unit gray line drawn between rows.
        DividerDecoration divider = new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.gray_f0f4f5).build();
        mCourseListAdapter = new CollectionCourseAdapter(mActivity);
        // The inflated placeholder is passed as the list header; no footer is supplied.
        initRecyclerView(mCourseListAdapter, initHeaderView(), null, divider);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Pull-to-refresh always restarts from the first page so myLoadData replaces the list
        // instead of appending.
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
                // Raised before the request so getMyCourseInfo asks for the following page; a
                // failed request undoes this.
                pageNum++;
                getMyCourseInfo();
            }
        });

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });

        mCourseListAdapter.setOnItemClickListener(new CollectionCourseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position indexes the adapter's own data list, so picture, id, c_id and name all
                // come from the same clicked row.
                UIHelper.jumpToCourseDetailActivity(mCourseListAdapter.getDataList().get(position).getPicture(), mActivity, mCourseListAdapter.getDataList().get(position).getId(), mCourseListAdapter.getDataList().get(position)
                        .getC_id(), mCourseListAdapter.getDataList().get(position)
                        .getName());
            }
        });//取消收藏操作
        mCourseListAdapter.setOnDelListener(new CollectionCourseAdapter.onSwipeListener() {
            @Override
            public void onDel(final int pos) {
                // The collect id of the swiped row is sent to the server; pos is kept so the same
                // row can be removed locally on success.
                final String ctId = mCourseListAdapter.getDataList().get(pos).getId();
                getCancelCollectInfo(ctId, pos);
            }

            @Override
            public void onTop(final int pos) {

            }
        });
    }

    /**
     * Removes the row locally only after the server answers 200, then reloads from page 1 so
     * pageNum and total match the server's shifted pages.
     */
    private void getCancelCollectInfo(String ctId,final int pos) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("ctId", ctId);
        RequestVo rv = new RequestVo();
        rv.requestDataMap = params;
        rv.requestUrl = baseActivity.getBaseUrl() + "/course/collect";
        rv.context = mActivity;
        rv.requsetWay = 0;
        baseActivity.setPostRequest(rv, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                switch (bean.getResultCode()){
                    case 200:
                        // pos is the index captured at swipe time, so the list must not have
                        // changed while the request was pending.
                        mCourseListAdapter.getDataList().remove(pos);
                        mCourseListAdapter.notifyItemRemoved(pos);
                        // Rebinds the rows that slid up; e.g. removing pos 3 from 10 rows leaves
                        // 9, so 9 - 3 = 6 rows from index 3 are refreshed.
                        mCourseListAdapter.notifyItemRangeChanged(pos, mCourseListAdapter.getDataList().size() - pos);
                        ToastUtils.showToast(mActivity, "取消收藏成功");
                        // When the last collected course is removed, the empty-state layout is
                        // shown straight away instead of waiting for the reload.
                        if (mCourseListAdapter.getDataList().size() == 0) {
                            isErrorLayout(true, "暂无数据");
                        }
                        pageNum = 1;
                        getMyCourseInfo();
                        break;
                    case 1007:
                    default:
                        // Code 1007 and every other non-200 code take the same error path with the
                        // server's message.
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

    private View initHeaderView() {
        // Passing the content view as parent with attachToRoot false lets the header get layout
        // params without being attached there.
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
        // Starts from the first page before forcing the initial refresh.
        pageNum = 1;
        forceToRefresh();
    }

    /**
     * 获取我的课程信息
     */
    private void getMyCourseInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        // The server pages the collection by pageNum and the shared page size.
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", HttpUtil.PAGE_SIZE);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = baseActivity.getBaseUrl() + "/center/collect/course";
        vo.context = mActivity;
        vo.requsetWay = 1;
        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                CollectionCourseBean bean = JSON.parseObject(data, CollectionCourseBean.class);
                //判断成功失败
                if (bean.getResultCode() == 200) {
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                    // datas and total are stored in fields so myLoadData can use them without
                    // parameters.
                    datas = bean.getList();
                    total = bean.getTotal();
                    if (datas != null) {
                        if (datas.size() > 0) {
                            isErrorLayout(false, "");
                            myLoadData();
                        } else {
                            // An empty first page means nothing is collected; an empty later page
                            // only means the end of the list was reached.
                            if (pageNum == 1) {
                                isErrorLayout(true, "暂无数据");
                            } else {
                                ToastUtils.showToast(mActivity, "没有更多了");
                            }
                        }
                    } else {
                        // A null list in a 200 reply is shown as a load failure.
                        isErrorLayout(true, "加载失败 点击重新加载");
                    }
                } else {
                    // Rolls back the load-more increment; e.g. a failed request for page 3 sets
                    // pageNum back to 2, so the next load-more asks for page 3 again.
                    if (pageNum > 1) pageNum--;
                    netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                // Same rollback on a transport error, keeping page 1 as the lower bound.
                if (pageNum > 1) pageNum--;
                netError();
            }
        }, true, "");
    }

    public void myLoadData() {
        selectorMode(pageNum, total);
        // Page 1 replaces the whole list, which also clears rows from earlier pages after a
        // refresh or cancel; later pages are appended.
        if (pageNum == 1) {
            mCourseListAdapter.setDataList(datas);
        } else {
            mCourseListAdapter.addAll(datas);
        }
    }
}
