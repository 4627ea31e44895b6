/*
 * Shows a paged, sortable list of documents for one group, fetched from the group document list
 * endpoint into the pull-to-refresh recycler view that the base page fragment provides. initView
 * builds the adapter and a header with two sort buttons, initListener wires refresh, load-more and
 * item taps, and initData fires the first request. Every load goes through getListInfo, which
 * reads the shared pageNum and orderBy fields. Its callback passes the rows to myLoadData, which
 * replaces the list on page 1 and appends on later pages. Opening an item is refused while isJoin
 * is -1.
 */
package cn.ixsaren.learningplusnew.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.LibraryActivity;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.adapter.CircleKnowListAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerPageFragment;
import cn.ixsaren.learningplusnew.bean.CircleKnowledgeBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.ConstantUtils;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

import java.util.HashMap;
import java.util.List;

public class CircleKnowledgeFragment extends BaseRecyclerPageFragment {

    private DividerDecoration divider;
    private LibraryActivity mLibraryActivity;
    private CircleKnowListAdapter mPathListAdapter;
    private List<CircleKnowledgeBean.ListBean> datas;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioGroup title_rg;
    private RelativeLayout price_rb;
    private ImageView srarch_iv;
    private String groupId;


    private int total;
    /**
     * Sort key sent as orderBy; the header buttons switch it between "new" and "hot", and it
     * starts as "new".
     */
    private String orderBy = "new";
    /**
     * 1-based page to request next; refresh and initData reset it to 1, load-more raises it before
     * the request, and a failed request lowers it again, never below 1.
     */
    private int pageNum = 1;
    private int totPage;
    private User mUser;
    /**
     * Membership flag set by setIsJoin; it defaults to 0, and only the value -1 blocks opening
     * items.
     */
    private int isJoin;


    @Override
    public void initView(View v) {
        super.initView(v);

        // getArguments() is null when the fragment was created without an arguments Bundle, so the
        // creator must supply one holding "groupId"; the id is sent as group_id on every request.
        groupId = getArguments().getString("groupId");
        initToolBar(-2);
        DividerDecoration divider = new DividerDecoration.Builder(mActivity).setHeight(R.dimen
                .dimen_1dp).setColorResource(R.color.gray_f0f4f5).build();
        mPathListAdapter = new CircleKnowListAdapter(mActivity);

        // The header from initHeaderView and the local divider are handed to the base list setup
        // together with the adapter.
        initRecyclerView(mPathListAdapter, initHeaderView(), null, divider);
    }

    @Override
    public void initListener() {
        super.initListener();
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1, so myLoadData replaces the rows instead of
                // appending them.
                pageNum = 1;
                getListInfo();
            }
        });

        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNum = pageNum + 1;
                getListInfo();
            }
        });
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Non-members get a toast and nothing opens; any other value, including the
                // default 0 before setIsJoin runs, lets the item open.
                if (isJoin == -1) {
                    ToastUtils.showToast(mActivity, "您不是圈子成员,不能查看知识。");
                } else {

                    Bundle bundle = new Bundle();
                    TrainCommenUtils.getWebUrl("viewdoc", mPathListAdapter.getDataList().get(position
                    ).getEn_id());
                    // The browser opens the item's starting URL with the item name as title;
                    // position indexes the adapter's current data list.
                    bundle.putString("url", mPathListAdapter.getDataList().get(position).getStarting_url());
                    bundle.putString("title", mPathListAdapter.getDataList().get(position).getName());

                    baseActivity.intoActivity(TrainWebBrowserActivity.class, bundle);
                }
            }
        });
    }

    private View initHeaderView() {
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_circletopic,
                (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        title_rg = (RadioGroup) ButterKnife.findById(headerView, R.id.title_rg);
        rb1 = (RadioButton) ButterKnife.findById(headerView, R.id.rb1);
        rb2 = (RadioButton) ButterKnife.findById(headerView, R.id.rb2);
        srarch_iv = (ImageView) ButterKnife.findById(headerView, R.id.srarch_iv);
        rb1.setText("最新");
        rb2.setText("最热");
        // The search icon in the shared header layout is hidden for this list.
        srarch_iv.setVisibility(View.GONE);
        title_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // orderBy is changed before forceToRefresh so the refreshed request uses the new
                // sort; any other id is ignored.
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
        // Any other host activity leaves mLibraryActivity null.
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
        // userName comes from the base fragment; together these parameters pick the page, page
        // size, group and sort.
        params.put("username", userName);

        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", HttpUtil.PAGE_SIZE);

        params.put("group_id", groupId);

        params.put("orderBy", orderBy);


        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = baseActivity.getBaseUrl() + "/group/document/list";
        vo.context = mActivity;
        vo.requsetWay = 1;

        // The response is parsed with fastjson; result code 200 counts as success, and any other
        // code goes to netError with the server message.
        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                CircleKnowledgeBean bean = JSON.parseObject(data, CircleKnowledgeBean.class);
                if (bean.getResultCode() == 200) {
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                    datas = bean.getList();
                    total = bean.getTotal();

                    // A null list shows the retry layout, an empty first page shows the empty
                    // layout, and an empty later page only toasts and keeps the rows already
                    // shown; pageNum is not lowered then, so the next load-more asks for the page
                    // after it.
                    if (datas != null) {
                        if (datas.size() > 0) {
                            isErrorLayout(false, "");
                            myLoadData();
                        } else {
                            if (pageNum == 1) {
                                isErrorLayout(true, "暂无圈子");
                            } else {
                                ToastUtils.showToast(mActivity, "没有更多了");
                            }
                        }
                    } else {
                        isErrorLayout(true, "加载失败 点击重新加载");
                    }
                } else {
                    // Undoes the load-more increment so the same page is asked for again; for
                    // example, a failed request for page 3 leaves pageNum at 2, and the next
                    // load-more requests 3 again.
                    if (pageNum > 1) {
                        pageNum = pageNum - 1;
                    }
                    netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                // Same rollback for transport failures; page 1 is never lowered to 0.
                if (pageNum > 1) {
                    pageNum = pageNum - 1;
                }
                netError();
            }
        }, true, "");

    }

    public void myLoadData() {
        //封装切换方法
        selectorMode(pageNum, total);
        // With pageNum 1 the response replaces the adapter's rows; with pageNum 2 or higher it is
        // appended after the existing ones.
        if (pageNum == 1) {
            mPathListAdapter.setDataList(datas);
        } else {
            mPathListAdapter.addAll(datas);
        }
    }

    /**
     * onItemClick reads this value on each tap, so a later call takes effect without reloading.
     */
    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }
}
