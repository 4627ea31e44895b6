/*
 * Shows one circle's detail screen: a collapsing header filled from a group-info request, and a
 * three-tab pager (intro, topics, knowledge sharing) whose fragments are created once and kept in
 * fields. initView builds the pager and fragments, and initData fires the info request; its
 * callback writes straight into those fragment fields, so the pager must exist before the response
 * is handled. Membership state (isJoin, join_condition, apply_status, isLeader) is shared by the
 * header callback, the join and quit requests and the header's right-side controls. Each change to
 * membership is pushed to the topic and knowledge fragments through setIsJoin.
 */
package cn.ixsaren.learningplusnew.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.CircleDetailsBean;
import cn.ixsaren.learningplusnew.bean.PagerBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.ResultBean;
import cn.ixsaren.learningplusnew.fragment.CircleIntroFragment;
import cn.ixsaren.learningplusnew.fragment.CircleKnowledgeFragment;
import cn.ixsaren.learningplusnew.fragment.CircleTopicFragment;
import cn.ixsaren.learningplusnew.update.activity.AddNewTopicActivity;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.DensityUtil;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.UIHelper;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.CustomPopWindow;
import cn.ixsaren.learningplusnew.view.MyCollapsingToolbarLayout;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Joining, quitting and the more menu all hang off the header's right side, where either rightIcon
 * (the menu) or titleRight (a join or status label) is visible, driven by the membership fields
 * below.
 */
public class CircleDetailsActivity extends BaseActivity{
    @BindView(R.id.mback)
    LinearLayout mback;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.study_count)
    TextView studyCount;
    @BindView(R.id.magic_indicator1)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.main_layout)
    LinearLayout mainLayout;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.tight_text_layout)
    LinearLayout tightTextLayout;
    @BindView(R.id.right_icon)
    ImageView rightIcon;
    @BindView(R.id.screen_layout)
    LinearLayout screenLayout;
    @BindView(R.id.banner_layout)
    LinearLayout bannerLayout;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.toolbar_screen_left_tv)
    TextView toolbarScreenLeftTv;
    @BindView(R.id.toolbar_screen_left_icon)
    ImageView toolbarScreenLeftIcon;
    @BindView(R.id.toolbar_screen_right_icon)
    ImageButton toolbarScreenRightIcon;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.title_rl)
    RelativeLayout titleRl;
    @BindView(R.id.add_topic)
    ImageView add_topic;
    @BindView(R.id.ctlayout)
    MyCollapsingToolbarLayout ctlayout;
    @BindView(R.id.title_right)
    TextView titleRight;

    /**
     * Tab entries in display order; index 1 is the topic tab, which onPageSelected relies on to
     * show the add-topic button.
     */
    private List<PagerBean> pagers = new ArrayList<PagerBean>();
    /**
     * These three references let the network callbacks, onRestart and onActivityResult call the
     * fragments directly; they stay null until initTabDate runs.
     */
    private CircleIntroFragment mCircleIntroFragment;
    private CircleTopicFragment mCircleTopicFragment;
    private CircleKnowledgeFragment mCircleKnowledgeFragment;
    /**
     * Read from the intent extra "group_id"; passed on to new activities under the same key, but
     * to the fragments under "groupId".
     */
    private String groupId;
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_circledetails);
    }

    @Override
    protected void initView() {
        groupId = getIntent().getStringExtra("group_id");
        initImmersionBar();
        // Status bar text is light, not dark, over the header; the navigation bar takes the
        // primary colour.
        mImmersionBar.statusBarDarkFont(false).
                navigationBarColor(R.color.colorPrimary).
                init();
        // Builds the fragments here, before initData, so the info callback finds them non-null.
        initSelectViewPager();
        // Hidden at start because page 0 (intro) is shown first and onPageSelected is not called
        // for that first page.
        add_topic.setVisibility(View.GONE);
        rightIcon.setImageResource(R.mipmap.nav_button_gengduo_1);
        add_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any negative value counts as not a member here, as in the header. The initial
                // -1 therefore blocks this until group info has arrived.
                if(isJoin<0){
                    ToastUtils.showToast(mActivity,"您不是圈子成员,不能发话题。");
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("group_id", groupId);
                    intoActivity(AddNewTopicActivity.class,bundle);
                }
            }
        });

        // Tapping the member count opens the member list for this circle.
        studyCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("group_id", groupId);
                UIHelper.jumpWithParam(mActivity,StudentListActivity.class, bundle);
            }
        });
    }

    @Override
    protected void initData() {
        // The only data load on start; every header field and the fragments' membership flag come
        // from this response.
        getGroupInfo();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /*
    初始化标签页
     */
    private void initTabDate() {
        // Clearing keeps the list at three entries if this runs again; the fragment fields are
        // then replaced with new instances.
        pagers.clear();
        PagerBean mPagerBean = new PagerBean();
        // The intro fragment gets no arguments; its text is pushed later through setContent from
        // the info response.
        mCircleIntroFragment = new CircleIntroFragment();
        mPagerBean.setFragment(mCircleIntroFragment);
        mPagerBean.setTitleStr("简介");
        pagers.add(mPagerBean);

        PagerBean mPagerBean1 = new PagerBean();
        mCircleTopicFragment = new CircleTopicFragment();
        // The topic and knowledge fragments load their own lists, so they need the circle id as an
        // argument.
        Bundle bundle=new Bundle();
        bundle.putString("groupId", groupId);
        mCircleTopicFragment.setArguments(bundle);
        mPagerBean1.setFragment(mCircleTopicFragment);
        mPagerBean1.setTitleStr("话题");
        pagers.add(mPagerBean1);

        PagerBean mPagerBean2 = new PagerBean();
        mCircleKnowledgeFragment = new CircleKnowledgeFragment();
        Bundle bundle2=new Bundle();
        bundle2.putString("groupId", groupId);
        mCircleKnowledgeFragment.setArguments(bundle2);
        mPagerBean2.setFragment(mCircleKnowledgeFragment);
        mPagerBean2.setTitleStr("知识分享");
        pagers.add(mPagerBean2);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Asks the topic list to reload whenever the user comes back, e.g. from
        // AddNewTopicActivity after posting.
        mCircleTopicFragment.onLoad();
    }

    private void initSelectViewPager() {
        initTabDate();
        // A limit equal to the tab count (3) keeps every page loaded instead of destroying pages
        // more than one step away.
        mViewPager.setOffscreenPageLimit(pagers.size());
        // getItem hands out the prebuilt instances from pagers rather than creating new fragments
        // per position.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public android.support.v4.app.Fragment getItem(int arg0) {
                return pagers.get(arg0).getFragment();
            }

            @Override
            public int getCount() {
                return pagers.size();
            }
        });
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pagers == null ? 0 : pagers.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView pagerTitleView = new ColorTransitionPagerTitleView(context);
                // Titles come from the same pagers list as the adapter, so tab labels and pages
                // stay aligned by index.
                pagerTitleView.setText(pagers.get(index).getTitleStr());
                pagerTitleView.setNormalColor(getResources().getColor(R.color.text_3b3b3b));
                pagerTitleView.setSelectedColor(getResources().getColor(R.color.theme_color));
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is final so each title jumps to its own page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(getResources().getColor(R.color.theme_color));
                return indicator;
            }
        });
        // Adjust mode spreads the three titles across the full width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator line in step while the user swipes the pager.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only the topic tab (position 1) offers the add-topic button; switching to 0 or 2
                // hides it again.
                if (position == 1) {
                    add_topic.setVisibility(View.VISIBLE);
                } else {
                    add_topic.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /*
    圈子头部信息
     */
    private boolean isLeader=false;
    /**
     * -1 until the info response arrives; negative means not a member, and a successful public
     * join sets 1.
     */
    private int isJoin = -1;
    /**
     * Compared against PUBLIC, INVITATION and PRIVATE; until info arrives it matches none, so a
     * titleRight tap goes straight to the join request.
     */
    private String join_condition = "";
    /**
     * Compared against "A" (shown as pending review), "R" (shown as rejected) and "P"; both "A"
     * and "R" block further join taps.
     */
    private String apply_status = "";
    private void getGroupInfo(){
        // The request body is the same three fields (user name, device code, circle id) used by
        // the quit and join requests.
        HashMap<String, String> params = new HashMap<>();
        params.put("username",userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("groupId",groupId);
        RequestVo mRequestVo = new RequestVo();
        mRequestVo.requestDataMap = params;
        mRequestVo.requestUrl = getBaseUrl()+ "/group/info";
        mRequestVo.context = this;
        mRequestVo.requsetWay = 0;
        setPostRequest(mRequestVo, new NetListener() {
            @Override
            public boolean processData(String data) {
                CircleDetailsBean bean = JSON.parseObject(data,CircleDetailsBean.class);
                // 200 is the success code; any other code goes to showResultErrorMessage and
                // leaves header and state untouched.
                if (bean.getResultCode()==200){
                    isJoin = bean.getUserView().getIsJoin();
                    join_condition = bean.getGroup().getJoin_condition();
                    apply_status = bean.getGroup().getApply_status();
                    ImageLoader.displayByUrl(mActivity, HttpUtil.getImgUrl(mContext, bean.getGroup().getBackground_logo()), img);
                    contentTv.setText(bean.getGroup().getTitle());
                    studyCount.setText(bean.getGroup().getMember_num() + "成员 ");
                    // The intro text is built as "创建于<create date>   组长：<leader name>", a blank
                    // line, then the circle's about text.
                    mCircleIntroFragment.setContent("创建于" + bean.getGroup().getCreate_date() + "   "+"组长：" +bean.getLeader().getFull_name()+ "\n\n" + bean.getGroup().getAbout());
                    // Both fragments get the new membership value so they can gate their own
                    // actions on it.
                    mCircleTopicFragment.setIsJoin(isJoin);
                    mCircleKnowledgeFragment.setIsJoin(isJoin);
                    // Any role other than "L" resets isLeader, so a repeated load cannot leave a
                    // stale true.
                    if("L".equals(bean.getUserView().getRole())){
                        isLeader=true;
                    }else{
                        isLeader=false;
                    }

                    // Non-members see the titleRight label (join) and no menu.
                    if (bean.getUserView().getIsJoin()<0){
                        rightIcon.setVisibility(View.GONE);
                        titleRight.setVisibility(View.VISIBLE);
                    }else{
                        rightIcon.setVisibility(View.VISIBLE);
                        titleRight.setVisibility(View.GONE);
                        // Members of an INVITATION circle are narrowed by apply_status: "R" shows
                        // 已拒绝, "A" shows 待审核, "P" restores the menu, and any other value leaves
                        // titleRight visible with its current text.
                        if("INVITATION".equals(join_condition)){
                            rightIcon.setVisibility(View.GONE);
                            titleRight.setVisibility(View.VISIBLE);
                            if("R".equals(apply_status)){
                                titleRight.setText("已拒绝");
                            }else if("P".equals(apply_status)){
                                rightIcon.setVisibility(View.VISIBLE);
                                titleRight.setVisibility(View.GONE);
                            }else if("A".equals(apply_status)){
                                titleRight.setText("待审核");
                            }
                        }
                    }
                }else {
                    showResultErrorMessage(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {

            }
        },true,"");
    }

    /*
    退出圈子
     */
    private void getExitInfo(){
        // On success isJoin drops to -1, both fragments are told, and the header switches from the
        // menu to the titleRight label.
        HashMap<String, String> params = new HashMap<>();
        params.put("username",userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("groupId",groupId);
        RequestVo mRequestVo = new RequestVo();
        mRequestVo.requestDataMap = params;
        mRequestVo.requestUrl = getBaseUrl()+ "/group/quit";
        mRequestVo.context = this;
        mRequestVo.requsetWay = 0;
        setPostRequest(mRequestVo, new NetListener() {
            @Override
            public boolean processData(String data) {
                // Only the result code and message are read; the body of a quit response carries
                // no state.
                ResultBean bean = JSON.parseObject(data,ResultBean.class);
                if (bean.getResultCode()==200){
                    ToastUtils.showToast(mActivity, "已退出圈子");
                    isJoin=-1;
                    mCircleTopicFragment.setIsJoin(isJoin);
                    mCircleKnowledgeFragment.setIsJoin(isJoin);

                    rightIcon.setVisibility(View.GONE);
                    titleRight.setVisibility(View.VISIBLE);
                }else {
                    showResultErrorMessage(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {

            }
        },true,"");
    }

    /*
    申请加入圈子
     */
    private void getGoinInfo(){
        HashMap<String, String> params = new HashMap<>();
        params.put("username",userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("groupId",groupId);
        RequestVo mRequestVo = new RequestVo();
        mRequestVo.requestDataMap = params;
        mRequestVo.requestUrl = getBaseUrl()+ "/group/join";
        mRequestVo.context = this;
        mRequestVo.requsetWay = 0;
        setPostRequest(mRequestVo, new NetListener() {
            @Override
            public boolean processData(String data) {
                // Like quit, only the code and message of the join response are used.
                ResultBean bean = JSON.parseObject(data,ResultBean.class);
                if (bean.getResultCode()==200){
                    //接口成功
                    if("PUBLIC".equals(join_condition)){
                        ToastUtils.showToast(mActivity, "已加入圈子");
                        // 1 is non-negative, so the add-topic check and the fragments now treat
                        // the user as a member without reloading info.
                        isJoin=1;
                        mCircleTopicFragment.setIsJoin(isJoin);
                        mCircleKnowledgeFragment.setIsJoin(isJoin);
                        rightIcon.setVisibility(View.VISIBLE);
                        titleRight.setVisibility(View.GONE);
                    }else if("INVITATION".equals(join_condition)){
                        // The user is still not a member; setting apply_status to "A" locally
                        // makes later titleRight taps do nothing until info is reloaded.
                        isJoin=-1;
                        apply_status = "A";
                        mCircleTopicFragment.setIsJoin(isJoin);
                        mCircleKnowledgeFragment.setIsJoin(isJoin);
                        rightIcon.setVisibility(View.GONE);
                        titleRight.setVisibility(View.VISIBLE);
                        titleRight.setText("待审核");
                        ToastUtils.showToast(mActivity, "已提交申请，请等待管理员审核！");
                    }
                }else {
                    showResultErrorMessage(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
            Log.v("","");
            }
        },true,"");
    }



    /**
     * Runs the base class handler first, then handles the three ids bound by the annotation.
     */
    @Override
    @OnClick({R.id.right_icon,R.id.mback,R.id.title_right})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_icon:
                // The menu offers only the quit entry.
                showFilterPop();
                break;
            case R.id.mback:
                finish();
                break;
            case R.id.title_right:
                // Trace: PRIVATE shows a toast only; INVITATION with "A" or "R" does nothing;
                // INVITATION with any other status, PUBLIC, or any other condition sends the join
                // request.
                if("PRIVATE".equals(join_condition)){
                    ToastUtils.showToast(this, "私密类圈子，需要管理员邀请!");
                }else if("INVITATION".equals(join_condition)){
                    if("A".equals(apply_status)||"R".equals(apply_status)){
                        //待审核、已拒绝都不让申请
                    }else{
                        getGoinInfo();
                    }
                }else{
                    getGoinInfo();
                }


                break;
            default:
                break;
        }
    }

    /**
     * Holds the most recently created menu so its item listener can dismiss it; each showFilterPop
     * replaces it.
     */
    private CustomPopWindow popWindow;

    private void showFilterPop() {
        // Inflated without a parent; the popup builder supplies the size instead.
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.popview_train_class_filter, null);
        initPopView(contentView);
        popWindow = new CustomPopWindow.PopupWindowBuilder(mActivity)
                .setView(contentView)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .size(DensityUtil.dip2px(mActivity, 90), ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
        // Anchored below the menu icon with a small x and y offset.
        popWindow.showAsDropDown(rightIcon, -2, 5);
    }

    private void initPopView(View view) {
        View.OnClickListener mListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes before the tapped item is handled, so a refused quit still
                // closes it.
                if (popWindow != null) {
                    popWindow.dissmiss();
                }
                switch (v.getId()) {
                    case R.id.exit_tv:
                        // The leader check uses isLeader from the last info load; no request is
                        // sent for a leader.
                        if(isLeader){
                            ToastUtils.showToast(mContext, "您是圈子组长，不允许退出！");
                        }else{
                            getExitInfo();//退出圈子
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // Only the exit item gets the listener; other views in the menu layout do nothing when
        // tapped.
        ButterKnife.findById(view, R.id.exit_tv).setOnClickListener(mListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the topic fragment whatever its requestCode, so that
        // fragment can handle results of activities it started.
        mCircleTopicFragment.onActivityResult( requestCode,  resultCode,  data);
    }
}
