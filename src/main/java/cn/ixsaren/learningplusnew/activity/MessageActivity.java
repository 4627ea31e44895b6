/*
 * Shows two swipeable message pages, titled 站内信 and 私信, under a tab strip. initView styles the
 * status bar and the title. initTabDate then fills pagers with one fragment and one title per tab.
 * initSelectViewPager builds both the page adapter and the tab-title adapter from that same list,
 * so the tab order and the page order always match. The back button closes the screen.
 */
package cn.ixsaren.learningplusnew.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.PagerBean;
import cn.ixsaren.learningplusnew.fragment.DirectMessagesFragment;
import cn.ixsaren.learningplusnew.fragment.RemindFragment;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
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
 * 我的消息
 */
public class MessageActivity extends BaseActivity {

    @BindView(R.id.type1_toolbar)
    Toolbar type1_toolbar;
    @BindView(R.id.title_tv)
    TextView titleText;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    /**
     * Tab entries read by both adapters by position: index 0 is the first page and also the first
     * title. The list must be filled before initSelectViewPager attaches the adapters.
     */
    private List<PagerBean> pagers = new ArrayList<>();

    @Override
    public void initView() {
        // 初始化沉浸式
        initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
        ImmersionBar.setTitleBar(mActivity, type1_toolbar);
        titleText.setText("我的消息");
        // initTabDate must come first, because both adapters built in initSelectViewPager take
        // their counts and titles from pagers.
        initTabDate();
        initSelectViewPager();

    }



    private void initTabDate() {
        // Clearing first keeps exactly two entries if this runs again, instead of adding duplicate
        // tabs.
        pagers.clear();
        PagerBean pagerBean = null;

        pagerBean = new PagerBean();
        RemindFragment collectionFileFragment = new RemindFragment();
        pagerBean.setFragment(collectionFileFragment);
        pagerBean.setTitleStr("站内信");
        pagers.add(pagerBean);


        pagerBean = new PagerBean();
        DirectMessagesFragment collectionCourseFragment = new DirectMessagesFragment();
        pagerBean.setFragment(collectionCourseFragment);
        pagerBean.setTitleStr("私信");
        pagers.add(pagerBean);


    }

    private void initSelectViewPager() {
        // Each fragment is created once in initTabDate, and getItem only hands back that stored
        // instance. So a position maps to the same fragment object each time it is asked for.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return pagers.size();
            }

            @Override
            public Fragment getItem(int position) {
                return pagers.get(position).getFragment();
            }
        };

        mViewPager.setAdapter(fragmentPagerAdapter);

        magicIndicator.setBackgroundColor(Color.WHITE);

        CommonNavigator commonNavigator = new CommonNavigator(mActivity);



        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pagers == null ? 0 : pagers.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView blends from the gray normal colour to the orange
                // selected colour as the page is swiped, rather than switching at once.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(pagers.get(index).getTitleStr());
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.orange));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured for each title, so tapping the second title (index 1)
                        // moves the pager to page 1.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT sizes the underline to the width of the title text rather than
                // the whole tab.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(getResources().getColor(R.color.white));
                return linePagerIndicator;
            }
        });
        // Adjust mode spreads the titles evenly across the indicator width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);

        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so swiping a page
        // also moves the underline and recolours the titles.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        // With only two pages, a limit of 3 keeps both fragments loaded, so switching tabs does
        // not rebuild the other page.
        mViewPager.setOffscreenPageLimit(3);


    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_base_pager);
    }

    @Override
    protected void initData() {

    }



    @Override
    protected void setListener() {

    }

    /**
     * ButterKnife routes clicks on the back view here. The switch handles only that id and closes
     * the activity.
     */
    @OnClick(R.id.back)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
        }
    }
}
