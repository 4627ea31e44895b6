/*
 * Shows a paged, pull-to-refresh list of either the students or the teachers of one class, chosen
 * by the "type" and "classId" values in the intent's "bundle" extra. initView reads the extras,
 * sets the title and wires the list. initData then loads page 1; a pull-down resets to page 1 and
 * a pull-up moves to the next page. loadDataFromServer picks the endpoint by type, and on success
 * stores the response's rows and page count and calls myLoadData. myLoadData either replaces or
 * appends the adapter's rows.
 */
package cn.ixsaren.learningplusnew.update.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.bean.result.MoreStudentResutl;
import cn.ixsaren.learningplusnew.bean.result.MoreTeacherResult;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.image.SmartImageView;

import java.util.List;

/**
 * 班级教师和班级学员
 */
public class MoreTeaAndStuActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Only "student" or "teacher" has any effect. Any other value, or a missing bundle, leaves the
     * title empty and makes loadDataFromServer send no request.
     */
    private String type;
    private List<User> datas;
    private PullToRefreshListView mListView;
    private MorePersonAdapter mAdapter;
    private View listNoMoreView;
    /**
     * Page count from the last successful response. It is passed with currentPager to
     * UIUtil.selectorMode.
     */
    private int totPage;
    /**
     * 1-based page number sent as mobilePerson.curPage.
     */
    private int currentPager;
    private View back;
    private String classId;
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_more_tea_and_stu);
    }

    @Override
    protected void initView() {
        setImmergeState();
        Intent intent = getIntent();
        String title = "";
        if (intent!=null){
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle!=null){
                type = bundle.getString("type");
                classId = bundle.getString("classId");
                if ("student".equals(type)){
                    title = "班级学员";
                }else if ("teacher".equals(type)){
                    title = "班级教师";
                }
            }
        }
        setMyTitleBar(title,303);
        mListView = (PullToRefreshListView) findViewById(R.id.more_person_listview);
        back = f(R.id.back);
        // Attaches the empty view that setEmptyMsg later fills with the "not found" text.
        addEmptyView(mListView);
        listNoMoreView = View.inflate(this, R.layout.pull_to_refresh_footer_no_more, null);
        mListView.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // The footer count check keeps the "no more" footer from being attached twice if initData
        // runs again.
        if (mListView.getRefreshableView().getFooterViewsCount() == 0) {
            mListView.setNoMoreView(listNoMoreView);
        }
        currentPager = 1;
        loadDataFromServer(type);
    }

    /**
     * The two branches differ only in result class, endpoint and empty-list message. Both send the
     * current page and the class id, and pass type as the final argument.
     */
    private void loadDataFromServer(String type) {
        RequestVo reqVo = new RequestVo();
        reqVo.context = this;
        if ("student".equals(type)) {
            reqVo.jsonToBean = new MoreStudentResutl();
            reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/getClassPersonList.action");
            reqVo.putRequestData("mobilePerson.curPage", currentPager + "");
            reqVo.putRequestData("mobilePerson.class_id", classId);
            getDataFromServer(reqVo, new DataCallback<MoreStudentResutl>() {
                @Override
                public boolean processData(MoreStudentResutl bean) {
                    // On failure, datas and totPage keep their previous values, the pull ends and a
                    // pull-up's page is stepped back.
                    if (bean.requestState == SysProperty.RequestState.Success) {
                        datas = bean.getDatas();
                        totPage = bean.getTotPage();
                        myLoadData();
                    } else {
                        mListView.onRefreshComplete();
                        // Example: a pull-up from page 2 asks for page 3. If that fails, the page
                        // drops back to 2, so the next pull-up asks for page 3 again. Page 1 is
                        // never stepped below 1.
                        if (currentPager > 1) {
                            currentPager--;
                        }
                    }
                    // Set on success and on failure alike, so the empty view always carries the
                    // student wording for this type.
                    setEmptyMsg("找不到班级学员");
                    closeProgressDialog();
                    return true;
                }
            }, true, type);
        } else if ("teacher".equals(type)) {
            reqVo.jsonToBean = new MoreTeacherResult();
            reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/getClassLecturerList.action");
            reqVo.putRequestData("mobilePerson.curPage", currentPager + "");
            reqVo.putRequestData("mobilePerson.class_id", classId);
            getDataFromServer(reqVo, new DataCallback<MoreTeacherResult>() {
                @Override
                public boolean processData(MoreTeacherResult bean) {
                    // Same success and failure handling as the student branch. Only the empty-list
                    // message below differs.
                    if (bean.requestState == SysProperty.RequestState.Success) {
                        datas = bean.getDatas();
                        totPage = bean.getTotPage();
                        myLoadData();
                    } else {
                        mListView.onRefreshComplete();
                        if (currentPager > 1) {
                            currentPager--;
                        }
                    }
                    setEmptyMsg("找不到班级教师");
                    closeProgressDialog();
                    return true;
                }
            }, true, type);
        }
    }

    /**
     * Creates the adapter and attaches it on the first successful load; later loads only notify
     * it. A page-1 result then replaces the adapter's rows and scrolls to the top, while any later
     * page is appended to them.
     */
    private void myLoadData() {
        mListView.onRefreshComplete();
        if (mAdapter == null) {
            mAdapter = new MorePersonAdapter();
            mAdapter.initDatas(datas);
            mListView.getRefreshableView().setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        UIUtil.selectorMode(currentPager, totPage, mListView);
        if (currentPager == 1) {
            mAdapter.initDatas(datas);
            UIUtil.setSelectionTop(mListView,mAdapter);
        } else {
            mAdapter.appendDatas(datas);
        }
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                myFinish(true);
                break;
            default:
                break;
        }
    }

    /**
     * A pull-down always starts again from page 1, so myLoadData replaces the rows instead of
     * appending.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPager = 1;
        loadDataFromServer(type);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page number is raised before the request. The failure branch in loadDataFromServer
        // undoes this.
        currentPager ++;
        loadDataFromServer(type);
    }

    /**
     * Rows for one person each: avatar, name and level name.
     */
    private class MorePersonAdapter extends BaseListViewAdapter<User> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView==null){
                convertView = View.inflate(MoreTeaAndStuActivity.this,R.layout.item_class_detail_people,null);
            }
            SmartImageView iv_people = BaseViewHolder.get(convertView,R.id.iv_people);
            TextView peopleName = BaseViewHolder.get(convertView,R.id.tv_people_name);
            TextView peopleLevelName = BaseViewHolder.get(convertView,R.id.tv_people_level_name);
            // Each row is read from the activity's datas field at the row's position, not from the
            // adapter's own list.
            User user = datas.get(position);
            String url = TrainCommenUtils.getUrl(user.getAvatarUrl());
            // When there is no avatar URL, or the URL ends in the text null, the bundled default
            // avatar is shown instead of loading an image.
            if (url==null||url.endsWith("null")){
                iv_people.setImageResource(R.drawable.user_avatar_default);
            }else {
                iv_people.setImageUrl(url);
            }
            peopleName.setText(user.getUserName());
            peopleLevelName.setText(user.getLevelName());
            return convertView;
        }
    }
}
