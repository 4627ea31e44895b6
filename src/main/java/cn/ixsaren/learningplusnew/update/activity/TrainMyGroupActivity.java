/*
 * Lists the circles the current user has joined or manages, switched by a two-button radio group
 * and paged through a pull-to-refresh list. Selecting a tab sets the static CIRCLE_TYPE, resets
 * currentPager to 1 and calls loadDataFromServer. That method picks the endpoint from CIRCLE_TYPE
 * and sends the page number and user id. Pulling down reloads page 1, pulling up requests the next
 * page, and mloadData replaces or appends the adapter's data depending on currentPager. Empty and
 * failed results swap the list for a tappable message that reloads page 1; tapping a row opens the
 * circle detail screen.
 */
package cn.ixsaren.learningplusnew.update.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.adapter.CircleResutlAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.HotCircle;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.bean.result.CircleNewResult;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 我的圈子
 */
public class TrainMyGroupActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private static final String TAG = "TrainMyCircleActivity";
    private View back;
    private RadioGroup mRadioGroup;
    /**
     * Static, so the selected tab value is shared by every instance and keeps its value after this
     * screen closes; the code sets it to join or manage.
     */
    public static String CIRCLE_TYPE = "join";
    private PullToRefreshListView mListView;
    private User mUser;
    /**
     * One-based page index sent to the server. It is reset to 1 on every full reload and
     * incremented by pull-up.
     */
    public int currentPager = 1;
    private CircleResutlAdapter mAdapter;
    private List<HotCircle> datas;
    /**
     * Total page count from the last successful response, passed to UIUtil.selectorMode together
     * with currentPager.
     */
    private int totPage;
    private View listNoMoreView;
    private View ff_fail_layout;
    private TextView ff_fail_text;
    private Drawable pDrawable;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_train_my_group);
        // Read here so mUser is available before loadDataFromServer builds a request with its user
        // id.
        mUser = getUser_2();
    }

    @Override
    protected void initView() {
        setMyTitleBar("我的圈子", 303);
        back = f(R.id.back);
        mRadioGroup = (RadioGroup) f(R.id.rg_circle);
        mListView = (PullToRefreshListView) f(R.id.my_cirlce_listview);
        listNoMoreView = View.inflate(this, R.layout.pull_to_refresh_footer_no_more, null);
        ff_fail_layout = f(R.id.ff_fail_layout);
        ff_fail_text = (TextView) f(R.id.ff_fail_text);
       // 背景图片加载
		 pDrawable = ImgResourceUtil.getBackGrounDrawable(this, "navigation_selected.png",0);
		// Restyles the radio buttons only when a theme colour string is present and the background
		// image loaded. Color.parseColor throws IllegalArgumentException for a malformed colour
		// string.
		if (!TextUtils.isEmpty(newColor)&&pDrawable!=null) {
			int unpressedColor = getResources().getColor(R.color.home_rbtn_gray);
			updataSecondRadioButtonStatus(mRadioGroup, R.id.rbtn_join, Color.parseColor(newColor), unpressedColor, pDrawable);
		}
     
    }

    @Override
    protected void initData() {
        // 列表还没有底部视图时，设置"没有更多"视图
        if (mListView.getRefreshableView().getFooterViewsCount() == 0) {
            mListView.setNoMoreView(listNoMoreView);
        }
        // Checking the first tab starts the initial load through onCheckedChanged. That happens
        // only when the listener is already registered and the tab was not already checked.
        currentPager = 1;
        ((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
    }

    @Override
    protected void setListener() {
        ff_fail_text.setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Retrying from the failure or empty message restarts at page 1 of the current tab.
            case R.id.ff_fail_text:
                currentPager = 1;
                loadDataFromServer(CIRCLE_TYPE);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbtn_join:
                CIRCLE_TYPE = "join";
                break;
            case R.id.rbtn_create:
                CIRCLE_TYPE = "manage";
                break;
        }
		// Restyles on every tab change so the checked button takes the theme colour and the other
		// one takes the gray.
		if (!TextUtils.isEmpty(newColor)&&pDrawable!=null) {
			int unpressedColor = getResources().getColor(R.color.home_rbtn_gray);
			updataSecondRadioButtonStatus(mRadioGroup, checkedId, Color.parseColor(newColor), unpressedColor, pDrawable);
		}
		// Switching tabs restarts paging so the new tab's first page replaces the old list.
		currentPager = 1;
		loadDataFromServer(CIRCLE_TYPE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pull-to-refresh list counts its header view in position, so one is subtracted to
        // index the adapter.
        HotCircle mHotCircle = (HotCircle) mAdapter.getItem(position - 1);
        Bundle bundle = new Bundle();
        bundle.putString("group_id", mHotCircle.getId() + "");
        // The logo path is expanded to a full URL before being passed to the detail screen.
        String circlePic = TrainCommenUtils.getUrl(mHotCircle.getLogo());
        bundle.putString("circlePic", circlePic);
        bundle.putString("title", (mHotCircle.getTitle()));
        intoActivity(TrainGroupDetailActivity.class, bundle);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPager = 1;
        loadDataFromServer(CIRCLE_TYPE);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advances before loading, so mloadData later sees currentPager above 1 and appends
        // instead of replacing.
        currentPager++;
        loadDataFromServer(CIRCLE_TYPE);
    }

    /**
     * 根据连接获取数据
     */
    private void loadDataFromServer(String circleType) {
        RequestVo reqVo = new RequestVo();
        reqVo.context = this;
        reqVo.jsonToBean = new CircleNewResult();
        // The endpoint follows the CIRCLE_TYPE field; any value other than join selects the
        // managed-groups endpoint.
        if (CIRCLE_TYPE.equals("join")) {
            reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/getMyJoinGroup.action");
        } else {
            reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/getMyManagerGroup.action");
        }
        reqVo.putRequestData("hotCircle_json.curPage", currentPager + "");
        reqVo.putRequestData("user_id", "" + mUser.getUserId());
        getDataFromServer(reqVo, new DataCallback<CircleNewResult>() {
            @Override
            public boolean processData(CircleNewResult bean) {
                if (bean.requestState == SysProperty.RequestState.Success) {
                    datas = bean.getDatas();
                    totPage = bean.getTotPage();
                    // A non-empty page is shown in the list. An empty first page shows the
                    // tab-specific empty message in place of the list. An empty later page only
                    // shows a toast and keeps the rows already loaded.
                    if (datas != null && datas.size() > 0) {
                        mListView.setVisibility(View.VISIBLE);
                        ff_fail_layout.setVisibility(View.GONE);
                        mloadData();
                    } else {
                        if (currentPager == 1) {// 加载第一页没有数据
                            mListView.setVisibility(View.GONE);
                            ff_fail_layout.setVisibility(View.VISIBLE);
                            ff_fail_text.setText(getEmptyMsg());

                        } else {
                            ToastUtils.showToast(mContext, "没有更多了");
                        }
                    }
                } else {
                    mListView.setVisibility(View.GONE);
                    ff_fail_layout.setVisibility(View.VISIBLE);
                    ff_fail_text.setText("加载失败 点击重新加载");
                }
                // Runs for every outcome, so the pull indicator stops and the progress dialog
                // closes even when the request failed.
                mListView.onRefreshComplete();
                closeProgressDialog();
                return true;
            }
        }, true, "");
    }

    protected void mloadData() {
        mListView.onRefreshComplete();
        // The first response creates the adapter and attaches it to the inner ListView; later
        // responses only notify it.
        if (mAdapter == null) {
            mAdapter = new CircleResutlAdapter(this);
            mAdapter.initDatas(datas);
            mListView.getRefreshableView().setAdapter(mAdapter);
        } else
            mAdapter.notifyDataSetChanged();
        // Marks the adapter as showing the user's own circles on every load, after the adapter is
        // known to exist.
        mAdapter.setIsMyCircle(true);
        UIUtil.selectorMode(this.currentPager, totPage, mListView);
        // Page 1 replaces the adapter's data and scrolls to the top. After pulling up to page 3,
        // for example, the new rows are appended below pages 1 and 2 instead.
        if (currentPager == 1) { // 刷新
            mAdapter.initDatas(datas);
            UIUtil.setSelectionTop(mListView, mAdapter); // 下拉刷新时返回到顶端
        } else { // 加载更多
            mAdapter.appendDatas(datas);
        }

    }

    /**
     * 加载无数据时提示
     */
    protected String getEmptyMsg() {
        // The text depends on the tab, so it is read from CIRCLE_TYPE at display time; any value
        // but join gets the managed-circles message.
        String empty = "";
        if (CIRCLE_TYPE.equals("join")) {
            empty = "暂无我加入的圈子";
        } else {
            empty = "暂无我管理的圈子";
        }
        return empty;
    }
}
