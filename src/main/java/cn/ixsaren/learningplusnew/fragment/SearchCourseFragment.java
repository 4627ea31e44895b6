/*
 * Runs a paged course search (type COURSE on /home/search) with a keyword and tag id supplied from
 * outside through setSearchName and setSearchTag, and lists the results with a divider between
 * rows. The setters only store values; a request is sent from initData, from pull-to-refresh (page
 * reset to 1) and from load-more (page incremented), always through getMyCourseInfo. The callback
 * shows an empty or error layout or passes the page to myLoadData, which replaces the adapter's
 * rows on page 1 and appends them on later pages. Every failed or empty response after page 1
 * rolls pageNum back, so it keeps pointing at the last page that actually loaded.
 */
package cn.ixsaren.learningplusnew.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.CourseListAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerListFragment;
import cn.ixsaren.learningplusnew.bean.CourseBean;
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
 * 搜索 -- 课程
 */

public class SearchCourseFragment extends BaseRecyclerListFragment {

    //******搜索条件
    private String searchName;
    /**
     * Sent as tagId. If the setter was never called, the map gets a null value for this key.
     */
    private String searchTag;   //标签id

    /**
     * Only stores the keyword. It takes effect on the next request, from initData or a refresh.
     */
    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public void setSearchTag(String searchTag) {
        this.searchTag = searchTag;
    }

    /**
     * Holds only the page most recently returned; the adapter holds the accumulated rows.
     */
    private List<CourseBean.ListBean> datas;

    /**
     * 总数
     */
    private int total;
    /**
     * 1-based page number. Page 1 replaces the list and later pages append to it.
     */
    private int pageNum;

    private CourseListAdapter mCourseListAdapter;

    @Override
    public void initView(View v) {
        super.initView(v);
        initToolBar(NO_TOOLBAR);
        //分割线
        DividerDecoration divider = new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.gray_f0f4f5)
                .build();

        mCourseListAdapter = new CourseListAdapter(mActivity);
        // Passes false to setRankingImgShow before the adapter is handed to the list.
        mCourseListAdapter.setRankingImgShow(false);

        initRecyclerView(mCourseListAdapter,initHeaderView(),null,divider);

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
        getMyCourseInfo();

    }

    private void getMyCourseInfo() {

        HashMap<String, String> params = new HashMap<>();
        //用户
        params.put("username", userName);

        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid",uuid);

        // Page, page size, type, tag and keyword together define the search. The doc and topic
        // fragments post to the same endpoint, with only the type value changed.
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", HttpUtil.PAGE_SIZE);
        params.put("type","COURSE");
        params.put("tagId",searchTag);
        params.put("keyword",searchName);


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
                mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                CourseBean bean = JSON.parseObject(data, CourseBean.class);
                if (bean.getResultCode() == 200) {
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                    datas = bean.getList();
                    total = bean.getTotal();
                    // A non-empty page is shown. An empty list on page 1 shows the empty layout.
                    // On later pages, an empty list rolls pageNum back and shows a toast; for
                    // example, page 4 returning [] sets pageNum back to 3, so the next load-more
                    // asks for page 4 again.
                    if (datas != null) {
                        if (datas.size() > 0) {
                            isErrorLayout(false, "");
                            myLoadData();
                        } else if(pageNum == 1) {
                            isErrorLayout(true, "暂无数据");
                        } else {
                            pageNum--;
                            ToastUtils.showToast(mActivity, "没有更多了");
                        }
                    } else {
                        // A null list rolls the page back, unless it is page 1, and shows the
                        // load-failed layout.
                        if (pageNum > 1) pageNum--;
                        isErrorLayout(true, "加载失败 点击重新加载");
                    }
                } else {
                    // On a non-200 code, the increment is undone and the code and message are
                    // passed to netError.
                    if (pageNum > 1) pageNum--;
                    netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                // A transport error rolls back the same way, so page 1 is never lowered to 0.
                if (pageNum > 1) pageNum--;
                netError();
            }
        }, true, "");

    }

    public void myLoadData() {
        selectorMode(pageNum, total);
        // Page 1 replaces the rows; any higher page is appended after them.
        if (pageNum == 1) {
            mCourseListAdapter.setDataList(datas);
        } else {
            mCourseListAdapter.addAll(datas);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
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
                pageNum++;
                getMyCourseInfo();
            }
        });
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the picture, id, c_id and name from the adapter's accumulated list, which
                // position indexes, and passes them to the course detail screen.
                UIHelper.jumpToCourseDetailActivity(mCourseListAdapter.getDataList().get(position).getPicture(),
                        mActivity,
                        mCourseListAdapter.getDataList().get(position).getId(),
                        mCourseListAdapter.getDataList().get(position).getC_id(),
                        mCourseListAdapter.getDataList().get(position).getName());
            }
        });
    }

}
