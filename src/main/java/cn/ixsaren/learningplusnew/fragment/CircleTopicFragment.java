/*
 * Shows a paged, sortable list of the topics attached to one group, fetched from the topic list
 * endpoint with object type GROUP into the recycler view that the base page fragment sets up.
 * initView creates the adapter and a header with "new" and "hot" sort buttons, initListener wires
 * refresh, load-more and item taps, and initData or onLoad start from page 1. getListInfo builds
 * each request from the shared pageNum and orderBy fields. Its callback passes the rows to
 * myLoadData, which replaces them on page 1 and appends them on later pages. Tapping a topic opens
 * its detail screen with the topic id and the isJoin value.
 */
package cn.ixsaren.learningplusnew.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.LibraryActivity;
import cn.ixsaren.learningplusnew.adapter.TopicListAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerPageFragment;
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

public class CircleTopicFragment extends BaseRecyclerPageFragment {

    private DividerDecoration divider;
    private LibraryActivity mLibraryActivity;
    private TopicListAdapter mPathListAdapter;
    private List<CircleTopicBean.ListBean> datas;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioGroup title_rg;
    private RelativeLayout price_rb;
    private String groupId;


    private int total;
    /**
     * Next 1-based page; refresh, initData and onLoad reset it to 1, load-more raises it, and a
     * failed request lowers it again, never below 1.
     */
    private int pageNum = 1;
    private int totPage;
    private User mUser;
    /**
     * Sort key sent as orderBy; the header buttons switch it, and it starts as "new".
     */
    private String orderBy = "new";
    /**
     * Membership value from setIsJoin that is forwarded to the topic detail screen; it stays 0
     * until set.
     */
    private int isJoin;


    @Override
    public void initView(View v) {
        super.initView(v);

        // Requires an arguments Bundle holding "groupId", because getArguments() is null otherwise
        // and this call throws; the id is sent as object_id.
        groupId = getArguments().getString("groupId");
        initToolBar(-2);
        DividerDecoration divider = new DividerDecoration.Builder(mActivity).setHeight(R.dimen
                .dimen_1dp).setColorResource(R.color.gray_f0f4f5).build();
        mPathListAdapter = new TopicListAdapter(mActivity);

        initRecyclerView(mPathListAdapter, initHeaderView(), null, divider);
    }

    @Override
    public void initListener() {
        super.initListener();
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, so the next response replaces the rows.
                pageNum = 1;
                getListInfo();
            }
        });

        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is raised before the request and is not rolled back when the
                // page is empty; it is rolled back when the request fails. For example, two
                // successful load-mores lead to a request for page 3.
                pageNum = pageNum + 1;
                getListInfo();
            }
        });
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Bundle bundle = new Bundle();

                // Only the tapped row's topic id is taken from the item; position indexes the
                // adapter's current data list.
                CircleTopicBean.ListBean listBean = mPathListAdapter.getDataList().get(position);
                String id = listBean.getId();
                bundle.putString("topic_id", id);
                // isJoin is passed as it stands at tap time, while the group id, title and photo
                // are sent as empty strings.
                bundle.putInt("isJoin", isJoin);
                bundle.putString("group_id", "");
                bundle.putString("group_title", "");
                bundle.putString("sphoto", "");

                UIHelper.jumpWithParam(mActivity, TopicDetailActivity_.class, bundle);
            }
        });
    }


    private View initHeaderView() {
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_circletopic,
                (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        title_rg = (RadioGroup) ButterKnife.findById(headerView, R.id.title_rg);
        rb1 = (RadioButton) ButterKnife.findById(headerView, R.id.rb1);
        rb2 = (RadioButton) ButterKnife.findById(headerView, R.id.rb2);
        rb1.setText("最新");
        rb2.setText("最热");
        title_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // orderBy is set before forceToRefresh so the refreshed request uses the new sort;
                // any other id is ignored.
                switch (checkedId) {
                    case R.id.rb1:
                        orderBy = "new";
                        forceToRefresh();
                        break;
                    case R.id.rb2:
                        orderBy = "hot";
                        forceToRefresh();
                        break;
                }
            }
        });
        return headerView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Another host activity leaves mLibraryActivity null.
        if (activity instanceof LibraryActivity) {
            mLibraryActivity = (LibraryActivity) activity;
        }
    }

    @Override
    public void initData() {
        super.initData();
        pageNum = 1;
        getListInfo();
    }

    private void getListInfo() {


        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", HttpUtil.PAGE_SIZE);

        // This endpoint selects topics by an object id plus an object type; here that is the group
        // id with the type GROUP.
        params.put("object_id", groupId);
        params.put("object_type", "GROUP");
        params.put("orderBy", orderBy);


        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = baseActivity.getBaseUrl() + "/topic/list";
        vo.context = mActivity;
        vo.requsetWay = 1;

        // The response is parsed with fastjson; code 200 counts as success, and any other code
        // goes to netError with the server message.
        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                CircleTopicBean bean = JSON.parseObject(data, CircleTopicBean.class);
                if (bean.getResultCode() == 200) {
                    // refreshComplete is reached only on the success path, before the list is
                    // checked.
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                    datas = bean.getList();
                    total = bean.getTotal();

                    // A null list shows the retry layout, an empty first page shows the
                    // empty-topic layout, and an empty later page only toasts while keeping the
                    // rows already shown.
                    if (datas != null) {
                        if (datas.size() > 0) {
                            isErrorLayout(false, "");
                            myLoadData();
                        } else {
                            if (pageNum == 1) {
                                isErrorLayout(true, "暂无话题");
                            } else {
                                ToastUtils.showToast(mActivity, "没有更多了");
                            }
                        }
                    } else {
                        isErrorLayout(true, "加载失败 点击重新加载");
                    }
                } else {
                    // Lowers pageNum so a retry asks for the same page again; for example, a
                    // failed request for page 4 leaves pageNum at 3.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                // Same rollback for transport failures; page 1 stays at 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                netError();
            }
        }, true, "");

    }

    public void myLoadData() {
        //封装切换方法
        selectorMode(pageNum, total);
        // Page 1 replaces the rows, as after a sort change or refresh; for page 2 or higher the
        // response is appended after the existing rows.
        if (pageNum == 1) {
            mPathListAdapter.setDataList(datas);
        } else {
            mPathListAdapter.addAll(datas);
        }

    }

    /**
     * Only delegates to the superclass; neither this nor setUserVisibleHint below adds any
     * handling of its own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Public reload from page 1 that, unlike initData, skips super.initData and goes straight to
     * getListInfo.
     */
    public void onLoad() {
        pageNum = 1;
        getListInfo();
    }

    /**
     * Each tap reads the current value, so a later call applies to the next topic opened.
     */
    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }
}
