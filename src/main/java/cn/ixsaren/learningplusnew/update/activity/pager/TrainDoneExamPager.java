/*
 * Lists finished exams, filtered by exam category through a radio group and by result through a
 * popup (all, passed, failed). The category lives in the static EXAM_TYPE ("3" all, "0" class, "1"
 * course, "2" independent) and the result in EXAM_STATUS ("Y", "P", "F"). Every filter change,
 * pull and retry goes through loadDataFromServer, which picks the endpoint from the category. Its
 * callback either shows the empty layout or hands the page to loadData, which replaces the rows on
 * page 1 and appends later pages. initView must run before initData, and the first load comes from
 * initData checking the first radio button.
 */
package cn.ixsaren.learningplusnew.update.activity.pager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 页面功能描述：考试任务单元类
 */
public class TrainDoneExamPager extends BasePager implements
        RadioGroup.OnCheckedChangeListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
    private static final String TAG = "TrainDoneExamPager";
    private PullToRefreshListView mListView; // 展示的ListView
    private TrainExamAdapter mAdapter; // listview适配器
    private List<TrainExam> datas; // 数据集合
    private View listNoMoreView; // 加载没有更多布局
    private int totPage; // 总页数
    public int currentPager = 1; // 页

    private View ff_fail_layout; // 暂无数据布局
    private TextView ff_fail_text; // 暂无数据布局提示语
    private View view;

    private RadioGroup mRadioGroup;
    /**
     * Static, so the selected category is shared by every instance of this pager and outlives any
     * single one.
     */
    public static String EXAM_TYPE = "3";
    private TextView tv_filter;
    private LinearLayout backgroundLayout;
    private View filterView;
    private PopupWindow popupWindow;
    /**
     * "Y" requests all finished exams, "P" only passed ones and "F" only failed ones; the popup
     * handlers switch between them.
     */
    private String EXAM_STATUS = "Y";
    public boolean isFromBgVisible = false; // 是否后台刷新

    public TrainDoneExamPager(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.layout_train_exam_done, null);
        tv_filter = (TextView) view.findViewById(R.id.tv_filter);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.rg_exam);
        mRadioGroup.setOnCheckedChangeListener(this);
        backgroundLayout = (LinearLayout) view.findViewById(R.id.bg);
        mListView = (PullToRefreshListView) view
                .findViewById(R.id.train_done_eaxm_listview);
        listNoMoreView = View.inflate(mActivity,
                R.layout.pull_to_refresh_footer_no_more, null);
        mListView.setOnRefreshListener(this);
        ff_fail_layout = view.findViewById(R.id.ff_fail_layout);
        ff_fail_text = (TextView) view.findViewById(R.id.ff_fail_text);
        // The list stays hidden until a non-empty page arrives; the empty layout is shown instead
        // on failure.
        mListView.setVisibility(View.INVISIBLE);
        ff_fail_text.setOnClickListener(this);
        tv_filter.setOnClickListener(this);
        // The theme colour is applied only when both the inherited newColor and pDrawable are set,
        // and it first highlights the "all" button.
        if (!TextUtils.isEmpty(newColor) && pDrawable != null) {
            int unpressedColor = mActivity.getResources().getColor(R.color.home_rbtn_gray);
            updataSecondRadioButtonStatus(mRadioGroup, R.id.rbtn_all,
                    Color.parseColor(newColor),
                    unpressedColor, pDrawable);
        }
        return view;
    }

    @Override
    public void initData() {
        isLoading = true; // 加载过数据
        // The footer count check keeps a repeated initData from attaching the no-more footer a
        // second time.
        if (mListView.getRefreshableView().getFooterViewsCount() == 0) {
            mListView.setNoMoreView(listNoMoreView);
        }
        // Checking the first radio button fires onCheckedChanged when the selection changes, and
        // that handler makes the request for page 1.
        currentPager = 1;
        ((RadioButton)mRadioGroup.getChildAt(0)).setChecked(true);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id outside these four cases leaves EXAM_TYPE unchanged, but the list is still
        // reloaded with it.
        switch (checkedId) {
            case R.id.rbtn_class_exam:
                TrainDoneExamPager.EXAM_TYPE = "0";
                break;
            case R.id.rbtn_all:
                TrainDoneExamPager.EXAM_TYPE = "3";
                break;
            case R.id.rbtn_course_exam:
                TrainDoneExamPager.EXAM_TYPE = "1";
                break;
            case R.id.rbtn_single_exam:
                TrainDoneExamPager.EXAM_TYPE = "2";
                break;
        }
        // Recolours the group so that the newly checked button gets the theme colour and the
        // others the grey colour.
        if (!TextUtils.isEmpty(newColor) && pDrawable != null) {
            int unpressedColor = mActivity.getResources().getColor(R.color.home_rbtn_gray);
            updataSecondRadioButtonStatus(mRadioGroup, checkedId, Color.parseColor(newColor),
                    unpressedColor, pDrawable);
        }
        // A new category must start again from page 1, or loadData would append the new results to
        // the old rows.
        currentPager = 1;
        loadDataFromServer(TrainDoneExamPager.EXAM_TYPE, EXAM_STATUS, "post");
    }

    /**
     * 从服务器加载数据
     */
    private void loadDataFromServer(final String examType, final String examStatus, String type) {
        // examType and examStatus are passed in as final parameters, so the callback builds its
        // empty text from the filter this request used, even if the fields change before the
        // response arrives.
        LogerUtil.d(TAG, "examType=" + examType + ",examStatus=" + examStatus);
        RequestVo reqVo = new RequestVo();
        reqVo.context = mBaseActivity;
        reqVo.jsonToBean = new TrainExamResult();
        // getRequestUrl maps the category to its endpoint, e.g. "1" goes to getCourseExam.action.
        reqVo.requestUrl = TrainCommenUtils.getLoginUrl(getRequestUrl(examType));
        reqVo.putRequestData("mobileExam.curPage", currentPager + "");
        reqVo.putRequestData("mobileExam.is_finish", examStatus);
        reqVo.putRequestData("mobileExam.user_id", mUser.getUserId()); // 用户id

        // 网络请求
        getDataFromServer(reqVo, new BaseActivity.DataCallback<TrainExamResult>() {

            @Override
            public boolean processData(TrainExamResult bean) {
                // There are three outcomes: a non-empty page is shown through loadData; an empty
                // page 1 shows the filter-specific empty text; a null list or a failed request
                // shows the tap-to-retry text.
                if (bean.requestState == SysProperty.RequestState.Success) {
                    // 获取数据并绑定
                    datas = bean.getDatas();
                    totPage = bean.getTotPage();

                    if (datas != null) {
                        if (datas.size() > 0) {
                            mListView.setVisibility(View.VISIBLE);
                            ff_fail_layout.setVisibility(View.INVISIBLE);
                            // 加载更多用
                            loadData();
                        } else {
                            // On a later page an empty result keeps the rows already shown and
                            // only shows a toast.
                            if (currentPager == 1) {
                                mListView.setVisibility(View.INVISIBLE);
                                ff_fail_layout.setVisibility(View.VISIBLE);
                                ff_fail_text.setText(initEmptyText(examType, examStatus));
                            } else {
                                ToastUtils.showToast(mActivity, "没有更多了");
                            }
                        }
                    } else {
                        mListView.setVisibility(View.INVISIBLE);
                        ff_fail_layout.setVisibility(View.VISIBLE);
                        ff_fail_text.setText("加载失败 点击重新加载");
                    }
                } else {
                    mListView.setVisibility(View.INVISIBLE);
                    ff_fail_layout.setVisibility(View.VISIBLE);
                    ff_fail_text.setText("加载失败 点击重新加载");
                }

                // 更新时间
                mListView.onRefreshComplete();
                // The refresh indicator and the progress dialog are closed on every path, whatever
                // the response was.
                closeProgressDialog();
                return true;
            }
        }, true, type, examType);
    }

    /**
     * Returns null for any category other than "0" to "3", and equals throws if examType is null.
     */
    private String getRequestUrl(String examType) {
        String url = null;
        if (examType.equals("3")) {
            url = "/appws/user/getAllExam.action";
        } else if (examType.equals("1")) {
            url = "/appws/user/getCourseExam.action";
        } else if (examType.equals("0")) {
            url = "/appws/user/getClassExam.action";
        } else if (examType.equals("2")) {
            url = "/appws/user/getIndependentExam.action";
        }
        return url;
    }


    /**
     * Builds the empty text from the result prefix plus the category noun, e.g. status "P" with
     * type "1" gives "暂无通过课程考试", and status "Y" with type "3" gives "暂无考试".
     */
    private String initEmptyText(String examType, String examStatus) {
        String emptyText = "暂无";
        if (examStatus.equals("P")) {
            emptyText += "通过";
        } else if (examStatus.equals("F")) {
            emptyText += "失败";
        } else if (examStatus.equals("Y")) {
            emptyText += "";
        }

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
        // Pulling down reloads from page 1, which loadData treats as a full replacement of the
        // rows.
        currentPager = 1;
        loadDataFromServer(TrainDoneExamPager.EXAM_TYPE, EXAM_STATUS, "post");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling up asks for the next page, whose rows loadData appends.
        currentPager += 1;
        loadDataFromServer(TrainDoneExamPager.EXAM_TYPE, EXAM_STATUS, "post");
    }

    @Override
    public void loadData() {
        isLoading = true; // 加载过数据
        // 更新时间
        mListView.onRefreshComplete();
        if (mAdapter == null) {
            mAdapter = new TrainExamAdapter(mActivity);
            mAdapter.initDatas(datas);
            mListView.getRefreshableView().setAdapter(mAdapter);
        } else {

            mAdapter.notifyDataSetChanged();
        }
        mAdapter.setType("exam");
        UIUtil.selectorMode(currentPager, totPage, mListView);

        // Page 1 replaces all rows and scrolls back to the top; any other page is added after the
        // existing rows.
        if (currentPager == 1) {//首页清空重新加新数据课程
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
                // The retry keeps the current currentPager, so a failed later page is requested
                // again rather than page 1.
                loadDataFromServer(TrainDoneExamPager.EXAM_TYPE, EXAM_STATUS, "post");
                break;
            case R.id.tv_filter:
                showFilterView(v);
                break;
        }
    }

    /**
     * Builds the filter popup only once and reuses it. Each option sets EXAM_STATUS, resets to
     * page 1, updates the filter label, dismisses the popup and reloads with the current category.
     */
    private void showFilterView(View v) {
        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            filterView = inflater.inflate(R.layout.train_exam_filter, null);
            TextView tv_all = (TextView) filterView.findViewById(R.id.tv_all);
            TextView tv_pass = (TextView) filterView.findViewById(R.id.tv_pass);
            TextView tv_fail = (TextView) filterView.findViewById(R.id.tv_fail);
            tv_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXAM_STATUS = "Y";
                    currentPager = 1;
                    tv_filter.setText("全部");
                    popupWindow.dismiss();
                    loadDataFromServer(TrainDoneExamPager.EXAM_TYPE, EXAM_STATUS, "post");
                }
            });
            tv_pass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXAM_STATUS = "P";
                    currentPager = 1;
                    tv_filter.setText("通过");
                    popupWindow.dismiss();
                    loadDataFromServer(TrainDoneExamPager.EXAM_TYPE, EXAM_STATUS, "post");
                }
            });
            tv_fail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXAM_STATUS = "F";
                    currentPager = 1;
                    tv_filter.setText("失败");
                    popupWindow.dismiss();
                    loadDataFromServer(TrainDoneExamPager.EXAM_TYPE, EXAM_STATUS, "post");
                }
            });
            popupWindow = new PopupWindow(filterView,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Making the popup focusable and outside-touchable and giving it a background drawable
        // lets a tap outside the popup dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        popupWindow.showAsDropDown(v);
    }


}
