/*
 * Shows a paged list of library documents from "/document/list", filtered by directory_id, tagid,
 * format and recommend and sorted by orderBy. A bar built by initTopView sits above the list. It
 * opens and closes the host LibraryActivity's right drawer and switches the order between "new"
 * and "hot"; each switch resets to page 1 and forces a refresh. Refresh and load-more set pageNum
 * before getListInfo runs. The response handler hands each non-empty page to myLoadData, and a
 * failure steps pageNum back. Code outside this class can change the public filter fields and then
 * call myForceToRefresh to reload from page 1.
 */
package cn.ixsaren.learningplusnew.fragment;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.LibraryActivity;
import cn.ixsaren.learningplusnew.adapter.ArticleListAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerListFragment;
import cn.ixsaren.learningplusnew.bean.LibraryListBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.User;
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
import com.gyf.barlibrary.ImmersionBar;

import java.util.HashMap;
import java.util.List;

public class ArticleListFragment extends BaseRecyclerListFragment {
    private List<LibraryListBean.ListBean> datas;
    private ArticleListAdapter mPathListAdapter;
    private DividerDecoration divider;
    private RelativeLayout price_rb;
    private RadioGroup radio_group;
    private User mUser;
    private int totPage;
    /**
     * This field has no initializer, so it is 0 until initData sets it to 1.
     */
    private int pageNum;
    /**
     * This value is sent as "category_id" in every list request.
     */
    public String directory_id;
    /**
     * This value is sent unchanged as "format"; it is null until some caller assigns it.
     */
    public String format;
    /**
     * Only the initializer assigns this field, so every request sends an empty "recommend".
     */
    private String recommend = "";
    /**
     * Holds either "new" or "hot"; the radio group changes it, and it is sent as "orderBy".
     */
    private String orderBy = "new";
    private LibraryActivity mLibraryActivity;
    private int total;
    //标签筛选
    public String tagid = "";

    public void setDirectory_id(String directory_id) {
        this.directory_id = directory_id;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        // The fragment draws no toolbar of its own. Instead it sets up the immersion bar with dark
        // status-bar text and a white navigation bar, and offsets type1_toolbar by the status-bar
        // height.
        initToolBar(NO_TOOLBAR);
        initImmersionBar();//状态栏与toolbar一体化
        mImmersionBar.statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.white).init();
        ImmersionBar.setTitleBar(mActivity, type1_toolbar);
        DividerDecoration divider = new DividerDecoration.Builder(mActivity)
        .setHeight(R.dimen.dimen_1dp)
        .setColorResource(R.color.gray_f0f4f5)
        .build();
        mPathListAdapter = new ArticleListAdapter(mActivity);
        initRecyclerView(mPathListAdapter, initHeaderView(), null, divider);
        // Places the sort and filter bar from initTopView in the top layout, separate from the
        // list header.
        addTopLayout(initTopView());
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
                // Reads the item at position straight from the adapter's data list and opens its
                // detail screen by id.
                UIHelper.jumpToLibraryDetailActivity(mActivity, mPathListAdapter.getDataList().get(position).getId());
            }
        });
    }

    private View initHeaderView() {
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_placeholder, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        return headerView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof LibraryActivity) {
            mLibraryActivity = (LibraryActivity) activity;
        }
    }

    private View initTopView() {
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_course_rb_header, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        // The views are looked up inside the inflated bar and not in the activity, because the bar
        // is not attached yet.
        price_rb = ButterKnife.findById(headerView, R.id.price_rb);
        radio_group = ButterKnife.findById(headerView, R.id.radio_group);
        price_rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mLibraryActivity is set only in onAttach for a LibraryActivity host, so this
                // toggle needs that host.
                if (mLibraryActivity.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mLibraryActivity.drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    mLibraryActivity.drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Only new_rb picks "new"; any other checked id is treated as "hot".
                switch (checkedId) {
                    case R.id.new_rb:
                        orderBy = "new";
                        // The page goes back to 1 before forceToRefresh, so the newly sorted list
                        // replaces the old rows.
                        pageNum = 1;
                        // Ranking images are shown only in the "hot" order.
                        mPathListAdapter.setRankingImgShow(false);
                        forceToRefresh();
                        break;
                    default:
                        orderBy = "hot";
                        pageNum = 1;
                        mPathListAdapter.setRankingImgShow(true);
                        forceToRefresh();
                        break;
                }
            }
        });
        return headerView;
    }

    @Override
    public void initData() {
        super.initData();
        // The first load starts at page 1 and goes through forceToRefresh rather than calling
        // getListInfo directly.
        pageNum = 1;
        forceToRefresh();
    }

    /**
     * Callers use this after changing directory_id, tagid or format, so the list reloads from page
     * 1 with the new filters.
     */
    public void myForceToRefresh(){
        pageNum = 1;
        forceToRefresh();
    }

    public void getListInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("pageNum", String.valueOf(pageNum));
        // The request asks for HttpUtil.PAGE_SIZE items, while refreshComplete is given
        // ConstantUtils.PAGE_SIZE_COUNT.
        params.put("pageSize", HttpUtil.PAGE_SIZE);
        params.put("category_id", directory_id);
        params.put("orderBy", orderBy);
        //标签筛选
        params.put("tagid", tagid);
        params.put("format", format);
        params.put("recommend", recommend);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = baseActivity.getBaseUrl() + "/document/list";
        vo.context = mActivity;
        vo.requsetWay = 1;
        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                LibraryListBean bean = JSON.parseObject(data, LibraryListBean.class);
                // Only result code 200 is handled as success; any other code undoes the page step
                // and goes to netError.
                if (bean.getResultCode() == 200) {
                    // This ends the refresh or load-more state before the list is checked, so an
                    // empty page ends it too.
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                    datas = bean.getList();
                    total = bean.getTotal();
                    if (null != datas) {
                        if (datas.size() > 0) {
                            isErrorLayout(false, "");
                            myLoadData();
                        } else {
                            // An empty first page shows the empty-state layout. An empty later
                            // page only shows a toast and keeps pageNum where it is.
                            if (pageNum == 1) {
                                isErrorLayout(true, "暂无文档");
                            } else {
                                ToastUtils.showToast(mActivity, "没有更多了");
                            }
                        }
                    } else {
                        // A null list, unlike an empty one, shows the reload layout whatever the
                        // page number.
                        isErrorLayout(true, "加载失败 点击重新加载");
                    }
                } else {
                    if (pageNum > 1) pageNum--;
                    netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                // Undoing the page step means a failed page 4, for example, leaves pageNum at 3,
                // so the next load-more asks for page 4 again.
                if (pageNum > 1) pageNum--;
                netError();
            }
        }, true, "");
    }

    public void myLoadData() {
        // Gets the current page and total from the last response before the rows change.
        selectorMode(pageNum, total);
        // Page 1 replaces all rows, which clears results from an earlier sort or filter; later
        // pages are appended.
        if (pageNum == 1) {
            mPathListAdapter.setDataList(datas);
        } else {
            mPathListAdapter.addAll(datas);
        }
    }
}
