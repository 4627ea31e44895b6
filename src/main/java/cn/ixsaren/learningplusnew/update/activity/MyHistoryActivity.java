/*
 * Shows the signed-in user's browsing history as a paged, pull-to-refresh list. A date header sits
 * above the first row of each day. setLayout loads the user, and initView creates the datas list.
 * initData loads page 1, and each pull changes the page and loads again. loadDataFromServer swaps
 * the contents of datas for the returned page and calls myLoadData, which replaces or appends the
 * adapter's rows. The adapter reads each row, and the row before it, from datas to decide whether
 * to show the header.
 */
package cn.ixsaren.learningplusnew.update.activity;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainHistory;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.bean.result.MyHistoryResult;
import cn.ixsaren.learningplusnew.update.adapter.MyData;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的 - 浏览历史
 */
public class MyHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Written by getView with the last row it rendered.
     */
    private TrainHistory lastHistory;
    private String lastDate;
    private SparseBooleanArray sparseBooleanArray;
    private PullToRefreshListView mListView;
    /**
     * Items currently shown. The list is created in initView and filled from the server's pages.
     */
    private List<TrainHistory> datas;
    /**
     * Starts at 2, and nothing in this class takes a page count from the response, so this is the
     * value passed to selectorMode.
     */
    private int totPage = 2;
    private int currentPager;
    private View listNoMoreView;
    private TrainHistoryAdapter mAdapter;
    private View back;
    private User mUser;


    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_my_history);
        // The user is loaded here, before initData runs, because loadDataFromServer sends
        // mUser.getUserId().
        mUser = getUser_2();
    }

    @Override
    protected void initView() {
        setMyTitleBar("浏览历史", 303);
        setImmergeState();
        back = f(R.id.back);
        mListView = (PullToRefreshListView) findViewById(R.id.my_history_listview);
        listNoMoreView = View.inflate(this, R.layout.pull_to_refresh_footer_no_more, null);

        // Created once and afterwards changed only in place, by clear and addAll.
        datas = new ArrayList<>();
    }

    @Override
    protected void initData() {
        // The footer check keeps the "no more" footer from being attached twice.
        if (mListView.getRefreshableView().getFooterViewsCount() == 0) {
            mListView.setNoMoreView(listNoMoreView);
        }
        currentPager = 1;
        loadDataFromServer();
    }

    /**
     * Marks in sparseBooleanArray which entries of MyData.historyDatas start a new day: index 0,
     * then every index whose formatted date differs from the last marked date. Example: dates X,
     * X, Y give true, false, true. The historyDatas argument itself is not read.
     */
    private void isHisTopViewShow(List<TrainHistory> historyDatas) {
        for (int i = 0; i < MyData.historyDatas.size(); i++) {
            if (i == 0) {
                TrainHistory mHistory = MyData.historyDatas.get(0);
                lastDate = mHistory.getHisFormatTimeCn();
                sparseBooleanArray.put(0, true);
            } else {
                TrainHistory trainHistory = MyData.historyDatas.get(i);
                String hisDate = trainHistory.getHisFormatTimeCn();
                if (hisDate.equals(lastDate)) {
                    sparseBooleanArray.put(i, false);
                } else {
                    sparseBooleanArray.put(i, true);
                    lastDate = hisDate;
                }
            }
        }
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                myFinish(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An item click only shows a toast with the clicked position.
        ToastUtils.showToast(this, "position=" + position);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down starts again at page 1.
        currentPager = 1;
        loadDataFromServer();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up advances the page; myLoadData then appends it because currentPager is above 1.
        currentPager++;
        loadDataFromServer();
    }


    private void loadDataFromServer() {
        RequestVo reqVo = new RequestVo();
        reqVo.context = this;
        reqVo.jsonToBean = new MyHistoryResult();
        reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/getHistory.action");
        reqVo.putRequestData("curPage", currentPager + "");
        reqVo.putRequestData("user_id", mUser.getUserId());
        getDataFromServer(reqVo, new DataCallback<MyHistoryResult>() {
            @Override
            public boolean processData(MyHistoryResult bean) {
                if (bean.requestState == SysProperty.RequestState.Success) {
                    // Clearing first means datas holds only the newest page. For example, after
                    // page 2 loads, datas holds page 2's items alone.
                    datas.clear();
                    datas.addAll(bean.getDatas());
                    myLoadData();
                } else {
                    mListView.onRefreshComplete();
                    // A failed pull-up steps back a page, so the next pull-up asks for the same
                    // page again. Page 1 is never stepped below 1.
                    if (currentPager > 1) {
                        currentPager--;
                    }
                }
                closeProgressDialog();
                return true;
            }
        }, true, "history");
    }

    /**
     * Creates and attaches the adapter on the first successful load, and only notifies it
     * afterwards. A page-1 result then replaces the adapter's rows and scrolls to the top; any
     * later page is appended.
     */
    private void myLoadData() {
        mListView.onRefreshComplete();
        if (mAdapter == null) {
            mAdapter = new TrainHistoryAdapter();
            mAdapter.initDatas(datas);
            mListView.getRefreshableView().setAdapter(mAdapter);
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

    /**
     * 我的 - 浏览历史
     */
    class TrainHistoryAdapter extends BaseListViewAdapter<TrainHistory> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(MyHistoryActivity.this, R.layout.item_train_my_history_listview, null);
            }
            LinearLayout hisTopView = BaseViewHolder.get(convertView, R.id.ll_his_date);
            TextView hisFromatTimeView = BaseViewHolder.get(convertView, R.id.tv_fromat_time);
            TextView hisDateView = BaseViewHolder.get(convertView, R.id.tv_his_date);
            TextView hisHourView = BaseViewHolder.get(convertView, R.id.tv_his_hour);
            TextView hisNameView = BaseViewHolder.get(convertView, R.id.tv_his_name);

            // The row and its predecessor are both read from the activity's datas field at the
            // given positions.
            TrainHistory mHistory = datas.get(position);
            int lastPosition = position - 1;
            // The first row always shows a header. Every later row shows one only when its
            // getHisDate differs from the row above. Example: dates X, X, Y show header, none,
            // header.
            if (position == 0) {
                hisTopView.setVisibility(View.VISIBLE);
            } else {
                TrainHistory lastTrainHistory = datas.get(lastPosition);
                if (mHistory.getHisDate().equals(lastTrainHistory.getHisDate())) {
                    hisTopView.setVisibility(View.GONE);
                } else {
                    hisTopView.setVisibility(View.VISIBLE);
                }
            }
            // The header text joins the Chinese-formatted date and the weekday with two spaces.
            hisFromatTimeView.setText(mHistory.getHisFormatTimeCn() + "  " + mHistory.getHisWeekDay());
            hisDateView.setText(mHistory.getHisDate());
            hisHourView.setText(mHistory.getHisHour());
            hisNameView.setText(mHistory.getHisName());
            lastHistory = mHistory;
            return convertView;
        }
    }
}
