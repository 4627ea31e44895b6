/*
 * Shows the user's NOTICE-type messages as a paged list with pull-to-refresh and load-more, and
 * opens a detail screen when a message is tapped. initData and the refresh listener set
 * currentPager to 1 before calling getListInfo, while load-more increments it first. getListInfo
 * posts the page request through the host activity. Its callback either shows an empty or error
 * layout or hands the page to myLoadData, which replaces the adapter's rows for page 1 and appends
 * them for later pages. A non-200 result or a transport error steps currentPager back, so the next
 * load-more asks for the same page again.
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
import cn.ixsaren.learningplusnew.adapter.RemindAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerListFragment;
import cn.ixsaren.learningplusnew.bean.MessagePBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.update.activity.MsgDetailActivity;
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

/**
 * 提醒
 */

public class RemindFragment extends BaseRecyclerListFragment {

    /**
     * Holds only the page most recently returned by the server; the adapter keeps the rows
     * accumulated across pages.
     */
    private List<MessagePBean.ListBean> datas; //数据
    private DividerDecoration divider;//装饰
    /**
     * The 1-based page number sent as pageNum. It must still equal the requested page when the
     * response arrives, because myLoadData uses it to choose between replacing and appending.
     */
    private int currentPager; //当前页的页数
    /**
     * Item count reported by the server, passed together with currentPager to selectorMode after
     * each non-empty page.
     */
    private int total;  //总的数量
    private int totPage; //总页数
    private User mUser;
    /**
     * Set in onAttach only when the host is a LibraryActivity; under any other host it stays null.
     */
    private LibraryActivity mLibraryActivity;
    private RemindAdapter mRemindAdapter;
    private RelativeLayout price_rb;





    @Override
    public void initView(View v) {
        super.initView(v);

        initToolBar(NO_TOOLBAR);

         /*
        初始化列表
         */
        mRemindAdapter =new RemindAdapter(mActivity);
        // Builds the list from the adapter and an inflated placeholder header; unlike the search
        // fragments, no divider decoration is passed.
        initRecyclerView(mRemindAdapter, initHeaderView(),null);

    }

    @Override
    public void initListener() {
        super.initListener();

        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts at page 1, so the response replaces the list rather than
                // appending to it.
                currentPager = 1;
                getListInfo();
            }
        });

        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The counter is incremented before the request so the response is treated as the
                // next page; both error paths undo this.
                currentPager++;
                getListInfo();
            }
        });

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's own list, which holds every loaded page, not
                // datas, which holds only the last page.
                MessagePBean.ListBean msgBean = mRemindAdapter.getDataList().get(position);

                // Copies the tapped message's fields into a Bundle under fixed keys, which
                // MsgDetailActivity receives through UIHelper.jumpToActivity.
                Bundle bundle = new Bundle();
                bundle.putInt("id", msgBean.getId());
                bundle.putString("title", msgBean.getTitle());
                bundle.putString("content", msgBean.getContent());
                bundle.putString("create_date", msgBean.getCreate_date());
                bundle.putString("type", msgBean.getType());
                bundle.putString("full_name", msgBean.getFull_name());
                bundle.putString("mphoto", msgBean.getMphoto());
                bundle.putInt("is_read", msgBean.getIs_read());

                //跳消息详情页面
                UIHelper.jumpToActivity(mActivity, MsgDetailActivity.class, bundle);

            }
        });
    }

    private View initHeaderView() {
        //初始化头部
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_placeholder,
                (ViewGroup) mActivity.findViewById(android.R.id.content),
                false);
        return headerView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The instanceof check keeps the cast from throwing when the fragment is hosted by another
        // activity.
        if (activity instanceof LibraryActivity) {
            mLibraryActivity = (LibraryActivity) activity;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Starting at page 1 makes the first response go through setDataList instead of addAll.
        currentPager = 1;
        getListInfo();
    }


    private void getListInfo() {

        // The username comes from the inherited userName field, and the device code is sent
        // alongside it as uuid.
        HashMap<String, String> params = new HashMap<>();
        params.put("username",userName);

        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid",uuid);

        params.put("pageNum", String.valueOf(currentPager));
        // NOTICE selects the message type for this list, and is_read is sent as an empty string.
        params.put("type","NOTICE");
        params.put("is_read","");
        params.put("pageSize", HttpUtil.PAGE_SIZE);
        RequestVo vo = new RequestVo();     //创建实体类
        vo.requestDataMap = params;         //map
        vo.requestUrl = baseActivity.getBaseUrl() +
                "/message/my/list";     //地址
        vo.context = mActivity;
        vo.requsetWay = 1;    //方法方式
        //解析数据
        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                MessagePBean bean = JSON.parseObject(data, MessagePBean.class);
                // Only resultCode 200 is treated as success; any other code goes to the else
                // branch below.
                if (bean.getResultCode() == 200) {
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                    datas = bean.getList();
                    total = bean.getTotal();
                    // There are three outcomes. A non-empty page is shown. An empty list shows the
                    // empty layout on page 1 and only a toast on later pages. A null list shows
                    // the load-failed layout. For example, if page 3 comes back as [],
                    // currentPager stays at 3.
                    if (datas != null) {
                        if (datas.size() > 0) {
                            isErrorLayout(false, "");
                            myLoadData();
                        } else if(currentPager == 1) {
                            isErrorLayout(true, "暂无消息");
                        } else {
                            ToastUtils.showToast(mActivity, "没有更多了");
                        }
                    } else {
                        isErrorLayout(true, "加载失败 点击重新加载");
                    }
                } else {
                    // Undoes the onLoadMore increment so a retry requests the same page; page 1 is
                    // never lowered to 0.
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


    /**
     * 加载数据
     */
    public void myLoadData() {
        // selectorMode receives the page and total before the adapter is changed.
        selectorMode(currentPager, total);
        // Page 1, whether from initData or refresh, replaces the rows; any higher page is appended
        // after them.
        if (currentPager == 1) {
            mRemindAdapter.setDataList(datas);
        } else {
            mRemindAdapter.addAll(datas);
        }
    }

}
