/*
 * Shows a class's course list, each row with a picture, a name and a bar for hours studied. The
 * first page is not fetched here: setDataInfos must store a parsed result before initData, which
 * renders it through loadData. Later pages come from pulling up, which raises the page counter and
 * calls loadDataFromServer. A failed request steps the counter back. Tapping a row opens the
 * course detail only when the class start and end flags are positive and the user is registered;
 * otherwise a toast explains why.
 */
package cn.ixsaren.learningplusnew.update.activity.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.activity.TrainCourseDetailActivity;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseHeaderPager;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.HotCourse;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.result.ClassCourseResult;
import cn.ixsaren.learningplusnew.bean.result.HasSignUpResult;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.view.CustomViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.image.SmartImageView;

import java.util.List;

/**
 * 班级详情-课程
 *
 */
public class TrainClassCoursePager extends BaseHeaderPager implements
        PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener {
    private static final String TAG = "TrainClassCoursePager";
    private CustomViewPager mViewPager;
    private View view;
    private PullToRefreshListView mListView;
    private int currentPager = 1;
    private MyClassCourseAdapter mAdapter;
    private int totPage;
    private List<HotCourse> datas;
    private View listNoMoreView;
    private String classId;
    private int is_start;
    private int is_end;
    /**
     * Set from outside through setIsRegister. onItemClick opens a course only when it is true.
     */
    private boolean isRegister;

    public void setIs_end(int is_end) {
        this.is_end = is_end;
    }

    public void setIs_start(int is_start) {
        this.is_start = is_start;
    }

    public TrainClassCoursePager(Activity mActivity,
                                 CustomViewPager mViewPager, String classId) {
        super(mActivity);
        this.mViewPager = mViewPager;
        this.classId = classId;
    }

    @Override
    public View initView() {
        view = View.inflate(mContext, R.layout.pager_class_course, null);
        mListView = (PullToRefreshListView) view.findViewById(R.id.mlistview);
        // 添加脚部布局
        listNoMoreView = View.inflate(mActivity,
                R.layout.pull_to_refresh_footer_no_more, null);

        // 设置上下拉刷新监听
        mListView.setOnRefreshListener(this);

        mListView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void initData() {
        isLoading = true;
        // 设置脚部到listview中
        int footerViewsCount = mListView.getRefreshableView()
                .getFooterViewsCount();
        // The footer is attached only when the inner list has none yet, so running initData again
        // does not add a second one.
        if (footerViewsCount == 0) {
            mListView.setNoMoreView(listNoMoreView);
        }
        LogerUtil.d(TAG, "initData");
        // Renders the data that setDataInfos already stored instead of sending a request.
        loadData();
    }

    /**
     * 加载课程列表
     */
    private void loadDataFromServer() {
        RequestVo reqVo = new RequestVo();
        reqVo.context = mContext;
        reqVo.jsonToBean = new ClassCourseResult();
        reqVo.requestUrl = TrainCommenUtils
                .getLoginUrl("/appws/user/getClassCourseList.action");
        // curPage is the counter that onPullUpToRefresh has already raised.
        reqVo.putRequestData("curPage", currentPager + "");
        reqVo.putRequestData("user_id", mUser.getUserId());
        reqVo.putRequestData("class_id", classId);
        getDataFromServer(reqVo, new BaseActivity.DataCallback<ClassCourseResult>() {
            @Override
            public boolean processData(ClassCourseResult bean) {
                // Only a successful response changes the list. Any other result ends the refresh
                // indicator and steps the page counter back so the same page is requested again.
                if (bean.requestState == SysProperty.RequestState.Success) {
                    datas = bean.getDatas();
                    totPage = bean.getTotPage();
                    loadData();
                } else {
                    // Example: a failed request for page 2 sets the counter back to 1, so the next
                    // pull-up asks for page 2 again.
                    currentPager = currentPager - 1;
                    mListView.onRefreshComplete();
                }
                closeProgressDialog();
                return true;
            }
        }, true, "post", classId + "");
    }

    @Override
    public void loadData() {
        // 停止刷新
        mListView.onRefreshComplete();

        // The first call creates the adapter with the stored rows. Later calls reuse it.
        if (mAdapter == null) {
            mAdapter = new MyClassCourseAdapter();
            mAdapter.initDatas(datas);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        if (currentPager == 1) {
            mAdapter.initDatas(datas);// 第一页先清空所有条目集合, 重新加载加入条目集合
            setSelectionTop();
        } else {
            mAdapter.appendDatas(datas);// 第二页以后, 加载的数据才追加到原有集合后面
        }

        // With totPage 3, loading page 3 turns pulling off and shows the footer. On page 2 only
        // pulling from the end stays on. A totPage of 0 or 1 also turns pulling off after the
        // first render.
        if (currentPager >= totPage) {
            // 把脚布局设置到listview 中;
            mListView.setMode(PullToRefreshBase.Mode.DISABLED);
            mListView.isShowNoMoreView(true);
        } else {
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        }
    }

    /**
     * Scrolls only when the list is visible and has rows, so a hidden or empty list is left alone.
     */
    public void setSelectionTop() {
        // 当条目显示的时候, 让listview滚动到顶部
        if (mListView.getVisibility() == View.VISIBLE
                && mAdapter.getCount() > 0) {
            // 设置listview滚动到第一个条目
            mListView.getRefreshableView().setSelection(0);
        }
    }

    /**
     * loadData only sets the mode to PULL_FROM_END or DISABLED, so pulling down is not offered
     * after the first render.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: after page 1, a pull-up asks for page 2.
        currentPager = currentPager + 1;
        loadDataFromServer();
    }

    @Override
    public View getScrollableView() {
        return mListView;
    }

    class MyClassCourseAdapter extends BaseListViewAdapter<HotCourse> {

        /**
         * Rows are reused: a new row is inflated only when convertView is null, and
         * BaseViewHolder.get fetches each child view from the row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mActivity,
                        R.layout.item_train_class_course, null);
            }
            SmartImageView courseImgView = BaseViewHolder.get(convertView,
                    R.id.iv_course_img);
            TextView cousreTitleView = BaseViewHolder.get(convertView,
                    R.id.tv_course_title);
            TextView studyCountView = BaseViewHolder.get(convertView,
                    R.id.tv_learn_course_count);
            ProgressBar studyCountBarView = BaseViewHolder.get(convertView,
                    R.id.pbar_learn_course_count);

            HotCourse hotCourse = datas.get(position);

            String picUrl = TrainCommenUtils.getUrl(hotCourse.getPicture());
            courseImgView.setImageUrl(picUrl);
            cousreTitleView.setText(hotCourse.getName());

            // Example: 3 completed of 10 hours shows 已学习3/10课时, with the bar's max at 10 and its
            // progress at 3.
            int progress = hotCourse.getCompleted_num();
            int max = hotCourse.getHout_count();
            studyCountView.setText("已学习" + progress + "/" + max + "课时");
            studyCountBarView.setMax(max);
            studyCountBarView.setProgress(progress);

            return convertView;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The checks run in order: start flag, then end flag, then registration. A start flag that
        // is not positive shows 班级未开始, an end flag that is not positive shows 班级已结束, and a user
        // who is not registered is told to sign up.
        if (is_start > 0) {
            if (is_end > 0) {
                if (!isRegister) {
                    ToastUtils.showToast(mActivity, "您还没有报名，请先去报名。");
                } else {
                    // One is subtracted because the pull-to-refresh list counts its header row as
                    // position 0.
                    HotCourse course = (HotCourse) mAdapter
                            .getItem(position - 1);
                    // The detail screen gets isSignUp true and type "CLASS", together with the
                    // course, c_id, class and room ids, the course name and the full picture URL.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_Download", false);
                    bundle.putBoolean("isSignUp", true);
                    bundle.putLong("course_id", course.getObject_id());
                    bundle.putInt("c_id", course.getC_id());
                    bundle.putInt("class_id", course.getClass_id());
                    bundle.putInt("room_id", course.getRoom_id());
                    bundle.putString("courseName", course.getName());
                    bundle.putString("type", "CLASS");
                    bundle.putString("from", TAG);
                    String pictureUrl = TrainCommenUtils.getUrl(course
                            .getPicture());
                    bundle.putString("pictureUrl", pictureUrl);
                    mBaseActivity.intoActivity(TrainCourseDetailActivity.class,
                            bundle);
                }
            } else {
                ToastUtils.showToast(mActivity, "班级已结束");
            }
        } else {
            ToastUtils.showToast(mActivity, "班级未开始");
        }

    }

    /**
     * 设置解析数据
     *
     * @param bean
     */
    public void setDataInfos(ClassCourseResult bean) {
        // Must be called before initData, which renders these values. The page counter is left as
        // it is.
        this.datas = bean.getDatas();
        this.totPage = bean.getTotPage();
    }

    public void setIsRegister(boolean isRegister) {
        this.isRegister = isRegister;
    }

    /**
     * Asks the server whether the user's employee id is registered for the course, then opens the
     * detail screen with the answer. Success means signed up and Failure means not signed up; any
     * other state only closes the progress dialog.
     */
    private void isTodetail(final HotCourse course) {
        RequestVo requestVo = new RequestVo();
        requestVo.context = mActivity;
        requestVo.requestUrl = TrainCommenUtils
                .getLoginUrl("/appws/user/isRegi.action");
        requestVo.jsonToBean = new HasSignUpResult();
        requestVo.putRequestData("courseTrain.object_id", course.getObject_id()
                + "");
        requestVo.putRequestData("emp_id", mUser.getEmp_id() + "");

        showProgressDialog(true);
        getDataFromServer(requestVo, new BaseActivity.DataCallback<HasSignUpResult>() {
            @Override
            public boolean processData(HasSignUpResult bean) {
                // The dialog is closed first in the callback, whatever the result.
                closeProgressDialog();
                if (bean.requestState == SysProperty.RequestState.Success) {
                    toDetail(course, true);
                } else if (bean.requestState == SysProperty.RequestState.Failure) {
                    toDetail(course, false);
                }
                return true;
            }
        }, false, "post", "");
    }

    /**
     * Unlike onItemClick, this starts the activity directly with the bundle nested under the
     * "bundle" extra. It takes type from the course and plays the push-left transition.
     */
    private void toDetail(HotCourse course, boolean isSignUp) {
        Intent intent = new Intent(mActivity, TrainCourseDetailActivity.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_Download", false);
        bundle.putBoolean("isSignUp", isSignUp);
        bundle.putLong("course_id", course.getObject_id());
        bundle.putString("type", course.getType());
        bundle.putInt("class_id", course.getClass_id());
        bundle.putInt("room_id", course.getRoom_id());
        bundle.putString("from", TAG);
        String pictureUrl = TrainCommenUtils.getUrl(course.getPicture());
        bundle.putString("pictureUrl", pictureUrl);
        intent.putExtra("bundle", bundle);
        intent.putExtra("from", "BaseActivity");
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

}
