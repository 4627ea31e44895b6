/*
 * Shows the user's study page: a header with user info from center.action and a fixed menu of nine
 * entries. initView inflates the layout, wires the listeners and fills the menu arrays. initData
 * focuses the header, sets the menu adapter and calls loadData. The server callback fills the
 * header and ends the refresh, and a pull-down runs initData again. A menu tap opens the course
 * activity, the share activity, or the web browser with a URL built for that entry.
 */
package cn.ixsaren.learningplusnew.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.activity.TrainMyCourseActivity;
import cn.ixsaren.learningplusnew.activity.TrainMyShareActivity;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainUserInfo;
import cn.ixsaren.learningplusnew.bean.result.TrainUserInfoResult;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.TrainFileUtils;
import cn.ixsaren.learningplusnew.view.RoundImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * @Description: 我的学习
 */
public class MyStudyPager extends BasePager  implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ScrollView> {
	private static final String TAG = "MyStudyPager";
	private TextView userName;
	private RoundImageView user_pic;
	private TextView userDeptName;
	private TextView userWorkTime;
	private TextView userZan;
	private TextView userStar;
	private TextView userFolloer;
	private TextView classCount;
	private TextView classTime;
	private ListView lv_mystudy;
	/**
	 * names and pics are parallel arrays indexed by menu position. getCount uses names.length
	 * while getView also indexes pics, so both must keep the same length and order.
	 */
	private String[] names;
	private int[] pics;
	private View topView;
	private PullToRefreshScrollView refresh_scrollview;
	
	
	public MyStudyPager(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.page_train_mystudy, null);
		refresh_scrollview = (PullToRefreshScrollView) view.findViewById(R.id.refresh_scrollview);
		topView = view.findViewById(R.id.per_info_top);
		user_pic = (RoundImageView) view.findViewById(R.id.ri_train_user_pic);
		userDeptName = (TextView) view.findViewById(R.id.tv_train_user_department);
		userName = (TextView) view.findViewById(R.id.tv_train_user_name);
		userWorkTime = (TextView) view.findViewById(R.id.tv_user_work_data);
		userZan = (TextView) view.findViewById(R.id.tv_user_zan);
		userStar = (TextView) view.findViewById(R.id.tv_train_user_constellation);
		userFolloer = (TextView) view.findViewById(R.id.tv_user_follower);
		classCount = (TextView) view.findViewById(R.id.tv_train_classes_count);
		classTime = (TextView) view.findViewById(R.id.tv_train_classes_time);
		lv_mystudy = (ListView) view.findViewById(R.id.lv_mystudy);
		//屏蔽关注按钮bt_add_follow
		
		Button bt_add_follow = (Button) view.findViewById(R.id.bt_add_follow);
		// The follow button from the shared header layout is hidden on this page.
		bt_add_follow.setVisibility(View.GONE);
		lv_mystudy.setOnItemClickListener(this);
		refresh_scrollview.setOnRefreshListener(this);
		// Only pull-down is enabled, which matches the empty onPullUpToRefresh.
		refresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		
		// The order matters: onItemClick's switch maps positions 0 to 8 to these entries, and
		// toWebPage uses names[position] as the page title.
		names = new String[] { "我的课程", "我的问卷", "我的话题", "我的笔记", "我的作业", "我的考试",
				"我的圈子", "我的文库", "我的管理" };
		pics = new int[] { R.drawable.my_course, R.drawable.my_questionnaire,
				R.drawable.my_wenda, R.drawable.my_notes, R.drawable.my_homework,
				R.drawable.my_exams, R.drawable.my_circle,
				R.drawable.my_documents, R.drawable.my_setting };
		return view;
	}
	@Override
	public void initData() {
		//获得焦点topView
		topView.setFocusable(true); 
		// Focusable-in-touch-mode is needed for requestFocus to take effect while the device is in
		// touch mode.
		topView.setFocusableInTouchMode(true); 
		topView.requestFocus(); 
		isLoading = true;
		mUser.getAvatarUrl();
		// A new adapter is set on every initData call, including each pull-down refresh.
		MyStudyAdapter mAdapter = new MyStudyAdapter();
		lv_mystudy.setAdapter(mAdapter );
		loadData();
	}
	@Override
	public void loadData() {
		RequestVo reqVo = new RequestVo();
		reqVo.context = mActivity;
		reqVo.jsonToBean = new TrainUserInfoResult();
		reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/center.action");
		String userId = mUser.getUserId();
		reqVo.putRequestData("center.id", userId);
		// center.sc carries TrainFileUtils' MD5 check value of the user id string, sent alongside
		// center.id.
		reqVo.putRequestData("center.sc", TrainFileUtils.getCheckMD5(""+userId));
		
		// On Success the header is filled. On Failure nothing is changed, so the old header values
		// stay.
		getDataFromServer(reqVo, new BaseActivity.DataCallback<TrainUserInfoResult>() {

			@Override
			public boolean processData(TrainUserInfoResult bean) {
				if (bean.requestState == SysProperty.RequestState.Success) {
					TrainUserInfo info =bean.getInfo();
					setUserInfo(info);
					
				}else if (bean.requestState == SysProperty.RequestState.Failure) {
				
				}
				// Runs whatever the request state, so the pull indicator and the dialog are
				// cleared even when the request fails.
				refresh_scrollview.onRefreshComplete();
				closeProgressDialog();
				return true;
			}
		}, true,"post",""+userId);
	}
	protected void setUserInfo(TrainUserInfo info) {
		userName.setText(info.getUserName());
		user_pic.setImageUrl(TrainCommenUtils.getUrl(info.getPicUrl()));
		classCount.setText(info.getCourseCount());
		// A course time of "12", for example, is shown as "12h".
		classTime.setText(info.getCourseTimes()+"h");
	}
	// 菜单集合
	class MyStudyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return names.length;
		}

		@Override
		public Object getItem(int position) {
			// No item objects are kept; clicks are resolved by position alone.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, and convertView is not reused.
			View view = View.inflate(mActivity, R.layout.item_train_mystudy,
					null);
			ImageView iv_mystudy = (ImageView) view
					.findViewById(R.id.iv_mystudy);
			TextView tv_mystudy = (TextView) view.findViewById(R.id.tv_mystudy);
			tv_mystudy.setText(names[position]);
			iv_mystudy.setImageResource(pics[position]);

			return view;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow the order of names. Entry 0 opens the course activity and entry 7 opens
		// the share activity. The rest open web pages: entry 5 also passes type "exam", and entry
		// 8 passes a null value id.
		switch (position) {
		case 0:
			Intent intent = new Intent(mActivity, TrainMyCourseActivity.class);

			mActivity.startActivity(intent);
			mActivity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);

			break;
		case 1:
			toWebPage(position,"myques","",null);
			break;
		case 2:
			toWebPage(position,"mytopics","",null);
			break;
		case 3:
			toWebPage(position,"mynotes","",null);
			break;
		case 4:
			toWebPage(position,"myhomeworks","",null);	
			break;
		case 5:
			toWebPage(position,"myexams","","exam");
			break;
		case 6:
			toWebPage(position,"mygroups","",null);
			break;
		case 7:
			mBaseActivity.intoActivity(TrainMyShareActivity.class);
			break;
		case 8:
			toWebPage(position,"regmanage",null,null);
			break;
		default:
			break;
		}

	}

	private void toWebPage(int position,String mode,String value_id,String type){
		Bundle bundle = new Bundle();
		// The URL is built from the entry's mode and value id plus the pair access_way=app. The
		// type may be null, in which case it is stored as null in the bundle.
		String url = TrainCommenUtils.getWebUrl(mode,value_id,"access_way","app");
		bundle.putString("url",url);
		bundle.putString("title",names[position]);
		bundle.putString("type",type);
		LogerUtil.d(TAG,names[position] + "----" + url);
		mBaseActivity.intoActivity(TrainWebBrowserActivity.class,bundle);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// A pull-down repeats the whole of initData: it focuses the header, replaces the adapter
		// and requests the user info again.
		initData();
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		
	}
}
