/*
 * Lists the user's question-and-answer entries in a paged, pull-to-refresh list. initView builds
 * the adapter and hands it, with a header placeholder, to the base list setup. The refresh and
 * load-more listeners set pageNum and call getListInfo, which posts the page request and passes a
 * successful list to myLoadData. pageNum is the shared state: refresh resets it to 1, load-more
 * increments it, and a failed later page rolls it back.
 */
package cn.ixsaren.learningplusnew.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.MyAnswerdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerListActivity;
import cn.ixsaren.learningplusnew.bean.QuestionBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.ConstantUtils;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.gyf.barlibrary.ImmersionBar;

import java.util.HashMap;
import java.util.List;

/**
 * 我的问答
 */
public class MyAnswerActivity extends BaseRecyclerListActivity {


    private DividerDecoration divider;
    private List<QuestionBean.ListBean> datas;
    private MyAnswerdapter mPathListAdapter;
    private int total;
    private int pageNum;
    private User mUser;
    private int totPage;

    @Override
    protected void initView() {
        mUser = getUser_2();
        super.initView();

        initToolBar(TOOLBAR_TYPR_7, "我的问答");

        initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
        ImmersionBar.setTitleBar(mActivity, type1_toolbar);
        // 列表分割线
        DividerDecoration divider = new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.gray_f0f4f5)
                .build();
        /**
         * 问答列表适配器
         */
        mPathListAdapter = new MyAnswerdapter(mActivity);

        initRecyclerView(mPathListAdapter, initHeaderView(), null, divider);
    }

    @Override
    protected void initListener() {
        super.initListener();

    }

    private View initHeaderView() {
        // The content root is passed only so the header gets layout params. attachToRoot is false,
        // so the view is not added there; it becomes the list header through initRecyclerView
        // instead.
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_placeholder, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        return headerView;
    }


    @Override
    protected void initData() {
        super.initData();
        // Starting from page 1 makes myLoadData replace the rows rather than append them.
        pageNum = 1;
        forceToRefresh();


    }

    @Override
    protected void setListener() {
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getListInfo();
            }
        });
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances to the next page before the request. If that request fails, the
                // handlers below step pageNum back.
                pageNum++;
                getListInfo();
            }
        });

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

            }
        });

    }

    private void getListInfo() {
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("username",userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        mHashMap.put("uuid", uuid);
        // The request carries the current pageNum and the shared page size, and sends an empty
        // title.
        mHashMap.put("pageNum", String.valueOf(pageNum));
        mHashMap.put("pageSize", HttpUtil.PAGE_SIZE);
        mHashMap.put("title", "");
        RequestVo mRequestVo = new RequestVo();
        mRequestVo.requestDataMap = mHashMap;
        mRequestVo.requestUrl = getBaseUrl() + "" + "/center/question";
        mRequestVo.context = mActivity;
        mRequestVo.requsetWay = 0;
        setPostRequest(mRequestVo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                QuestionBean bean = JSON.parseObject(data,QuestionBean.class);
                // Only resultCode 200 counts as success. Any other code goes to netError together
                // with the server's message.
                if (bean.getResultCode() == 200) {
                    // Ends the refresh or load-more indicator before the list is examined, so it
                    // stops whether the page is full, empty or null.
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                    datas=bean.getList();
                    total = bean.getTotal();
                    if (datas != null) {
                        if (datas.size() > 0) {
                            isErrorLayout(false, "");
                            myLoadData();
                        } else {//没有加载出数据
                            // An empty first page means the user has no entries, so the empty
                            // layout is shown. An empty later page only means the end was reached,
                            // for example page 4 after page 3 held the last rows.
                            if (pageNum == 1) {
                                isErrorLayout(true, "暂无问答");
                            } else {
                                ToastUtils.showToast(mActivity, "没有更多了");
                            }
                        }
                    } else {
                        // A null list inside a 200 response is handled as a load failure and shown
                        // with the reload prompt text.
                        isErrorLayout(true, "加载失败 点击重新加载");
                    }
                } else {//服务器报错
                    if (pageNum > 1) {
                        // Undoes the increment from onLoadMore so the next load-more asks for the
                        // same page again. For example, a failed request for page 3 leaves pageNum
                        // at 2, and the next scroll retries page 3. Page 1 is never decremented.
                        pageNum--;
                    }
                    netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                if (pageNum > 1) {
                    pageNum--;
                }
                netError();
            }
        }, true, "");
    }

    public void myLoadData() {
        // selectorMode from the base class receives the current page and the total reported by the
        // server.
        selectorMode(pageNum,total);
        // Page 1 replaces the adapter's rows, so a refresh drops old entries. Later pages are
        // appended to what is already shown.
        if (pageNum == 1) {
            mPathListAdapter.setDataList(datas);
        } else {
            mPathListAdapter.addAll(datas);
        }
    }
}
