/*
 * Shows the user's collected items as two swipeable pages, a topic list and a shared-file list, in
 * a view pager that a radio group drives. Lifecycle hooks build the layout, views, pages and
 * listeners. After that, checking a button moves the pager, and selecting a page loads it only
 * while that page's isLoading flag is unset. When a theme colour string is set and the
 * selected-state drawable loads, the checked button is recoloured with it and the others get a
 * gray.
 */
package cn.ixsaren.learningplusnew.update.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.MyBasePagerAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.update.activity.pager.CollectShareFilePager;
import cn.ixsaren.learningplusnew.update.activity.pager.CollectTopicPager;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.view.CustomViewPager;
import cn.ixsaren.learningplusnew.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class UserCollectActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, MyViewPager.OnPageChangeListener

{

	private RadioGroup mRadioGroup;
	private CustomViewPager mViewPager;
	private List<BasePager> mPagers;
	private View back;
	/**
	 * Selected-state background image for the radio buttons; when loading it returns null, none of
	 * the recolouring in this class runs.
	 */
	private Drawable pDrawable;

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_train_user_collect);
		setImmergeState();
	}

	@Override
	protected void initView() {
		setMyTitleBar("我的收藏", 303);
		back = f(R.id.back);
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_collect);
		mViewPager = (CustomViewPager) findViewById(R.id.train_collect_viewPager);
		pDrawable = ImgResourceUtil
				.getBackGrounDrawable(this, "navigation_selected.png", 0);
		// Recolouring needs both a non-empty theme colour and the drawable; otherwise the buttons
		// keep their layout styling.
		if (!TextUtils.isEmpty(newColor)) {
			if (pDrawable != null) {
				int unpressedColor = getResources().getColor(
						R.color.home_rbtn_gray);
				updataSecondRadioButtonStatus(mRadioGroup, R.id.rbtn_topic,
						Color.parseColor(newColor), unpressedColor, pDrawable);
				
			}

		}
	}

	@Override
	protected void initData() {
		mPagers = new ArrayList<BasePager>();
		CollectTopicPager mCollectTopicPager = new CollectTopicPager(this);
		CollectShareFilePager mCollectShareFilePager = new CollectShareFilePager(
				UserCollectActivity.this);

		mPagers.add(mCollectTopicPager);
		mPagers.add(mCollectShareFilePager);

		// Position in mPagers is the pager index: 0 is topics and 1 is shared files, matching the
		// radio button ids handled in onCheckedChanged.
		MyBasePagerAdapter mHomeAdapter = new MyBasePagerAdapter(mPagers);
		mViewPager.setAdapter(mHomeAdapter);
		RadioButton childButton = (RadioButton) mRadioGroup.getChildAt(1);
		childButton.setChecked(true);
		mCollectTopicPager.initData();
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		mRadioGroup.setOnCheckedChangeListener(this);
		mViewPager.setOnPageChangeListener(this);

	}

	@SuppressLint("NewApi")
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	
		switch (checkedId) {
		case R.id.rbtn_topic:
			// The second argument false asks for a jump to the page without a smooth scroll.
			mViewPager.setCurrentItem(0, false);
			break;
		case R.id.rbtn_share:
			mViewPager.setCurrentItem(1, false);
			break;
		}
		// Repaints using the id just checked, so the highlight follows whichever button the user
		// tapped.
		if (!TextUtils.isEmpty(newColor)) {
			if (pDrawable != null) {
				int unpressedColor = getResources().getColor(
						R.color.home_rbtn_gray);
				updataSecondRadioButtonStatus(mRadioGroup, checkedId,
						Color.parseColor(newColor), unpressedColor, pDrawable);
				
			}

		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			myFinish(true);
			break;
		default:
			break;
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
		// A page is loaded only while its isLoading flag is false, so a pager whose initData sets
		// the flag is not reloaded on later swipes.
		if (!mPagers.get(index).isLoading) {
			mPagers.get(index).initData();
		}
	}
}
