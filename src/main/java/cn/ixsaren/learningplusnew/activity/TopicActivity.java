/*
 * Shows a two-tab screen of topic lists, titled 我的话题, with a swipeable pager and a tab strip above
 * it. initView styles the status bar and fills the shared pagers list with one TopicListFragment
 * per tab. It then wires a FragmentPagerAdapter and a MagicIndicator navigator, which both read
 * that list. Each fragment receives its filter through arguments: is_elite "0" for the 全部 tab and
 * "1" for the 精华 tab, both ordered by "new". The back button closes the activity.
 */
package cn.ixsaren.learningplusnew.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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
import cn.ixsaren.learningplusnew.fragment.TopicListFragment;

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

public class TopicActivity extends BaseActivity {
    @BindView(R.id.type1_toolbar)
    Toolbar type1_toolbar;
    @BindView(R.id.title_tv)
    TextView titleText;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Index i holds both the fragment shown on page i and the title of tab i. The pager and the
     * tab strip stay aligned only because both adapters read this one list.
     */
    private List<PagerBean> pagers = new ArrayList<>();

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_base_pager);
    }

    @Override
    public void initView() {
        // mImmersionBar is set up by initImmersionBar, so that call has to come before the bar is
        // configured.
        initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
        // Pads the toolbar by the status bar height so the title is not drawn underneath the
        // status bar.
        ImmersionBar.setTitleBar(mActivity, type1_toolbar);
        titleText.setText("我的话题");
        // The tab data must be built before the pager is configured, because both adapters size
        // themselves from pagers when they are attached.
        initTabDate();
        initSelectViewPager();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    private void initTabDate() {
        // Cleared first so that a repeat call rebuilds exactly two tabs instead of appending
        // duplicates.
        pagers.clear();
        PagerBean pagerBean = new PagerBean();
        TopicListFragment collectionCourseFragment = new TopicListFragment();
        Bundle bundle = new Bundle();
        // TopicListFragment receives these two arguments; only is_elite differs between the two
        // tabs.
        bundle.putString("is_elite", "0");
        bundle.putString("orderBy", "new");
        collectionCourseFragment.setArguments(bundle);
        pagerBean.setFragment(collectionCourseFragment);
        pagerBean.setTitleStr("全部");
        pagers.add(pagerBean);

        PagerBean pagerBean2 = new PagerBean();
        TopicListFragment collectionCaseFragment = new TopicListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("is_elite", "1");
        bundle2.putString("orderBy", "new");
        collectionCaseFragment.setArguments(bundle2);
        pagerBean2.setFragment(collectionCaseFragment);
        pagerBean2.setTitleStr("精华");
        pagers.add(pagerBean2);
    }

    private void initSelectViewPager() {
        // getItem is asked for a page only when the fragment manager holds no fragment for that
        // position yet; it returns the instance prebuilt in pagers.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return pagers.size();
            }

            @Override
            public Fragment getItem(int position) {
                return pagers.get(position).getFragment();
            }
        });

        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // pagers is initialized at declaration, so after initTabDate this returns 2.
                return pagers == null ? 0 : pagers.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView blends the title colour between gray and orange
                // while the pager scrolls between tabs.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(pagers.get(index).getTitleStr());
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.orange));
                // index is final so the listener captures this tab's position; a tap jumps the
                // pager to that page, and the bound indicator follows.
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
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(1);
                linePagerIndicator.setColors(getResources().getColor(R.color.white));
                return linePagerIndicator;
            }
        });
        // Adjust mode spreads the tabs evenly across the strip's full width, which suits a fixed
        // count of two.
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        // Syncs scroll and selection both ways, so swiping the pager moves the indicator and
        // highlights the matching title.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        // A limit of 3 exceeds the two pages, so both topic lists stay alive and keep their state
        // when the user switches tabs.
        mViewPager.setOffscreenPageLimit(3);
    }

    /**
     * Only the back view is routed here; any other id falls through the switch with no effect.
     */
    @Override
    @OnClick({R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
