/*
 * Shows the practical exam items of one course in a list loaded with a single request to
 * /course/exam, and opens a tapped item's starting URL in TrainWebBrowserActivity. The course
 * comes from the ct_id argument read in initView. The host activity saved in onAttach decides
 * whether tapping is allowed. initData and pull to refresh both call getListInfo with pageNum at
 * 1. Load more has no action, and myLoadData marks the list as having no more items, because the
 * request sends no page number.
 */
package cn.ixsaren.learningplusnew.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.CourseDetailActivity;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.adapter.ExamWorkAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerPageFragment;
import cn.ixsaren.learningplusnew.bean.CourseExamWorkBean;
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

/**
 * 实操考试
 */
public class ExamWorkFragment extends BaseRecyclerPageFragment {
    private ExamWorkAdapter mExamWorkAdapter;
    /**
     * Set only when the host is a CourseDetailActivity; the click handler reads its isSignUps
     * flag.
     */
    private CourseDetailActivity mCourseDetailActivity;
    private String ct_id;
    private String c_id;
    /**
     * Page counter that is only ever set to 1, and is checked by processData and myLoadData.
     */
    private int pageNum;
    private int total;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof CourseDetailActivity) {
            mCourseDetailActivity = (CourseDetailActivity) activity;
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The arguments must carry ct_id before initView runs, since it is the course id sent with
        // every list request; c_id is read as well.
        ct_id = getArguments().getString("ct_id");
        c_id = getArguments().getString("c_id");

        initToolBar(-2);
        DividerDecoration divider = new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.gray_f0f4f5)
                .build();
        mExamWorkAdapter = new ExamWorkAdapter(mActivity);
        initRecyclerView(mExamWorkAdapter, null, null, null);
    }

    @Override
    public void initData() {
        super.initData();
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

        //点击事件
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // An item opens only once the host reports the user as signed up; otherwise a
                // toast is shown and nothing opens.
                if (!mCourseDetailActivity.isSignUps) {
                    ToastUtils.showToast(mActivity, mActivity.getResources().getString(R.string.train_has_no_registered));
                    return;
                }

                CourseExamWorkBean.ExamWorkBean mExamWorkBean = mExamWorkAdapter.getDataList().get(position);
                // The browser receives the item's starting URL and name, its list position as a
                // string, and the tap time in milliseconds under startDate.
                Bundle bundle = new Bundle();
                bundle.putString("url", mExamWorkBean.getStarting_url());
                bundle.putString("title", mExamWorkBean.getName());
                bundle.putString("index", "" + position);
                bundle.putLong("startDate", System.currentTimeMillis());
                Intent intent = new Intent(mActivity, TrainWebBrowserActivity.class);
                intent.putExtra("bundle", bundle);
                UIHelper.jumpToActivity(mActivity, TrainWebBrowserActivity.class, bundle);
            }
        });
    }

    /**
     * 获取列表信息
     */
    private void getListInfo() {
        // Sends the user name, device code and ct_id with no page number, so each call fetches the
        // whole list.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("ct_id", ct_id);
        RequestVo vo = new RequestVo();
        vo.requestUrl = baseActivity.getBaseUrl() + "/course/exam";
        vo.context = mActivity;
        vo.requsetWay = 0;
        vo.requestDataMap = params;
        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                CourseExamWorkBean bean = JSON.parseObject(data, CourseExamWorkBean.class);
                if (bean.getResultCode() == 200) {
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                    List<CourseExamWorkBean.ExamWorkBean> mDatas = bean.getList();
                    // A non-empty list is shown. An empty one shows the empty layout on page 1 or
                    // a toast otherwise, and a null list leaves the view as it was.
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

                } else {
                    // Result codes other than 200 go to netError along with the server's code and
                    // message.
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

    public void myLoadData(List<CourseExamWorkBean.ExamWorkBean> mDatas) {
        // The list is marked as having no more items before loading, to match the single-request
        // fetch. Page 1 replaces the adapter's data, and any other page appends to it.
        mLRecyclerView.setNoMore(true, 0);
        if (pageNum == 1) {
            mExamWorkAdapter.setDataList(mDatas);
        } else {
            mExamWorkAdapter.addAll(mDatas);
        }
    }
}
