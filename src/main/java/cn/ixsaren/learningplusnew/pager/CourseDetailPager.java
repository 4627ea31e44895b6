/*
 * Hosts a course's five detail tabs (intro, video list, notes, discussion, evaluation) as
 * sub-pagers inside a swipeable pager, kept in sync with a radio-button tab bar. The course must
 * be supplied through setCourseDetial before initData builds the sub-pagers. Checking a radio
 * button moves the pager and tells the CloseEditInput listener whether to show or close the input
 * box. Selecting a page initializes that sub-pager lazily. The typed getters and
 * updataCanLookStatus reach the sub-pagers by fixed index.
 */
package cn.ixsaren.learningplusnew.pager;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.MyBasePagerAdapter;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.bean.CourseDetial;
import cn.ixsaren.learningplusnew.view.CustomViewPager;
import cn.ixsaren.learningplusnew.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailPager extends BasePager implements RadioGroup.OnCheckedChangeListener, MyViewPager.OnPageChangeListener {

	/**
	 * 课程详情的布局 包括 简介 视频列表 笔记 讨论 评价
	 */

	private RadioGroup course_detail_radiogroup;
	private CustomViewPager course_viewpager;

	/**
	 * Null until initData runs with a course. Index order is fixed: 0 intro, 1 video list, 2
	 * notes, 3 discussion, 4 evaluation. The getters, the tab switch and onPageSelected all depend
	 * on this order.
	 */
	private List<BasePager> mPagers;
	private LinearLayout ll_hasdata;
	private RadioButton rb_video_list;
	private boolean isFree, needPay, isSignUp;

	public interface CloseEditInput {
		void close(View parent);

		void show(View parent);
	}

	/**
	 * Dereferenced without a null check in onCheckedChanged, so it must be set before initData
	 * checks the default tab.
	 */
	private CloseEditInput mCloseEditInput;

	private CourseDetial mCourseDetial;

	public CourseDetailPager(Activity mActivity) {
		super(mActivity);

	}

	@Override
	public View initView() {
		View view = View.inflate(mActivity,
				R.layout.layout_train_course_detail, null);
		course_detail_radiogroup = (RadioGroup) view
				.findViewById(R.id.course_detail_radiogroup);
		course_viewpager = (CustomViewPager) view
				.findViewById(R.id.course_viewpager);
		ll_hasdata = (LinearLayout) view.findViewById(R.id.ll_hasdata);
		rb_video_list = (RadioButton) view.findViewById(R.id.rb_video_list);
		course_detail_radiogroup.setOnCheckedChangeListener(this);
		course_viewpager.setOnPageChangeListener(this);
		// The content area stays invisible until initData receives a course.
		ll_hasdata.setVisibility(View.INVISIBLE);
		return view;
	}

	@Override
	public void initData() {
		// With no course set, no sub-pagers are built and the content area stays invisible.
		if (mCourseDetial != null) {
			isLoading = true;
			ll_hasdata.setVisibility(View.VISIBLE);
			mPagers = new ArrayList<BasePager>();
			mPagers.add(new CourseIntroPager(mActivity, mCourseDetial));
			mPagers.add(new CourseVideoListPagerNew(mActivity, mCourseDetial));
			mPagers.add(new CourseNotesPager(mActivity, mCourseDetial));
			mPagers.add(new CourseDiscussPager(mActivity, mCourseDetial));
			mPagers.add(new CourseEvaluationPager(mActivity, mCourseDetial));

			MyBasePagerAdapter enrollAdapter = new MyBasePagerAdapter(mPagers);
			// 设置适配器
			course_viewpager.setAdapter(enrollAdapter);
			// 设置选中第二项
			rb_video_list.setChecked(true);
			// Checking rb_video_list fires onCheckedChanged, which already selects page 1. The
			// explicit call here makes the pager open on the video list as well.
			course_viewpager.setCurrentItem(1, false);
		} else {
			ll_hasdata.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The discussion tab shows the input box; every other tab closes it. Radio IDs not listed
		// here leave the pager unchanged.
		switch (checkedId) {
		case R.id.rb_video_list:// 视频列表
			course_viewpager.setCurrentItem(1, false);
			mCloseEditInput.close(group);

			break;

		case R.id.rb_intro:// 简介
			course_viewpager.setCurrentItem(0, false);
			mCloseEditInput.close(group);
			break;
		case R.id.rb_notes:// 笔记
			course_viewpager.setCurrentItem(2, false);
			mCloseEditInput.close(group);
			break;
		case R.id.rb_discuss:// 讨论区
			course_viewpager.setCurrentItem(3, false);
			mCloseEditInput.show(group);
			break;
		case R.id.rb_evaluation:// 评价
			course_viewpager.setCurrentItem(4, false);
			mCloseEditInput.close(group);
			break;

		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Each sub-pager's initData runs only while its isLoading flag is false, which defers
		// loading until the page is first shown.
		if (!mPagers.get(position).isLoading) {
			mPagers.get(position).initData();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	public CourseVideoListPagerNew getPager() {
		if (mPagers != null) {
			// This returns null before initData has built the list. An IndexOutOfBoundsException
			// is impossible once the list exists, because it always holds five entries.
			BasePager pager = mPagers.get(1);
			if (pager instanceof CourseVideoListPagerNew) {
				return (CourseVideoListPagerNew) pager;
			}
		}
		return null;
	}
	public CourseNotesPager getNotesPager() {
		if (mPagers != null) {
			BasePager pager = mPagers.get(2);
			if (pager instanceof CourseNotesPager) {
				return (CourseNotesPager) pager;
			}
		}
		return null;
	}

	public CourseDiscussPager getCourseDiscussPager() {
		if (mPagers != null) {
			BasePager pager = mPagers.get(3);
			if (pager instanceof CourseDiscussPager) {
				return (CourseDiscussPager) pager;
			}
		}
		return null;
	}
	public CourseEvaluationPager getCourseEvaluationPager() {
		if (mPagers != null) {
			BasePager pager = mPagers.get(4);
			if (pager instanceof CourseEvaluationPager) {
				return (CourseEvaluationPager) pager;
			}
		}
		return null;
	}
	public CourseIntroPager getCourseInfoPager() {
		if (mPagers != null) {
			BasePager pager = mPagers.get(0);
			if (pager instanceof CourseIntroPager) {
				return (CourseIntroPager) pager;
			}
		}
		return null;
	}
	public void setCourseDetial(CourseDetial mCourseDetial) {
		this.mCourseDetial = mCourseDetial;
	}

	/**
	 * 设置输入框开关 参数是个监听
	 **/
	public void setCloseEditInput(CloseEditInput cei) {
		this.mCloseEditInput = cei;
	}
	public void updataCanLookStatus(boolean isFree,boolean needPay,boolean isSignUp){
		// The getters are called without null checks, so this must only run after initData has
		// built the sub-pagers. For example, if it were called before setCourseDetial,
		// getCourseInfoPager returns null and this line throws.
		getCourseInfoPager().updataCanLookStatus(isFree, needPay, isSignUp);
		getPager().updataCanLookStatus(isFree, needPay, isSignUp);
		getNotesPager().updataCanLookStatus(isFree, needPay, isSignUp);
		getCourseDiscussPager().updataCanLookStatus(isFree, needPay, isSignUp);
		getCourseEvaluationPager().updataCanLookStatus(isFree, needPay, isSignUp);
	}
	
}
