/*
 * A page that holds two nested pages, circles and topics, in its own view pager, with a two-button
 * radio group on top and a search icon that opens the topic search screen. initView inflates the
 * layout, labels and wires the buttons, and themes the first one. initData builds both child
 * pages, attaches them and loads only the circle page, marking this page as loaded. After that,
 * the radio group and page selection keep the children in step, and updataData forwards a result
 * intent to the topic page.
 */
package cn.ixsaren.learningplusnew.update.activity.pager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.MyBasePagerAdapter;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.update.activity.SearchInputActivity;
import cn.ixsaren.learningplusnew.view.CustomViewPager;
import cn.ixsaren.learningplusnew.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class CirclePagerNew extends BasePager implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, MyViewPager.OnPageChangeListener {
    private RadioGroup mRadioGroup;
    private CustomViewPager mViewPager;
    private List<BasePager> mPagers;
    /**
     * Kept as a field so updataData can reach the topic page after initData creates it; it is null
     * before then.
     */
    private TrainTopicPagerNew trainTopicPagerNew;

    public CirclePagerNew(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.pager_train_course_new, null);
        setMyTitleBar("", 302, view);
        ImageView iv_search = (ImageView) view.findViewById(R.id.iv_search);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.rg_radiogroup);
        mViewPager = (CustomViewPager) view.findViewById(R.id.train_course_viewPager);
        RadioButton rbt_course = (RadioButton) view.findViewById(R.id.rbt_one);
        rbt_course.setText("圈子");
        RadioButton rbt_two = (RadioButton) view.findViewById(R.id.rbt_two);
        rbt_two.setText("话题");
        // This runs before the group listener is attached two lines below, so it does not move
        // mViewPager, which has no adapter yet.
        rbt_course.setChecked(true);
        iv_search.setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);
        mViewPager.setOnPageChangeListener(this);

        if (!TextUtils.isEmpty(newColor)) {
            int newColorValue = Color.parseColor(newColor);
            // The top bar uses white as the second colour, where the collection screen uses a gray
            // resource.
            updataTopRadioButtonStatus(mRadioGroup, R.id.rbt_one, newColorValue, Color.WHITE);
        }

        return view;
    }

    @Override
    public void initData() {
        // Setting the flag first stops isLoading checks like the one in onPageSelected from
        // calling initData again and rebuilding both children.
        isLoading = true;
        mPagers = new ArrayList<BasePager>();

        TrainCirclePagerNew trainCirclePagerNew = new TrainCirclePagerNew(mActivity);
        mPagers.add(trainCirclePagerNew);

        trainTopicPagerNew = new TrainTopicPagerNew(mActivity);
        mPagers.add(trainTopicPagerNew);
        MyBasePagerAdapter mHomeAdapter = new MyBasePagerAdapter(mPagers);
        mViewPager.setAdapter(mHomeAdapter);

        RadioButton childButton = (RadioButton) mRadioGroup.getChildAt(0);
        // If the first button is still checked from initView, no change event fires, which is why
        // the pager is positioned explicitly below.
        childButton.setChecked(true);

        mViewPager.setCurrentItem(0);
        // Only the circle page loads here; the topic page waits until it is first selected.
        trainCirclePagerNew.initData();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.iv_search:
            Bundle bundle = new Bundle();
            // Tells the search screen to search topics.
            bundle.putString("SearchType", "SearchTopic");
            mBaseActivity
                    .intoActivity(SearchInputActivity.class, bundle);
            break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
        case R.id.rbt_one:
            mViewPager.setCurrentItem(0, false);
            break;
        case R.id.rbt_two:
            mViewPager.setCurrentItem(1, false);
            break;
        }
        if (!TextUtils.isEmpty(newColor)) {
            int newColorValue = Color.parseColor(newColor);
            updataTopRadioButtonStatus(group, checkedId, newColorValue, Color.WHITE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        // The topic page is loaded on its first selection while its isLoading flag is still false.
        if (!mPagers.get(index).isLoading) {
            mPagers.get(index).initData();
        }
    }

    public void updataData(Intent data) {
        // Ignored until initData has run, because the topic page does not exist before then.
        if (trainTopicPagerNew != null) {
            trainTopicPagerNew.updataData(data);
        }
    }
}
