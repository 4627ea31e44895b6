/*
 * Builds a home page with search, settings and message buttons, an endless image carousel and a
 * grid of menu shortcuts. initView inflates and sizes the layout and creates the menu list and DAO
 * that initData later uses. initData either fetches the menu from the server, shows it and saves
 * it to the T_HomeMenu table on a pool thread, or reads the saved rows for the current user. The
 * host pushes carousel pictures, the unread count and the menu version through the setters, and
 * upDataUI redraws the carousel and message icon from them. Grid clicks open a web page or an
 * activity chosen by the item's target key.
 */
package cn.ixsaren.learningplusnew.update.activity.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.bean.HomeMenu;
import cn.ixsaren.learningplusnew.bean.NewsPic;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.result.HomeMenuResult;
import cn.ixsaren.learningplusnew.db.ContactsDBHelper;
import cn.ixsaren.learningplusnew.db.dao.HomeMenuDao;
import cn.ixsaren.learningplusnew.update.activity.HomeMsgActivity;
import cn.ixsaren.learningplusnew.update.activity.HomeSettingActivity;
import cn.ixsaren.learningplusnew.update.activity.SearchInputActivity;
import cn.ixsaren.learningplusnew.update.adapter.HomeShortCutAdapter;
import cn.ixsaren.learningplusnew.update.adapter.MyData;
import cn.ixsaren.learningplusnew.utils.DBUtil;
import cn.ixsaren.learningplusnew.utils.DensityUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.NetUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.ThreadPoolManager;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;
import cn.ixsaren.learningplusnew.view.DragGridView;
import cn.ixsaren.learningplusnew.view.ObservableScrollView;
import cn.ixsaren.learningplusnew.view.ScrollViewListener;

import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomePagerNew extends BasePager implements AdapterView.OnItemClickListener,View.OnClickListener {

	private DragGridView gridHomeMenu;
	private LinearLayout dots_ll;
	private ViewPager mViewPager;
	
	private TextView imageTitle;
	/**
	 * Recreated on each initNewsPic call; the touch listener stops and restarts whichever instance
	 * is stored here.
	 */
	private AutoTask autoTask;
	/**
	 * Running state for AutoTask, kept on the pager rather than the task, so stop() on any
	 * instance makes every queued run return without reposting.
	 */
	private boolean flag = false;
	/**
	 * Page index that AutoTask last moved to, i.e. the current item plus one.
	 */
	private int count;
	private FrameLayout fl_viewpager;//轮播图
	private List<HomeMenu> homeMenuList;//主界面九宫格菜单数据
	private HomeShortCutAdapter shortCutAdapter;
	/**
	 * Menu version pushed by setHomeMenuVersion; initData compares it to the local version, so the
	 * setter must run before initData for a server fetch to happen.
	 */
	private int fn_version;//主界面 九宫格菜单 版本
	private List<NewsPic> newsPicList;//轮播图集合
	private HomeMenuDao menuDao;
	private int unReadMsgCount;
	private ImageView iv_msg;
	private RelativeLayout rl_auto_picture;//轮播图
	private Map<String,String> targetUrl;
	private String [] titles;
	private Map<String,Integer> imgMap;//首页图片集合
	private Map<String,String> targetKey;//首页targetKey集合
	private ImageView autoDefaultPic;//轮播图默认图
	private  List<View> dotList;//点集合
	/**
	 * Index, after the modulo, of the dot that is highlighted, so the next page change can reset
	 * it to normal.
	 */
	private int oldposition = 0;//记录上一次点的位置
	int mycount = 1;
	private static final String TAG = "HomePagerNew";
	public HomePagerNew(Activity mActivity) {
		super(mActivity);
	}
	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.pager_train_home_new, null);
		
		//标题内容
		setMyTitleBar("", 305,view);
		//观察scrollview滚动的监听器
		ObservableScrollView mObservableScrollView = (ObservableScrollView) view.findViewById(R.id.my_observable_scrollView);// 监听scrollview滚动状态的控件
		mObservableScrollView.setScrollViewListener(mScrollViewListener);
		
		LinearLayout ll_setting = (LinearLayout) view.findViewById(R.id.ll_setting);//设置按钮布局
		RelativeLayout rl_search_bg = (RelativeLayout) view.findViewById(R.id.rl_search_bg);//搜索按钮
		LinearLayout ll_msg = (LinearLayout) view.findViewById(R.id.ll_msg);//消息按钮布局
		iv_msg = (ImageView) view.findViewById(R.id.iv_msg);//消息按钮
		rl_auto_picture = (RelativeLayout) view.findViewById(R.id.rl_auto_picture);//轮播图的父布局
		int screenWidth = DensityUtil.getScreenWidth(mActivity);//获取屏幕宽度
		// The cast requires the carousel's parent to be a LinearLayout. Height is half the width,
		// e.g. a 1080 px screen gives a 1080x540 banner.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl_auto_picture.getLayoutParams();
		lp.width=screenWidth;
		lp.height=screenWidth/2;
		rl_auto_picture.setLayoutParams(lp);
		
		mViewPager = (ViewPager) view.findViewById(R.id.viewpager_train_last_information);//轮播广告控件
		imageTitle = (TextView) view.findViewById(R.id.image_title);//轮播图上的标题
		dots_ll = (LinearLayout) view.findViewById(R.id.dots_ll);//点的父布局
		
		// Starts hidden; initNewsPic shows it, at the same 2:1 size, only when there are no
		// pictures.
		autoDefaultPic =(ImageView) view.findViewById(R.id.iv_auto_default_picture);
		autoDefaultPic.setVisibility(View.GONE);
		ViewGroup.LayoutParams params1 = autoDefaultPic.getLayoutParams();
		params1.width=screenWidth;
		params1.height=screenWidth/2;
		autoDefaultPic.setLayoutParams(params1);
		
		//九宫格菜单
		gridHomeMenu = (DragGridView) view.findViewById(R.id.gridview_home_menu);
		int numColumns = UIUtil.getGridViewNumColumns(mContext);
		DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
		int densityDpi = dm.densityDpi;
		LogerUtil.d(TAG,"screenWidth="+screenWidth+",densityDpi="+densityDpi);
		//设置列数
		gridHomeMenu.setNumColumns(numColumns);
        gridHomeMenu.getActivity(mActivity);
		gridHomeMenu.setOnItemClickListener(this);
		gridHomeMenu.setFocusable(false);
		
		// The empty view is attached but hidden until getBottomInfo reports the menu result
		// through updataEmptyView.
		addEmptyView(gridHomeMenu);
		//隐藏空视图
		setEmptyViewVisibility(View.GONE);
		targetUrl = MyData.targetUrl;
		homeMenuList = new ArrayList<HomeMenu>();
		menuDao = new HomeMenuDao(mActivity);
		ll_msg.setOnClickListener(this);
		rl_search_bg.setOnClickListener(this);
		ll_setting.setOnClickListener(this);
		return view;
	}

	@Override
	public void initData() {
		LogerUtil.d(TAG, "HomePagerNew initData");
		isLoading = true;
		if(NetUtil.hasNetwork(mContext)){
			SharedPrefUtils.readIntFromSP(mContext,"train_home_fn_version",-1);
			int local_version = -1;
			if(local_version<fn_version){
				getBottomInfo();
				SharedPrefUtils.writeIntToSP(mContext, "train_home_fn_version", fn_version);
			}else{
				LogerUtil.d(TAG,"HomePagerNew getHomeMenuLocal() "+"local_version="+local_version+", fn_version="+fn_version);
				getHomeMenuLocal();
			}
		}else{
			LogerUtil.d(TAG,"HomePagerNew getHomeMenuLocal() "+"NetUtil.hasNetwork(mContext)="+NetUtil.hasNetwork(mContext));
			getHomeMenuLocal();
		}
	}
	/**
	 * Appends the built-in shortcut set to homeMenuList, each tagged with the current user id and
	 * with matching target key and fn_key. Homework, topics, surveys and notes also get a web URL
	 * built by TrainCommenUtils.
	 */
	private void initLocalHomeMenuList(){
		HomeMenu codeMenu = new HomeMenu();
		codeMenu.setTitle("扫一扫");
		codeMenu.setTargetKey("CODE");
		codeMenu.setUserId(mUser.getUserId());
		codeMenu.setFn_key("CODE");
		homeMenuList.add(codeMenu);
		
		HomeMenu cacheMenu = new HomeMenu();
		cacheMenu.setTitle("我的缓存");
		cacheMenu.setTargetKey("CACHE");
		cacheMenu.setUserId(mUser.getUserId());
		cacheMenu.setFn_key("CACHE");
		homeMenuList.add(cacheMenu);
		
		HomeMenu courseMenu = new HomeMenu();
		courseMenu.setTitle("我的课程");
		courseMenu.setTargetKey("COURSE");
		courseMenu.setUserId(mUser.getUserId());
		courseMenu.setFn_key("COURSE");
		homeMenuList.add(courseMenu);
		
		HomeMenu classMenu = new HomeMenu();
		classMenu.setTitle("我的班级");
		classMenu.setTargetKey("CLASS");
		classMenu.setUserId(mUser.getUserId());
		classMenu.setFn_key("CLASS");
		homeMenuList.add(classMenu);
		
		HomeMenu shareMenu = new HomeMenu();
		shareMenu.setTitle("我的文库");
		shareMenu.setTargetKey("SHARE");
		shareMenu.setUserId(mUser.getUserId());
		shareMenu.setFn_key("SHARE");
		homeMenuList.add(shareMenu);
		
		HomeMenu examMenu = new HomeMenu();
		examMenu.setTitle("我的考试");
		examMenu.setTargetKey("EXAM");
		examMenu.setUserId(mUser.getUserId());
		examMenu.setFn_key("EXAM");
		homeMenuList.add(examMenu);
		
		HomeMenu homeWorkMenu = new HomeMenu();
		homeWorkMenu.setTitle("我的作业");
		homeWorkMenu.setTargetKey("TASK");
		String webUrl = TrainCommenUtils.getWebUrl("myhomeworks","");
		homeWorkMenu.setWebUrl(webUrl);
		homeWorkMenu.setUserId(mUser.getUserId());
		homeWorkMenu.setFn_key("TASK");
		homeMenuList.add(homeWorkMenu);
		
		HomeMenu topicMenu = new HomeMenu();
		topicMenu.setTitle("我的话题");
		topicMenu.setTargetKey("TOPIC");
		String webUrl1 = TrainCommenUtils.getWebUrl("mytopics","");
		topicMenu.setWebUrl(webUrl1);
		topicMenu.setUserId(mUser.getUserId());
		topicMenu.setFn_key("TOPIC");
		homeMenuList.add(topicMenu);
		
		HomeMenu collectMenu = new HomeMenu();
		collectMenu.setTitle("我的收藏");
		collectMenu.setTargetKey("COLLECTION");
		collectMenu.setUserId(mUser.getUserId());
		collectMenu.setFn_key("COLLECTION");
		homeMenuList.add(collectMenu);
		
		HomeMenu integralMenu = new HomeMenu();
		integralMenu.setTitle("我的积分");
		integralMenu.setTargetKey("INTEGRAL");
		integralMenu.setUserId(mUser.getUserId());
		integralMenu.setFn_key("INTEGRAL");
		homeMenuList.add(integralMenu);
		
		// The survey, notes and circle items are added only when the package name differs from
		// this one.
		if(mActivity.getPackageName().equals("cn.ixsaren.learningplus.moen")){
			
		}else{
			HomeMenu diaoMenu = new HomeMenu();
			diaoMenu.setTitle("我的问卷");
			diaoMenu.setTargetKey("SURVEYANDASSESS");
			String webUrl2 = TrainCommenUtils.getWebUrl("myques","");
			diaoMenu.setWebUrl(webUrl2);
			diaoMenu.setUserId(mUser.getUserId());
			diaoMenu.setFn_key("SURVEYANDASSESS");
			homeMenuList.add(diaoMenu);
			
			HomeMenu notesMenu = new HomeMenu();
			notesMenu.setTitle("我的笔记");
			notesMenu.setTargetKey("NOTES");
			String webUrl3 = TrainCommenUtils.getWebUrl("mynotes","");
			notesMenu.setWebUrl(webUrl3);
			notesMenu.setUserId(mUser.getUserId());
			notesMenu.setFn_key("NOTES");
			homeMenuList.add(notesMenu);
			
			HomeMenu myCircleMenu = new HomeMenu();
			myCircleMenu.setTitle("我的圈子");
			myCircleMenu.setTargetKey("MYGROUP");
			myCircleMenu.setUserId(mUser.getUserId()+"");
			myCircleMenu.setFn_key("MYGROUP");
			homeMenuList.add(myCircleMenu);
		}
		
	}
	
	/**
	 * The list is cleared first, so with no user the grid keeps its old adapter while the backing
	 * list is empty. The DAO read runs on a pool thread and replaces homeMenuList there; the grid
	 * is rebuilt on the UI thread only when the read returned at least one row.
	 */
	private void getHomeMenuLocal() {
		homeMenuList.clear();
		if(mUser == null){
			return;
		}
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				homeMenuList = menuDao.getHomeMenuDatasByUserId(mUser.getUserId());
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(homeMenuList != null && homeMenuList.size()>0){
							LogerUtil.d(TAG, "HomePagerNew homeMenuList() ="+homeMenuList.size());
							loadData();
						}
					}
				});
			}
		});
	}

	/**
	 * Requests the menu from the server. On success the server list is shown, or the built-in set
	 * if it is empty, and then saved in the background; on any other state the built-in set is
	 * shown and nothing is saved.
	 */
	private void getBottomInfo() {
		RequestVo reqVo = new RequestVo();
		reqVo.context 		= mContext;
		
		reqVo.requestUrl 	= TrainCommenUtils.getLoginUrl("/appws/user/getFns.action");
		reqVo.jsonToBean 	= new HomeMenuResult();
		mBaseActivity.getDataFromServer(reqVo, new BaseActivity.DataCallback<HomeMenuResult>() {
			@Override
			public boolean processData(HomeMenuResult bean) {
				if(bean.requestState==SysProperty.RequestState.Success){
					HomePagerNew.this.homeMenuList = bean.getHomeMenuList();
					if(HomePagerNew.this.homeMenuList.size()==0){
						initLocalHomeMenuList();
					}
					loadData();

					//将获取的数据（List<HomeMenu>homeMenuList）插入到数据库（T_HomeMenu）里
					ThreadPoolManager.getInstance().addTask(new Runnable() {
						@Override
						public void run() {
							// Saving after loadData keeps the grid from waiting on disk work; the
							// table is created on first use, otherwise this user's old rows are
							// deleted before the new ones are inserted, so rows do not pile up
							// across fetches.
							if(HomePagerNew.this.homeMenuList != null && homeMenuList.size()>0){
								boolean isTableExists = DBUtil.isTableExists("T_HomeMenu",ContactsDBHelper.getInstance(mContext));
								if(!isTableExists){//判断当前数据库是否存在这张表，不存在则创建此表
									DBUtil.createTable(ContactsDBHelper.T_HomeMenu, ContactsDBHelper.getInstance(mContext));
									menuDao.addHomeMenuDatas(homeMenuList);
								}else{//如果有这张表，则删除当前用户数据库里的数据，然后把当前获取的数据（homeMenuList）插入到此表
									menuDao.deleteAllHomeMenuByUserId(mUser.getUserId());
									menuDao.addHomeMenuDatas(homeMenuList);
								}
							}
						}
					});
				}else{
					initLocalHomeMenuList();
					loadData();
				}
				// Runs for both outcomes, so the empty message and dialog close happen whether the
				// request succeeded or not.
				updataEmptyView(homeMenuList);
				setEmptyMsg("找不到菜单按钮");
				closeProgressDialog();
				return true;
			}
		}, true, "");
	}
	
	/**
	 * Returns fn_key in place of targetKey when fn_key is one of six fixed keys; an empty fn_key
	 * or any other value leaves targetKey as passed.
	 */
	private String initTargetkey(String targetKey,String fn_key) {
		if (!TextUtils.isEmpty(fn_key)) {
			if (fn_key.equals("NOTES")) {
				targetKey = "NOTES";
			}
			if (fn_key.equals("EXAM")) {
				targetKey = "EXAM";
			}
			if (fn_key.equals("SURVEYANDASSESS")) {
				targetKey = "SURVEYANDASSESS";
			}
			if (fn_key.equals("TASK")) {
				targetKey = "TASK";
			}
			if (fn_key.equals("COLLECTION")) {
				targetKey = "COLLECTION";
			}
			if (fn_key.equals("TOPIC")) {
				targetKey = "TOPIC";
			}
		}
		return targetKey;

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HomeMenu homeMenu = (HomeMenu) shortCutAdapter.getItem(position);
		String title = homeMenu.getTitle();
		String targetKey = homeMenu.getTargetKey();//根据key去获取相应的Activity，网页使用
		String fn_key = homeMenu.getFn_key();
		if("WEBURL".equalsIgnoreCase(targetKey)){
			String webUrl = homeMenu.getWebUrl();
			Bundle bundle = new Bundle();
			// The web URL is expected to already carry a query string, since the flag is appended
			// with '&'.
			bundle.putString("url", webUrl + "&access_way=app");
			bundle.putString("title",title);
			mBaseActivity.intoActivity(TrainWebBrowserActivity.class, bundle);
		}else{
			// The target key is looked up in MyData.targetUrl for a class name; when the lookup or
			// the launch throws, the exception is caught and a coming-soon toast is shown.
			try {
				String target = MyData.targetUrl.get(targetKey);
				Intent intent = new Intent();
				intent.setClassName(mContext, target);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				mActivity.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} catch (Exception e) {
				ToastUtils.showToast(mActivity, "功能开发中，敬请期待...");
				Log.d("target", "e="+e.getMessage());
			}
		}	
	}

	@Override
	public void loadData() {
		initMenuInfo();
	}
	
	/**
	 * Copies each menu item into a new HomeMenu for the adapter, skipping seven fixed titles, two
	 * of which are also built-in defaults, so those never reach the grid.
	 */
	private void initMenuInfo() {
		final List<HomeMenu> shortcutList = new ArrayList<HomeMenu>();
		final Map<String,Integer> imgMap = MyData.imgMap;
		if(homeMenuList!= null){
			for (HomeMenu homeMenu : homeMenuList) {
				if (homeMenu.getTitle().equals("学习档案")) {
					continue;
				}
				if (homeMenu.getTitle().equals("问卷评估")) {
					continue;
				}
				if (homeMenu.getTitle().equals("我的笔记")) {
					continue;
				}
				if (homeMenu.getTitle().equals("我的圈子")) {
					continue;
				}
				if (homeMenu.getTitle().equals("活动报名")) {
					continue;
				}
				if (homeMenu.getTitle().equals("资讯动态")) {
					continue;
				}if (homeMenu.getTitle().equals("浏览历史")) {
					continue;
				}
				HomeMenu mHomeMenu = new HomeMenu();
				String targetKey = homeMenu.getTargetKey();
				String title = homeMenu.getTitle();
				String picUrl = homeMenu.getPicUrl();
				String fn_key = homeMenu.getFn_key();
				// A key with a bundled drawable uses it and drops the picture URL; otherwise the
				// icon is -1 and the server's picture URL is kept for the item.
				Integer integer = imgMap.get(targetKey);
				if(integer==null){
					mHomeMenu.setIcon(-1);
					mHomeMenu.setPicUrl(picUrl);
				}else{
					mHomeMenu.setIcon(integer);
					mHomeMenu.setPicUrl(null);
				}
				if("WEBURL".equalsIgnoreCase(targetKey)){
					
				}
				String webUrl = homeMenu.getWebUrl();
				mHomeMenu.setWebUrl(webUrl);
				mHomeMenu.setTitle(title);
				mHomeMenu.setTargetKey(targetKey);
				mHomeMenu.setUserId(homeMenu.getUserId());
				mHomeMenu.setFn_key(fn_key);
				shortcutList.add(mHomeMenu);
			}
		}
		shortCutAdapter = new HomeShortCutAdapter(shortcutList, mContext);
		gridHomeMenu.setAdapter(shortCutAdapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_setting://设置
			mBaseActivity.intoActivity(HomeSettingActivity.class);
			break;
		case R.id.ll_msg://消息
			mBaseActivity.intoActivity(HomeMsgActivity.class);
			break;
		case R.id.rl_search_bg://搜索
			Bundle bundle = new Bundle();
			bundle.putString("SearchType", "SearchCourser");
			mBaseActivity.intoActivity(SearchInputActivity.class,bundle);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置轮播图数据
	 */
	private void initNewsPic() {
		// A null or empty list hides the carousel and shows the default picture instead, leaving
		// the old adapter and dots in place.
		if(newsPicList==null||newsPicList.size()==0){
			rl_auto_picture.setVisibility(View.GONE);
			autoDefaultPic.setVisibility(View.VISIBLE);
			return;
		}else{
			rl_auto_picture.setVisibility(View.VISIBLE);
			autoDefaultPic.setVisibility(View.GONE);
		}
		initDot(newsPicList.size());
		PictureAdapter pictureAdapter = new PictureAdapter();
		mViewPager.setAdapter(pictureAdapter);
		// The adapter reports Integer.MAX_VALUE pages, and starting at size*10000 leaves room to
		// swipe backwards; with 3 pictures the pager opens at 30000, and 30000 % 3 = 0 selects the
		// first picture's title.
		mViewPager.setCurrentItem(newsPicList.size() * 10000, false);
		imageTitle.setText("  "+newsPicList.get(newsPicList.size() * 10000 % newsPicList.size()).getTitle());
		autoTask = new AutoTask();
		// A single picture never auto-scrolls, and the touch listener below also ignores it.
		if (newsPicList.size() > 1) {
			autoTask.start();
		}
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Maps the virtual page to a picture, e.g. page 30004 with 3 pictures is index 1;
				// the old dot is reset before the new one is lit, and oldposition then tracks it.
				int index = position % newsPicList.size();
				if(imageTitle != null){
					String title = newsPicList.get(index).getTitle();
					imageTitle.setText("  "+title);
				}
				/*
				 * 点的选中状态
				 */
				if(dotList!=null){
					dotList.get(oldposition).setBackgroundResource(R.drawable.dot_normal);
					dotList.get(index).setBackgroundResource(R.drawable.dot_focus);// 将点高亮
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
		
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Pausing on press and resuming on release or cancel keeps the timer from moving
				// the page under the user's finger; returning false lets the ViewPager still
				// handle the swipe.
				if(newsPicList.size()>1){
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
					}
				}
				return false;
			}
		});
	}

	/**
	 * Advances the carousel one page every 3000 ms by reposting itself on handler while flag is
	 * set.
	 */
	private class AutoTask implements Runnable {
		@Override
		public void run() {
			if (flag) {
				// Removing pending copies first keeps exactly one post of this task queued after
				// each step.
				handler.removeCallbacks(this);
				count = mViewPager.getCurrentItem();
				count++;
				mViewPager.setCurrentItem(count,true);
				handler.postDelayed(this, 3000);
			}
		}
		/**
		 * The flag check stops a second start from queuing a second timer.
		 */
		public void start() {
			if (!flag) {
				flag = true;
				handler.postDelayed(this, 3000);
			}
		}

		public void stop() {
			if(flag){
				flag = false;
				handler.removeCallbacks(this);
			}
		}

	}
	/**
	 * Created with the pager, so it posts AutoTask runs to the looper of the thread that
	 * constructs the pager.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 1:
				break;
			}
		};
	};
	class PictureAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			// A near-endless count lets the carousel wrap around; instantiateItem maps each
			// position back with a modulo.
			return Integer.MAX_VALUE;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			int index = 0;
			// The size check only protects the modulo from division by zero.
			if(newsPicList.size()!=0){
				index = position % newsPicList.size();
			}
			SmartImageView smartImageView = new SmartImageView(mActivity);
			smartImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			final NewsPic newsPic = newsPicList.get(index);
			String src = newsPic.getImage();
			String url = TrainCommenUtils.getUrl(src);
			smartImageView.setImageUrl(url);
			smartImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String link_type = newsPic.getLink_type();
					String url_type = null;
					String url = null;
					String link_url = newsPic.getLink_url();
					// Type "D" (any case) opens a detail page built from the link id. Other links
					// pointing at the training site with a register.id parameter open a
					// registration page; e.g. "...?register.id=42&x=1" yields "42&x=1", then split
					// on '&' gives "42". Any other link opens as is, tagged with type "picture".
					if("D".equalsIgnoreCase(link_type)){
					  int link_id = newsPic.getLink_id();
					  url = TrainCommenUtils.getWebUrl("dyndtls", (link_id + ""), "access_way", "app");
					}else {
						if(!TextUtils.isEmpty(link_url) && link_url.startsWith(TrainCommenUtils.getTrainUrl())){
							String key = "register.id=";
							int index = link_url.indexOf(key);
							if(index!=-1){
								String substring = link_url.substring(key.length()+index);
								String[] split = substring.split("&");
								String register_id = split[0];
								url = TrainCommenUtils.getWebUrl("reg", register_id, "access_way", "app");
							}else{
								url = link_url;
							}
						}else{url = link_url;}
						url_type = "picture";
					}
					// An empty or null URL makes the tap do nothing.
					if(!TextUtils.isEmpty(url)){
						String title = newsPic.getTitle();
						openWebView(url, title ,url_type);
					}
				}
			});
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			container.addView(smartImageView, params);
			return smartImageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

	/**
	 * Call after setNewsPicDatas and setUnReadMsgCount; the carousel is rebuilt from the stored
	 * list and the message icon turns unread when the count is above zero.
	 */
	public void upDataUI() {
		initNewsPic();
		if(unReadMsgCount>0){
			iv_msg.setImageResource(R.drawable.msg_unnormal);
		}else{
			iv_msg.setImageResource(R.drawable.msg_normal);
		}
	}
	/**
	 * Resets the icon to read state without touching unReadMsgCount, so the next upDataUI redraws
	 * it from the stored count.
	 */
	public void updataMsgStatus() {
			iv_msg.setImageResource(R.drawable.msg_normal);
	}
	
	/**
	 * Rebuilds one dot per picture with the first one highlighted, and resets oldposition to 0 to
	 * match.
	 */
	private void initDot(int size) {
		dotList = new ArrayList<View>();
		dotList.clear();
		oldposition = 0;
		dots_ll.removeAllViews();
		// Dot size and margins come from dimension resources, so they scale with screen density.
		int dotSize = (int) mActivity.getResources().getDimension(R.dimen.font_dp_10);
		int margin = (int) mActivity.getResources().getDimension(R.dimen.font_dp_5);
		for (int i = 0; i < size; i++) {
			View view = new View(mActivity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
			params.setMargins(margin, 0, margin, 0);
			view.setLayoutParams(params);
			if (i == 0) {
				view.setBackgroundResource(R.drawable.dot_focus);
			} else {
				view.setBackgroundResource(R.drawable.dot_normal);
			}
			dotList.add(view);
			dots_ll.addView(view);
		}
	}
	
	// 监听scrollview滚动状态的listener类(观察者)
	public ScrollViewListener mScrollViewListener = new ScrollViewListener() {
		@Override
		public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
			LogerUtil.d(TAG,"x="+x+",y="+y+",oldx="+oldx+",oldy="+oldy);
		}
	};



	//跳转到 TrainWebBrowserActivity，附带链接类型
	private void openWebView(String url, String title, String url_type) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		LogerUtil.d(TAG, "url="+url);
		bundle.putString("title",title);
		bundle.putString("type",url_type);
		mBaseActivity.intoActivity(TrainWebBrowserActivity.class, bundle);
	}
	//跳转到 TrainWebBrowserActivity
	private void openWebView(String url, String title) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		LogerUtil.d(TAG, "url="+url);
		bundle.putString("title",title);
		mBaseActivity.intoActivity(TrainWebBrowserActivity.class, bundle);
	}
	//跳转到 TrainWebBrowserActivity
	protected void openWebView(String url, Bundle bundle) {
		mBaseActivity.intoActivity(TrainWebBrowserActivity.class, bundle);
	}

	public void setRefreshComplete() {
		closeProgressDialog();
	}
	public void setUnReadMsgCount(int unReadmessageCount) {
		unReadMsgCount = unReadmessageCount;
	}
	/**
	 * Stores the list without redrawing; upDataUI must be called to show it.
	 */
	public void setNewsPicDatas(List<NewsPic> newsPicList) {
		this.newsPicList = newsPicList;
	}
	public void setHomeMenuVersion(int fn_version) {
		this.fn_version = fn_version;
	}
	
}
