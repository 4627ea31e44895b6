/*
 * Shows the user's saved items as three swipeable pages, titled 课程, 班级 and 话题, under a tab strip.
 * initView sets the status bar and the title. initTabDate fills pagers with one fragment and one
 * title per tab. initSelectViewPager builds both the page adapter and the tab-title adapter from
 * that list, so page i and title i always come from the same entry. The back button finishes the
 * activity.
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
import cn.ixsaren.learningplusnew.fragment.CollectionCourseFragment;
import cn.ixsaren.learningplusnew.fragment.CollectionPathFragment;
import cn.ixsaren.learningplusnew.fragment.CollectionTopicFragment;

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

public class MyCollectionActivity extends BaseActivity {
    @BindView(R.id.type1_toolbar)
    Toolbar type1_toolbar;
    @BindView(R.id.title_tv)
    TextView titleText;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    /**
     * Ordered tab entries that both adapters read by position. initTabDate fills the list before
     * the adapters are attached.
     */
    private List<PagerBean> pagers = new ArrayList<>();


    @Override
    public void initView() {
        initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
        ImmersionBar.setTitleBar(mActivity, type1_toolbar);
        titleText.setText("我的收藏");


        // Order matters here: initSelectViewPager reads pagers.size() and pagers.get(index), so
        // the list must already hold all three entries.
        initTabDate();
        initSelectViewPager();
    }

    private void initTabDate() {
        pagers.clear();
        PagerBean pagerBean = null;

        pagerBean = new PagerBean();
        CollectionCourseFragment collectionCourseFragment = new CollectionCourseFragment();
        pagerBean.setFragment(collectionCourseFragment);
        pagerBean.setTitleStr("课程");
        pagers.add(pagerBean);


        PagerBean pagerBean1 = new PagerBean();
        CollectionPathFragment collectionFileFragment = new CollectionPathFragment();
        pagerBean1.setFragment(collectionFileFragment);
        pagerBean1.setTitleStr("班级");
        pagers.add(pagerBean1);


        PagerBean pagerBean2 = new PagerBean();
        CollectionTopicFragment collectionCaseFragment = new CollectionTopicFragment();
        pagerBean2.setFragment(collectionCaseFragment);
        pagerBean2.setTitleStr("话题");
        pagers.add(pagerBean2);

    }

    private void initSelectViewPager() {
        // getItem returns the fragment stored in pagers rather than creating a new one, so each
        // position maps to the instance made in initTabDate.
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
                // This count and the page adapter's count both come from pagers, which keeps three
                // titles for three pages.
                return pagers == null ? 0 : pagers.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                // index selects the matching entry, so title 2 reads 话题 and its click below opens
                // page 2.
                simplePagerTitleView.setText(pagers.get(index).getTitleStr());
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.orange));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title jumps the pager to that title's page. The indicator then
                        // follows through the binding set further down.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT makes the underline's width follow the title text, and it is
                // drawn in a single colour resource.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(getResources().getColor(R.color.white));
                return linePagerIndicator;
            }
        });
        // Adjust mode divides the indicator width evenly among the three titles instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);

        magicIndicator.setNavigator(commonNavigator);
        // Connects pager scrolling to the indicator, so the title colours and the underline follow
        // swipes, not only taps.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        // From any of the three positions, the other two pages lie within a limit of 3. So no
        // collection fragment is torn down while switching tabs.
        mViewPager.setOffscreenPageLimit(3);


    }

    @Override
    protected void setLayout() {
        // Uses activity_base_pager_, which must still provide every view id bound above through
        // @BindView.
        setContentView(R.layout.activity_base_pager_);
    }

    @OnClick(R.id.back)
    @Override
    public void onClick(View view) {
        // Only the back id is handled: the activity closes and returns to the previous screen.
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }
}
