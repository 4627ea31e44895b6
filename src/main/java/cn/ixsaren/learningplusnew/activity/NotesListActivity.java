/*
 * Shows the user's notes as a paged list with pull-to-refresh and load-more, fetched by POST from
 * the notes list endpoint, with swipe actions to delete a note or open it for editing. The field
 * pageNum is shared by every load path. Initial data and pull-to-refresh set it to 1, and
 * load-more increments it before calling getListInfo. A failed request rolls it back. A successful
 * reply goes through myLoadData, which replaces the list for page 1 and appends for later pages. A
 * successful delete and any return from another activity both call forceToRefresh.
 */
package cn.ixsaren.learningplusnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.NotesListAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerListActivity;
import cn.ixsaren.learningplusnew.bean.NotesBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.ConstantUtils;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.view.MessageBean;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.gyf.barlibrary.ImmersionBar;

import java.util.HashMap;
import java.util.List;

public class NotesListActivity extends BaseRecyclerListActivity {
    /**
     * Read in onTop to pass the current user's id to the edit screen.
     */
    private User mUser;
    private NotesListAdapter mNotesListAdapter;
    /**
     * total comes from each list reply and is handed to selectorMode together with pageNum.
     */
    private int total, totPage;//总页数
    /**
     * Holds only the most recent page returned by the server, not the whole list.
     */
    private List<NotesBean.ListBean> datas;
    private int pageNum;
    private DividerDecoration divider;

    @Override
    protected void initView() {
        mUser = getUser_2();
        super.initView();

        // The same header placeholder and divider built here are passed to initRecyclerView with
        // the adapter.
        initToolBar(TOOLBAR_TYPR_7, "我的笔记");
        initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.white).init();
        ImmersionBar.setTitleBar(mActivity, type1_toolbar);
        DividerDecoration divider = new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.gray_f0f4f5)
                .build();
        mNotesListAdapter = new NotesListAdapter(mActivity);
        initRecyclerView(mNotesListAdapter, initHeaderView(), null, divider);
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    private View initHeaderView() {
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_placeholder, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        return headerView;
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts from the first page, so the first reply replaces the adapter contents.
        pageNum = 1;
        forceToRefresh();
    }

    @Override
    protected void setListener() {
        //下拉刷新
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes myLoadData swap in fresh data instead of appending to stale
                // rows.
                pageNum = 1;
                getListInfo();
            }
        });
        //上拉加载
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request. A failure rolls it back so the same
                // page is asked for again on the next scroll.
                pageNum++;
                getListInfo();
            }
        });
        mNotesListAdapter.setOnItemClickListener(new NotesListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        mNotesListAdapter.setOnDelListener(new NotesListAdapter.onSwipeListener() {
            @Override
            public void onDel(int pos) {
                // The adapter position is mapped to the note id. A successful delete then
                // refreshes the whole list rather than removing the single row.
                getDelInfo(mNotesListAdapter.getDataList().get(pos).getId());
            }

            @Override
            public void onTop(int pos) {
                // Packs the note's content, visibility and id, plus the user id and an "edit"
                // type, for the edit screen. Its result comes back through onActivityResult.
                Bundle bundle = new Bundle();
                bundle.putString("content", mNotesListAdapter.getDataList().get(pos).getContent());
                bundle.putString("is_public", mNotesListAdapter.getDataList().get(pos).getIs_public());
                bundle.putString("user_id", mUser.getUserId() + "");
                bundle.putString("id", mNotesListAdapter.getDataList().get(pos).getId());
                bundle.putString("type", "edit");
                intoActivity(TrainAddNotesEditActivity.class, 1, bundle, -1, true);
            }
        });
    }

    //获取列表信息
    private void getListInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", HttpUtil.PAGE_SIZE);
        params.put("title", "");
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/center/notes/list";
        vo.context = mActivity;
        vo.requsetWay = 0;
        setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                NotesBean bean = JSON.parseObject(data, NotesBean.class);
                if (bean.getResultCode() == 200) {
                    // Called only on a 200 reply. Error replies go to netError instead.
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);//数据加载完毕
                    datas = bean.getList();
                    total = bean.getTotal();
                    if (datas != null) {
                        if (datas.size() > 0) {
                            isErrorLayout(false, "");
                            myLoadData();
                        } else {
                            // An empty page 1 means the user has no notes, so the empty-state
                            // layout is shown. An empty later page only means the end was reached,
                            // so the loaded rows stay and a toast is shown.
                            if (pageNum == 1) {
                                isErrorLayout(true, "暂无笔记");
                            } else {
                                ToastUtils.showToast(mActivity, "没有更多了");
                            }
                        }
                    } else {
                        // A null list is treated as a failed load, and the error layout asks the
                        // user to tap to retry.
                        isErrorLayout(true, "加载失败 点击重新加载");
                    }
                } else {
                    // Undoes the increment from load-more. Example: loading page 3 fails, pageNum
                    // drops back to 2, and the next load-more requests 3 again. Page 1 is never
                    // lowered.
                    if (pageNum > 1) pageNum--;
                    netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                // Same rollback for a transport failure as for a non-200 result code.
                if (pageNum > 1) pageNum--;
                netError();
            }
        }, true, "");
    }

    //删除笔记
    private void getDelInfo(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("id", id);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/center/notes/del";
        vo.context = mActivity;
        vo.requsetWay = 0;
        setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                // Only 200 refreshes the list. Code 1007 and every other code are passed to
                // netError in the same way.
                switch (bean.getResultCode()) {
                    case 200:
                        forceToRefresh();
                        break;
                    case 1007:
                        netError(bean.getResultCode(), bean.getMessage());
                        break;
                    default:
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

    //加载数据到列表
    public void myLoadData() {
        // Must run before the data is set, using the pageNum of the page just received.
        selectorMode(pageNum, total);
        // Page 1 replaces the rows and later pages are appended, which is why pageNum must match
        // the page actually loaded.
        if (pageNum == 1) {
            mNotesListAdapter.setDataList(datas);
        } else {
            mNotesListAdapter.addAll(datas);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes whatever the request or result code is, so edits made on the opened screen
        // show up on return.
        forceToRefresh();
    }
}
