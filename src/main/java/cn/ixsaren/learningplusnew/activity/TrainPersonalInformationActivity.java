/*
 * Shows a user's profile: the user id comes from the "bundle" extra of the launching intent and is
 * shared by both tabs and the profile request. A CustomViewPager holds a course pager at index 0
 * and a circle pager at index 1. The radio group switches pages, and selecting a page loads that
 * pager's data unless it is already loading. loadData requests the profile by id together with a
 * check value derived from the id, and fills in the name, picture, course count and hours.
 */
package cn.ixsaren.learningplusnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.adapter.MyBasePagerAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainUserInfo;
import cn.ixsaren.learningplusnew.bean.result.TrainUserInfoResult;
import cn.ixsaren.learningplusnew.pager.TrainMyCirclePager;
import cn.ixsaren.learningplusnew.pager.TrainMyCoursePager;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.TrainFileUtils;
import cn.ixsaren.learningplusnew.view.CustomViewPager;
import cn.ixsaren.learningplusnew.view.MyViewPager;
import cn.ixsaren.learningplusnew.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class TrainPersonalInformationActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,MyViewPager.OnPageChangeListener {
	private static final String TAG = "TrainPersonalInformationActivity";
	private RadioGroup mRadioGroup;
	private CustomViewPager mViewPager;
	private List<BasePager> mPagers;
	private String userId;
	private View back;
	private Button bt_add_follow;
	private RoundImageView user_pic;
	private TextView userDeptName,userName,userWorkTime,userZan,userStar,userFolloer,classCount,classTime;
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_train_per_info);
	}

	@Override
	protected void initView() {
		setMyTitleBar("个人中心",303);
		back = findViewById(R.id.back);
		mRadioGroup = (RadioGroup) findViewById(R.id.course_detail_radiogroup);
		mViewPager = (CustomViewPager) findViewById(R.id.cp_train_perinfo_viewpager);
		user_pic = (RoundImageView) findViewById(R.id.ri_train_user_pic);
		userDeptName = (TextView) findViewById(R.id.tv_train_user_department);
		userName = (TextView) findViewById(R.id.tv_train_user_name);
		userWorkTime = (TextView) findViewById(R.id.tv_user_work_data);
		userZan = (TextView) findViewById(R.id.tv_user_zan);
		userStar = (TextView) findViewById(R.id.tv_train_user_constellation);
		userFolloer = (TextView) findViewById(R.id.tv_user_follower);
		classCount = (TextView) findViewById(R.id.tv_train_classes_count);
		classTime = (TextView) findViewById(R.id.tv_train_classes_time);
		bt_add_follow = (Button) findViewById(R.id.bt_add_follow);
		setImmergeState();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);//必须有，否则获取intent中的bundle会是之前的intent里面的bundle，始终不变化
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getBundleExtra("bundle");
			if(bundle != null){
				// If the extra or the key is missing, userId stays null. The pagers then receive
				// null, and the ""+userId concatenations below send the text "null".
				userId = bundle.getString("userId");
			}
		}
		mPagers = new ArrayList<BasePager>();
		TrainMyCoursePager coursePager = new TrainMyCoursePager(TrainPersonalInformationActivity.this,userId);
		TrainMyCirclePager myCirclePager = new TrainMyCirclePager(TrainPersonalInformationActivity.this,userId);
		// Insertion order fixes the indices used by onCheckedChanged and onPageSelected: 0 for
		// courses, 1 for circles.
		mPagers.add(coursePager);
		mPagers.add(myCirclePager);
		// 设置ViewPager适配器
		MyBasePagerAdapter adapter = new MyBasePagerAdapter(mPagers);
		mViewPager.setAdapter(adapter);
		//默认选中第一页
		RadioButton rb_train_class = (RadioButton) mRadioGroup.findViewById(R.id.rb_train_class);
		rb_train_class.setChecked(true);
		// The first pager's data is loaded directly here, instead of waiting for onPageSelected
		// after this initial selection.
		mViewPager.setCurrentItem(0, false);
		mPagers.get(0).initData();//初始化数据
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		mRadioGroup.setOnCheckedChangeListener(this);
		mViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void loadData() {
		RequestVo rv = new RequestVo();
		rv.context = TrainPersonalInformationActivity.this;
		rv.jsonToBean = new TrainUserInfoResult();
		rv.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/center.action");
		rv.putRequestData("center.id", "" + userId);
		// The sc parameter is computed by TrainFileUtils.getCheckMD5 from the same userId sent as
		// center.id.
		rv.putRequestData("center.sc", TrainFileUtils.getCheckMD5(userId));
		getDataFromServer(rv, new DataCallback<TrainUserInfoResult>() {
			private TrainUserInfo info;
			@Override
			public boolean processData(TrainUserInfoResult bean) {
				// Views are filled only on success with a non-null info; on failure the fields
				// keep whatever the layout shows. The progress dialog is closed in every case.
				if (bean.requestState == SysProperty.RequestState.Success) {
					info = bean.getInfo();
					if (info != null) {
						setUserInfo(info);
					}
				} else if(bean.requestState == SysProperty.RequestState.Failure){
					//数据请求失败
				}
				closeProgressDialog();
				return true;
			}
		}, true, "" + userId);
		
	}

	protected void setUserInfo(TrainUserInfo info) {
		userName.setText(info.getUserName());
		user_pic.setImageUrl(TrainCommenUtils.getUrl(info.getPicUrl()));
		classCount.setText(info.getCourseCount());
		// Course hours are shown with an "h" suffix, e.g. 12 becomes "12h".
		classTime.setText(info.getCourseTimes()+"h");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			myFinish(true);
			break;
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switching pages here leads to onPageSelected when the pager reports a page change, and
		// that in turn loads the page's data.
		switch (checkedId) {
		case R.id.rb_train_class: 
			mViewPager.setCurrentItem(0, false);
			break;
		case R.id.rb_train_circle: 
			mViewPager.setCurrentItem(1, false);
			break;
		}
	}
	
	//滑店ViewPager的监听
	@Override
	public void onPageSelected(int position) {
		// A pager already loading is skipped; otherwise each reselection runs initData again and
		// reloads it.
		if (!mPagers.get(position).isLoading) {
			mPagers.get(position).initData();
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}
	
	
}
