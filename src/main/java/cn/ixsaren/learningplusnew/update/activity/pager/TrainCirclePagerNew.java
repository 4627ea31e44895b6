/*
 * Shows a paged list of circles, and a radio group switches the list between two kinds. The
 * checked button sets the is_hot value sent to the server. Checking a button, pulling down or
 * tapping the failure text reloads page one, and pulling up requests the next page. Each response
 * either fills the list through loadData, which replaces the rows on page one and appends them
 * after that, or hides the list behind a failure or empty message. Tapping a row opens that
 * circle's detail screen with its logo URL, id and title.
 */
package cn.ixsaren.learningplusnew.update.activity.pager;

import android.app.Activity;
import android.graphics.Color;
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
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.bean.HotCircle;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.result.CircleNewResult;
import cn.ixsaren.learningplusnew.update.activity.TrainGroupDetailActivity;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 圈子--新版
 *
 */
public class TrainCirclePagerNew extends BasePager implements
        RadioGroup.OnCheckedChangeListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

    /**
     * Static, so every instance shares the selected kind and it outlives this pager. The new
     * button sets "0" and the hot button sets "1".
     */
    public static String Circle_Type = "0";
    private PullToRefreshListView mListView;
    private View ff_fail_layout;
    private TextView ff_fail_text;
    /**
     * Page number sent as curPage. It goes back to 1 whenever the list is rebuilt and goes up by
     * one on each pull-up.
     */
    public int currentPager = 1;
    private int totPage;
    private List<HotCircle> datas;
    private CircleResutlAdapter mAdapter;
    private View listNoMoreView;

    private RadioGroup mRadioGroup;

    protected static final String TAG = TrainCirclePagerNew.class
            .getSimpleName();

    public TrainCirclePagerNew(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.layout_train_circle_pager_new, null);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.rg_circle);
        mRadioGroup.setOnCheckedChangeListener(this);
        mListView = (PullToRefreshListView) view.findViewById(R.id.circle_listview);

        // 添加脚部布局
        listNoMoreView = View.inflate(mActivity,
                R.layout.pull_to_refresh_footer_no_more, null);

        // 设置上下拉刷新监听
        mListView.setOnRefreshListener(this);
        CircleItemClickListener mCircleItemClickListener = new CircleItemClickListener();
        mListView.setOnItemClickListener(mCircleItemClickListener);
        //加载失败
        ff_fail_layout = view.findViewById(R.id.ff_fail_layout);
        //加载失败文字
        ff_fail_text = (TextView) view.findViewById(R.id.ff_fail_text);
        // The list stays hidden until a non-empty response arrives, so an empty or failed first
        // load shows only the failure layout.
        mListView.setVisibility(View.INVISIBLE);

        // The failure text also works as a retry button; onClick sends the same request again for
        // the current kind.
        ff_fail_text.setOnClickListener(this);

        // 点击最新更新按钮颜色
        if (!TextUtils.isEmpty(newColor) && pDrawable != null) {
            // The button is recoloured only when the base pager supplies both a colour string and
            // a drawable. Color.parseColor throws IllegalArgumentException if the string is not a
            // valid colour.
            int unpressedColor = mActivity.getResources().getColor(
                    R.color.home_rbtn_gray);
            updataSecondRadioButtonStatus(mRadioGroup, R.id.rbtn_new,
                    Color.parseColor(newColor), unpressedColor, pDrawable);
        }

        return view;
    }

    @Override
    public void initData() {
        isLoading = true;
        // 设置脚部到listview中
        int footerViewsCount = mListView.getRefreshableView()
                .getFooterViewsCount();
        // The no-more footer is attached only when the inner list has no footers yet, so running
        // initData again does not add a second one.
        if (footerViewsCount == 0) {
            mListView.setNoMoreView(listNoMoreView);
        }
        currentPager = 1;
        // Checking the first button fires onCheckedChanged, which resets the page and starts the
        // first request. If that button is already checked, the group reports no change and no
        // request starts here.
        RadioButton localRadioButton = (RadioButton) mRadioGroup.getChildAt(0);
        localRadioButton.setChecked(true);

    }

    /**
     * 加载圈子数据
     */
    private void loadDataFromServer(final String circleType, String type) {
        RequestVo reqVo = new RequestVo();
        reqVo.context = mBaseActivity;
        reqVo.jsonToBean = new CircleNewResult();
        reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/getGroupList.action");
        // Together with circleType this asks for one page of one kind. For example, curPage "2"
        // with is_hot "1" asks for the second page of hot circles.
        reqVo.putRequestData("hotCircle_json.curPage", currentPager + "");
        reqVo.putRequestData("hotCircle_json.user_id", mUser.getUserId() + "");
        reqVo.putRequestData("hotCircle_json.is_hot", circleType);

        getDataFromServer(reqVo, new BaseActivity.DataCallback<CircleNewResult>() {
            @Override
            public boolean processData(CircleNewResult bean) {
                if (bean.requestState == SysProperty.RequestState.Success) {
                    datas = bean.getDatas();
                    totPage = bean.getTotPage();

                    if (datas != null) {
                        // A successful response has three outcomes: rows to show, an empty first
                        // page that shows 暂无圈子, or an empty later page that only shows a toast.
                        // After an empty later page, currentPager stays at the page that came back
                        // empty.
                        if (datas.size() > 0) {
                            mListView.setVisibility(View.VISIBLE);
                            ff_fail_layout.setVisibility(View.INVISIBLE);
                            loadData();
                        } else {
                            if (currentPager == 1) {
                                mListView.setVisibility(View.INVISIBLE);
                                ff_fail_layout.setVisibility(View.VISIBLE);
                                ff_fail_text.setText("暂无圈子");
                            } else {
                                ToastUtils.showToast(mActivity, "没有更多了");
                            }
                        }
                    } else {
                        // A success with a null list is shown the same way as a failed request.
                        mListView.setVisibility(View.INVISIBLE);
                        ff_fail_layout.setVisibility(View.VISIBLE);
                        ff_fail_text.setText("加载失败 点击重新加载");
                    }
                } else {
                    mListView.setVisibility(View.INVISIBLE);
                    ff_fail_layout.setVisibility(View.VISIBLE);
                    ff_fail_text.setText("加载失败 点击重新加载");
                }
                // This runs on every branch, so the pull indicator and the progress dialog always
                // stop.
                mListView.onRefreshComplete();
                closeProgressDialog();
                return true;
            }
        }, true, type, circleType);
    }

    /**
     * Holds the same key that loadDataFromServer sends as the is_hot parameter.
     */
    public static final String IS_HOT = "hotCircle_json.is_hot";

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbtn_new:
                Circle_Type = 0 + "";
                break;
            case R.id.rbtn_hot:
                Circle_Type = 1 + "";
                break;
        }
        // 动态改变按钮颜色
        if (!TextUtils.isEmpty(newColor) && pDrawable != null) {
            int unpressedColor = mActivity.getResources().getColor(
                    R.color.home_rbtn_gray);
            updataSecondRadioButtonStatus(mRadioGroup, checkedId,
                    Color.parseColor(newColor), unpressedColor, pDrawable);
        }
        // A switch always starts again at page one of the newly chosen kind.
        currentPager = 1;
        loadDataFromServer(Circle_Type, "post");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPager = 1;
        loadDataFromServer(Circle_Type, "post");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: after page 2 is shown, a pull-up requests page 3.
        currentPager = currentPager + 1;
        loadDataFromServer(Circle_Type, "post");
    }

    @Override
    public void loadData() {
        isLoading = true;
        mListView.onRefreshComplete();
        // The first response creates the adapter and attaches it to the inner list. Later
        // responses reuse that adapter.
        if (mAdapter == null) {
            mAdapter = new CircleResutlAdapter(mActivity);
            mAdapter.initDatas(datas);
            mListView.getRefreshableView().setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        UIUtil.selectorMode(currentPager, totPage, mListView);
        // Page one replaces the adapter's rows and scrolls to the top. Later pages are appended
        // below the rows already shown.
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
                loadDataFromServer(Circle_Type, "post");
                break;
            default:
                break;
        }
    }

    class CircleItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The pull-to-refresh list counts its header row as position 0, so one is subtracted
            // to get the adapter index. Tapping the first circle gives position 1 and index 0.
            HotCircle mHotCircle = (HotCircle) mAdapter
                    .getItem(position - 1);
            Bundle bundle = new Bundle();
            String circlePic = TrainCommenUtils.getUrl(mHotCircle.getLogo());
            bundle.putString("circlePic", circlePic);
            bundle.putString("group_id", mHotCircle.getId() + "");
            bundle.putString("title", mHotCircle.getTitle());
            mBaseActivity.intoActivity(TrainGroupDetailActivity.class, bundle);
        }
    }
}
