/*
 * Shows the user's private messages as a paged list loaded from /message/my/list, and lets the
 * user pick messages to mark as read or delete. getListInfo fetches the page held in currentPager,
 * and myLoadData either replaces the adapter's list (page 1) or appends to it. A long press turns
 * on edit mode and shows the bottom bar. Its three buttons go through onClick, which collects the
 * checked ids into the shared ids field before readMsg or deleteMsg posts them. Both posts leave
 * edit mode on success; on failure they reload page 1 so the list matches the server again.
 */
package cn.ixsaren.learningplusnew.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.LibraryActivity;
import cn.ixsaren.learningplusnew.adapter.DirectMessagesAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerListFragment;
import cn.ixsaren.learningplusnew.bean.MessagePBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.update.activity.MsgDetailActivity;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.ConstantUtils;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.UIHelper;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnItemLongClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/***
 * 私信
 */
public class DirectMessagesFragment extends BaseRecyclerListFragment {

    private DirectMessagesAdapter mDirectMessagesAdapter;
    private LibraryActivity mLibraryActivity;
    private RelativeLayout price_rb;
    private User mUser;
    private List<MessagePBean.ListBean> datas;
    /**
     * One-based number of the last requested page. Refresh and a failed mark or delete reset it to
     * 1, load more raises it, and a failed load lowers it again.
     */
    private int currentPager;
    /**
     * total holds the total count from the last list reply and is passed to selectorMode along
     * with the page number.
     */
    private int total, totPage;
    /**
     * Comma-joined message ids that onClick sets just before calling readMsg or deleteMsg, which
     * send it as the "ids" parameter; for checked ids 12 and 15 it holds "12,15".
     */
    private String ids;
    private DividerDecoration divider;
    /**
     * True from a long press until a successful mark-read or delete reply; it is handed to the
     * adapter through setEdit.
     */
    private boolean isEdit;

    @Override
    public void initView(View view) {
        super.initView(view);
        initToolBar(NO_TOOLBAR);

        // This local divider, not the field of the same name, is the one the list receives.
        DividerDecoration divider = new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.gray_f0f4f5)
                .build();

        mDirectMessagesAdapter = new DirectMessagesAdapter(mActivity);

        initRecyclerView(mDirectMessagesAdapter, initHeaderView(), null, divider);
        addBottomLayout(initBottomView());
    }

    private View initBottomView() {
        // Inflating against the content view gives the bar layout parameters without attaching it;
        // addBottomLayout adds it afterwards.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.bottom_msg, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        LinearLayout ll_all = ButterKnife.findById(view, R.id.ll_all);
        LinearLayout ll_read = ButterKnife.findById(view, R.id.ll_read);
        LinearLayout ll_delete = ButterKnife.findById(view, R.id.ll_delete);

        ll_all.setOnClickListener(this);
        ll_read.setOnClickListener(this);
        ll_delete.setOnClickListener(this);

        // The shared bottom bar starts hidden. A long press shows it, and a successful mark-read
        // or delete hides it again.
        bottomLayout.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_all:
                //全选
                if (mDirectMessagesAdapter != null && mDirectMessagesAdapter.getDataList() != null && mDirectMessagesAdapter.getDataList().size() > 0) {
                    // Select all checks every loaded item in place and redraws the list; nothing
                    // is sent to the server.
                    List<MessagePBean.ListBean> datas = mDirectMessagesAdapter.getDataList();
                    for (int i = 0; i < datas.size(); i++) {
                        datas.get(i).setCheck(true);
                    }
                    mDirectMessagesAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.ll_read:
                //标为已读
                if (mDirectMessagesAdapter != null && mDirectMessagesAdapter.getDataList() != null && mDirectMessagesAdapter.getDataList().size() > 0) {
                    // Only checked messages that are still unread (is_read 0) are collected, so
                    // marking the same items twice sends nothing the second time. Each collected
                    // item is flagged read locally before the request, and a failed request
                    // reloads page 1 to undo that flag.
                    ids = "";
                    List<MessagePBean.ListBean> datas = mDirectMessagesAdapter.getDataList();
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).isCheck() && datas.get(i).getIs_read() == 0) {
                            int id = datas.get(i).getId();
                            if (StringUtils.isEmpty(ids)) {
                                ids = "" + id;
                            } else {
                                ids = ids + "," + id;
                            }
                            datas.get(i).setIs_read(1);
                        }
                    }
                    // If no checked unread message was found, ids stays empty and no request is
                    // made.
                    if (!StringUtils.isEmpty(ids)) {
                        readMsg();
                    }
                }
                break;
            case R.id.ll_delete:
                //删除
                if (mDirectMessagesAdapter != null && mDirectMessagesAdapter.getDataList() != null && mDirectMessagesAdapter.getDataList().size() > 0) {
                    List<MessagePBean.ListBean> datas = mDirectMessagesAdapter.getDataList();
                    List<MessagePBean.ListBean> copyData = new ArrayList<>();
                    copyData.addAll(datas);

                    // Resetting ids drops the ids of any earlier action, so only this delete's
                    // checked items are sent.
                    ids = "";
                    // Checked items are removed through the iterator so the list can shrink while
                    // it is being walked. They leave the adapter's list at once, and the list is
                    // told at once, so a redraw before the reply (an avatar arriving) matches it.
                    Iterator<MessagePBean.ListBean> iterator = datas.iterator();
                    MessagePBean.ListBean mListBean;
                    while (iterator.hasNext()) {
                        mListBean = iterator.next();
                        if (mListBean.isCheck()) {
                            int id = mListBean.getId();
                            if (StringUtils.isEmpty(ids)) {
                                ids = "" + id;
                            } else {
                                ids = ids + "," + id;
                            }
                            iterator.remove();
                        }
                    }
                    // If nothing was checked, the list is untouched and no request is sent.
                    if (!StringUtils.isEmpty(ids)) {
                        mDirectMessagesAdapter.notifyDataSetChanged();
                        deleteMsg();
                    }
                }
                break;
        }
    }

    //删除
    private void deleteMsg() {
        // Posts ids to /message/del with the user name and device code. It relies on onClick
        // having filled ids and already removed the items, so on success it only has to leave edit
        // mode.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("ids", "" + ids);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = baseActivity.getBaseUrl() + "/message/del";
        vo.context = mActivity;
        vo.requsetWay = 0;
        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                MessagePBean bean = JSON.parseObject(data, MessagePBean.class);
                // Any result code other than 200 counts as a failure, and the server's message is
                // shown before the reload.
                if (bean.getResultCode() != 200) {
                    reloadAfterFailure(bean.getMessage());
                    return true;
                }
                isEdit = false;
                mDirectMessagesAdapter.setEdit(isEdit);
                mDirectMessagesAdapter.notifyDataSetChanged();
                bottomLayout.setVisibility(View.GONE);
                return true;
            }

            @Override
            public void onError() {
                reloadAfterFailure("删除失败");
            }
        }, false, "");
    }

    /**
     * Shows msg, then reloads from page 1 so that items removed or flagged read ahead of the reply
     * are replaced by the server's list.
     */
    private void reloadAfterFailure(String msg) {
        ToastUtils.showToast(mActivity, msg);
        currentPager = 1;
        getListInfo();
    }

    /**
     * Posts ids to /message/reads in the same way as deleteMsg; onClick has already set the read
     * flags locally.
     */
    private void readMsg() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("ids", "" + ids);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = baseActivity.getBaseUrl() + "/message/reads";
        vo.context = mActivity;
        vo.requsetWay = 0;
        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                MessagePBean bean = JSON.parseObject(data, MessagePBean.class);
                if (bean.getResultCode() != 200) {
                    reloadAfterFailure(bean.getMessage());
                    return true;
                }
                isEdit = false;
                mDirectMessagesAdapter.setEdit(isEdit);
                mDirectMessagesAdapter.notifyDataSetChanged();
                bottomLayout.setVisibility(View.GONE);
                return true;
            }

            @Override
            public void onError() {
                reloadAfterFailure("标记失败");
            }
        }, false, "");
    }

    @Override
    public void initListener() {
        super.initListener();
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh restarts from page 1, which makes myLoadData replace the list
                // instead of appending to it.
                currentPager = 1;
                getListInfo();
            }
        });

        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load more asks for the next page; if that request fails, getListInfo moves
                // currentPager back by one.
                currentPager++;
                getListInfo();
            }
        });

        //点击事件
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the detail screen with the message's fields copied into the bundle under
                // the keys below; the read flag passed is the local one.
                MessagePBean.ListBean msgBean = mDirectMessagesAdapter.getDataList().get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("id", msgBean.getId());
                bundle.putString("title", msgBean.getTitle());
                bundle.putString("content", msgBean.getContent());
                bundle.putString("create_date", msgBean.getCreate_date());
                bundle.putString("type", msgBean.getType());
                bundle.putString("full_name", msgBean.getFull_name());
                bundle.putString("mphoto", msgBean.getMphoto());
                bundle.putInt("is_read", msgBean.getIs_read());
                UIHelper.jumpToActivity(mActivity, MsgDetailActivity.class, bundle);
            }
        });

        //长按进入删除模式
        mLRecyclerViewAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                MessagePBean.ListBean bean = mDirectMessagesAdapter.getDataList().get(position);

                // A long press on any item turns on edit mode for the whole list; the pressed item
                // is not checked here.
                isEdit = true;
                mDirectMessagesAdapter.setEdit(isEdit);
                mDirectMessagesAdapter.notifyDataSetChanged();
                bottomLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private View initHeaderView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.header_placeholder, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        return view;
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
        // The first load starts at page 1.
        currentPager = 1;
        getListInfo();
    }

    /**
     * 获取私信列表信息
     */
    private void getListInfo() {
        // Requests one page of PRIVATE messages of size HttpUtil.PAGE_SIZE, with is_read sent as
        // an empty string.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("pageNum", String.valueOf(currentPager));
        params.put("type", "PRIVATE");
        params.put("is_read", "");
        params.put("pageSize", HttpUtil.PAGE_SIZE);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = baseActivity.getBaseUrl() + "/message/my/list";
        vo.context = mActivity;
        vo.requsetWay = 1;
        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                MessagePBean bean = JSON.parseObject(data, MessagePBean.class);
                if (bean.getResultCode() == 200) {
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                    datas = bean.getList();
                    total = bean.getTotal();
                    // A non-empty page is shown. An empty first page shows the empty layout, while
                    // an empty later page only shows a toast. A null list shows the error layout
                    // with a retry text.
                    if (datas != null) {
                        if (datas.size() > 0) {
                            isErrorLayout(false, "");
                            myLoadData();
                        } else {
                            if (currentPager == 1) {
                                isErrorLayout(true, "暂无消息");
                            } else {
                                ToastUtils.showToast(mActivity, "没有更多了");
                            }
                        }
                    } else {
                        isErrorLayout(true, "加载失败 点击重新加载");
                    }
                } else {
                    // On failure the page number goes back by one, so the next load more asks for
                    // the same page again. For example, a failed page 3 leaves currentPager at 2,
                    // and the next load more requests page 3 again; page 1 is never lowered.
                    if (currentPager > 1) currentPager--;
                    netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                if (currentPager > 1) currentPager--;
                netError();
            }
        }, true, "");
    }

    public void myLoadData() {
        // selectorMode receives the current page and the total from the last reply.
        selectorMode(currentPager, total);
        // Page 1 replaces the adapter's list and later pages append to it, so a refresh never
        // duplicates items.
        if (currentPager == 1) {
            mDirectMessagesAdapter.setDataList(datas);
        } else {
            mDirectMessagesAdapter.addAll(datas);
        }
    }
}
