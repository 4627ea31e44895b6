/*
 * Shows the user's recently studied items as a pull-to-refresh list. initData resets pageNum and
 * forces a refresh, and both the refresh and load-more listeners call getListInfo. getListInfo
 * posts the user name and device code to the recent-study endpoint. A successful response replaces
 * the adapter's whole list and marks the list as having no more pages. Tapping a row whose object
 * type is CTRAIN opens the course detail screen with that row's ids and title.
 */
package cn.ixsaren.learningplusnew.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.LecturedAdapter;
import cn.ixsaren.learningplusnew.base.BaseRecyclerListActivity;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.StudyHoursBean;
import cn.ixsaren.learningplusnew.bean.result.LectureBean;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.ConstantUtils;
import cn.ixsaren.learningplusnew.utils.DensityUtil;
import cn.ixsaren.learningplusnew.utils.UIHelper;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.gyf.barlibrary.ImmersionBar;

import java.util.HashMap;
import java.util.List;

/**
 * 最近学习
 */

public class RecentStudyListActivity extends BaseRecyclerListActivity {


    private List<LectureBean.ListBean> datas;
    private int total;
    private DividerDecoration divider;
    private int pageNum;
    private LecturedAdapter mLecturedAdapter;

    @Override
    protected void initView() {
        super.initView();
        initToolBar(TOOLBAR_TYPR_7, "最近学习");
        initImmersionBar();
        // Ten dp of horizontal padding, converted to pixels for the screen density, insets the
        // rows from both edges; at a density of 3.0 that is about 30 px per side.
        mLRecyclerView.setPadding(DensityUtil.dip2px(mActivity,10),0,DensityUtil.dip2px(mActivity,10),0);
        mImmersionBar.statusBarDarkFont(true, 0.2f).
                navigationBarColor(R.color.white)
                .init();
        ImmersionBar.setTitleBar(mActivity, type1_toolbar);

        // This local divider, a 1dp light-gray line, is the decoration actually passed to
        // initRecyclerView.
        DividerDecoration divider = new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.gray_f0f4f5)
                .build();

        mLecturedAdapter = new LecturedAdapter(mActivity);
        initRecyclerView(mLecturedAdapter, initHeaderView(), null, divider);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only CTRAIN rows navigate, and other object types ignore the tap. Putting the
                // constant on the left keeps a null object type from throwing.
                if ("CTRAIN".equals(mLecturedAdapter.getDataList().get(position).getObject_type())) {
                    UIHelper.jumpToCourseDetailActivity(mActivity, mLecturedAdapter.getDataList().get(position).getObject_id(),
                            mLecturedAdapter.getDataList().get(position).getC_id(),"TYPE_R",mLecturedAdapter.getDataList().get(position).getTitle(),
                            mLecturedAdapter.getDataList().get(position).getId());
                }
            }
        });
    }

    private View initHeaderView() {
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_placeholder, ((ViewGroup) mActivity.findViewById(android.R.id.content)), false);
        return headerView;
    }

    @Override
    protected void initData() {
        super.initData();
        pageNum = 1;
        forceToRefresh();
    }

    @Override
    protected void setListener() {
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from the first page. The indicator is closed here and again in
                // processData once a response is parsed.
                pageNum = 1;
                getListInfo();
                mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
            }

        });
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // 加载更多
                pageNum++;
                // The request built in getListInfo does not include pageNum, and a successful
                // response replaces the adapter data rather than appending to it.
                getListInfo();
            }
        });
    }

    private void getListInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/study/hours/recent";
        vo.context = mActivity;
        vo.requsetWay = 0;
        setPostRequest(vo, new NetListener() {
            @Override
            public boolean processData(String data) {
                // Closing the refresh before checking the result means the indicator stops on both
                // the success and the error branch.
                mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                StudyHoursBean bean = JSON.parseObject(data, StudyHoursBean.class);
                // A resultCode of 200 counts as success, and any other code goes to netError with
                // the server message. setNoMore(true, 0) stops further load-more calls because
                // each response is shown as the complete list.
                if (bean.getResultCode() == 200) {
                    mLecturedAdapter.setDataList(bean.getHours());
                    mLRecyclerView.setNoMore(true,0);
                } else {
                    netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                netError();
            }
        },true,"");
    }
}
