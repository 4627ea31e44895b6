/*
 * Builds the learning tab as a refreshable outer list whose header holds four nested lists: recent
 * study, the user's courses, career paths and exams, plus links to fuller list screens. initView
 * builds that header through initHeaderView, which gives each nested list its adapter and item
 * click. initListener then attaches the refresh listener and the header link clicks, so it needs
 * the header views to exist already. A refresh sends four separate requests against the base URL.
 * Each parses its JSON into a bean and, when resultCode is 200, sets one adapter's rows; otherwise
 * it reports the code and message through netError.
 */
package cn.ixsaren.learningplusnew.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.CourseListActivity;
import cn.ixsaren.learningplusnew.activity.MyDownloadActivity;
import cn.ixsaren.learningplusnew.activity.MyExamListActivity;
import cn.ixsaren.learningplusnew.activity.PathListActivity;
import cn.ixsaren.learningplusnew.activity.QuestionnaireActivity;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.adapter.LecturedAdapter;
import cn.ixsaren.learningplusnew.adapter.MyCourseAdapter;
import cn.ixsaren.learningplusnew.adapter.MyPathListAdapter;
import cn.ixsaren.learningplusnew.adapter.MyTestAdapter;
import cn.ixsaren.learningplusnew.adapter.QuestionnaireAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerPageFragment;
import cn.ixsaren.learningplusnew.bean.MyCourseBean;
import cn.ixsaren.learningplusnew.bean.MyExamBean;
import cn.ixsaren.learningplusnew.bean.PathListBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.StudyHoursBean;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.ConstantUtils;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.UIHelper;
import cn.ixsaren.learningplusnew.view.recycler.NestedRecyclerView;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.gyf.barlibrary.ImmersionBar;

import java.util.HashMap;
import java.util.List;

public class LectureCourseFragment extends BaseRecyclerPageFragment {

    /**
     * One divider, 1dp high in gray_f0f4f5, is shared by the recent, course and path lists; the
     * exam list is not given one.
     */
    private DividerDecoration divider;

    private NestedRecyclerView lecture_list_recycler;
    private LecturedAdapter mLecturedAdapter;
    /**
     * The nested list holds this wrapper, not mLecturedAdapter itself: item clicks are registered
     * on the wrapper, while rows are set and read on the inner adapter. The other three sections
     * follow the same pairing.
     */
    private LRecyclerViewAdapter mainLecturedAdapter;

    private QuestionnaireAdapter mQuestionnaireAdapter;
    private View headerView;
    /**
     * Header links that open fuller list screens; their click listeners are attached in
     * initListener, not here.
     */
    private TextView questionnaire_tv, exam_tv, course_more, path_more_tv;
    private NestedRecyclerView test_recycler, recommendedListView, work_path_recycler;
    private MyTestAdapter mMyTestAdapter;//考试
    private LRecyclerViewAdapter mainMyTestAdapter;//考试

    private MyPathListAdapter mWorkPathAdapter;
    private LRecyclerViewAdapter mainWorkPathAdapter;

    private MyCourseAdapter mRecommendedAdapter;
    private LRecyclerViewAdapter mainRecommendedAdapter;


    @Override
    public void initView(final View view) {
        super.initView(view);


        // Built before initHeaderView runs, because that method adds this divider to three nested
        // lists.
        divider=new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.gray_f0f4f5)
                .build();
        // The toolbar's right icon shows the download image; its click, set in initListener, opens
        // MyDownloadActivity.
        right_icon.setImageResource(R.mipmap.nav_button_xiazai_default);
        initToolBar(TOOLBAR_TYPR_1, "学习");
        ImmersionBar.setTitleBar(getActivity(), type1_toolbar);

        // The outer list's own rows are questionnaire items, and the four-section header sits
        // above them.
        mQuestionnaireAdapter=new QuestionnaireAdapter(mActivity);
         //添加头布局
       initRecyclerView(mQuestionnaireAdapter, initHeaderView(), null, null);

        // Outer rows come from addTestData_(0), not from any request here; with load-more off, the
        // outer list never asks for further pages.
        mQuestionnaireAdapter.setDataList(addTestData_(0));
        setLoadMoreEnabled(false);

    }

    /**
     * Inflates header_lecturecourse without attaching it, using the content view only as the
     * layout-params parent. Every nested list gets a vertical LinearLayoutManager, an
     * LRecyclerViewAdapter wrapper, and no load-more, pull-refresh or nested scrolling. The header
     * is returned so initRecyclerView can place it above the outer rows.
     */
    private View initHeaderView() {
         headerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.header_lecturecourse, (ViewGroup) getActivity().findViewById(android.R.id.content), false);
        lecture_list_recycler = ButterKnife.findById(headerView, R.id.lecture_list_recycler);

        recommendedListView = ButterKnife.findById(headerView, R.id.recommended_list_recycler);
        work_path_recycler = ButterKnife.findById(headerView, R.id.work_path_recycler);
        test_recycler = ButterKnife.findById(headerView, R.id.test_recycler);
        questionnaire_tv = ButterKnife.findById(headerView, R.id.questionnaire_tv);
        exam_tv = ButterKnife.findById(headerView, R.id.exam_tv);
        course_more = ButterKnife.findById(headerView, R.id.course_more);
        path_more_tv = ButterKnife.findById(headerView, R.id.path_more_tv);

        //最近学习
        mLecturedAdapter = new LecturedAdapter(mActivity);
        lecture_list_recycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mainLecturedAdapter = new LRecyclerViewAdapter(mLecturedAdapter);
        lecture_list_recycler.setAdapter(mainLecturedAdapter);
        lecture_list_recycler.setLoadMoreEnabled(false);
        // With focus and nested scrolling off, the inner lists do not take focus or scroll on
        // their own, so the outer list scrolls the whole header as one piece; refresh exists only
        // on the outer list.
        lecture_list_recycler.setFocusable(false);
        lecture_list_recycler.addItemDecoration(divider);
        lecture_list_recycler.setNestedScrollingEnabled(false);
        lecture_list_recycler.setPullRefreshEnabled(false);
        mainLecturedAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Opens course detail with object_id turned into a string as the first id, c_id,
                // the fixed tag "TYPE_R", the title, and the record's own id last.
                UIHelper.jumpToCourseDetailActivity(mActivity, mLecturedAdapter.getDataList().get(position).getObject_id()+"",
                        mLecturedAdapter.getDataList().get(position).getC_id(),"TYPE_R",mLecturedAdapter.getDataList().get(position).getTitle(),
                        mLecturedAdapter.getDataList().get(position).getId());
            }
        });


        //推荐课程
        mRecommendedAdapter = new MyCourseAdapter(mActivity);
        recommendedListView.setLayoutManager(new LinearLayoutManager(mActivity));
        mainRecommendedAdapter = new LRecyclerViewAdapter(mRecommendedAdapter);
        recommendedListView.setAdapter(mainRecommendedAdapter);
        recommendedListView.setLoadMoreEnabled(false);
        recommendedListView.setFocusable(false);
        recommendedListView.setNestedScrollingEnabled(false);
        recommendedListView.setPullRefreshEnabled(false);
        recommendedListView.addItemDecoration(divider);
        mainRecommendedAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // This overload takes the picture first and the activity second, then the course
                // id, c_id and name of the tapped row.
                UIHelper.jumpToCourseDetailActivity(
                        mRecommendedAdapter.getDataList().get(position).getPicture(),
                        mActivity,
                        mRecommendedAdapter.getDataList().get(position).getId(),
                        mRecommendedAdapter.getDataList().get(position).getC_id(),
                        mRecommendedAdapter.getDataList().get(position).getName()
                        );
            }
        });

        //职业路径
        mWorkPathAdapter = new MyPathListAdapter(mActivity);
        // The adapter's type is set to PathListActivity.MY_CLASS before any rows arrive.
        mWorkPathAdapter.setType(PathListActivity.MY_CLASS);
        work_path_recycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mainWorkPathAdapter = new LRecyclerViewAdapter(mWorkPathAdapter);
        work_path_recycler.setAdapter(mainWorkPathAdapter);
        work_path_recycler.setLoadMoreEnabled(false);
        work_path_recycler.setFocusable(false);
        work_path_recycler.setNestedScrollingEnabled(false);
        work_path_recycler.setPullRefreshEnabled(false);
        work_path_recycler.addItemDecoration(divider);
        mainWorkPathAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Rows here are PathListBean.ListBean items, filled by getPathListInfo.
                PathListBean.ListBean listBean = mWorkPathAdapter.getDataList().get(position);
                // The stored picture is turned into a full image URL with HttpUtil.getImgUrl
                // before it is passed on, and the final argument is false.
                UIHelper.jumpToPathActivity(mActivity, listBean.getId(), HttpUtil.getImgUrl(mActivity, listBean.getPicture()), listBean.getName(), false);

            }
        });

        //培训考试
        mMyTestAdapter = new MyTestAdapter(mActivity);
        test_recycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mainMyTestAdapter = new LRecyclerViewAdapter(mMyTestAdapter);
        test_recycler.setAdapter(mainMyTestAdapter);
        test_recycler.setLoadMoreEnabled(false);
        test_recycler.setFocusable(false);
        test_recycler.setNestedScrollingEnabled(false);
        test_recycler.setPullRefreshEnabled(false);
        mainMyTestAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The bundle carries the exam's starting_url, its name, the tapped position as a
                // string and type "exam"; intoActivity receives this bundle for
                // TrainWebBrowserActivity.
                Bundle bundle = new Bundle();
                bundle.putString("url", mMyTestAdapter.getDataList().get(position).getStarting_url()
                );
                bundle.putString("title", mMyTestAdapter.getDataList().get(position).getName());
                bundle.putString("index", position + "");
                bundle.putString("type", "exam");
                new Intent(mActivity, TrainWebBrowserActivity.class).putExtra("bundle", bundle);
                baseActivity.intoActivity(TrainWebBrowserActivity.class, bundle);

            }
        });


        return headerView;
    }

    /**
     * Must run after initView, since it attaches listeners to header views that initHeaderView
     * looked up; before that, questionnaire_tv and the others are still null.
     */
    @Override
    public void initListener() {
        super.initListener();

        // Each refresh sends all four requests. Each response updates only its own section, so a
        // failed request leaves that section's previous rows while the others change.
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getStudyHoursInfo();
                getMyCourseInfo();
                getMyExamInfo();
                getPathListInfo();
            }
        });

        //问卷调查
        questionnaire_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.jumpToActivity(mActivity, QuestionnaireActivity.class);
            }
        });

        //考试列表
        exam_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.jumpToActivity(mActivity, MyExamListActivity.class);
            }
        });

        //我的课程
        course_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.jumpToCourseListActivity(mActivity, CourseListActivity.MY);
            }
        });
        //路径列表
        path_more_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The path list screen is opened with type "my" in its bundle.
                bundle.putString("type", "my");
                UIHelper.jumpWithParam(mActivity, PathListActivity.class, bundle);
            }
        });

        //点击跳转到下载课程列表
        right_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the download screen with FLAG_ACTIVITY_NEW_TASK and a left-push slide
                // animation.
                Intent intent = new Intent(mActivity,MyDownloadActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
                mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Rows load only through refresh: the refresh listener from initListener is what calls the
        // four request methods.
        forceToRefresh();
    }

    /**
     * 最近学习列表
     */
    private void getStudyHoursInfo() {

        // Username and device code from CommonUtil.getDeviceCode identify the caller. Unlike the
        // other three requests, no pageNum or pageSize is sent, so the count of recent records is
        // left to the server.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = baseActivity.getBaseUrl() + "/study/hours/recent";
        vo.context = mActivity;
        vo.requsetWay = 0;

        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                // refreshComplete runs before the result code is checked, so the refresh state
                // ends whether or not the server reports success.
                mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                StudyHoursBean bean = JSON.parseObject(data, StudyHoursBean.class);
                // On 200, getHours() becomes the recent list. Any other code goes to netError with
                // the server's code and message, and the current rows stay as they were.
                if (bean.getResultCode() == 200) {
                    mLecturedAdapter.setDataList(bean.getHours());
                } else {
                    netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                // Transport failure calls netError with no arguments, and the list keeps its rows.
                netError();
            }
        }, true, "");
    }

    /**
     * 我的课程
     */
    private void getMyCourseInfo() {

        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        // Page 1 with size 3: the section previews at most three courses, and course_more opens
        // the full list.
        params.put("pageNum", "1");
        params.put("pageSize", "3");

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = baseActivity.getBaseUrl() + "/study/mycourse";
        vo.context = mActivity;
        vo.requsetWay = 1;

        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                MyCourseBean bean = JSON.parseObject(data, MyCourseBean.class);
                if (bean.getResultCode() == 200) {
                    List<MyCourseBean.MycoursesBean> mycourses = bean.getMycourses();
                    // The user's courses from /study/mycourse fill mRecommendedAdapter, so that
                    // header section shows this result.
                    mRecommendedAdapter.setDataList(mycourses);
                } else {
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

    /**
     * 我的考试
     */
    private void getMyExamInfo() {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("pageNum", "1");
        // Besides page 1 and size 3, have_submit is sent as "1"; this section also lists at most
        // three exams.
        params.put("have_submit", "1");
        params.put("pageSize", "3");

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = baseActivity.getBaseUrl() + "/exam/my";
        vo.context = mActivity;
        vo.requsetWay = 0;

        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {

                mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                MyExamBean bean = JSON.parseObject(data, MyExamBean.class);
                if (bean.getResultCode() == 200) {
                    // getList() fills the exam adapter, whose click handler reads starting_url and
                    // name from these items.
                    mMyTestAdapter.setDataList(bean.getList());
                } else {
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


    /**
     * 获取路径列表
     */
    private void getPathListInfo() {

        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        // The same page 1, size 3 limit caps the path preview at three entries, and path_more_tv
        // leads to the full list.
        params.put("pageNum", "1");
        params.put("pageSize", "3");

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = baseActivity.getBaseUrl() + "/way/my/list";
        vo.context = mActivity;
        vo.requsetWay = 1;

        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                PathListBean bean = JSON.parseObject(data, PathListBean.class);
                if (bean.getResultCode() == 200) {
                    // On 200, getList() becomes the path rows read by the click handler as
                    // PathListBean.ListBean; other codes go to netError.
                    mWorkPathAdapter.setDataList(bean.getList());
                } else {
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
}
