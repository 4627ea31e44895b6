/*
 * Shows the signed-in user's collected topics as a paged, pull-to-refresh list and lets the user
 * open or remove an entry. initData and the refresh listener set pageNum to 1, load-more raises
 * it, and each path ends in getMyTopicInfo. Its response handler stores the page in datas and
 * total, then myLoadData replaces the adapter rows on page 1 or appends them on later pages. A row
 * tap opens the topic detail screen with the topic id. The adapter's delete callback sends an
 * uncollect request that drops the row locally and then reloads from page 1.
 */
package cn.ixsaren.learningplusnew.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.LibraryActivity;
import cn.ixsaren.learningplusnew.adapter.PathTopicAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerPageFragment;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TopicBean;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.update.activity.TopicDetailActivity_;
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

public class CollectionTopicFragment extends BaseRecyclerPageFragment {

    private PathTopicAdapter mTopicListAdapter;
    private RelativeLayout price_rb;
    private DividerDecoration divider;
    private LibraryActivity mLibraryActivity;
    private User mUser;

    /**
     * Total item count from the last successful list response; myLoadData passes it with pageNum
     * to selectorMode.
     */
    private int total;
    /**
     * 1-based page sent to the server. Refresh sets it to 1, load-more raises it before the
     * request, and a failed load above page 1 lowers it again: on page 3, load-more asks for 4,
     * and a failure puts it back to 3.
     */
    private int pageNum;
    private int totPage;
    /**
     * Rows of the most recent page. myLoadData reads this field, so it must be assigned before
     * that call.
     */
    private List<TopicBean.ListBean> datas;

    @Override
    public void initView(View v) {
        super.initView(v);
        DensityUtil.dip2px(mActivity, 8);
        //toolbar
        initToolBar(-2);
        //分隔线
        DividerDecoration divider = new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)      //分割线高度
                .setColorResource(R.color.gray_f0f4f5)  //分割线颜色
                .build();

        // initListener registers callbacks on this adapter, so it must be created here before
        // initListener runs.
        mTopicListAdapter = new PathTopicAdapter(mActivity);
        initRecyclerView(mTopicListAdapter, initHeaderView(), null, divider);
    }

    @Override
    public void initListener() {
        super.initListener();
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Restarting at page 1 makes myLoadData replace the rows instead of appending the
                // refreshed page to stale ones.
                pageNum = 1;
                getMyTopicInfo();
            }
        });
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request so the request asks for the next page; the response
                // handlers undo this on failure.
                pageNum++;
                getMyTopicInfo();
            }
        });
        // Looks up the topic at the clicked position in the adapter's data list and passes only
        // its id; the group fields and photo are sent as empty strings.
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                String id = mTopicListAdapter.getDataList().get(position).getId();
                bundle.putString("topic_id", id);
                bundle.putString("group_id", "");
                bundle.putString("group_title", "");
                bundle.putString("sphoto", "");
                UIHelper.jumpWithParam(mActivity, TopicDetailActivity_.class, bundle);
            }


        });
        // The adapter's own row listener builds the same bundle and opens the same screen as the
        // wrapper listener above.
        mTopicListAdapter.setOnItemClickListener(new PathTopicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                String id = mTopicListAdapter.getDataList().get(position).getId();
                bundle.putString("topic_id", id);
                bundle.putString("group_id", "");
                bundle.putString("group_title", "");
                bundle.putString("sphoto", "");
                UIHelper.jumpWithParam(mActivity, TopicDetailActivity_.class, bundle);
            }
        });
        // Only the delete action is handled; onTop is left empty.
        mTopicListAdapter.setOnDelListener(new PathTopicAdapter.onSwipeListener() {
            @Override
            public void onDel(int pos) {
                // The id is read now and passed on, because the response handler finds the row
                // again by id rather than trusting pos.
                String id = mTopicListAdapter.getDataList().get(pos).getId();
                getCancelCollectInfo(id, pos);
            }

            @Override
            public void onTop(int pos) {
            }

        });
    }

    /**
     * Asks the server to drop topic id from the collection. The success handler looks the topic up
     * by id again, so the list may have changed while the request was pending.
     */
    private void getCancelCollectInfo(final String id, final int pos) {
        // Posts username, device code and topicId to /topic/collect.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("topicId", id);
        RequestVo rv = new RequestVo();
        rv.requestDataMap = params;
        rv.requestUrl = baseActivity.getBaseUrl() + "/topic/collect";
        rv.context = mActivity;
        rv.requsetWay = 0;

        baseActivity.setPostRequest(rv, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                switch (bean.getResultCode()) {
                    case 200:
                        List<TopicBean.ListBean> list = mTopicListAdapter.getDataList();
                        // Linear search for the first row with a matching id; index stays -1 when
                        // the row is no longer present.
                        int index = -1;
                        for (int i = 0; i < list.size(); i++) {
                            if (TextUtils.equals(id, list.get(i).getId())) {
                                index = i;
                                break;
                            }
                        }
                        // When nothing matched, no row is removed, but the success toast and the
                        // page-1 reload below still happen.
                        if (index >= 0) {
                            list.remove(index);
                            mTopicListAdapter.notifyItemRemoved(index);
                            // Rows after the removed one shift up, so they are rebound. Example:
                            // removing index 2 from five rows leaves four, and the range (2, 2)
                            // refreshes rows 2 and 3.
                            mTopicListAdapter.notifyItemRangeChanged(index, list.size() - index);
                        }
                        ToastUtils.showToast(mActivity, "取消收藏成功");
                        // If the last row was removed, the empty placeholder is shown straight
                        // away, before the reload answers.
                        if (mTopicListAdapter.getDataList().size() == 0) {
                            isErrorLayout(true, "暂无数据");
                        }
                        // Reloads from the first page so the list and pagination match the server
                        // after the removal; the reload replaces the adapter rows.
                        pageNum = 1;
                        getMyTopicInfo();
                        break;
                    // Code 1007 and any other non-200 code both go to netError with the server's
                    // code and message.
                    case 1007:
                        netError(bean.getResultCode(), bean.getMessage());
                        break;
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

    /**
     * 列表头布局
     */
    private View initHeaderView() {
        // The content root is passed only so the header gets layout parameters; with attachToRoot
        // false the view is not added to the activity.
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_placeholder, (ViewGroup)mActivity.findViewById(android.R.id.content), false);
        return headerView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps a typed reference only when the host is a LibraryActivity; with any other host the
        // field stays null.
        if (activity instanceof LibraryActivity) {
            mLibraryActivity = (LibraryActivity) activity;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The first load starts at page 1 and goes through the base class refresh.
        pageNum = 1;
        forceToRefresh();
    }

    /**
     * 加载收藏的话题列表
     */
    private void getMyTopicInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        // Sends the current pageNum as text, with the page size taken from HttpUtil.PAGE_SIZE.
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", HttpUtil.PAGE_SIZE);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = baseActivity.getBaseUrl() + "/center/collect/topic";
        vo.context = mActivity;
        vo.requsetWay = 1;
        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                TopicBean bean = JSON.parseObject(data, TopicBean.class);
                // On code 200: a non-empty page hides the error layout and is loaded; an empty
                // page shows the "no data" placeholder on page 1 and a "no more" toast on later
                // pages; a null list shows the reload-on-tap failure layout.
                if (bean.getResultCode() == 200) {
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                    datas = bean.getList();
                    total = bean.getTotal();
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
                } else {
                    // On any other result code, the earlier load-more increment is undone so the
                    // next load-more asks for the same page again; page 1 is never lowered.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                // A transport failure rolls back pageNum the same way as a non-200 result.
                if (pageNum > 1) {
                    pageNum--;
                }
                netError();
            }
        }, true, "");
    }

    /**
     * Page 1 replaces the adapter rows and later pages are appended, so a refresh never keeps rows
     * from an earlier session. It must run after datas and total are set from the response.
     */
    public void myLoadData() {
        selectorMode(pageNum, total);
        if (pageNum == 1) {
            mTopicListAdapter.setDataList(datas);
        } else {
            mTopicListAdapter.addAll(datas);
        }
    }
}
