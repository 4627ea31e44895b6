/*
 * Hosts the sign-up list screen: a TrainSignUpPager built for the current user is placed inside a
 * frame layout. Its data is loaded in initData unless it is already loading, and back finishes the
 * screen.
 */
package cn.ixsaren.learningplusnew.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.pager.TrainSignUpPager;

public class TrainSignUpActivity extends BaseActivity {
	private View back;
	private TrainSignUpPager trainSignUpPager;
	private LinearLayout ll_signup;
	private FrameLayout fl_listview;
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_train_sign_up);
		
	}

	@Override
	protected void initView() {
		setMyTitleBar("报名",303);
		back = f(R.id.back);
		ll_signup = (LinearLayout) f(R.id.ll_signup);
		fl_listview = (FrameLayout) f(R.id.fl_listview);
		User mUser = getUser_2();
		// The pager must exist here, because initData reads its isLoading flag and calls its
		// initData.
		trainSignUpPager = new TrainSignUpPager(this, mUser);
		fl_listview.addView(trainSignUpPager.getRootView());
		setImmergeState();
		
	}

	@Override
	protected void initData() {
		if (!trainSignUpPager.isLoading) {// 判断是否正在加载,避免重复加载
			trainSignUpPager.initData();// 调用初始化数据方法
		}
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			myFinish(true);
			break;
		}
	}

}
