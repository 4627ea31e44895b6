/*
 * Shows the current user's unfinished homework in a pull-to-refresh list, fetched from the exam
 * service one page at a time. initView builds the list and a failure panel. Every load goes
 * through loadDataFromServer, whether it comes from initData, a pull gesture or a tap on the
 * failure text. Its callback either passes the rows to loadData or switches to the failure panel.
 * currentPager is the state these paths share: page 1 replaces the adapter's rows, and later pages
 * append to them.
 */
package cn.ixsaren.learningplusnew.update.activity.pager;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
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

/**
 * 未完成的作业
 *
 */
public class TrainUnDoHomeWorkPager extends BasePager
		implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

    /**
     * Page number for the next request. Initial load, pull-down and retry reset it to 1, and
     * pull-up increments it before asking.
     */
    public int currentPager = 1;
    /**
     * Total page count from the last successful response, passed with currentPager to
     * UIUtil.selectorMode.
     */
    private int totPage;
    /**
     * Holds only the rows of the latest response, not everything loaded so far; loadData hands
     * them to the adapter.
     */
    private List<TrainExam> datas;

    private TrainExamAdapter mAdapter;
    private PullToRefreshListView mListView;
    private View listNoMoreView;
    private View ff_fail_layout;
    private TextView ff_fail_text;

    public static String EXAM_TYPE = "3";
    public TrainUnDoHomeWorkPager(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.layout_train_exam_undo, null);
        LinearLayout ll_top=(LinearLayout) view.findViewById(R.id.ll_top);
        ll_top.setVisibility(View.GONE);

        View v_top_line=view.findViewById(R.id.v_top_line);
        v_top_line.setVisibility(View.GONE);
        mListView = (PullToRefreshListView) view.findViewById(R.id.train_undo_eaxm_listview);

        listNoMoreView = View.inflate(mActivity, R.layout.pull_to_refresh_footer_no_more, null);

        mListView.setOnRefreshListener(this);

        //如果失败了显示的页面
        ff_fail_layout=view.findViewById(R.id.ff_fail_layout);
        ff_fail_text=(TextView) view.findViewById(R.id.ff_fail_text);
        // The list stays hidden until a response brings at least one row.
        mListView.setVisibility(View.INVISIBLE);
        ff_fail_text.setOnClickListener(this);
        return view;
    }

    @Override
    public void initData() {
        isLoading = true;
        // The no-more footer is attached only while the ListView has no footer, so calling
        // initData again does not add it twice.
        if (mListView.getRefreshableView().getFooterViewsCount() == 0) {
            mListView.setNoMoreView(listNoMoreView);
        }
        currentPager = 1;
        loadDataFromServer("post");
    }

    private void loadDataFromServer(String requestMethod) {
        RequestVo reqVo = new RequestVo();
        reqVo.context = mBaseActivity;
        reqVo.jsonToBean = new TrainExamResult();
        reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/getExam.action");

        // The request carries the page as a string, is_finish "N", publish_key "WORK" and the
        // logged-in user's id.
        reqVo.putRequestData("mobileExam.curPage", "" + currentPager);
        reqVo.putRequestData("mobileExam.is_finish", "N");
        reqVo.putRequestData("mobileExam.publish_key", "WORK");
        reqVo.putRequestData("mobileExam.user_id", mUser.getUserId());

        getDataFromServer(reqVo, new BaseActivity.DataCallback<TrainExamResult>() {
            @Override
            public boolean processData(TrainExamResult bean) {
                // A success with rows shows the list. A success with an empty list shows the empty
                // panel on page 1, but on later pages only a toast, so rows already shown stay. A
                // null list or a failed request shows the retry panel.
                if (bean.requestState == SysProperty.RequestState.Success) {

                    datas = bean.getDatas();
                    totPage = bean.getTotPage();

                    if (datas != null) {
                        if (datas.size() > 0) {
                            mListView.setVisibility(View.VISIBLE);
                            ff_fail_layout.setVisibility(View.INVISIBLE);

                            loadData();
                        } else {
                            if (currentPager == 1) {
                                mListView.setVisibility(View.INVISIBLE);
                                ff_fail_layout.setVisibility(View.VISIBLE);
                                ff_fail_text.setText("暂无未完成的作业");

                            } else {
                                ToastUtils.showToast(mActivity, "没有更多了");
                            }
                        }
                    }else {
                        mListView.setVisibility(View.INVISIBLE);
                        ff_fail_layout.setVisibility(View.VISIBLE);
                        ff_fail_text.setText("加载失败 点击重新加载");
                    }

                } else {
                    mListView.setVisibility(View.INVISIBLE);
                    ff_fail_layout.setVisibility(View.VISIBLE);
                    ff_fail_text.setText("加载失败 点击重新加载");
                }
                // Runs on every branch, failures included, so the pull indicator and progress
                // dialog never stay up after a response.
                mListView.onRefreshComplete();
                closeProgressDialog();
                return true;
            }
        }, true, requestMethod, "homework_undo");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPager = 1;
        loadDataFromServer("post");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Asks for the next page; because currentPager is now above 1, loadData appends the rows
        // instead of replacing them.
        currentPager++;
        loadDataFromServer("post");
    }

    @Override
    public void loadData() {
        isLoading = true;
        mListView.onRefreshComplete();

        // The first call creates the adapter and attaches it; later calls only notify it. Then
        // page 1 replaces the rows and scrolls to the top, while pages 2 and up are appended; for
        // example, pulling up after page 1 sends curPage "2" and adds its rows below.
        if (mAdapter == null) {
            mAdapter = new TrainExamAdapter(mActivity);
            mAdapter.initDatas(datas);
            mListView.getRefreshableView().setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        mAdapter.setType("homework");
        UIUtil.selectorMode(currentPager, totPage, mListView);

        if(currentPager==1){
            mAdapter.initDatas(datas);
            UIUtil.setSelectionTop(mListView, mAdapter);
        }else{
            mAdapter.appendDatas(datas);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Tapping the failure text retries from page 1.
            case R.id.ff_fail_text:
                currentPager=1;
                loadDataFromServer("post");
                break;
        }

    }
}
