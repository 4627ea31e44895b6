/*
 * Lists all students of one class in a pull-to-refresh list, fetching one server page per request.
 * initView reads the class id and registers this activity as the list's refresh listener. initData
 * and a pull-down reset the page to 1, a pull-up advances it, and each then calls loadStudents.
 * Its callback reads currentPager when the reply arrives, not when the request was sent. From that
 * value it decides whether to replace or append rows, and after a failed later page it steps the
 * counter back so the next pull-up asks for the same page again.
 */
package cn.ixsaren.learningplusnew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.ClassStudent;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.result.TrainClassStudentResult;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;
import cn.ixsaren.learningplusnew.view.RoundImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 班级全部学员: every student of one class (bundle "classId"), page by page from
 * aw:getClassStudents, the list whose first page the class detail screen previews.
 */
public class AllClassStudentActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView mListView;
    private StudentAdapter mAdapter;
    private View back;
    private String classId;
    /** 1-based page sent as cls.curPage. */
    private int currentPager = 1;
    /**
     * Total page count from the last successful reply; it is passed to UIUtil.selectorMode
     * together with the current page.
     */
    private int totPage;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_all_class_student);
    }

    @Override
    protected void initView() {
        setImmergeState();
        Intent intent = getIntent();
        // A missing intent or a missing "bundle" extra leaves classId null, and the request is
        // still sent with it.
        Bundle bundle = intent == null ? null : intent.getBundleExtra("bundle");
        if (bundle != null) {
            classId = bundle.getString("classId");
        }
        setMyTitleBar("班级学员", 303);
        back = f(R.id.back);
        mListView = (PullToRefreshListView) findViewById(R.id.more_person_listview);
        addEmptyView(mListView);
        mListView.setNoMoreView(View.inflate(this, R.layout.pull_to_refresh_footer_no_more, null));
        mListView.setOnRefreshListener(this);
        mAdapter = new StudentAdapter();
        mListView.getRefreshableView().setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Resetting here makes the first reply take the branch that replaces rows rather than
        // appending them.
        currentPager = 1;
        loadStudents();
    }

    private void loadStudents() {
        RequestVo reqVo = new RequestVo();
        reqVo.context = this;
        reqVo.jsonToBean = new TrainClassStudentResult();
        reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/getClassStudents.action");
        reqVo.putRequestData("cls.id", classId);
        reqVo.putRequestData("cls.curPage", currentPager + "");
        // The final argument joins the class id and the page, so class 7 page 2 gives
        // "AllClassStudent_7_2" and each page of each class gets its own string.
        getDataFromServer(reqVo, new DataCallback<TrainClassStudentResult>() {
            @Override
            public boolean processData(TrainClassStudentResult bean) {
                // Called before the state check so the refresh indicator stops on failure as well
                // as on success.
                mListView.onRefreshComplete();
                // On failure, page 1 leaves the rows already shown; for a later page, such as a
                // pull-up that moved 2 to 3 and then failed, the counter drops back to 2 and the
                // next pull-up asks for 3 again.
                if (bean.requestState == SysProperty.RequestState.Success) {
                    List<ClassStudent> datas = bean.getDatas();
                    totPage = bean.getTotPage();
                    // Page 1 replaces the rows, later pages are appended.
                    if (currentPager == 1) {
                        mAdapter.initDatas(datas);
                        UIUtil.setSelectionTop(mListView, mAdapter);
                    } else {
                        mAdapter.appendDatas(datas);
                    }
                    UIUtil.selectorMode(currentPager, totPage, mListView);
                } else if (currentPager > 1) {
                    // The failed page is asked for again on the next pull-up.
                    currentPager--;
                }
                // Runs after both outcomes, so the empty-list message is set and the progress
                // dialog closed whether or not the request succeeded.
                setEmptyMsg("找不到班级学员");
                closeProgressDialog();
                return true;
            }
        }, true, "AllClassStudent_" + classId + "_" + currentPager);
    }

    @Override
    protected void setListener() {
        // Only the back view is registered here; list refreshes arrive through the listener set in
        // initView.
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            myFinish(true);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Page 1 sends the reply down the branch that replaces all rows.
        currentPager = 1;
        loadStudents();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Incremented before the request so the callback appends; a failed load undoes this step.
        currentPager++;
        loadStudents();
    }

    /**
     * Row adapter that reads each student by position from the inherited datas list.
     */
    private class StudentAdapter extends BaseListViewAdapter<ClassStudent> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled row is reused as it is, so the avatar and the name are set again for
                // every position.
                convertView = View.inflate(AllClassStudentActivity.this, R.layout.item_all_class_student, null);
            }
            RoundImageView iv_people = BaseViewHolder.get(convertView, R.id.iv_people);
            TextView peopleName = BaseViewHolder.get(convertView, R.id.tv_people_name);
            ClassStudent student = datas.get(position);
            String url = TrainCommenUtils.getUrl(student.getPhoto());
            // A photo ending in "null" counts as missing, as in the class detail preview.
            if (url == null || url.endsWith("null")) {
                iv_people.setImageResource(R.drawable.user_avatar_default);
            } else {
                iv_people.setImageUrl(url);
            }
            peopleName.setText(student.getFull_name());
            return convertView;
        }
    }
}
