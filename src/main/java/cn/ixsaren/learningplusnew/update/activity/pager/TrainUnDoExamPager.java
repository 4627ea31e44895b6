/*
 * Shows a paged, pull-to-refresh list of the user's unfinished exams, filtered by four radio tabs
 * whose codes choose both the server endpoint and the empty-list text. Tab changes and pull-down
 * reset currentPager to 1, pull-up increments it, and a tap on the failure text retries the
 * current page, each through loadDataFromServer. Its callback stores the reply in datas and
 * totPage, then shows the failure or empty layout or calls loadData. loadData replaces the rows on
 * page 1 and appends them on later pages. The selected code is kept in the static EXAM_TYPE,
 * shared by every instance.
 */
package cn.ixsaren.learningplusnew.update.activity.pager;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.adapter.TrainExamAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainExam;
import cn.ixsaren.learningplusnew.bean.result.TrainExamResult;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class TrainUnDoExamPager extends BasePager implements
        RadioGroup.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
    private RadioGroup mRadioGroup;
    private PullToRefreshListView mListView;
    private View listNoMoreView;
    private TrainExamAdapter mAdapter;
    /**
     * Holds the latest page of exams; loadData uses it as the whole list on page 1 and as appended
     * rows afterwards.
     */
    private List<TrainExam> datas;
    private int totPage;
    public int currentPager = 1;

    private View ff_fail_layout;
    private TextView ff_fail_text;

    /**
     * Static, so the selected tab's code is shared across instances; it starts as code 3, the
     * all-exams tab.
     */
    public static String EXAM_TYPE = "3";

    public TrainUnDoExamPager(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext,
                R.layout.layout_train_exam_undo, null);

        mRadioGroup = (RadioGroup) view.findViewById(R.id.rg_exam);
        mRadioGroup.setOnCheckedChangeListener(this);

        mListView = (PullToRefreshListView) view
                .findViewById(R.id.train_undo_eaxm_listview);
        listNoMoreView = View.inflate(mActivity,
                R.layout.pull_to_refresh_footer_no_more, null);
        mListView.setOnRefreshListener(this);
        ff_fail_layout = view.findViewById(R.id.ff_fail_layout);
        ff_fail_text = (TextView) view.findViewById(R.id.ff_fail_text);
        // The list stays hidden until the request callback receives a non-empty page.
        mListView.setVisibility(View.INVISIBLE);
        ff_fail_text.setOnClickListener(this);

        /**
         * 初始化是否修改过第二栏标题栏的颜色
         */
        if (!TextUtils.isEmpty(newColor) && pDrawable != null) {
            // Tabs are recolored only when a theme color and a drawable are both set;
            // Color.parseColor throws IllegalArgumentException on an invalid color string.
            int unpressedColor = mActivity.getResources().getColor(R.color.home_rbtn_gray);
            updataSecondRadioButtonStatus(mRadioGroup, R.id.rbtn_all, Color.parseColor(newColor), unpressedColor, pDrawable);
        }


        return view;
    }

    @Override
    public void initData() {

        isLoading = true;

        // listView添加脚布局
        if (mListView.getRefreshableView().getFooterViewsCount() == 0) {
            // Checking the footer count keeps repeated initData calls from attaching the footer
            // twice.
            mListView.setNoMoreView(listNoMoreView);
        }
        // Reset before checking the first tab; if that tab was not already checked,
        // onCheckedChanged fires and requests page 1 of code 3.
        currentPager = 1;
        ((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked tab to its exam code; an unmatched id keeps the previous code.
        switch (checkedId) {
            case R.id.rbtn_all:
                EXAM_TYPE = "3";
                break;
            case R.id.rbtn_course_exam:
                EXAM_TYPE = "1";
                break;
            case R.id.rbtn_single_exam:
                EXAM_TYPE = "2";
                break;
            case R.id.rbtn_class_exam:
                EXAM_TYPE = "0";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(newColor) && pDrawable != null) {
            int unpressedColor = mActivity.getResources().getColor(R.color.home_rbtn_gray);
            updataSecondRadioButtonStatus(mRadioGroup, checkedId, Color.parseColor(newColor), unpressedColor, pDrawable);
        }

        // Every tab change restarts at page 1, so the new tab's rows replace the old ones.
        currentPager = 1;
        loadDataFromServer(EXAM_TYPE, "post");
    }

    /**
     * 向服务器请求数据
     *
     * @param type 请求方式
     */
    private void loadDataFromServer(final String examType, String type) {

        RequestVo reqVo = new RequestVo();
        reqVo.context = mBaseActivity;
        reqVo.jsonToBean = new TrainExamResult();

        // The endpoint path depends on the exam code; getRequestUrl resolves it.
        reqVo.requestUrl = TrainCommenUtils.getLoginUrl(getRequestUrl(examType));

        reqVo.putRequestData("mobileExam.curPage", "" + currentPager);
        // The finish flag is fixed, so every endpoint is asked for the same unfinished subset,
        // together with the page number and user id.
        reqVo.putRequestData("mobileExam.is_finish", "UN");
        reqVo.putRequestData("mobileExam.user_id", mUser.getUserId());

        getDataFromServer(reqVo, new BaseActivity.DataCallback<TrainExamResult>() {
            @Override
            public boolean processData(TrainExamResult bean) {
                // A failed request or a null list shows the retry text; a non-empty list goes to
                // loadData; an empty list shows the empty text on page 1, or a no-more toast on
                // later pages.
                if (bean.requestState == SysProperty.RequestState.Success) {
                    datas = bean.getDatas();
                    totPage = bean.getTotPage();

                    if (datas == null) {

                        mListView.setVisibility(View.INVISIBLE);
                        ff_fail_layout.setVisibility(View.VISIBLE);
                        ff_fail_text.setText("加载失败 点击重新加载");

                    } else {
                        if (datas.size() > 0) {

                            mListView.setVisibility(View.VISIBLE);
                            ff_fail_layout.setVisibility(View.INVISIBLE);

                            loadData();
                        } else {
                            if (currentPager == 1) {// 空视图
                                mListView.setVisibility(View.INVISIBLE);
                                ff_fail_layout.setVisibility(View.VISIBLE);
                                ff_fail_text.setText(initEmptyText(examType));

                            } else {
                                ToastUtils.showToast(mActivity, "没有更多了");

                            }

                        }
                    }

                } else {

                    mListView.setVisibility(View.INVISIBLE);
                    ff_fail_layout.setVisibility(View.VISIBLE);
                    ff_fail_text.setText("加载失败 点击重新加载");

                }

                // Runs on every branch, so the pull indicator and the progress dialog close
                // whatever the reply.
                mListView.onRefreshComplete();

                closeProgressDialog();

                return true;
            }

        }, true, type, examType);
    }

    /**
     * Chooses the action path for an exam code; code 0 selects the class-exam action, and any code
     * other than 0 to 3 returns null.
     */
    private String getRequestUrl(String uType) {
        String url = null;
        if (uType.equals("3")) {// 全部
            url = "/appws/user/getAllExam.action";
        } else if (uType.equals("1")) {// 课程考试
            url = "/appws/user/getCourseExam.action";
        } else if (uType.equals("0")) {// 班级考试
            url = "/appws/user/getClassExam.action";
        } else if (uType.equals("2")) {// 独立考试
            url = "/appws/user/getIndependentExam.action";
        }
        return url;
    }

    /**
     * Builds the empty-list message; code 2 gives 暂无独立考试, and an unmatched code leaves only 暂无.
     */
    private String initEmptyText(String examType) {
        String emptyText = "暂无";
        if (examType.equals("3")) {
            emptyText += "考试";
        } else if (examType.equals("0")) {
            emptyText += "班级考试";
        } else if (examType.equals("1")) {
            emptyText += "课程考试";
        } else if (examType.equals("2")) {
            emptyText += "独立考试";
        }
        return emptyText;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPager = 1;
        loadDataFromServer(EXAM_TYPE, "post");

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-up asks for the next page; from page 1 it requests page 2, whose rows loadData
        // appends.
        currentPager++;
        loadDataFromServer(EXAM_TYPE, "post");
    }

    @Override
    public void loadData() {

        isLoading = true;

        // 设置刷新完毕状态
        mListView.onRefreshComplete();

        // The adapter is created and attached on the first non-empty page; later pages reuse it.
        if (mAdapter == null) {
            mAdapter = new TrainExamAdapter(
                    mActivity);
            mAdapter.initDatas(datas);
            mListView.getRefreshableView().setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }


        // The adapter type is set to exam again on every load, after the adapter exists.
        mAdapter.setType("exam");

        UIUtil.selectorMode(currentPager, totPage, mListView);

        // Page 1 replaces all rows and scrolls to the top; later pages are appended after the
        // existing rows.
        if (currentPager == 1) {
            mAdapter.initDatas(datas);
            UIUtil.setSelectionTop(mListView, mAdapter);
        } else {
            mAdapter.appendDatas(datas);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ff_fail_text:
                // Retries without changing currentPager, so the page that failed is requested
                // again.
                loadDataFromServer(EXAM_TYPE, "post");
                break;
            default:
                break;
        }

    }
}
