/*
 * Lists one group's topics page by page in a pull-to-refresh list, which getScrollableView exposes
 * to the BaseHeaderPager base. initData and pull-down load page one, and pull-up loads the next
 * page. Tapping the empty text reloads the current page. Every reply goes through one callback,
 * which records failure, renders successful pages through mloadData and ends the refresh state.
 * updataData removes a topic named in a returned Intent, and pv_flag, set from outside, is passed
 * on to the topic detail screen.
 */
package cn.ixsaren.learningplusnew.update.activity.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.adapter.TopicResutlAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseHeaderPager;
import cn.ixsaren.learningplusnew.bean.HotTopic;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.result.TrainGroupDetailResult;
import cn.ixsaren.learningplusnew.update.activity.TopicDetailActivity;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TrainAllGroupTopicsPager extends BaseHeaderPager implements
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, View.OnClickListener {


    private static final String TAG = TrainAllGroupTopicsPager.class
            .getSimpleName();
    private PullToRefreshListView mListView;
    private View view;
    private List<HotTopic> datas;
    private TopicResutlAdapter mAdapter;
    /**
     * One-based page number sent as curPage; initData and pull-down set it to 1.
     */
    private int currentPager;
    private int pv_flag;
    /**
     * True when the latest reply was not a success; pull-up then asks for the same page again.
     */
    private boolean lastLoadFailed;
    /**
     * Starts at 1, and each successful reply replaces it with its total page count.
     */
    private int totPage = 1;

    private String group_id;
    private View listNoMoreView;


    public TrainAllGroupTopicsPager(Activity mActivity, String group_id) {
        super(mActivity);
        this.group_id = group_id;
    }


    @Override
    public View initView() {
        view = View.inflate(mContext, R.layout.pager_class_course, null);
        mListView = (PullToRefreshListView) view.findViewById(R.id.mlistview);
        listNoMoreView = View.inflate(mActivity, R.layout.pull_to_refresh_footer_no_more, null);
        //监听列表下拉/上拉状态
        mListView.setOnRefreshListener(this);
        //监听列表的点击事件
        mListView.setOnItemClickListener(this);
        addEmptyView(mListView);
        // The empty text starts hidden, and a tap on it reloads the current page through onClick.
        emptyTextView.setOnClickListener(this);
        emptyTextView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void initData() {
        // Attached only while the list has no footer, so a repeated initData does not add it
        // twice.
        if (mListView.getRefreshableView().getFooterViewsCount() == 0) {
            mListView.setNoMoreView(listNoMoreView);
        }
        currentPager = 1;
        loadDataFromServer();
    }


    private void loadDataFromServer() {
        RequestVo reqVo = new RequestVo();
        reqVo.context = mActivity;
        reqVo.jsonToBean = new TrainGroupDetailResult();
        reqVo.requestUrl = TrainCommenUtils
                .getLoginUrl("/appws/user/getGroupInfo.action");
        reqVo.putRequestData("curPage", "" + currentPager);
        reqVo.putRequestData("group_id", group_id);
        reqVo.putRequestData("user_id", mUser.getUserId());
        // Every request from this pager sends type "T" and an empty keywords value.
        reqVo.putRequestData("type", "T");
        reqVo.putRequestData("keywords", "");

        getDataFromServer(
                reqVo,
                new BaseActivity.DataCallback<TrainGroupDetailResult>() {

                    @Override
                    public boolean processData(
                            TrainGroupDetailResult bean) {
                        // Recorded first, so the next pull-up knows whether to advance
                        // currentPager.
                        lastLoadFailed = bean.requestState != SysProperty.RequestState.Success;
                        if (bean.requestState == SysProperty.RequestState.Success) {

                            datas = bean.getDatas();
                            totPage = bean.getTotPage();
                            mloadData();

                            setEmptyMsg("圈子里还没有话题");
                        } else {
                            // On failure the empty message shows the load-failed string, and datas
                            // keeps the previous list.
                            setEmptyMsg(mActivity.getResources()
                                    .getString(
                                            R.string.train_load_failed));
                        }

                        updataEmptyView(datas);
                        // The refresh state ends on both outcomes, so a failed pull does not leave
                        // the list refreshing.
                        mListView.onRefreshComplete();
                        closeProgressDialog();
                        return true;
                    }

                }, true, "post", "my_group_All_" + group_id
        );

    }

    /**
     * The first call creates the adapter from datas and attaches it. After that, page one replaces
     * the rows and scrolls to the top, and later pages are appended.
     */
    public void mloadData() {
        //加载完成时，关闭下拉刷新、上拉加载状态
        mListView.onRefreshComplete();
        if (mAdapter == null) {
            mAdapter = new TopicResutlAdapter(mActivity);
            mAdapter.initDatas(datas);
            mListView.getRefreshableView().setAdapter(mAdapter);//第一次有数据后，刷新view
        } else {
            mAdapter.notifyDataSetChanged();
        }

        UIUtil.selectorMode(currentPager, totPage, mListView);

        if (currentPager == 1) {
            mAdapter.initDatas(datas);
            UIUtil.setSelectionTop(mListView, mAdapter);
        } else {
            mAdapter.appendDatas(datas);
        }
    }

    @Override
    public View getScrollableView() {
        return mListView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Subtracting one assumes a single header row ahead of the adapter items; pv_flag travels
        // with the topic and group fields.
        HotTopic hotTopic = (HotTopic) mAdapter.getItem(position - 1);
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", "" + hotTopic.getId());
        bundle.putString("group_id", "" + hotTopic.getObject_id());
        bundle.putString("group_title", hotTopic.getGg_title());
        bundle.putString("sphoto", hotTopic.getSphoto());
        bundle.putInt("pv_flag", pv_flag);
        mBaseActivity.intoActivity(TopicDetailActivity.class, bundle);

    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        currentPager = 1;
        this.loadDataFromServer();
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // After a failed reply the page number is kept, so a failed page 2 is requested again as
        // page 2 and not skipped to 3.
        if (!lastLoadFailed) {
            currentPager++;
        }
        this.loadDataFromServer();

    }

    /**
     * The value is read only when a row is clicked, so a change affects only later clicks.
     */
    public void setPv_flag(int pv_flag) {
        this.pv_flag = pv_flag;
    }

    @Override
    public void onClick(View v) {
        // Only the empty text (tv_no_data) triggers a reload, and currentPager stays unchanged.
        switch (v.getId()) {
            case R.id.tv_no_data:
                loadDataFromServer();
                break;
        }

    }

    /**
     * 更新数据源，删除集合中删除的话题
     *
     * @param data
     */
    public void updataData(Intent data) {
        // A null Intent or a missing adapter leaves the list untouched; the copy is iterated, and
        // the first row whose id, compared as a string, equals topicId is removed before the
        // adapter is notified.
        if (data != null) {
            String topicId = data.getStringExtra("topicId");
            if (mAdapter != null) {
                List<HotTopic> datas = mAdapter.getDatas();
                ArrayList<HotTopic> tempDatas = new ArrayList<HotTopic>();
                tempDatas.addAll(datas);
                for (HotTopic mHotTopic : tempDatas) {
                    if (("" + mHotTopic.getId()).equals(topicId)) {
                        datas.remove(mHotTopic);
                        break;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
