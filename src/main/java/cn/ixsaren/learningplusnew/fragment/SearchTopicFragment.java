/*
 * Runs a paged topic search (type TOPIC on /home/search) with a keyword and tag id stored through
 * setSearchName and setSearchTag, and opens a topic detail screen when a row is tapped. initData
 * and refresh set pageNum to 1, while load-more increments it before calling getListInfo. The
 * response callback shows an empty or error layout or hands the page to myLoadData, which replaces
 * rows on page 1 and appends them otherwise. Only a non-200 code or a transport error rolls
 * pageNum back.
 */
package cn.ixsaren.learningplusnew.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.TopicListAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerListFragment;
import cn.ixsaren.learningplusnew.bean.CircleTopicBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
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

/**
 * 话题列表
 */
public class SearchTopicFragment extends BaseRecyclerListFragment {

    //******搜索条件
    private String searchName;
    /**
     * Sent as tagId. If the setter was never called, the map gets a null value for this key.
     */
    private String searchTag;   //标签id

    /**
     * Only stores the keyword; it is sent on the next request.
     */
    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public void setSearchTag(String searchTag) {
        this.searchTag = searchTag;
    }
    /**
     * Holds only the page most recently returned; the adapter keeps the rows from every loaded
     * page.
     */
    private List<CircleTopicBean.ListBean> datas;
    private int total; //总数
    /**
     * Starts at 1 even before initData, which sets it to 1 again.
     */
    private int pageNum = 1; //当前页
    private String orderBy = "new";  //排序
    private String groupId = "";  //圈子ID
    private TopicListAdapter mTopicListAdapter;

    @Override
    public void initView(View v) {
        super.initView(v);
        initToolBar(NO_TOOLBAR);

        DividerDecoration divider = new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.gray_f0f4f5)
                .build();

        mTopicListAdapter = new TopicListAdapter(mActivity);
        // The adapter gets a placeholder header and a 1dp gray divider between rows.
        initRecyclerView(mTopicListAdapter,initHeaderView(),null,divider);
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

    private void getListInfo() {

        HashMap<String, String> params = new HashMap<>();
        //用户
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid",uuid);
        // pageNum, pageSize, type, keyword and tagId define the search. The device code goes with
        // the username as uuid.
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", HttpUtil.PAGE_SIZE);
        params.put("type","TOPIC");
        params.put("keyword",searchName);
        params.put("tagId",searchTag);

        RequestVo vo = new RequestVo();     //创建实体类
        vo.requestDataMap = params;         //map
        vo.requestUrl = baseActivity.getBaseUrl() +
                "/home/search";   //地址
        vo.context = mActivity;
        vo.requsetWay = 1;    //方法方式
        //解析数据
        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                CircleTopicBean bean = JSON.parseObject(data, CircleTopicBean.class);
                // Only resultCode 200 is treated as success.
                if (bean.getResultCode() == 200) {
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                    datas = bean.getList();
                    total = bean.getTotal();
                    // A non-empty page is shown. An empty list shows the empty layout on page 1
                    // and only a toast on later pages, leaving pageNum unchanged. A null list
                    // shows the load-failed layout.
                    if (datas != null) {
                        if (datas.size() > 0) {
                            isErrorLayout(false, "");
                            myLoadData();
                        } else if(pageNum == 1) {
                            isErrorLayout(true, "暂无话题");
                        } else {
                            ToastUtils.showToast(mActivity, "没有更多了");
                        }
                    } else {
                        isErrorLayout(true, "加载失败 点击重新加载");
                    }
                } else {
                    // Undoes the load-more increment so the next attempt requests the same page;
                    // page 1 is never lowered to 0.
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

    /**
     * 加载数据
     */
    public void myLoadData() {
        // selectorMode gets the page and total before the adapter is updated.
        selectorMode(pageNum, total);
        // Page 1 replaces the rows; any higher page is appended after them.
        if (pageNum == 1) {
            mTopicListAdapter.setDataList(datas);
        } else {
            mTopicListAdapter.addAll(datas);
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
                // Only the tapped topic's id carries data. group_id, group_title and sphoto are
                // sent as empty strings.
                Bundle bundle = new Bundle();
                String id = mTopicListAdapter.getDataList().get(position).getId();
                bundle.putString("topic_id", id);
                bundle.putString("group_id", "");
                bundle.putString("group_title", "");
                bundle.putString("sphoto", "");

                //话题详情页
                UIHelper.jumpWithParam(mActivity, TopicDetailActivity_.class, bundle);

            }
        });
    }

}
