/*
 * Hosts two child pagers, for courses and classes, in a view pager that a two-button radio group
 * switches between. Checking a button moves the view pager. Selecting a page runs that child's
 * initData only while its isLoading flag is still false, so each child loads on its first visit.
 * initData builds both children and loads the course pager at once. initView must run first,
 * because initData uses the view pager and radio group it finds.
 */
package cn.ixsaren.learningplusnew.update.activity.pager;

import android.app.Activity;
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

public class CoursePagerNew extends BasePager implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, MyViewPager.OnPageChangeListener {
	private CustomViewPager mViewPager;
	private List<BasePager> mPagers;
	private RadioGroup mRadioGroup;
	private RadioButton rbt_class;
	private RadioButton rbt_course;
	private TrainCoursePagerNew trainCoursePagerNew;


	public CoursePagerNew(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.pager_train_course_new,
				null);
		setMyTitleBar("", 302, view);
		ImageView iv_search = (ImageView) view.findViewById(R.id.iv_search);
		mRadioGroup = (RadioGroup) view.findViewById(R.id.rg_radiogroup);
		mViewPager = (CustomViewPager) view
				.findViewById(R.id.train_course_viewPager);
		rbt_course = (RadioButton) view.findViewById(R.id.rbt_one);
		rbt_course.setText("课程");
		rbt_class = (RadioButton) view.findViewById(R.id.rbt_two);
		rbt_class.setText("班级");
		rbt_course.setChecked(true);
		// When newColor is set, it is parsed with Color.parseColor, which throws for text it
		// cannot parse, and is applied to the checked button.
		if (!TextUtils.isEmpty(newColor)) {
			int newColorValue = Color.parseColor(newColor);
			updataTopRadioButtonStatus(mRadioGroup, R.id.rbt_one,
					newColorValue, Color.WHITE);
		}
		iv_search.setOnClickListener(this);
		mRadioGroup.setOnCheckedChangeListener(this);
		mViewPager.setOnPageChangeListener(this);
		return view;
	}

	@Override
	public void initData() {
		isLoading = true;
		mPagers = new ArrayList<BasePager>();
		// The course pager is kept in a field so closeCategoryView can reach it.
		trainCoursePagerNew = new TrainCoursePagerNew(mActivity);
		mPagers.add(trainCoursePagerNew);
		TrainClassPagerNew trainClassPagerNew = new TrainClassPagerNew(mActivity);
		mPagers.add(trainClassPagerNew);

		// 设置Viewpager的适配器
		MyBasePagerAdapter mHomeAdapter = new MyBasePagerAdapter(mPagers);
		mViewPager.setAdapter(mHomeAdapter);
		((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
		mViewPager.setCurrentItem(0, false);

		// Only the course pager loads here; the class pager waits until its page is selected.
		trainCoursePagerNew.initData();
	}

	public void closeCategoryView() {

		// This field is null until initData has run, so calls made before that do nothing.
		if (trainCoursePagerNew != null) {
			trainCoursePagerNew.hideFilterView();
			trainCoursePagerNew.hideCategoryView();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			Bundle bundle = new Bundle();
			bundle.putString("SearchType", "SearchCourser");
			mBaseActivity.intoActivity(SearchInputActivity.class, bundle);
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		case R.id.rbt_one:
			// Passing false moves to the page without a scroll animation.
			mViewPager.setCurrentItem(0, false);
			break;
		case R.id.rbt_two:
			mViewPager.setCurrentItem(1, false);
			break;
		}
		if (!TextUtils.isEmpty(newColor)) {
			int newColorValue = Color.parseColor(newColor);
			updataTopRadioButtonStatus(group, checkedId, newColorValue,
					Color.WHITE);
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Each child's initData sets isLoading, so a page that was already visited is not
		// reloaded.
		if (!mPagers.get(position).isLoading) {
			mPagers.get(position).initData();
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
