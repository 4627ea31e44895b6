/*
 * Shows the surveys of one course group as a list, fetched with a single POST to /course/survey
 * and opened in an in-app browser when tapped. The group id comes from the fragment arguments, and
 * the host activity is captured in onAttach so the click handler can check the sign-up flag.
 * initData and pull-to-refresh both reset pageNum to 1 and call getListInfo, whose callback either
 * fills the adapter through myLoadData or switches to the error/empty layout. Item clicks read the
 * adapter's current data by position, so they rely on the last successful load.
 */
package cn.ixsaren.learningplusnew.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.CourseDetailActivity;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.adapter.SurveyListAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerPageFragment;
import cn.ixsaren.learningplusnew.bean.CourseSurveyBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.ConstantUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.UIHelper;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

import java.util.HashMap;
import java.util.List;

public class SurveyFragment extends BaseRecyclerPageFragment {

    private SurveyListAdapter mSurveyListAdapter;

    private int pageNum;
    private int total;
    /**
     * Set only when the host is a CourseDetailActivity; the item click handler dereferences it, so
     * the fragment expects that host.
     */
    private CourseDetailActivity mCourseDetailActivity;
    /**
     * Sent as the ctId request parameter; it must be present in the arguments, since initView
     * reads getArguments() directly.
     */
    private String groupId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof CourseDetailActivity) {
            mCourseDetailActivity = (CourseDetailActivity) activity;
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        groupId = getArguments().getString("groupId");
        initToolBar(-2);
        DividerDecoration divider = new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.gray_f0f4f5)
                .build();
        mSurveyListAdapter = new SurveyListAdapter(mActivity);
        initRecyclerView(mSurveyListAdapter, null, null, null);
    }

    @Override
    public void initData() {
        super.initData();
        // The request sends no page parameters, so pageNum only decides whether results replace or
        // append to the list and which empty message is shown.
        pageNum = 1;
        getListInfo();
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
            }
        });

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Unregistered users get a toast instead of navigation, and no survey data is read
                // in that case.
                if(!mCourseDetailActivity.isSignUps) {
                    ToastUtils.showToast(mActivity, mActivity.getResources().getString(R.string.train_has_no_registered));
                } else {
                    CourseSurveyBean.SurveyBean mSurveyBean = mSurveyListAdapter.getDataList().get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", mSurveyBean.getStarting_url());
                    bundle.putString("title", mSurveyBean.getName());
                    // The position is passed as a string, and startDate records when the survey
                    // was opened so the browser screen can measure time from it.
                    bundle.putString("index", position + "");
                    bundle.putLong("startDate", System.currentTimeMillis());
                    Intent intent = new Intent(mActivity, TrainWebBrowserActivity.class).putExtra("bundle", bundle);
                    UIHelper.jumpToActivity(mActivity, TrainWebBrowserActivity.class, bundle);
                }
            }
        });
    }

    private void getListInfo() {
        HashMap<String,String> params = new HashMap<>();
        params.put("username", userName);
        // Each request carries the user name and a device code alongside the group id, matching
        // the other list requests in this package.
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("ctId", groupId);

        RequestVo vo = new RequestVo();
        vo.requestUrl = baseActivity.getBaseUrl() + "/course/survey";
        vo.context = mActivity;
        vo.requsetWay = 0;
        vo.requestDataMap = params;
        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                CourseSurveyBean bean = JSON.parseObject(data,CourseSurveyBean.class);
                if(bean.getResultCode() == 200){
                    // Stops the refresh indicator before the list is inspected, so it is cleared
                    // for both the filled and the empty case.
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                    List<CourseSurveyBean.SurveyBean> mDatas = bean.getList();
                    // A null list leaves the current content and layout unchanged; only a non-null
                    // list updates the screen.
                    if (mDatas != null) {
                        if (mDatas.size() > 0) {
                            isErrorLayout(false, "");
                            myLoadData(mDatas);
                        } else {
                            if (pageNum == 1) {
                                isErrorLayout(true, "暂无数据");
                            } else {
                                ToastUtils.showToast(mActivity, "没有更多了");
                            }
                        }
                    }
                }else{
                    // Any result code other than 200 is routed to the base error handler with the
                    // server's code and message.
                    netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                netError();
            }
        }, true, "");
    }

    public void myLoadData(List<CourseSurveyBean.SurveyBean> mDatas) {
        // Every successful load marks the list as having no further pages, because the whole
        // survey list arrives in one response.
        mLRecyclerView.setNoMore(true, 0);
        // On page 1 the adapter's data is replaced, so a refresh shows exactly the latest response
        // rather than appending duplicates.
        if (pageNum == 1) {
            mSurveyListAdapter.setDataList(mDatas);
        } else {
            mSurveyListAdapter.addAll(mDatas);
        }
    }


}
