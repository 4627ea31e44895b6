/*
 * Shows one training class: a header with picture, name and price, five tab pages in a view pager
 * switched by a radio group, and a bottom bar whose buttons send sign-up, sign-out and check-in
 * requests. initData reads the class id and the start/end flags from the intent bundle and builds
 * the five pages. It then requests the class course list, whose callback stores trainClass, works
 * out isRegister, feeds the first two pages and calls myLoadData to draw the bottom bar. The click
 * handlers and request callbacks share trainClass, isRegister and isCheckIn, and each result that
 * can change registration is pushed to all five pages through upDataClassStatus(boolean).
 * Sign-out, check-in and sign-up read trainClass, so they rely on the course list callback having
 * run first.
 */
package cn.ixsaren.learningplusnew.update.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.adapter.MyBasePagerAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseHeaderPager;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.bean.HotCourse;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainClass;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.bean.result.ClassCourseResult;
import cn.ixsaren.learningplusnew.bean.result.ClassSignOutResult;
import cn.ixsaren.learningplusnew.bean.result.ClassSignUpResult;
import cn.ixsaren.learningplusnew.update.activity.pager.TrainClassAssessPager;
import cn.ixsaren.learningplusnew.update.activity.pager.TrainClassCoursePager;
import cn.ixsaren.learningplusnew.update.activity.pager.TrainClassDetailPager;
import cn.ixsaren.learningplusnew.update.activity.pager.TrainClassExamPager;
import cn.ixsaren.learningplusnew.update.activity.pager.TrainClassSurveyPager;
import cn.ixsaren.learningplusnew.utils.DateFormatUtil;
import cn.ixsaren.learningplusnew.utils.DensityUtil;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;
import cn.ixsaren.learningplusnew.view.CustomViewPager;
import cn.ixsaren.learningplusnew.view.HeaderViewPager;
import cn.ixsaren.learningplusnew.view.MaterialDialog;
import cn.ixsaren.learningplusnew.view.MyViewPager;

import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public class TrainClassDeatilActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
	private static final String TAG = "TrainClassDeatilActivity";
	private CustomViewPager mViewPager;
	private RadioGroup mRadioGroup;
	private List<BasePager> mPagers;
	private View back;
	private ImageView moreView;
	private TextView titleView;
	private String classId;
	private PopupWindow popupWindow;
	private View view;
	private List<HotCourse> datas;
	
	private TrainClassCoursePager trainClassCoursePager;
	private TrainClassDetailPager trainClassDetailPager;
	private TrainClassSurveyPager trainClassSurveyPager;
	private TrainClassAssessPager trainClassAssessPager;
	private TrainClassExamPager trainClassExamPager;
	private User mUser;
	private HeaderViewPager scrollableLayout;
	private TextView bottomView;
	private TextView leftBottomView;
	private TextView rightBottomView;
	private Drawable leftDrawable = null;
	
	/**
	 * Flags copied from the bundle: is_start > 0 means the class has begun and is_end > 0 means it
	 * has not yet ended, per the branches in myLoadData and onClick.
	 */
	private int is_end;
	private int is_start;
	/**
	 * isRegister is true only when the server reports ru_status "S"; isCheckIn becomes true only
	 * after a successful check-in request in this activity, so the first render always shows the
	 * unchecked label.
	 */
	private boolean isRegister;
	private boolean isCheckIn;
	private GradientDrawable shapeBg;
	private TrainClass trainClass;
	private SmartImageView classPicView;
	private TextView classPriceView;
	private TextView classNameView;
	private LinearLayout ll_bottom;
	/**
	 * Value of r_type for an assigned registration; classIsSignUp uses it to give such users the
	 * disabled sign-out background, matching the toast in onClick.
	 */
	private static final String CLASS_SIGN_UP_STATUS = "2";
	private int totPage;
	private Drawable pDrawable;


	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_train_class);
		
	}

	@Override
	protected void initView() {
		setMyTitleBar("", 303);
		back = f(R.id.back);
		titleView = (TextView) f(R.id.tv_normal_title);
		moreView = (ImageView) f(R.id.iv_file_search);
		// The more button is hidden here, but setListener still attaches its click handler, so the
		// popup opens if the view is ever made visible.
		moreView.setVisibility(View.GONE);
		moreView.setImageResource(R.drawable.train_class_more);
		mRadioGroup = (RadioGroup) f(R.id.rg_class);
		mViewPager = (CustomViewPager) f(R.id.train_class_viewPager);
		setImmergeState();
		scrollableLayout = (HeaderViewPager) findViewById(R.id.scrollableLayout);
		bottomView = (TextView) findViewById(R.id.tv_bottom);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_two_view_bottom);
		leftBottomView = (TextView) findViewById(R.id.tv_bottom_left);
		rightBottomView = (TextView) findViewById(R.id.tv_bottom_right);
		classPriceView = (TextView) findViewById(R.id.tv_class_price);
		classNameView = (TextView) findViewById(R.id.tv_class_name);
		classPicView = (SmartImageView) findViewById(R.id.iv_class);
		mUser = getUser_2();
		// newColor is an optional theme color string; when it is set, Color.parseColor throws
		// IllegalArgumentException if the string is not a valid color.
		if (!TextUtils.isEmpty(newColor)) {
			int unpressedColor = getResources().getColor(R.color.home_rbtn_gray);
			pDrawable = ImgResourceUtil.getBackGrounDrawable(this, "navigation_selected.png",0);
			if (pDrawable != null) {
				// Only the course tab is tinted here because initData checks the first radio
				// button by default; onCheckedChanged re-tints whenever the selection changes.
				updataSecondRadioButtonStatus(mRadioGroup, R.id.rbtn_class_course, Color.parseColor(newColor), unpressedColor, pDrawable);
			}
			// Two GradientDrawables with the same settings are built so each bottom view gets its
			// own instance; shapeBg is kept in a field because toSignUp reapplies it.
			shapeBg = UIUtil.getShapeBg(1, Color.parseColor(newColor), Color.parseColor(newColor), 5);
	        GradientDrawable bottomBg = UIUtil.getShapeBg(1, Color.parseColor(newColor), Color.parseColor(newColor), 5);
	        rightBottomView.setBackgroundDrawable(shapeBg);
	        bottomView.setBackgroundDrawable(bottomBg);
		}
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		// Without an intent bundle, classId stays null and both flags stay 0, so myLoadData takes
		// the "未开始" branch.
		if (intent != null) {
			Bundle bundle = intent.getBundleExtra("bundle");
			if (bundle != null) {
				String className = bundle.getString("className");
				titleView.setText(className);
				classNameView.setText(className);
				classId = bundle.getString("classId");
				is_end = bundle.getInt("is_end");
				is_start = bundle.getInt("is_start");
			}
		}
		
		//准备五个Item的数据集合
		mPagers = new ArrayList<BasePager>();
		// The order in which pages are added fixes their indices 0 to 4, which onCheckedChanged
		// maps to the radio buttons; changing one order without the other desynchronises tabs and
		// pages.
		trainClassCoursePager = new TrainClassCoursePager(this, mViewPager,classId);
		mPagers.add(trainClassCoursePager);
		trainClassDetailPager = new TrainClassDetailPager(this, mViewPager, classId);
		mPagers.add(trainClassDetailPager);
		trainClassSurveyPager = new TrainClassSurveyPager(this, classId);
		mPagers.add(trainClassSurveyPager);
		trainClassAssessPager = new TrainClassAssessPager(this, classId);
		mPagers.add(trainClassAssessPager);
		trainClassExamPager = new TrainClassExamPager(this, classId);
		mPagers.add(trainClassExamPager);
		
		//将ViewPager的条目转换成View设置给ViewPager
		MyBasePagerAdapter mHomeAdapter = new MyBasePagerAdapter(mPagers);
		mViewPager.setAdapter(mHomeAdapter);
		
		//默认选中课程
		RadioButton rbtn_to_exam = (RadioButton) mRadioGroup.getChildAt(0);
		rbtn_to_exam.setChecked(true);
		mViewPager.setCurrentItem(0, false);
		// The course page becomes the scroll container for the header layout because it is the
		// page shown first.
		scrollableLayout.setCurrentScrollableContainer(trainClassCoursePager);
		
		// This must come after all five pages are created, since it calls a setter on each of
		// them.
		upDataClassStatus(is_end,is_start);
		//加载班级课程数据
		RequestVo reqVo = new RequestVo();
		reqVo.context = TrainClassDeatilActivity.this;
		reqVo.jsonToBean = new ClassCourseResult();
		reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/getClassCourseList.action");
		reqVo.putRequestData("curPage", "1");
		reqVo.putRequestData("user_id", mUser.getUserId());
		reqVo.putRequestData("class_id", classId);
		getDataFromServer(reqVo, new DataCallback<ClassCourseResult>() {

			@Override
			public boolean processData(ClassCourseResult bean) {
				// State is updated only on a successful request, but closeProgressDialog runs in
				// every case so the spinner is always dismissed.
				if (bean.requestState == SysProperty.RequestState.Success) {
					trainClass = bean.getTrainClass();
					// checkIsRegister must run before upDataClassStatus(isRegister) and
					// myLoadData, both of which read the isRegister field.
					checkIsRegister();
					trainClassCoursePager.setDataInfos(bean);
					trainClassDetailPager.setDataInfos(bean);
					// Only the course page is loaded explicitly; the other pages load on first
					// selection in onPageSelected.
					trainClassCoursePager.initData();
					upDataClassStatus(isRegister);
					myLoadData();
				}
				closeProgressDialog();
				return true;
			}
			
		}, true, "myClassCourse");
		
		
	}

	/**
	 * Pushes the start and end flags to every page; the boolean overload at the end of the class
	 * does the same for registration.
	 */
	private void upDataClassStatus(int is_end, int is_start) {
		trainClassDetailPager.setIs_end(is_end);
		trainClassCoursePager.setIs_end(is_end);
		trainClassSurveyPager.setIs_end(is_end);
		trainClassAssessPager.setIs_end(is_end);
		trainClassExamPager.setIs_end(is_end);
		trainClassDetailPager.setIs_start(is_start);
		trainClassCoursePager.setIs_start(is_start);
		trainClassSurveyPager.setIs_start(is_start);
		trainClassAssessPager.setIs_start(is_start);
		trainClassExamPager.setIs_start(is_start);
	}

	private void myLoadData() {
		// Renders the header from trainClass, so this may run only after the course list callback
		// has set it.
		classPicView.setImageUrl(TrainCommenUtils.getUrl(trainClass.getPicture()));
		String price = "免费";
		if ("免费".equals(price)) {
			classPriceView.setTextColor(getResources().getColor(R.color.status_bar_green));
		}else{
			classPriceView.setTextColor(getResources().getColor(R.color.red));
		}
		classPriceView.setText(price);
		
		String r_type = trainClass.getR_type();
		String ru_wait_status = trainClass.getRu_wait_status();
		
		//如果当前培训班已开始
		if (is_start > 0) {
			//如果没结束
			if (is_end > 0) {
				updataClassSignUpStatus(r_type,isRegister,isCheckIn,ru_wait_status);
			}else{
				//已结束
				ll_bottom.setVisibility(View.GONE);
				bottomView.setVisibility(View.VISIBLE);
				bottomView.setBackgroundResource(R.drawable.class_detail_sign_out_unable);
				bottomView.setClickable(false);
				bottomView.setText("已结束");
			}
		}else{
			//未开始
			ll_bottom.setVisibility(View.GONE);
			bottomView.setVisibility(View.VISIBLE);
			bottomView.setBackgroundResource(R.drawable.class_detail_sign_out_unable);
			bottomView.setClickable(false);
			bottomView.setText("未开始");
		}
	}

	/**
	 * 检查是否报名
	 */
	private void checkIsRegister() {
		String ru_status = trainClass.getRu_status();
		// Calling equals on the literal makes a null ru_status count as not registered.
		isRegister = "S".equals(ru_status);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		moreView.setOnClickListener(this);
		mRadioGroup.setOnCheckedChangeListener(this);
		bottomView.setOnClickListener(this);
		leftBottomView.setOnClickListener(this);
		rightBottomView.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(new MyViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				//获取当前页面
				if (!mPagers.get(position).isLoading) {
					//加载数据
					mPagers.get(position).initData();
				}

				BasePager basePager = mPagers.get(position);
				// Only BaseHeaderPager pages can drive the collapsing header; selecting any other
				// page leaves the previous container in place.
				if (basePager instanceof BaseHeaderPager) {
					scrollableLayout.setCurrentScrollableContainer((BaseHeaderPager) basePager);
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.back:
			myFinish(true);
			break;
		
		case R.id.iv_file_search://弹出更多菜单
			showMoreView(v);
			break;
			
		case R.id.tv_bottom:
			// These conditions mirror myLoadData; when the user is already registered, a click in
			// the open-class case does nothing.
			if (is_start > 0) {
				if (is_end > 0) {
					//报名
					if (!isRegister) {
						toSignUp();	
					}
				}else{
					//班级已结束
					ToastUtils.showToast(this, "班级已结束");
				}
			}else{
				//班级未开始
				ToastUtils.showToast(this, "班级未开始");
			}
			break;
			
		case R.id.tv_bottom_left://退出报名
			LogerUtil.d(TAG, "退出报名");
			// Reads trainClass directly, so the left button depends on the course list having
			// loaded.
			String r_type = trainClass.getR_type();
			if ("2".equals(r_type)) {//指派报名
				ToastUtils.showToast(this, "您被指派报名，不可退出。");
			}else{
				showSignOutDialog();
			}
			break;
			
		case R.id.tv_bottom_right:// 签到
			if (!isCheckIn) {
				toCheckIn();	
			}
			break;
		}
	}
	
	 /**
     * 退出报名
     */
	private void toSignOut() {
		RequestVo reqVo = new RequestVo();
		reqVo.context = TrainClassDeatilActivity.this;
		reqVo.jsonToBean = new ClassSignOutResult();
		reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/dropOutClass.action");
		// register_id is concatenated with an empty string to turn it into a request parameter
		// string.
		reqVo.putRequestData("register_id", trainClass.getRegister_id() + "");
		reqVo.putRequestData("user_id", mUser.getUserId());
		reqVo.putRequestData("class_id", classId);
		getDataFromServer(reqVo, new DataCallback<ClassSignOutResult>() {

			@Override
			public boolean processData(ClassSignOutResult bean) {
				if (bean.requestState == SysProperty.RequestState.Success) {
					String msg = bean.getMsg();
					String type = bean.getType();
					// "success" restores the single sign-up button; the two listed error types
					// keep the two-button bar and show the server message; any other type leaves
					// the views unchanged.
					if ("success".equals(type)) {
						ToastUtils.showToast(getApplicationContext(), "退出报名成功");
						ll_bottom.setVisibility(View.GONE);
						bottomView.setVisibility(View.VISIBLE);
						bottomView.setText("立即报名");
						isRegister = false;
					}else if ("e_not_in_time".equals(type) || "e_require".equals(type)) {
						ll_bottom.setVisibility(View.VISIBLE);
						bottomView.setVisibility(View.GONE);
						ToastUtils.showToast(getApplicationContext(), msg);
					}
					// The pages receive isRegister even when the response type left it unchanged.
					upDataClassStatus(isRegister);
				}
				closeProgressDialog();
				return true;
			}
		}, true, "");
	}

	/**
	 * 显示退出报名的弹框
	 */
	private void showSignOutDialog() {
		DialogUtils.showMaterialDialog(this, "确定要退出报名么？", new MaterialDialog.OnClickListener() {

			@Override
			public void onClick(MaterialDialog dialog, View v) {
				dialog.dismiss();
				toSignOut();
			}
		});
	}

	private void showMoreView(View parent) {

		// The popup view is inflated once and reused on later clicks.
		if (popupWindow == null) {
			view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.train_class_more_view, null);
			View containerView = view.findViewById(R.id.ll_container);
			
			containerView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ToastUtils.showToast(TrainClassDeatilActivity.this, "去往公告");
					popupWindow.dismiss();
				}
			});

			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		
		// A non-null background lets the outside-touchable PopupWindow dismiss on outside touches
		// on older Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Negative offsets of 65dp and 10dp move the popup left of and up from the anchor's
		// lower-left corner.
		popupWindow.showAsDropDown(parent, -DensityUtil.dip2px(this, 65), -DensityUtil.dip2px(this, 10));
	}

	/**
     * 签到
     */
	private void toCheckIn() {
		RequestVo reqVo = new RequestVo();
		reqVo.context = TrainClassDeatilActivity.this;
		reqVo.jsonToBean = new ClassSignOutResult();
		reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/signInClass.action");
		reqVo.putRequestData("register_id", trainClass.getRegister_id() + "");
		reqVo.putRequestData("user_id", mUser.getUserId());
		getDataFromServer(reqVo, new DataCallback<ClassSignOutResult>() {
			@Override
			public boolean processData(ClassSignOutResult bean) {
				if (bean.requestState == SysProperty.RequestState.Success) {
					String data = DateFormatUtil.getCurrentDate();
					String type = bean.getType();
					Drawable leftDrawable = getResources().getDrawable(R.drawable.train_class_date);
					String msg = bean.getMsg();
					String msgText;
					// On success the button is disabled and labeled as checked in; otherwise it
					// stays clickable so the user can retry, and the server message is shown.
					if ("success".equals(type)) {
						msgText = data + "  已签到";
						rightBottomView.setClickable(false);
						isCheckIn = true;
					}else{
						isCheckIn = false;
						rightBottomView.setClickable(true);
						msgText = data + "  签到";
						ToastUtils.showToast(TrainClassDeatilActivity.this, msg);
					}
					rightBottomView.setText(msgText);
					// The calendar icon is placed left of the date label in both outcomes.
					rightBottomView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
					LogerUtil.d(TAG, "isRegister="+isRegister+",isCheckIn="+isCheckIn+",msg="+msg);
				}
				closeProgressDialog();
				return true;
			}
		}, true, "");
	}
	
	/**
     * 报名
     */
	private void toSignUp() {
		RequestVo reqVo = new RequestVo();
		reqVo.context = TrainClassDeatilActivity.this;
		reqVo.jsonToBean = new ClassSignUpResult();
		reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/signUpClass.action");
		reqVo.putRequestData("register_id", trainClass.getRegister_id() + "");
		reqVo.putRequestData("user_id", mUser.getUserId());
		reqVo.putRequestData("class_id", classId);
		getDataFromServer(reqVo, new DataCallback<ClassSignUpResult>() {
			@Override
			public boolean processData(ClassSignUpResult bean) {
				// The two-button bar is shown before the response type is inspected;
				// updataSignUpResult may switch back to the single button for "r_no_enable" or
				// "r_reg_end".
				if (bean.requestState == SysProperty.RequestState.Success) {
					bottomView.setVisibility(View.GONE);
					ll_bottom.setVisibility(View.VISIBLE);
					rightBottomView.setClickable(true);
					leftBottomView.setClickable(true);
					if (shapeBg != null) {
						rightBottomView.setBackgroundDrawable(shapeBg);
					}
					updataSignUpResult(bean);
					
				}
				// This runs even when the request failed, pushing whatever isRegister held before.
				upDataClassStatus(isRegister);
				closeProgressDialog();
				return true;
			}
		}, true, "");
	}

	/**
	 * The boolean parameters shadow the fields of the same name. Example: isRegister false,
	 * ru_wait_status null and r_type "2" leave the two-button bar showing with an empty,
	 * unclickable right label and no icon.
	 */
	private void updataClassSignUpStatus(String r_type,boolean isRegister,boolean isCheckIn,String ru_wait_status) {
		String msg = "";
		if (isRegister) {
			leftDrawable = getResources().getDrawable(R.drawable.train_class_date);
			msg = classIsSignUp(r_type);
		}else{
			//未报名
			ll_bottom.setVisibility(View.VISIBLE);
			bottomView.setVisibility(View.GONE);
			leftBottomView.setBackgroundResource(R.drawable.class_detail_sign_out);
			leftDrawable = null;
			rightBottomView.setClickable(false);
			if ("W".equals(ru_wait_status)) {
				msg = "等待审核";
			}else if("D".equals(ru_wait_status)){
				msg = "等待排队";
			}else{
				// Only r_type "1" or "0" offers the single "立即报名" button to a user who is not
				// registered.
				if ("1".equals(r_type) || "0".equals(r_type)) {
					//报名
					ll_bottom.setVisibility(View.GONE);
					bottomView.setVisibility(View.VISIBLE);
					bottomView.setText("立即报名");
					bottomView.setClickable(true);
				}
			}
		}
		// The label and icon are applied in every branch; leftDrawable was set above and stays
		// null for users who are not registered.
		rightBottomView.setText(msg);
		rightBottomView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
	
	}

	/**
	 * Switches to the two-button bar and returns the check-in label for a registered user. It
	 * reads the isCheckIn field rather than a parameter, and separates date and text with one
	 * space where the other labels use two.
	 */
	private String classIsSignUp(String r_type) {
		String data = DateFormatUtil.getCurrentDate();
		//已报名
		ll_bottom.setVisibility(View.VISIBLE);
		bottomView.setVisibility(View.GONE);
		String msg;
		if (isCheckIn) {
			msg = data + " 已签到";
			rightBottomView.setClickable(false);
		}else{
			msg = data + " 签到";
			rightBottomView.setClickable(true);
		}
		// Assigned registrations (r_type "2") get the disabled sign-out look; the click handler
		// enforces the same rule with a toast.
		if (!CLASS_SIGN_UP_STATUS.equals(r_type)) {
			leftBottomView.setBackgroundResource(R.drawable.class_detail_sign_out);
		}else{
			leftBottomView.setBackgroundResource(R.drawable.class_detail_sign_out_unable);
		}
		return msg;
	}
	
	/**
	 * Builds the right label for a pending registration: "W" and "D" get a waiting text with no
	 * icon and an unclickable button. Any other status falls back to the check-in label with the
	 * calendar icon.
	 */
	private String classSignWait(String ru_wait_status,String data) {
		String textMsg;
		leftDrawable = null;
		rightBottomView.setClickable(false);
		leftBottomView.setBackgroundResource(R.drawable.class_detail_sign_out);
		//显示等待报名状态
		if ("W".equals(ru_wait_status)) {
			textMsg = "等待审核";

		}else if("D".equals(ru_wait_status)){
			textMsg = "等待排队";
		}else{
			leftDrawable = getResources().getDrawable(R.drawable.train_class_date);
			if (isCheckIn) {
				textMsg = data + "  已签到";
				rightBottomView.setClickable(false);
			}else{
				textMsg = data + "  签到";
				rightBottomView.setClickable(true);
			}
		}
		return textMsg;
	}

	/**
	 * Maps a sign-up response type to the bottom bar. "success" with ru_status "S" counts as
	 * registered; "success" without it and the already-registered types show a waiting state.
	 * Rejected and closed types restore the single sign-up button. For an unknown type textMsg
	 * stays empty, and the icon keeps whatever an earlier call left in leftDrawable.
	 */
	private void updataSignUpResult(ClassSignUpResult bean) {
		String msg = bean.getMsg();
		String type = bean.getType();
		String ru_status = bean.getRu_status();
		String r_type = bean.getR_type();
		String ru_wait_status = bean.getRu_wait_status();
		String textMsg = "";
		String data = DateFormatUtil.getCurrentDate();
		if ("success".equals(type)) {
			if("S".equals(ru_status)){
				isRegister = true;
				leftDrawable = getResources().getDrawable(R.drawable.train_class_date);
				textMsg = classIsSignUp(r_type);
			}else{
				isRegister = false;
				textMsg = classSignWait(ru_wait_status, data);
			}
			LogerUtil.d(TAG, "isRegister="+isRegister+",isCheckIn="+isCheckIn+",textMsg="+textMsg);
		}else if ("r_no_enable".equals(type)) {
			isRegister = false;
			bottomView.setVisibility(View.VISIBLE);
			ll_bottom.setVisibility(View.GONE);
			bottomView.setText("立即报名");
			ToastUtils.showToast(this, msg);
		} else if ("r_has_reg".equals(type) || "r_has_reg_wait".equals(type)) {
			isRegister = false;
			textMsg = classSignWait(ru_wait_status, data);
			ToastUtils.showToast(this, msg);
		}else if ("r_reg_end".equals(type)) {
			isRegister = false;
			bottomView.setVisibility(View.VISIBLE);
			ll_bottom.setVisibility(View.GONE);
			bottomView.setText("立即报名");
			ToastUtils.showToast(this, msg);
		}
		// The right label is overwritten in every case, so types that restore the single button
		// also clear it.
		rightBottomView.setText(textMsg);
		rightBottomView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each radio button id maps to the page index fixed by the order of mPagers in initData;
		// switching has no animation.
		switch (checkedId) {
		case R.id.rbtn_class_course:
			//设置ViewPager的条目
			mViewPager.setCurrentItem(0,false);
			break;
			
		case R.id.rbtn_class_detail:
			mViewPager.setCurrentItem(1,false);
			break;
			
		case R.id.rbtn_class_survey:
			mViewPager.setCurrentItem(2,false);
			break;
			
		case R.id.rbtn_class_assess:
			mViewPager.setCurrentItem(3,false);
			break;
			
		case R.id.rbtn_class_exam:
			mViewPager.setCurrentItem(4,false);
			break;
		}
		
		// The tint is reapplied only when a theme color was set and its drawable loaded in
		// initView.
		if (!TextUtils.isEmpty(newColor)) {
			if (pDrawable != null) {
				int unpressedColor = getResources().getColor(R.color.home_rbtn_gray);
				updataSecondRadioButtonStatus(mRadioGroup, checkedId, Color.parseColor(newColor), unpressedColor, pDrawable);
			}
		}
	}
	
	
	/**
	 * Pushes registration state to all five pages; it is called after the course load and after
	 * each sign-up or sign-out response.
	 */
	private void upDataClassStatus(boolean isRegister) {
		trainClassDetailPager.setIsRegister(isRegister);
		trainClassCoursePager.setIsRegister(isRegister);
		trainClassSurveyPager.setIsRegister(isRegister);
		trainClassAssessPager.setIsRegister(isRegister);
		trainClassExamPager.setIsRegister(isRegister);
	}
	
}
