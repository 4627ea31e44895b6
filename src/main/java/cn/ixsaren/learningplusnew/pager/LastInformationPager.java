/*
 * Builds a training home tab as a pull-to-refresh page with an auto-rotating picture carousel, a
 * list of recent dynamics and four "hottest" sections: courses, topics, shares and circles.
 * initView inflates the layout and wires the listeners. initData posts the employee id to the
 * server; on success it stores the result lists in fields and calls loadData, which rebuilds every
 * section from those fields. A failed request hides the content and shows a retry layout, and both
 * the retry button and a pull-down call initData again. The carousel pages through an
 * endless-count PictureAdapter using modulo indexing, and AutoTask advances it every 3 seconds
 * through handler while the shared flag is true.
 */
package cn.ixsaren.learningplusnew.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty.RequestState;
import cn.ixsaren.learningplusnew.activity.TrainCaptureActivity;
import cn.ixsaren.learningplusnew.activity.TrainCourseDetailActivity;
import cn.ixsaren.learningplusnew.activity.TrainMyCourseActivity;
import cn.ixsaren.learningplusnew.activity.TrainPersonalInformationActivity;
import cn.ixsaren.learningplusnew.activity.TrainSignUpActivity;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.base.BaseActivity.DataCallback;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.bean.HotCircle;
import cn.ixsaren.learningplusnew.bean.HotCourse;
import cn.ixsaren.learningplusnew.bean.HotTopic;
import cn.ixsaren.learningplusnew.bean.KnowledgeSharing;
import cn.ixsaren.learningplusnew.bean.NewsPic;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainDynamic;
import cn.ixsaren.learningplusnew.bean.result.HasSignUpResult;
import cn.ixsaren.learningplusnew.bean.result.LastInformationResult;
import cn.ixsaren.learningplusnew.utils.DensityUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.TrainFileUtils;
import cn.ixsaren.learningplusnew.view.RoundImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pager is its own click listener for the shortcut buttons and its own refresh listener for
 * the scroll view, so both onClick and onPullDownToRefresh route back into the methods below.
 */
public class LastInformationPager extends BasePager implements OnClickListener,OnRefreshListener2<ScrollView> {

	public static final String TAG = "LastInformationPager";
    private LinearLayout mLastNewsContainer;		//最新动态
    private LinearLayout ll_hot_others; 			//最热信息：课程、话题、分享、圈子
    private PullToRefreshScrollView refresh_scrollview;
    
    
    private ViewPager mViewPager;//滚动图片信息
	private TextView imageTitle, tv_clo, tv_signup, train_sign, tv_cache;
	private ProgressBar downProgressBar;//下载进度条
	private TextView tvProgress;//下载进度数字
	private boolean isAddDataSuccess;//是否成功加载数据
	private LinearLayout dots_ll;
	private PictureAdapter pictureAdapter;
	/**
	 * True while AutoTask is scheduled. start and stop check it so they never queue the runnable
	 * twice, and run checks it so a stopped task does not reschedule itself.
	 */
	private boolean flag = false;

	/**
	 * Holds the next carousel item index; it is computed fresh from the ViewPager on each AutoTask
	 * tick.
	 */
	private int count;
	/**
	 * Index into dotList of the dot currently drawn as focused. initDot resets it to 0 to match
	 * the first picture, and onPageSelected uses it to clear the previous dot.
	 */
	private int oldposition = 0;
	private List<View> dotList;
	private AutoTask autoTask;
	private View ff_fail_layout; 						//加载失败的布局
	private TextView ff_fail_text; 						//重试按钮
	
	private ImageView iv_image;

	private String[] titles;
	private int[] ps;
	private String[] ts;
	/**
	 * Owning pager. It is set only by the two-argument constructor, and jumpToPage dereferences it
	 * when a "more" icon is tapped.
	 */
	private TrainHomePager trainHomePager;

	private RelativeLayout rl_auto_picture;
	private ImageView autoDefaultPic;
	private FrameLayout fl_viewpager;
	private LinearLayout ll_home;

	/**
	 * The lists below are replaced on every successful response, and loadData and PictureAdapter
	 * read them. They must therefore be assigned before loadData runs.
	 */
	private List<TrainDynamic> trainDynamicList;
	private List<String> titleList;
	private List<NewsPic> newsPicList;
	private List<HotCircle> circleList;
	private List<HotCourse> courseList;
	private List<HotTopic> topicList;
	private List<KnowledgeSharing> shareList;




	public LastInformationPager(Activity mActivity) {
		super(mActivity);
	}

	/**
	 * Use this constructor when the hot sections' "more" icons should switch tabs of the owning
	 * TrainHomePager.
	 */
	public LastInformationPager(Activity mActivity,TrainHomePager trainHomePager) {
		this(mActivity);
		this.trainHomePager = trainHomePager;
	}

	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.pager_last_information, null);
		refresh_scrollview = (PullToRefreshScrollView) view.findViewById(R.id.refresh_scrollview);
		rl_auto_picture = (RelativeLayout) view.findViewById(R.id.rl_auto_picture);
		autoDefaultPic = (ImageView) view.findViewById(R.id.iv_auto_default_picture);
		autoDefaultPic.setVisibility(View.GONE);
		fl_viewpager = (FrameLayout) view.findViewById(R.id.fl_viewpager);
		mViewPager = (ViewPager) view.findViewById(R.id.viewpager_train_last_information);
		imageTitle = (TextView) view.findViewById(R.id.image_title);//轮播图片单独标题
		dots_ll = (LinearLayout) view.findViewById(R.id.dots_ll);
        train_sign = (TextView) view.findViewById(R.id.train_sign);	//签到看板
        tv_signup = (TextView) view.findViewById(R.id.tv_signup); //我的培训
        tv_cache = (TextView) view.findViewById(R.id.tv_cache); //我的缓存
        tv_clo = (TextView) view.findViewById(R.id.tv_clo); //我的课程表
        ff_fail_layout = view.findViewById(R.id.ff_fail_layout); //加载失败的布局
        ff_fail_text = (TextView) view.findViewById(R.id.ff_fail_text); //重试按钮
        ll_home = (LinearLayout) view.findViewById(R.id.ll_home);
        // The content stays invisible until processData reports success, so a first load that
        // fails shows only the retry layout.
        ll_home.setVisibility(View.INVISIBLE);
        refresh_scrollview.setOnRefreshListener(this);                                            // 设置监听器
        // Only pull-down is enabled, which is why onPullUpToRefresh is left empty.
        refresh_scrollview.setMode(Mode.PULL_FROM_START);
		train_sign.setOnClickListener(this);
        tv_cache.setOnClickListener(this);
        tv_signup.setOnClickListener(this);
        tv_clo.setOnClickListener(this);
        ff_fail_text.setOnClickListener(this);
        mLastNewsContainer = (LinearLayout) view.findViewById(R.id.layout_last_news);
        ll_hot_others = (LinearLayout) view.findViewById(R.id.ll_hot_others);
		return view;
	}

	@Override
	public void initData() {
		// Cleared before every request. It is set again only inside the isUpdata branch, from the
		// stored "app_force_update" value.
		MyApplication.isForceUpdate = false;
		RequestVo reqVo = new RequestVo();
		reqVo.context = mActivity;
		reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/login.action");
		// The server response is parsed into this bean, and processData then receives it.
		reqVo.jsonToBean = new LastInformationResult();
		reqVo.putRequestData("emp_id", mUser.getEmp_id() + "");
		getDataFromServer(reqVo, new DataCallback<LastInformationResult>() {

			@Override
			public boolean processData(LastInformationResult result) {
				// Both branches return true and both call setRefreshComplete, so the refresh
				// spinner and progress dialog end whatever the outcome.
				if (result.requestState == RequestState.Success) {
					isAddDataSuccess = true;
					newsPicList = result.getNewsPicList();
					circleList = result.getCircleList();
					courseList = result.getCourseList();
					topicList = result.getTopicList();
					shareList = result.getShareList();
					trainDynamicList = result.getTrainDynamicList();
					titleList = new ArrayList<String>();

					ff_fail_layout.setVisibility(View.INVISIBLE);
					// The news rows are cleared here because initNews only appends; without this,
					// every refresh would duplicate the list.
					mLastNewsContainer.removeAllViews();

					// While isUpdata is set, this response also clears the flag and reads the
					// force-update setting before the page is rebuilt.
					if (MyApplication.isUpdata) {
						MyApplication.isUpdata = false;
						String umengAppkey = "YOUR_UMENG_APPKEY";
						if (TextUtils.isEmpty(umengAppkey)) {
							ToastUtils.showToast (mActivity, "Umeng AppKey 为空");
						}else {
							String forceUpdate = SharedPrefUtils.readStringFromSP(mActivity, "app_force_update");
							// Only the exact string "Y" turns force update on; any other stored
							// value, including a missing one, leaves it false.
							MyApplication.isForceUpdate = "Y".equals(forceUpdate) ? true:false;
						}
					}
					loadData();
					setRefreshComplete();
					ll_home.setVisibility(View.VISIBLE);
				}else {
					// On failure the previously stored lists are left as they were, and only the
					// visibility switches to the retry layout.
					isAddDataSuccess = false;
					LogerUtil.d(TAG, "processData isAddDataSuccess=" + isAddDataSuccess);
					ll_home.setVisibility(View.INVISIBLE);
					
					ff_fail_layout.setVisibility(View.VISIBLE);
					setRefreshComplete();
				}

				return true;
			}
		}, true, "post", "");
	}
	/***
	 * 退出应用
	 */
	private void exitApp() {
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		mActivity.startActivity(i);
		SystemClock.sleep(1000);
		Process.killProcess(Process.myPid());
	}

	@Override
	public void loadData() {
		// Marks this pager as loaded. jumpToPage clears the same inherited flag on a target pager
		// to make it request data again.
		isLoading = true;
		initNewsPic();
		initNews();
		// The order of these titles fixes both the switch cases 0 to 3 in initOthers and the tab
		// index that each "more" icon opens (index plus one).
		titles = new String[]{"热门课程","最热话题","最热分享","最热圈子"};
		// Clears the old hot sections so that a refresh replaces them instead of appending below
		// them.
		ll_hot_others.removeAllViews();
		initOthers(titles, ll_hot_others);
		
	}
	/**
	 * 动态更新数据
	 */
	private void initNews() {
		// Adds one row per dynamic. Info type "D" gets the course icon and a "dyndtls" page; every
		// other type gets the registration icon and a "reg" page, both built from the item id.
		for (int i = 0; i < trainDynamicList.size(); i++) {
			final TrainDynamic news = trainDynamicList.get(i);
			View lastNeswView = View.inflate(mActivity, R.layout.layout_train_last_information_news, null);
			TextView tv_title = (TextView) lastNeswView.findViewById(R.id.tv_title_d);
			TextView tv_date = (TextView) lastNeswView.findViewById(R.id.tv_date);
			View line_d = lastNeswView.findViewById(R.id.line_d);
			iv_image = (ImageView) lastNeswView.findViewById(R.id.iv_image);
			tv_title.setText(news.getTitle());
			tv_date.setText(news.getCreate_date());
			String url;
			String type = news.getInfo_type();
			if ("D".equals(type)) {
				iv_image.setImageResource(R.drawable.icon_course);
				url = TrainCommenUtils.getWebUrl("dyndtls", news.getId() + "", "access_way", "app");
			}else{
				iv_image.setImageResource(R.drawable.icon_registration);
				url = TrainCommenUtils.getWebUrl("reg", news.getId() + "", "access_way","app");
			}
			
			// Only the row at index 3 loses its divider, so with exactly four dynamics the list
			// ends without a trailing line.
			if (i == 3) {
				line_d.setVisibility(View.INVISIBLE);
			}
			final String title = news.getTitle();
			mLastNewsContainer.addView(lastNeswView);
			// Copied into a final local because the anonymous listener can capture only final
			// variables, and url is assigned in two branches.
			final String s = url;
			lastNeswView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					openWebView(s,title);
				}
			});
		}
	}
	
	/**
	 * more---图片更新数据
	 */
	private void initNewsPic() {
		// With no pictures the carousel is hidden and a default image is shown instead; the else
		// branch below handles that case.
		if(newsPicList.size()!=0){
			rl_auto_picture.setVisibility(View.VISIBLE);
			autoDefaultPic.setVisibility(View.GONE);
			initDot(newsPicList.size());
			PictureAdapter pictureAdapter = new PictureAdapter();
			mViewPager.setAdapter(pictureAdapter);
			// Starting far from item 0 lets the user swipe backwards for a long time. With 3
			// pictures the pager starts at item 30000, and 30000 % 3 = 0 selects the first
			// picture.
			mViewPager.setCurrentItem((newsPicList.size())*10000, false);
			// size*10000 % size is always 0, so the title starts as the first picture's title,
			// matching the focused dot 0 set by initDot.
			imageTitle.setText("  " + newsPicList.get(newsPicList.size()*10000 % newsPicList.size()).getTitle());// 初始化图片下标
			autoTask = new AutoTask();
			// A single picture is never auto-scrolled; the touch listener applies the same guard.
			if (newsPicList.size() > 1) {
				autoTask.start();
			}
					
			mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// Maps the endless page position back to a picture. For example, with 3
					// pictures, position 30004 gives index 1, so picture 1's title is shown and
					// dot 1 is focused.
					final int index = position % newsPicList.size();
					if (imageTitle != null) {
						String title = newsPicList.get(index).getTitle();
						imageTitle.setText("  " + title);
					}

					if (dotList != null) {
						dotList.get(index).setBackgroundResource(R.drawable.dot_focus);
						dotList.get(oldposition).setBackgroundResource(R.drawable.dot_normal);
					}
					oldposition = index;

				}
	
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
			mViewPager.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Pauses rotation while a finger is down and resumes it on UP or CANCEL.
					// Returning false leaves swipe handling to the ViewPager.
					if (newsPicList.size() > 1) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							autoTask.stop();
							break;
						case MotionEvent.ACTION_UP:
							autoTask.start();
							break;
						case MotionEvent.ACTION_CANCEL:
							autoTask.start();
							break;
						default:
							break;
						}
					}
					return false;
				}
			});
		}else{
			rl_auto_picture.setVisibility(View.GONE);
			autoDefaultPic.setVisibility(View.VISIBLE);
		}
	}
	
	
	
	// webview布局
	private void openWebView(String url,String title) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		LogerUtil.d(TAG, "url=" + url);
		bundle.putString("title", title);
		mBaseActivity.intoActivity(TrainWebBrowserActivity.class, bundle);
	}

	/**
	 * Same as the two-argument form, plus a "type" extra. The carousel passes "picture" for
	 * non-"D" links and null for "D" links.
	 */
	private void openWebView(String url, String title,String url_type) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		LogerUtil.d(TAG, "url=" + url);
		bundle.putString("title", title);
		bundle.putString("type", url_type);
		mBaseActivity.intoActivity(TrainWebBrowserActivity.class, bundle);
	}
	
	/*** 打开其他界面*/
	protected void openWebView(String url, Bundle bundle) {
		
		mBaseActivity.intoActivity(TrainWebBrowserActivity.class, bundle);
	}

	/**
	 * 根据size添加底部的圆点
	 */
	private void initDot(int size) {//size是图片数
		// Creates one 10dp dot per picture, with the first one focused, and resets oldposition so
		// it matches the dot that is lit.
		dotList = new ArrayList<View>();
		dotList.clear();
		oldposition = 0;
		dots_ll.removeAllViews(); // 清空
		for (int i = 0; i < size; i++) {
			View view = new View(mActivity);
			LayoutParams params = new LayoutParams(DensityUtil.dip2px(mActivity, 10), DensityUtil.dip2px(mActivity, 10));
			// These margins are raw pixels, while the dot size itself is converted from dp.
			params.setMargins(5, 0, 5, 0);
			view.setLayoutParams(params);
			if (i == 0) {// 默认是获取焦点
				view.setBackgroundResource(R.drawable.dot_focus);
			} else {
				view.setBackgroundResource(R.drawable.dot_normal);
			}
			dotList.add(view);
			dots_ll.addView(view);
		}
	}

	/**
	 * Self-rescheduling runnable posted on handler. Each run moves the carousel one page forward
	 * with animation and posts itself again 3000 ms later.
	 */
	private class AutoTask implements Runnable {
		@Override
		public void run() {
			if (flag) {
				// Removes any pending copy before reposting, so at most one instance of this
				// runnable waits in the queue.
				handler.removeCallbacks(this);
				count = mViewPager.getCurrentItem();
				count++;
				// The adapter count is Integer.MAX_VALUE, so incrementing the current item keeps
				// finding a next page.
				mViewPager.setCurrentItem(count, true);
				handler.postDelayed(this, 3000);

			}
		}

		/**
		 * Guarded by flag, so repeated UP or CANCEL events cannot queue several runnables.
		 */
		public void start() {
			if (!flag) {
				flag = true;
				handler.postDelayed(this, 3000);
			}
		}

		public void stop() {
			if (flag) {
				flag = false;
				handler.removeCallbacks(this);
			}

		}
	}

	/**
	 * Bound to the looper of the thread that creates the pager. This class uses it only to post
	 * and remove AutoTask; messages sent to it are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			default:
				break;
			}
		}
	};

	/**
	 * Reports an effectively endless page count, and instantiateItem maps each position back to a
	 * picture with position % size.
	 */
	class PictureAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Valid because instantiateItem returns the page view itself as its key object.
			return arg0 == arg1;
		}

		/*
		 * 实例化一页-这里要为我们的view添加监听，触发click事件
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			int index = 0;
			// The adapter is installed only when newsPicList is non-empty, so the modulo branch is
			// the normal path.
			if(newsPicList.size()!=0){
				index = position % newsPicList.size();
			}
			SmartImageView smartImageView = new SmartImageView(mActivity);
			smartImageView.setScaleType(ScaleType.FIT_XY);


			final NewsPic newsPic =  newsPicList.get(index);
			String url = TrainCommenUtils.getUrl(newsPic.getImage());
			smartImageView.setImageUrl(url);
			smartImageView.setOnClickListener(new OnClickListener() {//添加点击事件

				@Override
				public void onClick(View v) {
					/* D 打开动态详情；否则使用 link_url，报名链接转换为报名页面 */
					String link_type = newsPic.getLink_type();
					String link_url = newsPic.getLink_url();
					String url;
					String url_type = null;
					// Link type "D" (case-insensitive) opens the dynamic detail page for link_id,
					// and other types use link_url. A link under the training URL that carries
					// "register.id=" is rewritten to the in-app registration page.
					if ("D".equalsIgnoreCase(link_type)) {
						int link_id = newsPic.getLink_id();
						url = TrainCommenUtils.getWebUrl("dyndtls", link_id + "");
					} else {
						if(!TextUtils.isEmpty(link_url) && link_url.startsWith(TrainCommenUtils.getTrainUrl())){
							String key = "register.id=";
							int index = link_url.indexOf(key);
							if (index != -1) {
								// Takes the id value up to the next '&'. For example,
								// "...?register.id=42&x=1" yields "42".
								String register_id = link_url.substring(index+key.length()).split("&")[0];
								url = TrainCommenUtils.getWebUrl("reg",register_id,"access_way", "app");
							}else{
								url = link_url;
							}
						}else{
							url = link_url;
						}
						// Every non-"D" link is tagged "picture" for the browser activity.
						url_type = "picture";
					}
					// A picture whose resulting url is empty does nothing when tapped.
					if (!TextUtils.isEmpty(url)) {
						String title = newsPic.getTitle();
						openWebView(url, title,url_type);
					}
				}

			});

			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			container.addView(smartImageView, params);
			return smartImageView;
		}

		/* 销毁预加载以外的view对象, 会把需要销毁的对象的索引位置传进来
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes pages that the ViewPager releases, so the container holds only the pages it
			// keeps loaded.
			container.removeView((View) object);// 删除页卡
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ff_fail_text:
			// Retry repeats the whole home request. processData then either shows the content or
			// shows the failure layout again.
			initData();
			break;
		case R.id.train_sign:
			mBaseActivity.intoActivity(TrainCaptureActivity.class);
			break;

		case R.id.tv_signup://我的培训
			mBaseActivity.intoActivity(TrainSignUpActivity.class);
			break;
		case R.id.tv_cache://我的缓存
			Bundle b = new Bundle();
			b.putString("from", "TrainingHomeActivity");
			break;

			case R.id.tv_clo://我的课程表
				Bundle bundle = new Bundle();
				bundle.putString("home", "home");
				// The "home" extra tells the course table activity it was opened from this page.
				mBaseActivity.intoActivity(TrainMyCourseActivity.class, bundle);
			break;
		default:
			break;
		}
	}
	/**
	 * 初始化热门信息
	 * @param titles
	 * @param ll_hot_others
	 */
	private void initOthers(String[] titles, LinearLayout ll_hot_others) {
		// For each title, adds a header row whose "more" icon calls jumpToPage(i + 1), then adds
		// that section's content. Courses and circles are placed side by side in one horizontal
		// row; topics and shares are stacked straight into the container.
		for (int i = 0; i < titles.length; i++) {
			View hotView = View.inflate(mActivity, R.layout.layout_train_home_last_information_hot_titles_new, null);
			TextView hotTitle = (TextView) hotView.findViewById(R.id.tv_hot_title);
			ImageView hotMore = (ImageView) hotView.findViewById(R.id.iv_hot_more);

			hotTitle.setText(titles[i]);
			final int j = i+1;
			hotMore.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					jumpToPage(j);
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 30));
			params.topMargin = DensityUtil.dip2px(mActivity, 15);
			ll_hot_others.addView(hotView,params);

			View childView;
			switch (i) {
			case 0://最热课程
				LinearLayout mLinearLayout = new LinearLayout(mActivity);
				LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
				// An empty course list adds a placeholder text inside the horizontal row instead
				// of cards.
				if(courseList.size()>0){
					for (int k = 0; k < courseList.size(); k++) {
						final HotCourse course = courseList.get(k);
						childView = View.inflate(mActivity, R.layout.layout_train_hot_lesson_simple, null);
						TextView tv_lesson_name = (TextView) childView.findViewById(R.id.tv_lesson_name);
						TextView tv_teacher_name = (TextView) childView.findViewById(R.id.tv_teacher_name);
						SmartImageView siv_lesson = (SmartImageView) childView.findViewById(R.id.siv_lesson);
						tv_teacher_name.setText("讲师："+course.getLecturer_name());
						tv_lesson_name.setText(course.getName());
						
						String coursePicSrc_url = TrainCommenUtils.getUrl(course.getPicture());
						LogerUtil.d(TAG,"hotlessonpic=" + coursePicSrc_url);
						// A URL ending in the text "null" is not loaded, so the layout's own image
						// stays in place.
						if(!coursePicSrc_url.endsWith("null")){
							siv_lesson.setImageUrl(coursePicSrc_url);
						}
						// Zero width with weight 1 makes all course cards in the row share its
						// width equally.
						LinearLayout.LayoutParams hotLessonParames = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
						int margin = DensityUtil.dip2px(mActivity, 10);
						hotLessonParames.setMargins(margin, margin, margin, margin);
						// The card at index 1 drops its left margin so the gap between two cards
						// is 10dp, not 20dp: 10dp right of the first plus 0 left of the second.
						if(k ==1) hotLessonParames.setMargins(0, margin, margin, margin);
						mLinearLayout.addView(childView, hotLessonParames);

						childView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								isTodetail(course);
							}

							// Asks the server whether this employee has signed up for the course.
							// Success opens the detail page with isSignUp true and Failure opens
							// it with false; any other state opens nothing.
							private void isTodetail(final HotCourse course) {
								RequestVo requestVo =new RequestVo();
								requestVo.context=mActivity;
								requestVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/isRegi.action");
								requestVo.jsonToBean=new HasSignUpResult();
								requestVo.putRequestData("courseTrain.object_id",course.getObject_id()+"");
								requestVo.putRequestData("emp_id",mUser.getEmp_id()+"");
								getDataFromServer(requestVo, new DataCallback<HasSignUpResult>() {

									@Override
									public boolean processData(HasSignUpResult bean) {
										if(bean.requestState==RequestState.Success){
											Bundle bundle =new Bundle();
											bundle.putBoolean("is_Download", false);
											bundle.putBoolean("isSignUp",true);
											bundle.putLong("course_id", course.getObject_id());
											bundle.putString("pictureUrl", course.getPicture());
											mBaseActivity.intoActivity(TrainCourseDetailActivity.class, bundle);
										}else if(bean.requestState==RequestState.Failure){
											Bundle bundle =new Bundle();
											bundle.putBoolean("is_Download", false);
											bundle.putBoolean("isSignUp",false);
											bundle.putLong("course_id", course.getObject_id());
											bundle.putString("pictureUrl", course.getPicture());
											mBaseActivity.intoActivity(TrainCourseDetailActivity.class, bundle);
										}
										return true;
									}
								},false, "post","");
							}
						});
					}
				}else{
					addEmptyView(mLinearLayout, "暂无最热课程");
				}
				ll_hot_others.addView(mLinearLayout,llparams);
				break;
			case 1://最热话题
				if(topicList.size()>0){
					for (int k = 0; k < topicList.size(); k++) {
						final HotTopic topic = topicList.get(k);
						childView = View.inflate(mActivity, R.layout.layout_train_hot_topic_simple, null);
						RoundImageView last_topic_user = (RoundImageView) childView.findViewById(R.id.last_topic_user);
						TextView tv_topic_all_name = (TextView) childView.findViewById(R.id.tv_topic_all_name);
						TextView tv_topic_data = (TextView) childView.findViewById(R.id.tv_topic_data);
						TextView tv_content = (TextView) childView.findViewById(R.id.tv_content);
						View line_topic = childView.findViewById(R.id.line_topic);
						// The divider under the topic at index 1 is hidden, treating it as the
						// last topic row.
						if(k==1) line_topic.setVisibility(View.INVISIBLE);
						String img_url = TrainCommenUtils.getUrl(topic.getSphoto());
						last_topic_user.setImageUrl(img_url);
						tv_topic_all_name.setText("[" + topic.getGg_title() + "] " +topic.getFull_name());
						tv_topic_data.setText(topic.getTimeDifference());
						tv_content.setText(topic.getTitle());
						
						LogerUtil.d(TAG,"topic - img_url=" + img_url);
						ll_hot_others.addView(childView);

						// Tapping the avatar opens the poster's profile; tapping anywhere else on
						// the row opens the topic page below.
						last_topic_user.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Bundle bundle =new Bundle();
								bundle.putString("userId", topic.getUser_id());
								mBaseActivity.intoActivity(TrainPersonalInformationActivity.class, bundle);
							}
						});
						
						childView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// The topic page URL is built from both the topic's object id and
								// its own id.
								String url = TrainCommenUtils.getWebUrl("TOPIC", topic.getObject_id(), topic.getId() + "", "access_way", "app");
								String title = topic.getTitle();
								openWebView(url,title);
								
							}
						});
						
					}
				}else{
					addEmptyView(ll_hot_others, "暂无最热话题");
				}
				break;
			case 2://最热分享
				if(shareList.size()>0){
					for (int k = 0; k < shareList.size(); k++) {
						final KnowledgeSharing share = shareList.get(k);
						childView = View.inflate(mActivity, R.layout.layout_train_share, null);
						TextView tv_content = (TextView) childView.findViewById(R.id.tv_content);
						TextView tv_name = (TextView) childView.findViewById(R.id.tv_name);
						TextView tv_download_number = (TextView) childView.findViewById(R.id.tv_download_number);
						TextView tv_look_num = (TextView) childView.findViewById(R.id.tv_look_num_home);
						View line_share = childView.findViewById(R.id.line_share);//分割线
						ImageView iv_type = (ImageView) childView.findViewById(R.id.iv_type);

						tv_content.setText(share.getName());
						tv_look_num.setText(share.getRead_count()  + "");
						tv_name.setText(share.getCreate_by_name());
						if (!TextUtils.isEmpty(share.getFormat())) {
							TrainFileUtils.setFileType(iv_type,share.getFormat());
						}
						tv_download_number.setText(share.getDownload_count() + "");
						ll_hot_others.addView(childView);
						// The divider under the share at index 1 is hidden, as in the topic
						// section.
						if(k==1) line_share.setVisibility(View.INVISIBLE);

						childView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// Documents are opened through the "viewdoc" page by en_id. The
								// bundle also carries the document id, the exam id and the isJudge
								// flag for the browser activity, with the fixed title "文档".
								String url = TrainCommenUtils.getWebUrl("viewdoc", share.getEn_id() + "");
								LogerUtil.d(TAG,"share_url=" + url);
								String title = share.getName();
								Bundle bundle = new Bundle();
								bundle.putString("url", url);
								bundle.putString("title", "文档");
								bundle.putString("documentId",share.getId() + "");
								bundle.putString("examId", share.getExam_id() + "");
								bundle.putBoolean("isJudge", share.isFlag());
								openWebView(url, bundle);
							}
						});
					}
				}else{
					addEmptyView(ll_hot_others, "暂无最热分享");
				}
				break;
			case 3://最热圈子
				LinearLayout mCircleLinearLayout = new LinearLayout(mActivity);
				LinearLayout.LayoutParams mCircleLLparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				mCircleLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
				// An empty circle list adds a placeholder inside the horizontal row, as the course
				// section does.
				if(circleList.size()>0){
					for (int k = 0; k < circleList.size(); k++) {
						final HotCircle circle = circleList.get(k);
						childView = View.inflate(mActivity, R.layout.layout_train_hot_group, null);
						SmartImageView last_circle_pic = (SmartImageView) childView.findViewById(R.id.last_circle_pic);
						TextView circle_name = (TextView) childView.findViewById(R.id.circle_name);
						TextView people_num = (TextView) childView.findViewById(R.id.people_num);
						TextView message_num = (TextView) childView.findViewById(R.id.message_num);
						
						String url = TrainCommenUtils.getUrl(circle.getLogo());
						// Circles whose logo URL ends in "null" show the bundled group drawable
						// instead.
						if(url.endsWith("null")){
							last_circle_pic.setImageResource(R.drawable.train_group);
						}else{
							last_circle_pic.setImageUrl(url);
						}
						LogerUtil.d(TAG,"hotcirclepic=" + url);
						circle_name.setText(circle.getTitle());
						people_num.setText(circle.getMember_num() + "");
						message_num.setText(circle.getTopic_num() + "");

						LinearLayout.LayoutParams mCircleParames = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
						int margin = DensityUtil.dip2px(mActivity, 10);
						mCircleParames.setMargins(margin, margin, margin, margin);
						// Same spacing rule as the course cards: the second circle has no left
						// margin.
						if(k ==1) mCircleParames.setMargins(0, margin, margin, margin);
						mCircleLinearLayout.addView(childView, mCircleParames);
						
						childView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								String url = TrainCommenUtils.getWebUrl("GROUP", circle.getId() + "","access_way", "app");
								String title = circle.getTitle();
								openWebView(url, title);
							}
						});
					}
				}else{
					addEmptyView(mCircleLinearLayout, "暂无最热圈子");
				}
				ll_hot_others.addView(mCircleLinearLayout,mCircleLLparams);
				break;
			default:
				break;
			}

		}
	}

	private void addEmptyView(LinearLayout mLinearLayout,String type) {
		// The inflated layout's root must be a TextView, because the result is cast to TextView.
		// The placeholder gets 10dp margins on every side.
		TextView emptyView = (TextView) View.inflate(mActivity, R.layout.empty_textview, null);
		emptyView.setText(type);
		LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
		int margin = DensityUtil.dip2px(mActivity, 10);
		emptyParams.setMargins(margin, margin, margin, margin);
		mLinearLayout.addView(emptyView, emptyParams);
	}

	private void addUnderLineView(ViewGroup mViewGroup) {
		LinearLayout.LayoutParams underlineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mActivity, 1));
		underlineParams.topMargin = DensityUtil.dip2px(mActivity, 5);
		mViewGroup.addView(getUnderLineView(), underlineParams);
	}
	/**
	 * 获取一条线
	 * @return
	 */
	private View getUnderLineView() {
		View lineView = new View(mActivity);
		lineView.setBackgroundColor(mActivity.getResources().getColor(R.color.v_line2));
		return lineView;
	}
	/**
	 * 按下更多按钮时跳转
	 */
	private void jumpToPage(int index) {

		// Checks the matching tab button, switches the home pager without animation, and clears
		// the target pager's isLoading so that it fetches its data.
		trainHomePager.mRadioGroup.check(trainHomePager.mRadioGroup.getChildAt(index).getId());
		trainHomePager.mViewPager.setCurrentItem(index, false);// false:不要动画效果

		trainHomePager.mPagers.get(index).isLoading = false;// 需要进行联网请求
		

		// 在跳转页面时，标签要随着移动
		trainHomePager.mHorizontalScrollView.scrollTo(trainHomePager.mRadioGroup.getChildAt(index).getWidth() * index, 0);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull-down reruns the full request. processData ends the refresh in both branches.
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
	}
	/**
	 * 设置刷新完成
	 */
	public void setRefreshComplete() {
		// Closes the progress dialog first. onRefreshComplete is called only while a pull refresh
		// is active, so loads started by the retry button or the first open skip it.
		closeProgressDialog();
		if (refresh_scrollview != null && refresh_scrollview.isRefreshing()) {
			refresh_scrollview.onRefreshComplete();
		}
	}
	
}
