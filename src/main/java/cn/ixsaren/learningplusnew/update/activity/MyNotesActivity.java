/*
 * Shows the user's notes in a pull-to-refresh list that is loaded page by page from the server.
 * Pull-down, search, retry and a returning result all reset currentPager to 1, while pull-up
 * increments it, and each of them calls loadDataFromServer. Its callback either hands a non-empty
 * page to myLoadData, which builds or refreshes the adapter, or switches to the fail layout with
 * an empty, no-results or retry message. The click handlers, the refresh callbacks and
 * onActivityResult share isSearchStatus, searchKey and currentPager to decide what to reload.
 */
package cn.ixsaren.learningplusnew.update.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.adapter.TrainNotesAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.CourseNotes;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.bean.result.TrainNotesResult;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的笔记
 */
public class MyNotesActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private static final String TAG = "MyNotesActivity";
    /**
     * Holds only the page from the latest successful response, replaced on each load; the
     * accumulated rows live in the adapter.
     */
    private List<CourseNotes> datas;

    private View back;
    private ImageView searchView;
    private View normalTitle;
    private View searchTitle;
    private TextView searchCancleView;
    private EditText searchEdtView;
    private PullToRefreshListView mListView;
    private View ff_fail_layout;
    private TextView ff_fail_text;

    /**
     * Inflated once in initView and attached as the list's no-more footer in initData.
     */
    private View    listNoMoreView;
    // data
    private User mUser;
    private TrainNotesAdapter mAdapter;

    // 默认加载第一页数据
    private boolean isSearchStatus = false;
    /**
     * 1-based page sent as curPage; pull-up raises it before the request, and the other reload
     * paths set it back to 1.
     */
    private int     currentPager   = 1;
    private String searchKey = "";
    /**
     * Total page count from the latest response, passed with currentPager to UIUtil.selectorMode.
     */
    private int totPage = 1;
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_my_notes);
    }

    @Override
    protected void initView() {
        setImmergeState();
        setTitleBarColor(f(R.id.ll_container));
        back = f(R.id.back);

        searchView = (ImageView) f(R.id.iv_file_search);
        normalTitle = f(R.id.ll_normal_title);
        searchTitle = f(R.id.ll_search_title);
        searchTitle.setVisibility(View.GONE);
        searchCancleView = (TextView) f(R.id.tv_search);
        searchEdtView = (EditText)f(R.id.edt_search);

        mListView = (PullToRefreshListView) f(R.id.my_notes_listview);
        ff_fail_layout = findViewById(R.id.ff_fail_layout);
        ff_fail_text = (TextView) findViewById(R.id.ff_fail_text);
        // The list stays hidden until a response brings a non-empty page.
        mListView.setVisibility(View.INVISIBLE);
        ff_fail_text.setOnClickListener(this);
        listNoMoreView = View.inflate(this, R.layout.pull_to_refresh_footer_no_more, null);

        mUser = getUser_2();
        datas = new ArrayList<>();
        // An empty BitmapDrawable as selector draws nothing, so rows show no pressed highlight.
        mListView.getRefreshableView().setSelector(new BitmapDrawable());
    }

    @Override
    protected void initData() {
        // The no-more view is set only while the list has no footer, so repeated initData calls
        // from the retry text do not set it again.
        if (mListView.getRefreshableView().getFooterViewsCount() == 0) {
            mListView.setNoMoreView(listNoMoreView);
        }
        currentPager = 1;
        loadDataFromServer("");
    }

    /**
     * The searchKey parameter only appears in the empty-result message; the request itself carries
     * just curPage and user_id.
     */
    private void loadDataFromServer(final String searchKey) {
        RequestVo reqVo = new RequestVo();
        reqVo.context = this;
        reqVo.jsonToBean = new TrainNotesResult();
        reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/getMyNotes.action");
        reqVo.putRequestData("curPage", "" + currentPager);
        reqVo.putRequestData("user_id", mUser.getUserId());

        getDataFromServer(reqVo, new DataCallback<TrainNotesResult>() {
            @Override
            public boolean processData(TrainNotesResult bean) {
                if (bean.requestState == SysProperty.RequestState.Success) {
                    datas = bean.getDatas();
                    totPage = bean.getTotPage();
                    if (datas != null) {
                        // Empty page: on page 1 the fail layout explains there are no notes or no
                        // search matches; on a later page only a toast appears and loaded rows
                        // stay. Example: pulling up to page 3 with nothing returned shows "没有更多了"
                        // and currentPager stays 3.
                        if (datas.size() > 0) {
                            mListView.setVisibility(View.VISIBLE);
                            ff_fail_layout.setVisibility(View.INVISIBLE);
                            myLoadData();
                        } else {
                            if (currentPager == 1) {
                                mListView.setVisibility(View.INVISIBLE);
                                ff_fail_layout.setVisibility(View.VISIBLE);
                                if (isSearchStatus) {
                                    ff_fail_text.setText("找不到和" + searchKey + "相关的笔记");
                                } else {
                                    ff_fail_text.setText("您还没有笔记，快去写点吧。");
                                }
                            }else{
                                ToastUtils.showToast(mContext, "没有更多了");
                            }
                        }
                    } else {
                        // A null list is treated like a failed request; tapping this retry text
                        // runs initData.
                        mListView.setVisibility(View.INVISIBLE);
                        ff_fail_layout.setVisibility(View.VISIBLE);
                        ff_fail_text.setText("加载失败 点击重新加载");
                    }
                } else {
                    mListView.setVisibility(View.INVISIBLE);
                    ff_fail_layout.setVisibility(View.VISIBLE);
                    ff_fail_text.setText("加载失败 点击重新加载");
                }
                // Every branch stops the refresh indicator and closes the progress dialog.
                mListView.onRefreshComplete();
                closeProgressDialog();
                return true;
            }
        }, true, "");
    }

    /**
     * Creates the adapter on the first non-empty page, otherwise notifies it; then page 1 replaces
     * the adapter data and clears its SparseBooleanArray before scrolling to the top, while later
     * pages are appended.
     */
    private void myLoadData() {
        mListView.onRefreshComplete();
        if (mAdapter == null) {
            mAdapter = new TrainNotesAdapter(this);
            mAdapter.initDatas(datas);
            mListView.getRefreshableView().setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Re-attached on every load so the adapter can call setNoData on this activity.
        mAdapter.setTrainNotesDelete(mTrainNotesDelete);
        UIUtil.selectorMode(currentPager, totPage, mListView);
        if (currentPager == 1) {
            mAdapter.clearSparseBooleanArray();
            mAdapter.initDatas(datas);
            UIUtil.setSelectionTop(mListView, mAdapter);
        } else {
            mAdapter.appendDatas(datas);
        }
    }


    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        ff_fail_text.setOnClickListener(this);
        searchView.setOnClickListener(this);
        searchCancleView.setOnClickListener(this);
        mListView.setOnRefreshListener(this);

        searchEdtView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                int length = s.length();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                int length = s.length();
                LogerUtil.d(TAG, "length=" + length);
                // Empty text labels the button 取消, otherwise 搜索; onClick re-reads the trimmed text
                // to choose between closing search and searching.
                if (length == 0) {
                    searchCancleView.setText("取消");
                } else {
                    searchCancleView.setText("搜索");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                myFinish(true);
                break;
            case R.id.iv_file_search:
                showSearchView();
                break;
            case R.id.tv_search:
                // Kept in the field so later pull refreshes and returning results reuse it. An
                // empty key leaves search mode and restores the normal title without reloading; a
                // non-empty key reloads from page 1.
                searchKey = searchEdtView.getText().toString().trim();
                if (TextUtils.isEmpty(searchKey)) {
                    isSearchStatus = false;
                    normalTitle.setVisibility(View.VISIBLE);
                    searchTitle.setVisibility(View.GONE);
                } else {
                    currentPager = 1;
                    loadDataFromServer(searchKey);
                }
                break;
            case R.id.ff_fail_text:
                // Retry goes through initData, which loads page 1 with an empty key but leaves
                // isSearchStatus unchanged.
                initData();
                break;
            default:
                break;
        }
    }

    private void showSearchView() {
        // Switches the title bars only when not already searching.
        if (!isSearchStatus) {
            isSearchStatus = true;
            normalTitle.setVisibility(View.GONE);
            searchTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPager = 1;
        if (isSearchStatus) {
            loadDataFromServer(searchKey);
        } else {
            loadDataFromServer("");
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: with page 2 loaded, a pull-up sets currentPager to 3 and sends curPage "3".
        currentPager++;
        if (isSearchStatus) {
            loadDataFromServer(searchKey);
        } else {
            loadDataFromServer("");
        }
    }

    /**
     * Passed to the adapter in myLoadData; when called it hides the list and shows the no-notes
     * message.
     */
    TrainNotesAdapter.TrainNotesDelete mTrainNotesDelete = new TrainNotesAdapter.TrainNotesDelete() {


        @Override
        public void setNoData() {
            mListView.setVisibility(View.INVISIBLE);
            ff_fail_layout.setVisibility(View.VISIBLE);
            ff_fail_text.setText("您还没有笔记，快去写点吧。");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 1 triggers a reload. It starts again from page 1 and keeps search
        // mode as it was.
        if (resultCode == 1) {
            currentPager = 1;
            if (isSearchStatus) {
                loadDataFromServer(searchKey);
            } else {
                loadDataFromServer("");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
