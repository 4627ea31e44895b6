/*
 * Shows search results for one query across three tabs: courses, topics and documents. Each tab is
 * a fragment in a view pager linked to a MagicIndicator tab strip. initView builds the tab list
 * and pager; initData then reads the query from the intent's bundle, passes the keyword and tag to
 * every fragment, and opens the tab named by SearchType. The search box takes no typing. Tapping
 * it reopens the search input screen with the same type and closes this screen, and the search
 * button also closes this screen.
 */
package cn.ixsaren.learningplusnew.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.PagerBean;
import cn.ixsaren.learningplusnew.fragment.SearchCourseFragment;
import cn.ixsaren.learningplusnew.fragment.SearchDocFragment;
import cn.ixsaren.learningplusnew.fragment.SearchTopicFragment;
import cn.ixsaren.learningplusnew.update.activity.SearchInputActivity;
import cn.ixsaren.learningplusnew.view.IndexViewPager;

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

public class SearchResultActivity_ extends BaseActivity {


    @BindView(R.id.iv_home_search_input_icon)
    ImageView ivHomeSearchInputIcon;
    @BindView(R.id.tv_search_input_hint)
    TextView tvSearchInputHint;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.ll_search_title_bar)
    LinearLayout llSearchTitleBar;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    IndexViewPager mViewPager;
    /**
     * pagers is the single source for both the pager adapter and the tab strip, so tab index i
     * matches fragment i.
     */
    private List<PagerBean> pagers = new ArrayList<>();
    private CommonNavigator commonNavigator;
    private SearchCourseFragment mSearchCourseFragment;
    private SearchTopicFragment mSearchTopicFragment;
    private SearchDocFragment mSearchDocFragment;
    private String searchName;
    private String searchTag;
    private String searchType;
    private String searchTagName;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_search_result_);
    }

    @Override
    protected void initView() {
        initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).
                navigationBarColor(R.color.white)
                .init();
        // setTitleBar moves the search bar below the status bar so the immersive bar does not
        // cover it.
        ImmersionBar.setTitleBar(mActivity, llSearchTitleBar);

        tvSearchInputHint.setVisibility(View.GONE);
        // Order matters. initTabDate must fill pagers and create the fragments before
        // initSelectViewPager builds adapters from them, and initData later calls setters on those
        // same fragment fields.
        initTabDate();
        initSelectViewPager();
        // TYPE_NULL keeps the soft keyboard from opening, so the field acts only as a tap target
        // leading to SearchInputActivity.
        edtSearch.setInputType(InputType.TYPE_NULL);
    }
    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle!=null) {
                searchName = bundle.getString("SearchKey");
                searchTag = bundle.getString("SearchTag");
                searchType = bundle.getString("SearchType");
                searchTagName = bundle.getString("SearchTagName");
            }
            // With no keyword, the box shows the tag name instead. The cursor is placed after the
            // last character of whichever text is shown.
            if (TextUtils.isEmpty(searchName)){
                edtSearch.setText(searchTagName);
                edtSearch.setSelection(searchTagName.length());
            }else {
                edtSearch.setText(searchName);
                edtSearch.setSelection(searchName.length());
            }
            // Keyword and tag both go to all three fragments, so each tab searches on the same
            // criteria.
            mSearchCourseFragment.setSearchName(searchName);
            mSearchCourseFragment.setSearchTag(searchTag);
            mSearchTopicFragment.setSearchName(searchName);
            mSearchTopicFragment.setSearchTag(searchTag);
            mSearchDocFragment.setSearchName(searchName);
            mSearchDocFragment.setSearchTag(searchTag);

            // The SearchType strings follow the order pagers was built in: courses 0, topics 1,
            // documents 2. Any other value leaves the pager on its first page.
            if ("SearchCourser".equals(searchType)){
                mViewPager.setCurrentItem(0);
            }else if ("SearchTopic".equals(searchType)){
                mViewPager.setCurrentItem(1);
            }else if ("SearchDocument".equals(searchType)){
                mViewPager.setCurrentItem(2);
            }
        }
    }

    @Override
    protected void setListener() {

    }

    /**
     * 初始化标题
     */
    private void initTabDate() {
        // Clearing first keeps a repeated call from stacking duplicate tabs.
        pagers.clear();
        PagerBean pagerBean = new PagerBean();
        mSearchCourseFragment = new SearchCourseFragment();
        pagerBean.setFragment(mSearchCourseFragment);
        pagerBean.setTitleStr("课程");
        pagers.add(pagerBean);

        PagerBean pagerBean1 = new PagerBean();
        mSearchTopicFragment = new SearchTopicFragment();
        pagerBean1.setFragment(mSearchTopicFragment);
        pagerBean1.setTitleStr("话题");
        pagers.add(pagerBean1);

        PagerBean pagerBean2 = new PagerBean();
        mSearchDocFragment = new SearchDocFragment();
        pagerBean2.setFragment(mSearchDocFragment);
        pagerBean2.setTitleStr("文档");
        pagers.add(pagerBean2);

    }

    /**
     * 初始化ViewPager
     */
    private void initSelectViewPager() {
        // getItem returns the fragment instances held in pagers, the same objects initData
        // configures, instead of creating new ones.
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
        commonNavigator = new CommonNavigator(mActivity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return pagers == null ? 0 : pagers.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The title colour blends from gray to orange as the pager scrolls between tabs.
                // Clicking a title jumps the pager to that index.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(pagers.get(index).getTitleStr());
                simplePagerTitleView.setNormalColor(Color.GRAY);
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
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(1);
                linePagerIndicator.setColors(getResources().getColor(R.color.white));
                return linePagerIndicator;
            }
        });
        // Adjust mode spreads the three titles evenly across the strip's width instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        // ViewPagerHelper.bind forwards the pager's scroll and selection events to the indicator,
        // so the highlighted title follows swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        // A limit of 3 covers every page beside any selected one, so none of the three fragments
        // is torn down when switching tabs.
        mViewPager.setOffscreenPageLimit(3);
    }

    @OnClick({R.id.edt_search, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edt_search:
                // Only SearchType is forwarded; the keyword and tag are not put in the bundle.
                Bundle bundle = new Bundle();
                bundle.putString("SearchType", searchType);
                intoActivity(SearchInputActivity.class, bundle);
                myFinish(false);
                break;
            case R.id.tv_search:
                myFinish(true);
                break;
        }
    }
}
