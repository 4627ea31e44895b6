/*
 * Shows one learning path, named by the "id" and "name" intent extras, as a collapsing header over
 * three swipeable tabs (介绍, 课表, 评价) with a MagicIndicator tab strip above the pager and an
 * enrol/cancel bar at the bottom. initView builds the fragments, pager and tab strip, and initData
 * posts /way/info. That reply fills the intro fragment, sets the collect flag and icon, and picks
 * which bottom button shows, so it needs mCircleIntroFragment from initSelectViewPager. Clicks go
 * through onClick to POST requests for collect, sign-in, register and quit. Each request sends a
 * map of username, device uuid and the path id (under ctId or classId), and on a 200 result it
 * shows a toast and updates the icon or the bottom buttons.
 */
package cn.ixsaren.learningplusnew.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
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
import cn.ixsaren.learningplusnew.bean.PagerBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.WayDetailsBean;
import cn.ixsaren.learningplusnew.fragment.CommentsFragment;
import cn.ixsaren.learningplusnew.fragment.PathCurriculumFragment;
import cn.ixsaren.learningplusnew.fragment.PathIntroFragment;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.view.MessageBean;
import cn.ixsaren.learningplusnew.view.MyCollapsingToolbarLayout;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;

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

public class PathDetailsActivity extends BaseActivity{



    @BindView(R.id.toolbar)
    Toolbar toolbar;


    /**
     * Tab models in display order: 0 intro, 1 curriculum, 2 comments. The pager adapter, the tab
     * strip and onPageSelected's position == 2 check all rely on this order.
     */
    private List<PagerBean> pagers = new ArrayList<>();

    @BindView(R.id.screen_layout)
    LinearLayout screenLayout;
    @BindView(R.id.toolbar_screen_left_icon)
    ImageView toolbarScreenLeftIcon;
    @BindView(R.id.toolbar_screen_left_tv)
    TextView toolbarScreenLeftTv;
    @BindView(R.id.toolbar_screen_right_icon)
    ImageButton toolbarScreenRightIcon;
    @BindView(R.id.tight_text_layout)
    LinearLayout tightTextLayout;
    @BindView(R.id.img)
    ImageView img;

    @BindView(R.id.title_rl)
    RelativeLayout titleRl;



    @BindView(R.id.title_tv)
    TextView titleTv;

    @BindView(R.id.title_right)
    TextView titleRight;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.right_icon)
    ImageView rightIcon;

    @BindView(R.id.appbar)
    public AppBarLayout appbar;

    @BindView(R.id.magic_indicator1)
    MagicIndicator magicIndicator;

    @BindView(R.id.ctlayout)
    MyCollapsingToolbarLayout ctlayout;

    /**
     * Receives the /way/info result in getInfo, so it must be non-null before that reply arrives;
     * it is created in initTabDate and re-pointed in instantiateItem.
     */
    private PathIntroFragment mCircleIntroFragment;

    @BindView(R.id.mback)
    LinearLayout mback;


    @BindView(R.id.add_topic)
    ImageView add_topic;

    /**
     * Taken from the "id" extra; passed to every tab fragment as groupId and to each request as
     * ctId or classId.
     */
    private String pathId;
    private String pathName;
    /**
     * Layout params of the appbar's first child, where AppBarLayout keeps that child's scroll
     * flags; captured at the end of initView.
     */
    private AppBarLayout.LayoutParams mParams;

    @BindView(R.id.main_layout)
    LinearLayout mainLayout;

   @BindView(R.id.right_tv)
    TextView rightTv;

    @BindView(R.id.bottom_layout)
    RelativeLayout bottom_layout;

    @BindView(R.id.buy_now_btn)
    RelativeLayout buy_now_btn;

    @BindView(R.id.canle_btn)
    LinearLayout canle_btn;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    @BindView(R.id.banner_layout)
    LinearLayout bannerLayout;

    @BindView(R.id.view)
    View view;

    /**
     * Target of the add_topic click, kept pointing at the attached instance by instantiateItem.
     */
    private CommentsFragment commentsFragment;
    /**
     * Collected state: false until /way/info answers, then set from is_fav and flipped after each
     * successful /course/collect call.
     */
    private boolean isCollect;


    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_pathdetails);
    }

    @Override
    protected void initView() {
        // getStringExtra returns null for a missing extra, so a caller that omits "id" sends null
        // as the id everywhere.
        pathId = getIntent().getStringExtra("id");
        pathName = getIntent().getStringExtra("name");
        // Dark status-bar text is turned off and the navigation bar gets the primary colour;
        // setTitleBar then keeps the toolbar clear of the status bar.
        initImmersionBar();
        mImmersionBar
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.colorPrimary)
                .init();
        ImmersionBar.setTitleBar(mActivity, toolbar);
        // add_topic starts hidden because the pager opens on tab 0, and onPageSelected only fires
        // on later page changes.
        initSelectViewPager();
        add_topic.setVisibility(View.GONE);
        rightIcon.setVisibility(View.VISIBLE);
        titleTv.setVisibility(View.VISIBLE);
        titleTv.setText(pathName);
        mParams = (AppBarLayout.LayoutParams) appbar.getChildAt(0).getLayoutParams();

    }

    @Override
    protected void initData() {
        // The header data, the collect icon and the bottom bar all wait for this one reply.
        getInfo();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the @OnClick handler on this activity's content
        // view.
        ButterKnife.bind(this);

    }


    /**
     * Clears pagers first, so a repeat call rebuilds three tabs rather than appending three more.
     * All three fragments get the same path id under "groupId".
     */
    private void initTabDate() {
        pagers.clear();
        PagerBean intro = new PagerBean();
        mCircleIntroFragment = new PathIntroFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("groupId", pathId);
        mCircleIntroFragment.setArguments(bundle1);
        intro.setFragment(mCircleIntroFragment);
        intro.setTitleStr("介绍");
        pagers.add(intro);

        PagerBean com = new PagerBean();
        PathCurriculumFragment curriculumFragment = new PathCurriculumFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("groupId", pathId);
        curriculumFragment.setArguments(bundle2);
        com.setFragment(curriculumFragment);
        com.setTitleStr("课表");
        pagers.add(com);

        PagerBean record = new PagerBean();
        commentsFragment = new CommentsFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("groupId", pathId);
        commentsFragment.setArguments(bundle3);
        record.setFragment(commentsFragment);
        record.setTitleStr("评价");
        pagers.add(record);
    }


    private void initSelectViewPager() {
        initTabDate();
        // A limit equal to the tab count (3) keeps every tab's fragment alive while swiping, so
        // the fragment fields stay attached.
        mViewPager.setOffscreenPageLimit(pagers.size());
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return pagers.size();
            }

            @Override
            public Fragment getItem(int position) {
                // The adapter calls this only when no fragment is attached for the position; it
                // returns the instance built in initTabDate.
                return pagers.get(position).getFragment();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After recreation the fragment manager may hand back a restored fragment instead
                // of calling getItem, so the fields follow whatever instance is actually shown.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                if (fragment instanceof PathIntroFragment) {
                    mCircleIntroFragment = (PathIntroFragment) fragment;
                } else if (fragment instanceof CommentsFragment) {
                    commentsFragment = (CommentsFragment) fragment;
                }
                return fragment;
            }
        });

        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this.mActivity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The title count follows pagers, so a PagerBean added in initTabDate also gets a
                // title.
                return pagers == null ? 0 : pagers.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The title colour blends from normal to selected while swiping. Because index is
                // final per title, each click listener jumps to its own tab.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(pagers.get(index).getTitleStr());
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_3b3b3b));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.orange));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);

                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT sizes the underline to the title text rather than to the whole
                // tab width.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(getResources().getColor(R.color.orange));
                return indicator;
            }
        });
        // Adjust mode spreads the titles evenly across the strip instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        // Feeds the pager's scroll and selection events to the indicator, so the underline and
        // title colours track swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // the add-comment button is only shown on the comments tab
                if (position == 2) {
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

    @OnClick({2131690831, 2131689876, 2131690832, 2131689685, 2131690795, 2131690640, 2131690641})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The switch matches on the clicked view's id. An id with no case falls to default and
        // gets only super.onClick.
        switch (v.getId()) {
            case R.id.mback:
                finish();
                break;
            case R.id.signin:
                getSignInInfo();
                break;
            case R.id.buy_now_btn_text:
                getRegisterInfo();
                break;
            case R.id.cancel_bm:
                getQuitInfo();
                break;
            case R.id.right_icon:
                goCollectPath();
                break;
            case R.id.add_topic:
                // The add_topic button is visible only on the comments tab, and commentsFragment
                // is set once initTabDate has run.
                commentsFragment.showRatingTextDialog();
                break;

            default:
                break;
        }

    }

    /**
     * The request carries no desired state. On success the local flag and icon, read from
     * /way/info's is_fav, are flipped.
     */
    private void goCollectPath() {
        // Here the path id goes under ctId; register, quit and info send it as classId.
        HashMap<String, String> strMap = new HashMap<String, String>();
        strMap.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        strMap.put("uuid", uuid);
        strMap.put("ctId", pathId);

        RequestVo rv = new RequestVo();
        rv.requestDataMap = strMap;
        rv.requestUrl = getBaseUrl() + "/course/collect";
        rv.context = mActivity;
        rv.requsetWay = 0;

        setPostRequest(rv, new NetListener() {
            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                int resultCode = bean.getResultCode();
                switch (resultCode) {
                    case 200:
                        // For example, is_fav 1 from /way/info sets isCollect true. A 200 here
                        // then shows the un-collect toast, sets it to false and swaps in
                        // img_uncollect. A second 200 reverses all three.
                        if (isCollect) {
                            ToastUtils.showToast(mActivity, "取消收藏成功");
                            isCollect = false;
                            rightIcon.setImageResource(R.mipmap.img_uncollect);
                        } else {
                            ToastUtils.showToast(mActivity, "收藏项目成功");
                            isCollect = true;
                            rightIcon.setImageResource(R.mipmap.img_collect);
                        }
                        break;
                    case 1007:
                        netError(bean.getResultCode(), bean.getMessage());
                        break;
                    default:
                        netError(bean.getResultCode(), bean.getMessage());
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
     * Posts to /way/sign. Success only shows a toast and changes no view; any non-200 code goes to
     * netError with the server message.
     */
    private void getSignInInfo() {
        HashMap<String, String> strMap = new HashMap<String, String>();
        strMap.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        strMap.put("uuid", uuid);
        strMap.put("ctId", pathId);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = strMap;
        vo.requestUrl = getBaseUrl() + "/way/sign";
        vo.context = mActivity;
        vo.requsetWay = 0;
        setPostRequest(vo, new NetListener() {
            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                int resultCode = bean.getResultCode();
                switch (resultCode) {
                    case 200:
                        ToastUtils.showToast(mActivity, "签到成功");
                        break;
                    case 1007:
                        netError(bean.getResultCode(), bean.getMessage());
                        break;
                    default:
                        netError(bean.getResultCode(), bean.getMessage());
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
     * On 200 it swaps the bottom bar back to the enrol button, the reverse of getRegisterInfo.
     */
    private void getQuitInfo() {
        HashMap<String, String> strMap = new HashMap<String, String>();
        strMap.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        strMap.put("uuid", uuid);
        strMap.put("classId", pathId);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = strMap;
        vo.requestUrl = getBaseUrl() + "/way/quit";
        vo.context = mActivity;
        vo.requsetWay = 0;
        setPostRequest(vo, new NetListener() {
            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                int resultCode = bean.getResultCode();
                switch (resultCode) {
                    case 200:
                        ToastUtils.showToast(mActivity, "取消报名成功");
                        canle_btn.setVisibility(View.GONE);
                        buy_now_btn.setVisibility(View.VISIBLE);
                        break;
                    case 1007:
                        netError(bean.getResultCode(), bean.getMessage());
                        break;
                    default:
                        netError(bean.getResultCode(), bean.getMessage());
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
     * On 200 it hides the enrol button and shows the cancel one, the same layout getInfo shows for
     * status "S".
     */
    private void getRegisterInfo() {
        HashMap<String, String> strMap = new HashMap<String, String>();
        strMap.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        strMap.put("uuid", uuid);
        strMap.put("classId", pathId);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = strMap;
        vo.requestUrl = getBaseUrl() + "/way/register";
        vo.context = mActivity;
        vo.requsetWay = 0;
        setPostRequest(vo, new NetListener() {
            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                int resultCode = bean.getResultCode();
                switch (resultCode) {
                    case 200:
                        ToastUtils.showToast(mActivity, "报名成功");
                        canle_btn.setVisibility(View.VISIBLE);
                        buy_now_btn.setVisibility(View.GONE);
                        break;
                    case 1007:
                        netError(bean.getResultCode(), bean.getMessage());
                        break;
                    default:
                        netError(bean.getResultCode(), bean.getMessage());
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
     * Fetches the path details for pathId. Unlike the other requests, a non-200 result here goes
     * to showResultErrorMessage rather than netError.
     */
    private void getInfo() {

        HashMap<String, String> strMap = new HashMap<String, String>();
        strMap.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        strMap.put("uuid", uuid);
        strMap.put("classId", pathId);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = strMap;
        vo.requestUrl = getBaseUrl() + "/way/info";
        vo.context = this;
        vo.requsetWay = 0;
        setPostRequest(vo, new NetListener() {
            @Override
            public boolean processData(String data) {
                // bottom_layout becomes visible only on a 200, so on any other result neither the
                // enrol nor the cancel button shows.
                WayDetailsBean bean = JSON.parseObject(data,WayDetailsBean.class);
                if (bean.getResultCode() == 200) {
                    mCircleIntroFragment.setData(bean);
                    // An is_fav of 1 marks the path as collected.
                    isCollect = bean.getIs_fav() == 1;
                    rightIcon.setImageResource(isCollect ? R.mipmap.img_collect : R.mipmap.img_uncollect);
                    bottom_layout.setVisibility(View.VISIBLE);
                    // Only status "S" shows the cancel button; every other value shows the enrol
                    // button. A null status would throw here, because a String switch calls
                    // hashCode on its value.
                    switch (bean.getStatus()) {
                        case "S":
                            canle_btn.setVisibility(View.VISIBLE);
                            buy_now_btn.setVisibility(View.GONE);
                            break;
                        default:
                            canle_btn.setVisibility(View.GONE);
                            buy_now_btn.setVisibility(View.VISIBLE);
                    }
                } else {
                    showResultErrorMessage(bean.getResultCode(),bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {

            }
        }, true,"");
    }


}
