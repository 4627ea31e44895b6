/*
 * Shows search results for one keyword or tag on three swipeable pages (course, topic, shared
 * file), with a radio group as the tab bar. initData reads the keyword, tag and search type from
 * the launching intent's "bundle" extra. It builds the three pagers in a fixed order and checks
 * the tab that matches the search type. Checking a tab moves the pager to that index, and
 * selecting a page loads its data unless it is already loading. Tapping the search box reopens the
 * input screen with the current type and closes this one.
 */
package cn.ixsaren.learningplusnew.update.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.MyBasePagerAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.update.activity.pager.CourseSearchResultPager;
import cn.ixsaren.learningplusnew.update.activity.pager.ShareFileSearchResultPager;
import cn.ixsaren.learningplusnew.update.activity.pager.TopicSearchResultPager;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.view.CustomViewPager;
import cn.ixsaren.learningplusnew.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
		MyViewPager.OnPageChangeListener {
	private TextView backView;
	private EditText searchEdit;// 搜索框
	private RadioGroup mRadioGroup;
	private CustomViewPager mViewPager;
	/**
	 * Created once in initData; any later initData call only notifies it, so the three pagers and
	 * their order stay the same.
	 */
	private MyBasePagerAdapter homeAdapter;// 底部viewpager的adapter
	/**
	 * Index order is course 0, topic 1, shared file 2; onCheckedChanged, onPageSelected and the
	 * getChildAt calls in initData all rely on it.
	 */
	private List<BasePager> mPagers;// 底部viewPager加载的界面的数据集合
	private String searchName;// 搜索关键字
	private String searchTag;
	private RadioButton rbtn_course, rbtn_topic, rbtn_share_file;
	/**
	 * Kept in a field so onActivityResult can pass returned data to the topic page.
	 */
	private TopicSearchResultPager topicSearchResultPager;
	/**
	 * Used as the selected-tab background when retinting the radio buttons; if it is null, tinting
	 * is skipped everywhere.
	 */
	private Drawable pDrawable;
	private TextView tv_search_input_hint;
	/**
	 * Read from the intent in initData and passed back to SearchInputActivity when the search box
	 * is tapped.
	 */
	private String searchType; // 搜索的类型

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_search_result);
	}

	@Override
	protected void initView() {
		setMyTitleBar("", 301);
		backView = (TextView) findViewById(R.id.tv_search);
		mViewPager = (CustomViewPager) findViewById(R.id.viewpager_search_result);
		tv_search_input_hint = (TextView) findViewById(R.id.tv_search_input_hint);
		backView.setText("取消");
		searchEdit = (EditText) findViewById(R.id.edt_search);
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_search_result);
		rbtn_course = (RadioButton) findViewById(R.id.rbtn_course);
		rbtn_topic = (RadioButton) findViewById(R.id.rbtn_topic);
		rbtn_share_file = (RadioButton) findViewById(R.id.rbtn_share_file);
		tv_search_input_hint.setVisibility(View.GONE);

		// 设置沉浸式状态栏
		setImmergeState();
		// 获得导航栏背景
		pDrawable = ImgResourceUtil.getBackGrounDrawable(this,
				"navigation_selected.png", Color.TRANSPARENT);

	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getBundleExtra("bundle");
			// bundle is dereferenced here, before the null check further down.
			searchName = bundle.getString("SearchKey");
			searchTag = bundle.getString("SearchTag");
			// An empty keyword means a tag search, so the box shows the tag instead; either way
			// the cursor goes to the end of the text.
			if (TextUtils.isEmpty(searchName)) {
				searchEdit.setText(searchTag);
				searchEdit.setSelection(searchTag.length());
			} else {
				searchEdit.setText(searchName);
				searchEdit.setSelection(searchName.length());
			}
			mPagers = new ArrayList<BasePager>();
			// All three pagers receive both the keyword and the tag, so each one decides for
			// itself which to search by.
			CourseSearchResultPager courseSearchResultPager = new CourseSearchResultPager(
					this, searchName, searchTag);
			mPagers.add(courseSearchResultPager);
			topicSearchResultPager = new TopicSearchResultPager(this,
					searchName, searchTag);
			mPagers.add(topicSearchResultPager);
			ShareFileSearchResultPager shareFileSearchResultPager = new ShareFileSearchResultPager(this, searchName, searchTag);
			mPagers.add(shareFileSearchResultPager);
			if (homeAdapter == null) {
				homeAdapter = new MyBasePagerAdapter(mPagers);
				mViewPager.setAdapter(homeAdapter);
			} else {
				homeAdapter.notifyDataSetChanged();
			}

			if (bundle != null)
				searchType = bundle.getString("SearchType");
			// The search type picks the initial tab: "SearchCourser" → child 0, "SearchTopic" →
			// child 1, "SearchDocument" → child 2. Only the course branch calls initData on its
			// page directly here.
			if ("SearchCourser".equals(searchType)) {
				((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
				mPagers.get(0).initData();
				// Tinting runs only when a theme color string is set and the background drawable
				// loaded; unselected tabs get home_rbtn_gray.
				if (!TextUtils.isEmpty(newColor) && pDrawable != null) {
					int navunPressedColor = getResources().getColor(
							R.color.home_rbtn_gray);
					updataSecondRadioButtonStatus(mRadioGroup,
							R.id.rbtn_course, Color.parseColor(newColor),
							navunPressedColor, pDrawable);
				}
			} else if ("SearchDocument".equals(searchType)) {
				((RadioButton) mRadioGroup.getChildAt(2)).setChecked(true);
				if (!TextUtils.isEmpty(newColor) && pDrawable != null) {
					int navunPressedColor = getResources().getColor(
							R.color.home_rbtn_gray);
					updataSecondRadioButtonStatus(mRadioGroup,
							R.id.rbtn_share_file, Color.parseColor(newColor),
							navunPressedColor, pDrawable);
				}
			} else if ("SearchTopic".equals(searchType)) {
				((RadioButton) mRadioGroup.getChildAt(1)).setChecked(true);
				if (!TextUtils.isEmpty(newColor) && pDrawable != null) {
					int navunPressedColor = getResources().getColor(
							R.color.home_rbtn_gray);
					updataSecondRadioButtonStatus(mRadioGroup,
							R.id.rbtn_topic, Color.parseColor(newColor),
							navunPressedColor, pDrawable);
				}
			}
		}

	}

	@Override
	protected void setListener() {
		backView.setOnClickListener(this);
		searchEdit.setOnClickListener(this);
		mRadioGroup.setOnCheckedChangeListener(this);
		mViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.edt_search:
				// The current search type goes back to the input screen so it can keep the same
				// category, and this screen is then finished.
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

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * 页面被选中时调用, 未加载过的页面开始加载数据
	 */
	@Override
	public void onPageSelected(int position) {
		LogerUtil.d("BasePager", "onPageSelected position=" + position);
		// The isLoading flag stops a page from reloading each time it is swiped back to.
		if (!mPagers.get(position).isLoading)
			mPagers.get(position).initData();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		LogerUtil.d("BasePager", "SearchResultActivity onCheckedChanged");
		// Tab ids map to pager indices in the same order the pagers were added in initData.
		switch (checkedId) {
			case R.id.rbtn_course: // 点击课程
				mViewPager.setCurrentItem(0, false);
				break;
			case R.id.rbtn_topic: // 点击话题
				mViewPager.setCurrentItem(1, false);
				break;
			case R.id.rbtn_share_file: // 点击文档
				mViewPager.setCurrentItem(2, false);
				break;
		}
		// Retints the tab bar so the newly checked tab gets the theme color and background
		// drawable.
		if (!TextUtils.isEmpty(newColor) && pDrawable != null) {
			int navunPressedColor = getResources().getColor(
					R.color.home_rbtn_gray);
			updataSecondRadioButtonStatus(mRadioGroup, checkedId,
					Color.parseColor(newColor), navunPressedColor, pDrawable);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only requestCode 0 with resultCode 100 refreshes the topic page from the returned
		// intent; every result is still passed to super.
		if (requestCode == 0 && resultCode == 100) {
			// 刷新话题的数据
			topicSearchResultPager.updataData(data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
