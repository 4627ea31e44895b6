/*
 * Shows the details of one activity, fetched by the id passed in the launching intent, inside a
 * recycler list. The list header holds the title, view count, dates, address, poster, HTML body
 * and registration state. initView builds the header, title bar and bottom bar, then initData
 * calls getInfo, whose callback fills those views and sets isReg. The bottom button reads isReg to
 * send either a register or a quit request, and each success calls getInfo again so the header and
 * button text pick up the new state. Scrolling fades the title bar in, and pull gestures hide it
 * until a delayed handler message shows it again.
 */
package cn.ixsaren.learningplusnew.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.PlaceholderAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerListActivity;
import cn.ixsaren.learningplusnew.bean.ActiveDetailBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.ConstantUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.MessageBean;
import cn.ixsaren.learningplusnew.view.image.ImageCycleView;
import cn.ixsaren.learningplusnew.view.recycler.MyLRecyclerView;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActiveDetailsActivity extends BaseRecyclerListActivity {

    private static final String TAG = "HomeFragment";
    private LinearLayout mback;
    private TextView time_tv;
    private TextView textView5;
    private ImageView img;
    private TextView content_tv;
    private TextView address_tv;
    private TextView states_tv;
    private View headerView;
    private WebView content_mywebview;
    private TextView buy_now_btn_text;
    private TextView cancel_now_tv;
    private PlaceholderAdapter articleAdapter;
    private DividerDecoration divider;
    /**
     * Static, so every instance shares it; set true while the list is pulled down and cleared when
     * refreshing starts or completes.
     */
    public static boolean isPrepare = false;
    private ImageCycleView mImageCycleView;
    public List<ImageCycleView.ImageInfo> list = new ArrayList<>();
    private Toolbar mmain_bar;
    /**
     * Delay in milliseconds before a title bar hidden by a pull is shown again after release.
     */
    private int SHOW_TITAL_BAR_TIME = 100;
    /**
     * Id of the activity being shown, read from the intent's "id" extra; it is sent as the id
     * parameter of the info, register and quit requests.
     */
    private String activeId = "";

    @Override
    public void initView() {
        super.initView();
        activeId = getIntent().getStringExtra("id");
        divider = new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.gray_f0f4f5)
                .build();
        articleAdapter = new PlaceholderAdapter(mActivity);
        // The header is built here because initHeaderView also assigns the header fields that
        // getInfo's callback writes to.
        initRecyclerView(articleAdapter, initHeaderView(), null, divider);
        // iniTitleView runs as an argument, so mmain_bar is assigned before
        // ImmersionBar.setTitleBar uses it below.
        initToolBar(TOOLBAR_TYPR_3, "", iniTitleView());
        initImmersionBar();
        mImmersionBar
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.colorPrimary)
                .init();
        ImmersionBar.setTitleBar(mActivity, mmain_bar);
        // Fills the adapter with rows from addTestData(0); the fetched content itself is shown
        // only in the header.
        articleAdapter.setDataList(addTestData(0));
        // Pull-to-refresh and load-more are both off; the only data request here is getInfo, which
        // loads a single record.
        setPullRefreshEnabld(false);
        setLoadMoreEnabled(false);
        // The bottom bar supplies buy_now_btn_text, which getInfo's callback relabels, so it has
        // to exist before the first response arrives.
        addBottomLayout(initBottomView());
    }

    private View initHeaderView() {
        headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_activedetail, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        img = (ImageView) ButterKnife.findById(headerView, R.id.img);
        content_tv = (TextView) ButterKnife.findById(headerView, R.id.content_tv);
        textView5 = (TextView) ButterKnife.findById(headerView, R.id.textView5);
        time_tv = (TextView) ButterKnife.findById(headerView, R.id.time_tv);
        address_tv = (TextView) ButterKnife.findById(headerView, R.id.address_tv);
        states_tv = (TextView) ButterKnife.findById(headerView, R.id.states_tv);
        content_mywebview = (WebView) ButterKnife.findById(headerView, R.id.content_mywebview);
        content_mywebview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY); //设置WebView滚动条风格，一般取值为WebView.SCROLLBARS_OUTSIDE_OVERLAY
        content_mywebview.getSettings().setSupportZoom(false);
        // Wide viewport plus overview mode lays the HTML out at its own viewport width and scales
        // it down to fit the screen; zoom is disabled so that scale stays fixed.
        content_mywebview.getSettings().setUseWideViewPort(true);
        content_mywebview.getSettings().setLoadWithOverviewMode(true);
        return headerView;
    }

    /**
     * Posts username, device code and activeId to /activity/info and copies the returned activity
     * into the header. It runs once from initData and again after every successful register or
     * quit, so it is the only place where isReg and the button label are set.
     */
    private void getInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("id", activeId);

        RequestVo requestVo = new RequestVo();
        requestVo.requestDataMap = params;
        requestVo.requestUrl = getBaseUrl() + "/activity/info";
        requestVo.context = this;
        requestVo.requsetWay = 0;
        setPostRequest(requestVo, new BaseActivity.NetListener() {

            @Override
            public boolean processData(String data) {
                ActiveDetailBean bean = JSON.parseObject(data, ActiveDetailBean.class);
                content_tv.setText(bean.getActivity().getName());
                // The view count comes from the server, while the favourite count in this text is
                // a fixed 0.
                textView5.setText(" 浏览 "+bean.getActivity().getClick_num()+"  收藏 0 次");
                time_tv.setText(" "+bean.getActivity().getAv_start_date() + " - " + bean.getActivity().getAv_end_date());
                address_tv.setText(" 地址 "+bean.getActivity().getAddress());
                ImageLoader.displayByUrl2(mActivity, bean.getActivity().getPoster(), img);
                // The base URL ends with a slash so relative links and images inside the HTML
                // details resolve against the server root.
                content_mywebview.loadDataWithBaseURL(getBaseUrl() + "/", bean.getActivity().getDetails(), "text/html", "UTF-8", null);
                // Only is_reg == 1 counts as registered; any other value, 0 included, shows the
                // unregistered label and makes the button send a register request.
                if (bean.getActivity().getIs_reg() == 1) {
                    isReg = true;
                    states_tv.setText(" 已报名");
                    buy_now_btn_text.setText("取消报名");
                } else {
                    isReg = false;
                    states_tv.setText(" 未报名");
                    buy_now_btn_text.setText("立即报名");
                }
                return false;
            }

            @Override
            public void onError() {
                netError();
            }
        }, true, "");
    }

    /**
     * Inflates the bottom bar without attaching it (attachToRoot is false); the caller adds it
     * through addBottomLayout.
     */
    private View initBottomView() {
        View bv = LayoutInflater.from(mActivity).inflate(R.layout.train_bottom_tab, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        buy_now_btn_text = (TextView) ButterKnife.findById(bv, R.id.buy_now_btn_text);
        cancel_now_tv = (TextView) ButterKnife.findById(bv, R.id.cancel_now_tv);
        buy_now_btn_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the first getInfo response arrives, isReg keeps its initial false, so a
                // tap in that window sends a register request.
                if (!isReg)
                    getSignInInfo();
                else
                    getSignInInfoQuit();
            }
        });
        return bv;
    }

    /**
     * Registers the user for activeId via /activity/register. Result code 200 shows a success
     * toast and re-fetches the details; every other code, 1007 included, goes with the server
     * message to netError.
     */
    private void getSignInInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("id", activeId);

        RequestVo requestVo = new RequestVo();
        requestVo.requestDataMap = params;
        requestVo.requestUrl = getBaseUrl() + "/activity/register";
        requestVo.context = mActivity;
        requestVo.requsetWay = 0;
        setPostRequest(requestVo, new BaseActivity.NetListener() {

            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                switch (bean.getResultCode()) {
                    case 200:
                        ToastUtils.showToast(mActivity, "报名成功");
                        getInfo();
                        break;
                    case 1007:
                        netError(bean.getResultCode(), bean.getMessage());
                        break;
                    default:

                        netError(bean.getResultCode(), bean.getMessage());
                        break;
                }
                return false;
            }

            @Override
            public void onError() {
                netError();
            }
        }, true, "");
    }

    /**
     * Same parameters as getSignInInfo but sent to /activity/quit; a 200 reply re-fetches the
     * details so the header and button show the state the server now reports.
     */
    private void getSignInInfoQuit() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("id", activeId);

        RequestVo requestVo = new RequestVo();
        requestVo.requestDataMap = params;
        requestVo.requestUrl = getBaseUrl() + "/activity/quit";
        requestVo.context = mActivity;
        requestVo.requsetWay = 0;
        setPostRequest(requestVo, new BaseActivity.NetListener() {

            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                switch (bean.getResultCode()) {
                    case 200:
                        ToastUtils.showToast(mActivity, "取消报名成功");
                        getInfo();
                        break;
                    case 1007:
                        netError(bean.getResultCode(), bean.getMessage());
                        break;
                    default:

                        netError(bean.getResultCode(), bean.getMessage());
                        break;
                }
                return false;
            }

            @Override
            public void onError() {
                netError();
            }
        }, true, "");
    }

    /**
     * Builds the custom title view, whose back area finishes the activity; its toolbar is kept in
     * mmain_bar for the scroll fade and for hiding during pulls.
     */
    private View iniTitleView() {
        View tv = LayoutInflater.from(mActivity).inflate(R.layout.title_active, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        mmain_bar = (Toolbar) ButterKnife.findById(tv, R.id.main_bar);
        mback = (LinearLayout) ButterKnife.findById(tv, R.id.mback);
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return tv;
    }

    /**
     * The annotation lists no ids, so nothing is bound here; clicks only reach the base handler.
     */
    @Override
    @OnClick({})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }

    //设置数据
    @Override
    public void initData() {
        super.initData();
        // Runs after initView has created the views that the response fills.
        getInfo();
    }

    //设置监听事件
    @Override
    public void initListener() {
        super.initListener();
        // Clicks on the list rows are accepted but do nothing.
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        mLRecyclerView.scrollTo(0, 0);
        mLRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {
                // Alpha is distanceY / 2, so the bar goes from transparent at 0 to fully opaque at
                // 510 (510 / 2 = 255); for example 200 gives alpha 100. Past 510 it stays at 255,
                // and negative distances leave the color unchanged.
                if (distanceY >= 0 && distanceY <= 510) {//标题栏渐变色
                    mmain_bar.setBackgroundColor(Color.argb(((distanceY) / 2), 56, 142, 203));
                } else if (distanceY > 510) {
                    mmain_bar.setBackgroundColor(Color.argb(255, 56, 142, 203));
                }
            }

            @Override
            public void onScrollStateChanged(int state) {
            }
        });
        mLRecyclerView.onLoadedState(new MyLRecyclerView.OnLoadedStateListener() {

            @Override
            public void onPrepare() {
            }

            @Override
            public void onRefreshing() {
                // The bar stays hidden while the header refresh runs.
                mmain_bar.setVisibility(View.GONE);
                isPrepare = false;
            }

            @Override
            public void onMove(float offSet, float sumOffSet) {
                // Any positive pull offset hides the bar and sets isPrepare; zero or negative
                // offsets leave both unchanged.
                if (offSet > 0) {
                    isPrepare = true;
                    mmain_bar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onRelease() {
                // Only msg.what is used: code -2 is posted as an empty message and matches the
                // case in handler, which re-shows the bar SHOW_TITAL_BAR_TIME ms after release.
                Message msg = new Message();
                msg.what = -2;
                handler.sendEmptyMessageDelayed(msg.what, SHOW_TITAL_BAR_TIME);
                return false;
            }

            @Override
            public void refreshComplete() {
                isPrepare = false;
            }
        });
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Completes at once because there is nothing to reload.
                mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
            }
        });
    }

    /**
     * Created on the activity's thread, so handleMessage may touch mmain_bar directly; message -2
     * makes the bar visible again if a pull hid it.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -2:
                    if (mmain_bar.getVisibility() != View.VISIBLE) {
                        mmain_bar.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * Registration state from the last getInfo response; it decides which request the bottom
     * button sends.
     */
    private Boolean isReg = false;
}
