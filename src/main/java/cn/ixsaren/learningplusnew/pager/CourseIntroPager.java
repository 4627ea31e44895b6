/*
 * Fills a course introduction page from the CourseDetial passed to the two-argument constructor.
 * initView inflates the layout and caches its views; initData marks the pager as loading and calls
 * loadData. loadData writes the score, learner count, price label and three text blocks, then
 * builds one inflated row per teacher inside a LinearLayout. updataCanLookStatus records the
 * sign-up flag that loadData reads and relabels the price at once if the views exist. initView
 * must run before loadData, and the course detail must be non-null, or loadData throws.
 */
package cn.ixsaren.learningplusnew.pager;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseHeaderPager;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.CourseDetial;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.view.ExpandableTextView;
import cn.ixsaren.learningplusnew.view.RoundImageView;

import com.loopj.android.image.SmartImageView;

import java.util.List;

/**
 * @Description:课程详情面板
 */
public class CourseIntroPager extends BaseHeaderPager {

	private ScrollView scrovllview;
	private ListView teaListView;
	private boolean needPay;
	private boolean isFree;
	private TextView tv_course_score;
	private TextView tv_course_study_num;
	private TextView tv_course_pay;
	private TextView tv_people_name;
	private TextView tv_people_level_name;
	private RoundImageView iv_people_photo;
	private LinearLayout ll_teachers;
	private View emptyView;
	private CourseTeaAdapter adapter;
	private TextView tv_empty;
	private ExpandableTextView expandView;
	private TextView tv_person_for;
	private TextView tv_studytarget;
	private LinearLayout ll_background;
	private boolean isSignUp;
	/**
	 * Set only by the two-argument constructor; loadData dereferences it without a null check.
	 */
	private CourseDetial mCourseDetial;

	public CourseIntroPager(Activity mActivity) {
		super(mActivity);
	}

	public CourseIntroPager(Activity mActivity, CourseDetial mCourseDetial) {
		this(mActivity);
		this.mCourseDetial = mCourseDetial;
	}

	/**
	 * 上层实现初始化界面的方法
	 */
	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.pager_train_course_intro_new, null);
		scrovllview = (ScrollView) view.findViewById(R.id.scrovllview);
		expandView = (ExpandableTextView) view.findViewById(R.id.expand_text_view);
		tv_person_for = (TextView) view.findViewById(R.id.tv_person_for);
		tv_studytarget = (TextView) view.findViewById(R.id.tv_studytarget);

		tv_people_name = (TextView) view.findViewById(R.id.tv_people_name);
		tv_people_level_name = (TextView) view.findViewById(R.id.tv_people_level_name);
		iv_people_photo = (RoundImageView) view.findViewById(R.id.iv_people);

		tv_course_score = (TextView) view.findViewById(R.id.tv_course_score);
		tv_course_study_num = (TextView) view.findViewById(R.id.tv_course_study_num);
		tv_course_pay = (TextView) view.findViewById(R.id.tv_course_pay);
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);
		teaListView = (ListView) view.findViewById(R.id.lv_teacher);
		ll_teachers = (LinearLayout) view.findViewById(R.id.ll_teachers);
		return view;
	}

	@Override
	public void initData() {
		isLoading = true;
		loadData();
	}

	public void loadData() {
		String grade = mCourseDetial.getGrade();
		tv_course_score.setText("评分：" + grade);
		tv_course_study_num.setText(mCourseDetial.getStu_num() + "人在学");
		// The double price is cast to float before concatenation, so a price of 99 shows as "￥
		// 99.0".
		float price = (float) mCourseDetial.getPrice();
		// isSignUp is false until updataCanLookStatus sets it, so a first load shows either the
		// price or the free label.
		if (isSignUp) {//已经报名了
			tv_course_pay.setText("已购买");
			tv_course_pay.setTextColor(mActivity.getResources().getColor(R.color.status_bar_green));
		} else {//没报名
			if (price > 0) {
				tv_course_pay.setText("￥ " + price);
				tv_course_pay.setTextColor(mActivity.getResources().getColor(R.color.red));
			} else {
				tv_course_pay.setText("免费");
				tv_course_pay.setTextColor(mActivity.getResources().getColor(R.color.status_bar_green));
			}
		}

		// Null or empty server text is replaced with a placeholder, so no section is left blank.
		expandView.setText(isEmptyText(mCourseDetial.getIntroduction()));
		tv_person_for.setText(isEmptyText(mCourseDetial.getForPerson()));//面向人群
		tv_studytarget.setText(isEmptyText(mCourseDetial.getStudyTarget()));//学习目标

		List<User> teachers = mCourseDetial.getTeachers();
		if (teachers != null && teachers.size() > 0) {
			tv_empty.setVisibility(View.GONE);
			ll_teachers.setVisibility(View.VISIBLE);
			// Clears rows from an earlier call so that calling loadData again does not duplicate
			// teachers.
			ll_teachers.removeAllViews();
			for (int i = 0; i < teachers.size(); i++) {
				View teacherView = View.inflate(mActivity, R.layout.item_class_detail_people, null);
				SmartImageView iv_people = (SmartImageView) teacherView.findViewById(R.id.iv_people);
				TextView peopleName = (TextView) teacherView.findViewById(R.id.tv_people_name);
				TextView peopleLevelName = (TextView) teacherView.findViewById(R.id.tv_people_level_name);
				TextView aboutView = (TextView) teacherView.findViewById(R.id.tv_about);
				User user = teachers.get(i);
				String url = user.getAvatarUrl();
				// A null URL, or one ending in the text "null", gets the bundled default avatar.
				if (url != null && !url.endsWith("null")) {
					// A bare file name is given the upload path first: "a.jpg" becomes
					// "/upload/user/pic/a.jpg" before getUrl is applied.
					if (!url.contains("/upload/user/pic/")) {
						String imageUrl = "/upload/user/pic/" + url;
						iv_people.setImageUrl(TrainCommenUtils.getUrl(imageUrl));
					} else {
						iv_people.setImageUrl(TrainCommenUtils.getUrl(url));
					}
				} else {
					iv_people.setImageResource(R.drawable.user_avatar_default);
				}
				peopleName.setText(user.getUserName());

				String levelName = user.getLevelName();
				// An empty or null level name falls back to a fixed lecturer label.
				if(TextUtils.isEmpty(levelName)) {
					levelName="讲师";
				}
				peopleLevelName.setText(levelName);

				String about = user.getAbout();
				if (TextUtils.isEmpty(about)) {
					about = "暂无介绍";
				}
				aboutView.setText(about);
				ll_teachers.addView(teacherView);
			}
		} else {
			tv_empty.setVisibility(View.VISIBLE);
			ll_teachers.setVisibility(View.GONE);
		}
	}

	@NonNull
	private String isEmptyText(String introduction) {
		if (TextUtils.isEmpty(introduction)) {
			introduction = "暂无";
		}
		return introduction;
	}

	/**
	 * Stores only isSignUp; isFree takes precedence over needPay. The label changes at once only
	 * when tv_course_pay exists, which means initView has already run. Example: isFree=false,
	 * needPay=false shows the purchased label.
	 */
	public void updataCanLookStatus(boolean isFree, boolean needPay, boolean isSignUp) {
		this.isSignUp = isSignUp;
		if (isFree) {//免费
			if (tv_course_pay != null) {
				tv_course_pay.setText("免费");
				tv_course_pay.setTextColor(mActivity.getResources().getColor(R.color.progress_green));
			}
		} else {//需要付钱
			if (!needPay) {//已经支付过
				if (tv_course_pay != null) {
					tv_course_pay.setText("已购买");
					tv_course_pay.setTextColor(mActivity.getResources().getColor(R.color.progress_green));
				}
			} else {//没支付过
				// The unpaid branch needs the course detail for its price and is skipped if there
				// is none.
				if (mCourseDetial != null) {
					if (tv_course_pay != null) {
						float price = (float) mCourseDetial.getPrice();
						tv_course_pay.setText("￥ " + price);
						tv_course_pay.setTextColor(mActivity.getResources().getColor(R.color.red));
					}
				}
			}
		}
	}


	@Override
	public View getScrollableView() {
		return scrovllview;
	}

	/**
	 * Binds avatar, name and level for each User in the base adapter's datas list.
	 */
	class CourseTeaAdapter extends BaseListViewAdapter<User> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when no recycled view is offered; otherwise the passed view is
			// reused.
			if (convertView == null) {
				convertView = View.inflate(mActivity, R.layout.item_class_detail_people, null);
			}
			RoundImageView iv_people = (RoundImageView) BaseViewHolder.get(convertView, R.id.iv_people);
			TextView peopleName = (TextView) BaseViewHolder.get(convertView, R.id.tv_people_name);
			TextView peopleLevelName = (TextView) BaseViewHolder.get(convertView, R.id.tv_people_level_name);
			User user = datas.get(position);
			// getUrl is applied before the null check, so the check tests its result rather than
			// the raw avatar value.
			String url = TrainCommenUtils.getUrl(user.getAvatarUrl());
			if (url != null && !url.endsWith("null")) {
				iv_people.setImageUrl(url);
			} else {
				iv_people.setImageResource(R.drawable.user_avatar_default);
			}
			peopleName.setText(user.getUserName());
			peopleLevelName.setText(user.getLevelName());
			return convertView;
		}
	}
}
