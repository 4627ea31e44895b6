/*
 * Lists the notes of one course inside CourseDetailActivity. ct_id and c_id come from the fragment
 * arguments and are posted with the username and device code to "/course/data". The parsed
 * CourseNotesBean list then fills NotesAdapter. initData and pull-to-refresh both set pageNum to 1
 * and reload. Tapping a note opens TrainWebBrowserActivity, but only when the host activity's
 * isSignUps is true.
 */
package cn.ixsaren.learningplusnew.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.CourseDetailActivity;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.adapter.NotesAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerPageFragment;
import cn.ixsaren.learningplusnew.bean.CourseNotesBean;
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
 * 笔记
 */
public class NotesFragment extends BaseRecyclerPageFragment {

    /**
     * This is set only when the host is a CourseDetailActivity; the item click handler reads
     * isSignUps from it.
     */
    private CourseDetailActivity mCourseDetailActivity;
    private NotesAdapter mNotesAdapter;
    /**
     * A pageNum of 1 means the first page. It decides whether loaded items replace or extend the
     * list, and which message an empty result shows.
     */
    private int pageNum;
    private int total;

    /**
     * Both ids are read once in initView and sent unchanged with every list request.
     */
    private String ct_id;//培训id
    private String c_id;//业务id

    public NotesFragment(){

    }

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
        // The fragment has to be created with an arguments Bundle. A missing key gives null, which
        // goes into the request map as is.
        ct_id = getArguments().getString("ct_id");
        c_id = getArguments().getString("c_id");

        initToolBar(-2);

        DividerDecoration divider = new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.gray_f0f4f5)
                .build();
        mNotesAdapter = new NotesAdapter(mActivity);
        // The list gets no header or footer, only a 1dp divider in gray_f0f4f5 between rows.
        initRecyclerView(mNotesAdapter, null, null, divider);
    }

    @Override
    public void initData() {
        super.initData();
        // pageNum is reset before the first load, so the result replaces the adapter contents
        // instead of being appended.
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
            public void onItemClick(View view, int position) {
                // A user who has not signed up gets the train_has_no_registered toast, and nothing
                // opens.
                if (mCourseDetailActivity.isSignUps == false) {
                    ToastUtils.showToast(mActivity, mActivity.getResources().getString(R.string.train_has_no_registered));
                    return;
                }
                // The clicked position indexes the adapter's data list directly.
                CourseNotesBean.NoteBean mNoteBean = mNotesAdapter.getDataList().get(position);
                Bundle bundle = new Bundle();

                // The browser receives the note URL, the name as title, the position as a string
                // (position 2 becomes "2"), type "note", and the tap time in milliseconds as
                // startDate.
                bundle.putString("url", mNoteBean.getStarting_url());
                bundle.putString("title", mNoteBean.getName());
                bundle.putString("index", position + "");
                bundle.putString("type", "note");
                bundle.putLong("startDate",System.currentTimeMillis());

                Intent intent = new Intent(mActivity, TrainWebBrowserActivity.class).putExtra("bundle", bundle);
                // Navigation goes through UIHelper with the same bundle.
                UIHelper.jumpToActivity(mActivity, TrainWebBrowserActivity.class, bundle);
            }
        });
    }


    /**
     * 获取笔记列表
     */
    private void getListInfo() {

        HashMap<String, String> params = new HashMap<>();
        // userName is a field of the base fragment, not set in this class.
        params.put("username", userName);//用户名

        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);//设备号

        params.put("ct_id",ct_id);//培训id
        params.put("c_id",c_id);//业务id

        //封装为请求对象
        RequestVo vo = new RequestVo();
        vo.requestUrl = baseActivity.getBaseUrl() + "/course/data";
        vo.context = mActivity;
        vo.requsetWay = 0;
        vo.requestDataMap = params;

        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {

            @Override
            public boolean processData(String data) {

                //解析笔记列表，更新显示
                CourseNotesBean bean = JSON.parseObject(data, CourseNotesBean.class);
                // On code 200 the refresh indicator stops first, whatever the list holds.
                if (bean.getResultCode() == 200) {
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);// 加载完成

                    List<CourseNotesBean.NoteBean> mDatas = bean.getList();
                    // A null list leaves the screen unchanged. An empty list on page 1 shows
                    // "暂无数据" in the error layout, and on a later page it shows the "没有更多了" toast.
                    if (mDatas != null) {
                        if (mDatas.size() > 0) {
                            isErrorLayout(false, "");
                            //加载完成
                            myLoadData(mDatas);
                        } else {
                            // 服务器端没有数据返回
                            if (pageNum == 1) {
                                isErrorLayout(true, "暂无数据");
                            } else {
                                ToastUtils.showToast(mActivity, "没有更多了");
                            }
                        }
                    }
                } else {
                    // A non-200 code shows the server message in the error layout and also passes
                    // code and message to netError.
                    isErrorLayout(true, bean.getMessage());
                    netError(bean.getResultCode(), bean.getMessage());//错误处理
                }
                return false;
            }

            @Override
            public void onError() {
                netError();
            }
        }, true, "");
    }

    public void myLoadData(List<CourseNotesBean.NoteBean> mDatas) {
        // Every successful load marks the list as having no more pages, so the whole result is
        // treated as a single page.
        mLRecyclerView.setNoMore(true, 0);

        // Page 1 replaces the adapter data; any later page appends to it.
        if (pageNum == 1) {
            mNotesAdapter.setDataList(mDatas);
        } else {
            mNotesAdapter.addAll(mDatas);
        }
    }
}
