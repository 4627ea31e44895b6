/*
 * Runs a paged document search (type DOC on /home/search) with a keyword and tag id stored through
 * setSearchName and setSearchTag, and lists the results as articles with dividers. initData and
 * refresh send page 1, while load-more increments pageNum before calling getListInfo. The callback
 * passes non-empty pages to myLoadData, which replaces the adapter rows on page 1 and appends them
 * otherwise. pageNum is rolled back only on a non-200 code or a transport error. An empty or null
 * list leaves it unchanged.
 */
package cn.ixsaren.learningplusnew.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.ArticleListAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerListFragment;
import cn.ixsaren.learningplusnew.bean.LibraryListBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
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
 * 搜索 -- 文档
 */

public class SearchDocFragment extends BaseRecyclerListFragment {

    //******搜索条件
    private String searchName;
    /**
     * Sent as tagId. If the setter was never called, the map gets a null value for this key.
     */
    private String searchTag;   //标签id

    /**
     * Only stores the keyword; the next getListInfo call picks it up.
     */
    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public void setSearchTag(String searchTag) {
        this.searchTag = searchTag;
    }

    /**
     * Holds only the page most recently returned; the adapter holds all loaded rows.
     */
    private List<LibraryListBean.ListBean> datas;
    public String format = "";
    public String directory_id = "";
    private String recommend = "";
    private String orderBy = "new";

    /**
     * 总数
     */
    private int total;
    /**
     * 1-based page number that decides whether myLoadData replaces or appends.
     */
    private int pageNum;

    private ArticleListAdapter mArticleListAdapter;

    @Override
    public void initView(View v) {
        super.initView(v);
        initToolBar(NO_TOOLBAR);
        //分割线
        DividerDecoration divider = new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.gray_f0f4f5)
                .build();
        mArticleListAdapter = new ArticleListAdapter(mActivity);
        // Attaches the adapter with a placeholder header and a 1dp divider. Here
        // setRankingImgShow(false) is called after the adapter has already been passed to
        // initRecyclerView.
        initRecyclerView(mArticleListAdapter, initHeaderView(), null, divider);
        mArticleListAdapter.setRankingImgShow(false);

    }

    private View initHeaderView() {
        //初始化头部
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_placeholder,
                (ViewGroup) mActivity.findViewById(android.R.id.content),
                false);
        return headerView;
    }

    @Override
    public void initData() {
        super.initData();
        pageNum = 1;
        getListInfo();
    }

    /**
     * Builds the DOC search from the current pageNum, searchTag and searchName, and posts it
     * through the host activity.
     */
    public void getListInfo() {

        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);

        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);

        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", HttpUtil.PAGE_SIZE);
        params.put("type", "DOC");
        params.put("tagId", searchTag);
        params.put("keyword", searchName);

        RequestVo vo = new RequestVo();     //创建实体类
        vo.requestDataMap = params;         //map
        vo.requestUrl = baseActivity.getBaseUrl() +
                "/home/search";     //地址
        vo.context = mActivity;
        vo.requsetWay = 1;    //方法方式
        //解析数据
        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {

                LibraryListBean bean = JSON.parseObject(data, LibraryListBean.class);
                // Only resultCode 200 is treated as success.
                if (bean.getResultCode() == 200) {
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                    datas = bean.getList();
                    total = bean.getTotal();
                    // An empty list on a later page keeps pageNum. For example, if page 3 returns
                    // [], pageNum stays 3, and the next load-more asks for page 4.
                    if (datas != null) {
                        if (datas.size() > 0) {
                            isErrorLayout(false, "");
                            myLoadData();
                        } else if(pageNum == 1) {
                            isErrorLayout(true, "暂无文档");
                        } else {
                            ToastUtils.showToast(mActivity, "没有更多了");
                        }
                    } else {
                        // A null list shows the load-failed layout without changing pageNum.
                        isErrorLayout(true, "加载失败 点击重新加载");
                    }
                } else {
                    // Undoes the load-more increment so a retry requests the same page; page 1 is
                    // never lowered to 0.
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
        // selectorMode receives the page and total before the adapter changes.
        selectorMode(pageNum, total);
        if (pageNum == 1) {
            mArticleListAdapter.setDataList(datas);
        } else {
            mArticleListAdapter.addAll(datas);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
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
                pageNum++;
                getListInfo();
            }
        });
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the document detail screen with the id of the tapped row, taken from the
                // adapter's accumulated list.
                UIHelper.jumpToLibraryDetailActivity(mActivity,
                        mArticleListAdapter.getDataList().get(position).getId());
            }
        });
    }

}
