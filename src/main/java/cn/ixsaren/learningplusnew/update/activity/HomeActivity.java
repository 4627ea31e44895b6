/*
 * Runs the app's main screen: a bottom RadioGroup of tabs switches a CustomViewPager holding three
 * fragments (home, lecture course, mine). When the inherited newColor theme is set, the tab icons
 * and text colors are repainted on each selection. Setup is split across setLayout, initView,
 * initData, setListener and loadData, and later steps read fields that earlier ones fill, such as
 * iconSize, train_main_radio and mHomeFragment. initData checks the server app version, runs local
 * database upgrades and records the login unless MyApplication.isLogin is already true, while
 * loadData fetches the home banner and hands it to HomeFragment. Each onResume reads queued
 * offline study records on a worker thread and uploads them one request per record, deleting a
 * local row only when the server answers 200.
 */
package cn.ixsaren.learningplusnew.update.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.adapter.MainActivityPagerAdapter;
import cn.ixsaren.learningplusnew.adapter.MyBasePagerAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.bean.CenterUpdateBean;
import cn.ixsaren.learningplusnew.bean.HomeBannerBean;
import cn.ixsaren.learningplusnew.bean.HomeMenu;
import cn.ixsaren.learningplusnew.bean.HomeNavBean;
import cn.ixsaren.learningplusnew.bean.NewsPic;
import cn.ixsaren.learningplusnew.bean.OffLineCourseData;
import cn.ixsaren.learningplusnew.bean.OffLinePathData;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainVideo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.bean.result.BaseResult;
import cn.ixsaren.learningplusnew.bean.result.HomePagerResult;
import cn.ixsaren.learningplusnew.bean.result.TrainUpdataResult;
import cn.ixsaren.learningplusnew.db.UpdateDBUtil;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.db.dao.OfflineStudyStatusDao;
import cn.ixsaren.learningplusnew.download.DownLoadInfo;
import cn.ixsaren.learningplusnew.fragment.HomeFragment;
import cn.ixsaren.learningplusnew.fragment.LectureCourseFragment;
import cn.ixsaren.learningplusnew.fragment.MineFragment;
import cn.ixsaren.learningplusnew.update.activity.pager.CirclePagerNew;
import cn.ixsaren.learningplusnew.update.activity.pager.HomePagerNew;
import cn.ixsaren.learningplusnew.update.activity.pager.InformationPager;
import cn.ixsaren.learningplusnew.update.activity.pager.KnowledgePagerNew;
import cn.ixsaren.learningplusnew.update.activity.pager.TrainCoursePagerNew;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.DensityUtil;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.NetUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.utils.SystemUtil;
import cn.ixsaren.learningplusnew.utils.ThreadPoolManager;
import cn.ixsaren.learningplusnew.utils.TimeUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;
import cn.ixsaren.learningplusnew.view.CustomViewPager;
import cn.ixsaren.learningplusnew.view.MaterialDialog;
import cn.ixsaren.learningplusnew.view.MessageBean;
import cn.ixsaren.learningplusnew.view.MyViewPager;

import com.alibaba.fastjson.JSON;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.pgyersdk.update.javabean.AppBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab taps reach the pager through onCheckedChanged, while page changes only restyle the system
 * bars in onPageSelected; the tab check state is not updated from the pager.
 */
public class HomeActivity extends BaseActivity implements
		MyViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
	protected static final String TAG = "HomeActivity";

	private CustomViewPager mViewPager;
	private RadioGroup train_main_radio;

	private RadioButton rbtn_home;
	private RadioButton rbtn_circle;
	private RadioButton rbtn_knowledges;
	private RadioButton rbtn_information;
	private User mUser;
	private List<BasePager> mPagers;
	private KnowledgePagerNew knowledgePagerNew;
	private InformationPager informationPager;
	private HomePagerNew homePagerNew;
	private LectureCourseFragment mLectureCourseFragment;
	private MineFragment mMineFragment;
	private HomeFragment mHomeFragment;
	private List<NewsPic> newsPicList;
	private boolean isAddDataSuccess;
	private int fn_version;
	private TrainCoursePagerNew coursePagerNew;
	private CirclePagerNew circlePagerNew;
	private String userName;
	private int statusHeight;
	private int unReadmessageCount;
	/**
	 * Pixel edge of every tab icon; setCompoundDrawables draws a drawable at its current bounds,
	 * so each icon gets setBounds(0, 0, iconSize, iconSize) before it is attached.
	 */
	private int iconSize;
	public static boolean isOld = false;
	/**
	 * Id of the tab last painted as pressed, with -1 meaning none yet; updataHomeRadioGroupTheme
	 * uses it to repaint that tab as unpressed and to ignore a repeat of the same id.
	 */
	private int lastCheckedId = -1;
	private FragmentManager fragmentManager;
	private List<HomeMenu> homeMenuList;
	/**
	 * List order fixes the page indices used by setCurrentItem: 0 is HomeFragment, 1 is
	 * LectureCourseFragment and 2 is MineFragment.
	 */
	private ArrayList<Fragment> pagerItemList = new ArrayList<Fragment>();
	/**
	 * Page index shown by initViewFragment; onCheckedChanged overwrites it with the index of each
	 * newly checked tab.
	 */
	private int current = 0;

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_training_home_new);
		statusHeight = DensityUtil.getStatusHeight(this);
		// getDimension returns pixels as a float, and the cast truncates it, so a value of 37.5 px
		// becomes an icon edge of 37 px.
		iconSize = (int) getResources().getDimension(R.dimen.font_dp_25);
		int smallestScreenWithDp = UIUtil.getSmallestScreenWithDp(this);
		// Created here so that onResume, which checks it for null, can read queued offline records
		// on the worker thread.
		offlineStudyStatusDao = new OfflineStudyStatusDao(this);
		uuid = CommonUtil.getDeviceCode(mActivity);
		LogerUtil.d(TAG, "smallestScreenWithDp=" + smallestScreenWithDp);
	}

	@Override
	protected void initView() {
		initImmersionBar();
		// Dark status-bar text at 0.2 alpha with a white navigation bar matches the first page;
		// onPageSelected reapplies the same values for pages 0 and 1 and different ones for page
		// 2.
		mImmersionBar.keyboardEnable(true).statusBarDarkFont(true, 0.2f)
				.navigationBarColor(R.color.white)
				.navigationBarWithKitkatEnable(false)
				.init();

		train_main_radio = (RadioGroup) f(R.id.train_main_radio);

		rbtn_home = (RadioButton) f(R.id.train_rb_home);
		rbtn_circle = (RadioButton) f(R.id.train_rb_circle);
		rbtn_knowledges = (RadioButton) f(R.id.train_rb_knowledges);
		rbtn_information = (RadioButton) f(R.id.train_rb_information);
		mViewPager = (CustomViewPager) f(R.id.train_home_viewPager);

		setImmergeState();

		// A non-empty newColor turns on the themed tabs. Every child is cast to RadioButton and
		// given its unpressed icon and gray text, so that only the pressed tab later stands out.
		if (!TextUtils.isEmpty(newColor)) {
			int unpressedColor = getResources().getColor(R.color.home_rbtn_gray);
			if (train_main_radio != null && train_main_radio.getChildCount() > 0) {
				for (int i = 0; i < train_main_radio.getChildCount(); i++) {
					RadioButton rb = (RadioButton) train_main_radio.getChildAt(i);
					// An image from ImgResourceUtil is preferred; when it returns null, the
					// bundled drawable for the same tab id is used instead.
					Drawable unpressedDrawable = getUnCheckedBgDrawable(rb.getId());
					if (unpressedDrawable == null) {
						unpressedDrawable = getUnCheckedBgRes(rb.getId());
					}
					unpressedDrawable.setBounds(0,0, iconSize, iconSize);
					rb.setCompoundDrawables(null, unpressedDrawable, null, null);
					rb.setTextColor(unpressedColor);
				}
			}
		}

	}

	/**
	 * Paints the tab checkedId with its pressed icon and pressedColor, then restores the
	 * previously checked tab to its unpressed icon and unpressedColor. The whole body is skipped
	 * when the group is empty or checkedId equals lastCheckedId, so selecting the same tab twice
	 * repaints nothing.
	 */
	private void updataHomeRadioGroupTheme(RadioGroup group, int checkedId, int pressedColor, int unpressedColor) {
		if (group != null && group.getChildCount() > 0&& lastCheckedId!=checkedId) {
			RadioButton checkedRb = (RadioButton) group.findViewById(checkedId);
			
			Drawable pressedDrawable = getCheckedBgDrawable(checkedId);
			// With no themed pressed image, the bundled icon is used and the text color switches
			// to status_bar_green in place of the themed pressedColor, so the text matches the
			// stock icon.
			if (pressedDrawable == null) {
				pressedDrawable = getCheckedBgRes(checkedId);
				pressedColor = getResources().getColor(R.color.status_bar_green);
			}
			pressedDrawable.setBounds(0, 0, iconSize, iconSize);
			checkedRb.setCompoundDrawables(null, pressedDrawable, null, null);
			checkedRb.setTextColor(pressedColor);
			// On the first call there is no earlier tab to restore.
			if (lastCheckedId != -1) {
				RadioButton uncheckedRb = (RadioButton) group.findViewById(lastCheckedId);
				if (uncheckedRb != null) {
					Drawable unpressedDrawable = getUnCheckedBgDrawable(lastCheckedId);
					if (unpressedDrawable == null) {
						unpressedDrawable = getUnCheckedBgRes(lastCheckedId);
					}
					unpressedDrawable.setBounds(0, 0, iconSize, iconSize);
					uncheckedRb.setCompoundDrawables(null, unpressedDrawable, null, null);
					uncheckedRb.setTextColor(unpressedColor);
				}

			}
			// Recorded only after painting, so the next call knows which tab to turn back to
			// unpressed.
			lastCheckedId = checkedId;
		}
	}

	/**
	 * Maps a tab id to its bundled unpressed drawable, returning null for any id outside the five
	 * listed.
	 */
	private Drawable getUnCheckedBgRes(int id) {
		Drawable drawable = null;
		switch (id) {
			case R.id.train_rb_lesson_center:
				drawable = getResources().getDrawable(R.drawable.course_unpressed_new);
				break;
			case R.id.train_rb_home:
				drawable = getResources().getDrawable(R.drawable.home_unpressed_new);
				break;
			case R.id.train_rb_circle:
				drawable = getResources().getDrawable(R.drawable.circle_unpressed_new);
				break;
			case R.id.train_rb_knowledges:
				drawable = getResources().getDrawable(R.drawable.file_share_unpressed_new);
				break;
			case R.id.train_rb_information:
				drawable = getResources().getDrawable(R.drawable.infomation_unpressed);
				break;
		}
		return drawable;
	}

	/**
	 * Bundled pressed counterpart of getUnCheckedBgRes, with the same five ids and null for any
	 * other.
	 */
	private Drawable getCheckedBgRes(int checkedId) {
		Drawable drawable = null;
		switch (checkedId) {
			case R.id.train_rb_lesson_center:
				drawable = getResources().getDrawable(R.drawable.course_pressed_new);
				break;
			case R.id.train_rb_home:
				drawable = getResources().getDrawable(R.drawable.home_pressed_new);
				break;
			case R.id.train_rb_circle:
				drawable = getResources().getDrawable(R.drawable.circle_pressed_new);
				break;
			case R.id.train_rb_knowledges:
				drawable = getResources().getDrawable(R.drawable.file_share_pressed_new);
				break;
			case R.id.train_rb_information:
				drawable = getResources().getDrawable(R.drawable.infomation_pressed);
				break;
		}
		return drawable;
	}

	/**
	 * Asks ImgResourceUtil for the named pressed image; a null result, which also comes from an
	 * unmatched id, sends the callers to getCheckedBgRes.
	 */
	private Drawable getCheckedBgDrawable(int checkedId) {
		Drawable drawable = null;
		switch (checkedId) {
			case R.id.train_rb_lesson_center:
				drawable = ImgResourceUtil.getBackGrounDrawable(this,"course_pressed.png",0);
				break;
			case R.id.train_rb_home:
				drawable = ImgResourceUtil.getBackGrounDrawable(this,"home_pressed.png",0);
				break;
			case R.id.train_rb_circle:
				drawable = ImgResourceUtil.getBackGrounDrawable(this,"circle_pressed.png",0);
				break;
			case R.id.train_rb_knowledges:
				drawable = ImgResourceUtil.getBackGrounDrawable(this,"file_share_pressed.png",0);
				break;
			case R.id.train_rb_information:
				drawable = ImgResourceUtil.getBackGrounDrawable(this,"infomation_pressed.png",0);
				break;
		}
		return drawable;
	}

	/**
	 * Named-image counterpart of getUnCheckedBgRes; the callers fall back to the bundled drawable
	 * when it returns null.
	 */
	private Drawable getUnCheckedBgDrawable(int checkedId) {
		Drawable drawable = null;
		switch (checkedId) {
			case R.id.train_rb_lesson_center:
				drawable = ImgResourceUtil.getBackGrounDrawable(this,"course_unpressed.png",0);
				break;
			case R.id.train_rb_home:
				drawable = ImgResourceUtil.getBackGrounDrawable(this,"home_unpressed.png",0);
				break;
			case R.id.train_rb_circle:
				drawable = ImgResourceUtil.getBackGrounDrawable(this,"circle_unpressed.png",0);
				break;
			case R.id.train_rb_knowledges:
				drawable = ImgResourceUtil.getBackGrounDrawable(this,"file_share_unpressed.png",0);
				break;
			case R.id.train_rb_information:
				drawable = ImgResourceUtil.getBackGrounDrawable(this,"infomation_unpressed.png",0);
				break;
		}
		return drawable;
	}

	@Override
	protected void initData() {
		// The user loaded here supplies userName for every request body and the user id for the
		// offline-record queries.
		mUser = MyApplication.context.getUser_2();
		userName = mUser.getUserName();
		((RadioButton) train_main_radio.getChildAt(0)).setChecked(true);

		// The fragments must exist before any request below can answer, because the banner, nav
		// and version callbacks call mHomeFragment.
		initViewFragment();
		// A GONE view cannot be tapped, so taps reach onCheckedChanged only from the tabs still
		// shown.
		rbtn_knowledges.setVisibility(View.GONE);
		rbtn_information.setVisibility(View.GONE);

		// Sends the version check to /center/update; a newer server version opens the update
		// dialog from its callback.
		getCenterUpdateInfo();

		//更新数据库
		UpdateDBUtil.updateUserInfoDB(this);
		// Local schema and data upgrades run in sequence on the calling thread, apart from the
		// cwid pass, which goes to the thread pool.
		UpdateDBUtil.updateFlonInfoDB(this,mUser);
		UpdateDBUtil.updateDBforCourseHourStatus(this);
		
		//更新cwid
		updateCwIDData();
		
		//创建attach表
		UpdateDBUtil.createNewAttachTable(mContext);
		//记录登录信息
		if (!MyApplication.isLogin) {
			// recordLogin sets MyApplication.isLogin only after a successful reply, so a failed
			// attempt is tried again the next time initData runs.
			recordLogin();
		}

	}

	/**
	 * Posts the user name, device code and the literal "Android" to /user/recordLogin; on failure
	 * netError is shown and isLogin stays false.
	 */
	private void recordLogin() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", userName);
		String uuid = CommonUtil.getDeviceCode(mActivity);
		params.put("uuid", uuid);
		params.put("systemType", "Android");
	
		RequestVo vo=new RequestVo();
		vo.requestDataMap=params;
		vo.requestUrl=getBaseUrl()+"/user/recordLogin";
		vo.context=this;
		vo.requsetWay=0;
		
		setPostRequest(vo, new NetListener() {
			
			@Override
			public boolean processData(String data) {
				MyApplication.isLogin = true;
				return true;
			}
			
			@Override
			public void onError() {
				netError();
			}
		},false,"");
		
	}

	/**
	 * The banner request runs after the base class's own loading, each time loadData is called.
	 */
	@Override
	public void loadData() {
		super.loadData();
		getHomeBannerInfo();
	}

	/**
	 * Shared by the onResume worker, which reads it, and by the upload callbacks, which delete
	 * rows through it.
	 */
	private OfflineStudyStatusDao offlineStudyStatusDao;

	/**
	 * One-time cwid migration for the single package name checked below, guarded by the
	 * SharedPreferences flag coursehour_db_updata_cwid and run on a ThreadPoolManager worker.
	 */
	private void updateCwIDData() {
		final String packageName = getPackageName();
		if ("cn.ixsaren.learningplus.moen".equals(packageName)) {
			boolean isUpdata = SharedPrefUtils.readBooleanFromSP(this, "coursehour_db_updata_cwid", false);
			if (isUpdata) {
				LogerUtil.d(TAG, "cwid不需要更新");
			} else {
				LogerUtil.d(TAG, "cwid开始更新");
				ThreadPoolManager.getInstance().addTask(new Runnable() {
					@Override
					public void run() {
						CacheCourseDao cacheCourseDao = new CacheCourseDao(HomeActivity.this);
						final String uid = mUser.getUserId();
						List<DownLoadInfo> allInfos = cacheCourseDao.getAllInfos(uid);
						if (allInfos != null && allInfos.size() > 0) {
							for (int i = 0; i < allInfos.size(); i++) {
								DownLoadInfo downLoadInfo = allInfos.get(i);
								// Each cached download is rewritten by its hour id and object id
								// for the current user.
								cacheCourseDao.updataDownStatusByHourId(downLoadInfo.getHourId(), downLoadInfo.getObjectId(), mUser.getUserId());
							}
							LogerUtil.d(TAG, "cwid更新完成");
							// The flag is written only when at least one cached record existed, so
							// with an empty cache the pass runs again on the next launch.
							SharedPrefUtils.writeBooleanToSP(HomeActivity.this, "coursehour_db_updata_cwid", true);
						}
					}
				});
			}
		}
	}

	private void checkDB() {
	}

	private String uuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogerUtil.d(TAG, "HomeActivity onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onRestart() {
		LogerUtil.d(TAG, "HomeActivity onRestart");
		super.onRestart();
	}

	/**
	 * On every resume, queued offline study records for the current user are read off the main
	 * thread and each is sent to the upload matching its type.
	 */
	@Override
	protected void onResume() {
		LogerUtil.d(TAG, "HomeActivity onResume");
		super.onResume();
		if (offlineStudyStatusDao != null) {
			// 保存课程离线数据
			ThreadPoolManager.getInstance().addTask(new Runnable() {
				@Override
				public void run() {
					// The database read happens on the pool thread, and each upload is dispatched
					// back through runOnUiThread, so the worker does no network work itself.
					List<TrainVideo> allDatas = offlineStudyStatusDao.getAllDatas(mUser.getUserId());
					List<OffLinePathData> pathOffLineDatas = new ArrayList<>();
					List<OffLineCourseData> courseOffLineDatas = new ArrayList<>();
					if (allDatas != null && allDatas.size() > 0) {
						// The loop variable is final so that each posted Runnable captures its own
						// record.
						for (final TrainVideo mTrainVideo : allDatas) {
							String typeId = mTrainVideo.getTypeId();
							// A typeId starting with "TRAIN" goes to the course endpoint, and
							// every other value goes to the learning-path endpoint.
							if (typeId.startsWith("TRAIN")) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										saveCourseVideoInfo(mTrainVideo);
									}
								});
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										savePathVideoInfo(mTrainVideo);
									}
								});
							}
						}
					}
				}

				// Posts pathJson as the offline field to /way/hour/video/off/save through the
				// blocking NetUtil.post and logs the lhId of each entry when the reply's status is
				// "1".
				private void toSavePath(String pathJson, final List<OffLinePathData> pathOffLineDatas) {
					RequestVo requestVo = new RequestVo();
					requestVo.context = HomeActivity.this;
					requestVo.requestUrl = getBaseUrl() + "/way/hour/video/off/save";
					requestVo.requestDataMap = new HashMap<String, String>();
					requestVo.requestDataMap.put("offline", pathJson);
					requestVo.jsonToBean = new BaseResult();
					String post = NetUtil.post(requestVo);

					if (post != null) {
						try {
							// A reply that is not a JSON object, or one without a status key,
							// raises JSONException here; it is printed, and the raw reply is still
							// logged below.
							JSONObject jsonObject = new JSONObject(post);
							if (jsonObject != null) {
								String status = jsonObject.getString("status");
								if ("1".equals(status)) {
									// 提交数据成功
									for (OffLinePathData mData : pathOffLineDatas) {
										LogerUtil.d(TAG, "Path LhId()=" + mData.getLhId());
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					LogerUtil.d(TAG, "post=" + post);
				}

				// Same shape as toSavePath for the course endpoint /course/hour/video/off/save,
				// with requsetWay set to 1.
				private void toSaveCourse(String msg, final List<OffLineCourseData> courseOffLineDatas) {
					RequestVo requestVo = new RequestVo();
					requestVo.context = HomeActivity.this;
					requestVo.requestUrl = getBaseUrl() + "/course/hour/video/off/save";
					requestVo.requestDataMap = new HashMap<String, String>();
					requestVo.requestDataMap.put("offline", msg);
					requestVo.jsonToBean = new BaseResult();
					requestVo.requsetWay = 1;
					setPostRequest(requestVo, new NetListener() {
						@Override
						public boolean processData(String data) {

							return false;
						}

						@Override
						public void onError() {

						}
					},false,"");
				
					String post = NetUtil.post(requestVo);

					if (post != null) {
						try {
							JSONObject jsonObject = new JSONObject(post);
							if (jsonObject != null) {
								String status = jsonObject.getString("status");
								if ("1".equals(status)) {
									for (OffLineCourseData mData : courseOffLineDatas) {
										LogerUtil.d(TAG, "Course LhId()=" + mData.getLhId());

									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					LogerUtil.d(TAG, "post=" + post);
				}
			});
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		LogerUtil.d(TAG, "HomeActivity onNewIntent");
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogerUtil.d(TAG, "HomeActivity onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogerUtil.d(TAG, "HomeActivity onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogerUtil.d(TAG, "HomeActivity onDestroy");
	}

	/**
	 * Fetches the carousel from /home/sowingMap. A 200 result code hands the list to HomeFragment,
	 * and any other code, or a failed request, puts HomeFragment into its error state.
	 */
	private void getHomeBannerInfo() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", userName);
		String uuid = CommonUtil.getDeviceCode(mActivity);
		params.put("uuid", uuid);
		RequestVo vo=new RequestVo();
		vo.requestDataMap=params;
		vo.requestUrl=getBaseUrl() + "/home/sowingMap";
		vo.context=this;
		vo.requsetWay=0;
		setPostRequest(vo, new BaseActivity.NetListener() {
			
			@Override
			public boolean processData(String data) {
				// fastjson maps the raw body onto HomeBannerBean before the result code is
				// checked.
				HomeBannerBean bean = JSON.parseObject(data, HomeBannerBean.class);
				if (bean.getResultCode() == 200) {
					mHomeFragment.setNewsPicDatas(bean.getSowingMaps());
					
				}else{
					mHomeFragment.netError();
					showResultErrorMessage(bean.getResultCode(), bean.getMessage());
				}
				return false;
			}
			
			@Override
			public void onError() {
				mHomeFragment.netError();
			}
		},true,"");

	}

	/**
	 * Same request-and-dispatch pattern as getHomeBannerInfo against /home/nav, with a 200 reply
	 * feeding setNavData.
	 */
	private void getHomeNavInfo() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", userName);
		String uuid = CommonUtil.getDeviceCode(mActivity);
		params.put("uuid", uuid);

		RequestVo vo=new RequestVo();
		vo.requestDataMap=params;
		vo.requestUrl=getBaseUrl() + "/home/nav";
		vo.context=this;
		vo.requsetWay=0;
		
		setPostRequest(vo, new NetListener() {
			
			@Override
			public boolean processData(String data) {
				HomeNavBean bean = JSON.parseObject(data, HomeNavBean.class);
				if (bean.getResultCode() == 200) {
					mHomeFragment.setNavData(bean.getList());
				} else {
					mHomeFragment.netError();
					showResultErrorMessage(bean.getResultCode(), bean.getMessage());
				}
				return false;
			}
			
			@Override
			public void onError() {
				mHomeFragment.netError();
			}
		},true,"");

	}

	/**
	 * Compares the installed version name with the server's appVersion and opens the update dialog
	 * when compareVersion returns -1, the case this code takes to mean the installed copy is
	 * older.
	 */
	private void getCenterUpdateInfo() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", userName);
		String uuid = CommonUtil.getDeviceCode(mActivity);
		params.put("uuid", uuid);
		params.put("systemType", "Android");

		RequestVo vo=new RequestVo();
		vo.requestDataMap=params;
		vo.requestUrl=getBaseUrl() + "/center/update";
		vo.context=this;
		vo.requsetWay=0;
		
		setPostRequest(vo, new NetListener() {
			
			@Override
			public boolean processData(String data) {
				Log.v("", "");
				CenterUpdateBean mCenterUpdateBean = JSON.parseObject(data, CenterUpdateBean.class);
				// The server version is cached on every reply; string concatenation turns a
				// missing version into the text "null".
				SharedPrefUtils.writeStringToSP(HomeActivity.this, "server_app_version", "" + mCenterUpdateBean.getAppVersion());
				String appVersionName = CommonUtil.getVerName(mActivity);
				if (SystemUtil.compareVersion(appVersionName, mCenterUpdateBean.getAppVersion())==-1) {
					// The reply is copied into a TrainUpdataResult, with success fixed to "200"
					// and appCode to 0, so the same showUpdateCustmerDialog overload used by
					// myUpdate can display it.
					TrainUpdataResult bean = new TrainUpdataResult();
					bean.setAppCode(0);
					bean.setAppUrl(mCenterUpdateBean.getAppUrl());
					bean.setAppVersion(mCenterUpdateBean.getAppVersion());
					bean.setSuccess(String.valueOf(200));
					bean.setStatus("");
					bean.setIsUpdate(mCenterUpdateBean.getIsUpdate());
					bean.setUpdateContent(mCenterUpdateBean.getUpdateContent());
					DialogUtils.showUpdateCustmerDialog(HomeActivity.this, bean);
				}
			
				return false;
			}
			
			@Override
			public void onError() {
				mHomeFragment.netError();
			}
		},true,"");

	}

	/**
	 * Requests the top-level page data through the login URL helper. On success it caches
	 * fn_version in train_home_fn_version and in the field, and clears MyApplication.isUpdata.
	 */
	private void getTopInfo() {
		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/homePage.action");
		reqVo.jsonToBean = new HomePagerResult();
		getDataFromServer(reqVo, new BaseActivity.DataCallback<HomePagerResult>() {
			@Override
			public boolean processData(HomePagerResult bean) {
				if (bean.requestState == SysProperty.RequestState.Success) {
					isAddDataSuccess = true;
					newsPicList = bean.getNewsPicList();
					String isFree = bean.getIsFree();
					bean.getBigupdate();
					int fn_version2 = bean.getFn_version();
					SharedPrefUtils.writeIntToSP(mContext, "train_home_fn_version", fn_version2);
					// The free-version flag is true only when isFree is exactly "E"; null or any
					// other value gives false.
					MyApplication.isFreeVersion = "E".equals(isFree);
					fn_version = bean.getFn_version();

					LogerUtil.d(TAG, "isUpdata=" + MyApplication.isUpdata);
					if (MyApplication.isUpdata) {
						MyApplication.isUpdata = false;
					}
				} else {
					isAddDataSuccess = false;
					LogerUtil.d(TAG, "processData isAddDataSuccess=" + isAddDataSuccess);
				}
				// The progress dialog is closed on both the success and the failure branch.
				closeProgressDialog();
				return true;
			}
		}, true, "");
	}

	/**
	 * Version check against /appws/user/getUpdate.action that compares the integers
	 * StringUtils.replaceDot makes from the server and local version strings.
	 */
	private void myUpdate() {
		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.requestUrl = TrainCommenUtils.getUrl("/appws/user/getUpdate.action");
		reqVo.jsonToBean = new TrainUpdataResult();
		reqVo.putRequestData("systemType", "android");
		getDataFromServer(reqVo, new BaseActivity.DataCallback<TrainUpdataResult>() {

			@Override
			public boolean processData(TrainUpdataResult bean) {
				if (bean.requestState == SysProperty.RequestState.Success) {
					String appVersion = bean.getAppVersion();
					String appUrl = bean.getAppUrl();
					String appVersionName = CommonUtil.getAppVersionName(HomeActivity.this);
					int sappVesrion = StringUtils.replaceDot(appVersion);
					int cappVesrion = StringUtils.replaceDot(appVersionName);
					LogerUtil.d(TAG, "appVersion=" + appVersion + ",appVersionName=" + appVersionName + ",sappVesrion=" + sappVesrion + ",cappVesrion=" + cappVesrion + ",appUrl=" + appUrl);
					// -1 from either conversion marks an unusable version string, which is
					// reported in a toast rather than compared.
					if (sappVesrion != -1 && cappVesrion != -1) {
						// Only a strictly greater server number opens the dialog, so equal
						// versions show nothing.
						if (sappVesrion > cappVesrion) {//appVersion比appVersionName版本大，认为需要更新把
							DialogUtils.showUpdateCustmerDialog(HomeActivity.this, bean);
						}
					} else {
						ToastUtils.showToast(HomeActivity.this, "app版本号错误 appVersion=" + appVersion);
					}
				}
				closeProgressDialog();
				return true;
			}
		}, true, "");
	}

	/**
	 * Registers a forced update check through PgyUpdateManager, but only when NetUtil reports a
	 * network; otherwise a toast is shown and nothing is registered.
	 */
	private void update() {
		if (NetUtil.hasNetwork(this)) {
			new PgyUpdateManager.Builder().setForced(true)// 强制提示更新
					.setUserCanRetry(false)// 失败后不提示重新下载
					.setDeleteHistroyApk(false)// 检查更新前不删除本地历史 Apk
					.setUpdateManagerListener(new UpdateManagerListener() {
						@Override
						public void onNoUpdateAvailable() {

						}

						@Override
						public void onUpdateAvailable(AppBean appBean) {

							// The SDK's AppBean goes to the showUpdateCustmerDialog overload that
							// takes that type.
							DialogUtils.showUpdateCustmerDialog(HomeActivity.this, appBean);
						}

						@Override
						public void checkUpdateFailed(Exception e) {

						}
					}).register();
		} else {
			ToastUtils.showToast(this, "网络无效，请检查您的网络配置");
		}
	}

	// 检查更新
	public MaterialDialog showCheckDialog() {
		// Shows an indeterminate "checking" progress dialog and returns it, so the caller is the
		// one that dismisses it.
		final MaterialDialog mMaterialDialog = new MaterialDialog(this);
		View view = View.inflate(this, R.layout.layout_download_dialog, null);
		TextView tvProgress = (TextView) view.findViewById(R.id.tv_download_progress);
		ProgressBar downProgressBar = (ProgressBar) view.findViewById(R.id.train_download_progress_bar);

		tvProgress.setText("正在检查...");
		downProgressBar.setIndeterminate(true);

		mMaterialDialog.setView(view)
				.show();
		return mMaterialDialog;
	}

	private TextView tvProgress;
	private ProgressBar downProgressBar;

	/**
	 * Builds the three fragment pages in pagerItemList order and opens the page at index current.
	 */
	private void initViewFragment() {
		mHomeFragment = new HomeFragment();
		mMineFragment = new MineFragment();
		mLectureCourseFragment = new LectureCourseFragment();
		pagerItemList.add(mHomeFragment);
		pagerItemList.add(mLectureCourseFragment);
		pagerItemList.add(mMineFragment);

		fragmentManager = getSupportFragmentManager();
		MainActivityPagerAdapter mAdapter = new MainActivityPagerAdapter(fragmentManager, pagerItemList);
		mViewPager.setAdapter(mAdapter);
		// A limit of 3 keeps every one of the three pages alive, so switching tabs does not
		// recreate a fragment and mHomeFragment stays attached for the network callbacks.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setCurrentItem(current);

	}

	/**
	 * Builds the circle, knowledge and information pagers; onCheckedChanged and onActivityResult
	 * check these fields for null because they are set only here.
	 */
	protected void myLoadData() {
		LogerUtil.d(TAG, "HomeActivity loadData");
		mPagers = new ArrayList<BasePager>();
		circlePagerNew = new CirclePagerNew(this);
		mPagers.add(circlePagerNew);
		knowledgePagerNew = new KnowledgePagerNew(this);
		mPagers.add(knowledgePagerNew);
		informationPager = new InformationPager(this);
		mPagers.add(informationPager);
		MyBasePagerAdapter mMyBasePagerAdapter = new MyBasePagerAdapter(mPagers);
		mViewPager.setCurrentItem(0, false);
	}

	/**
	 * Both listeners point at this activity, so page changes reach onPageSelected and tab changes
	 * reach onCheckedChanged.
	 */
	@Override
	protected void setListener() {
		mViewPager.setOnPageChangeListener(this);
		train_main_radio.setOnCheckedChangeListener(this);

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Restyles the system bars for the page that became current: pages 0 and 1 get dark text on a
	 * white navigation bar, and page 2 gets light text on colorPrimary.
	 */
	@Override
	public void onPageSelected(int position) {
		LogerUtil.d("BasePager", "HomeActivity position=" + position);
		switch (position) {
			case 0:
				mImmersionBar.statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.white)
						.init();
				break;
			case 1:
				mImmersionBar.statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.white)
						.init();
				break;
			case 2:
				mImmersionBar.statusBarDarkFont(false)
						.navigationBarColor(R.color.colorPrimary).init();
				break;
			default:
				break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Maps the checked tab id to a page index, stores it in current and jumps there without a
	 * scroll animation, then repaints the tabs when a theme color is set.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			// Before the course page is shown, its filter and category panels are closed if that
			// pager exists.
			case R.id.train_rb_lesson_center: // coursePagerNew
				if (coursePagerNew != null) {
					coursePagerNew.hideFilterView();
					coursePagerNew.hideCategoryView();
				}
				current=1;
				mViewPager.setCurrentItem(1, false);
				break;
			case R.id.train_rb_home: // homepage
				current=0;
				mViewPager.setCurrentItem(0, false);
				break;
			case R.id.train_rb_circle: // circle
				// The circle tab selects index 2, which in pagerItemList holds MineFragment, so
				// page 2's styling in onPageSelected applies to it.
				current=2;
				mViewPager.setCurrentItem(2, false);
				break;
			case R.id.train_rb_knowledges: // knowledges
				current=3;
				if (knowledgePagerNew != null) {
					knowledgePagerNew.hideCategoryView();
					knowledgePagerNew.hideFormatView();
				}
				mViewPager.setCurrentItem(3, false);
				break;
			case R.id.train_rb_information: // information
				current=4;
				if (informationPager != null) {
					informationPager.hideCategoryView();
				}
				mViewPager.setCurrentItem(4, false);
				break;
		}
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
		// newColor must hold a valid color string here.
		if (!TextUtils.isEmpty(newColor)) {
			int unpressedColor = getResources().getColor(R.color.home_rbtn_gray);
			updataHomeRadioGroupTheme(train_main_radio, checkedId, Color.parseColor(newColor), unpressedColor);
		}
	}

	/**
	 * Moves the task behind the launcher with a HOME intent, blocks the calling thread for 1000
	 * ms, then kills this process.
	 */
	private void exitApp() {

		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
		SystemClock.sleep(1000);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * This override does not call super, so Back only opens the confirmation dialog; confirming
	 * sends the user to the launcher and finishes this activity.
	 */
	@Override
	public void onBackPressed() {
		// 监听返回按钮点击
		DialogUtils.showMaterialDialog(HomeActivity.this, "确认要退出么？", new MaterialDialog.OnClickListener() {

			@Override
			public void onClick(MaterialDialog materialDialog, View v) {
				materialDialog.dismiss();
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addCategory(Intent.CATEGORY_HOME);
				startActivity(i);
				// finish runs after the HOME intent starts, so the activity is already behind the
				// launcher when it closes.
				HomeActivity.this.finish();
			}
		});

	}

	/**
	 * Request code 0 with result 100 forwards the returned intent to the circle pager, and a
	 * HomeMsgActivity.BACK_HOME result refreshes the message indicator of homePagerNew when it is
	 * set.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == 100) {

			if (circlePagerNew != null) {
				circlePagerNew.updataData(data);
			}
		} else if (resultCode == HomeMsgActivity.BACK_HOME && homePagerNew != null) { // 根据结果修改消息小点
			homePagerNew.updataMsgStatus();
		}
		// super runs after the local handling, whichever branch matched.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void recreate() {
		super.recreate();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
	}

	/**
	 * 保存数据
	 * 
	 * @param mTrainVideo
	 */
	private void savePathVideoInfo(final TrainVideo mTrainVideo) {
		// Uploads one learning-path record. ctId is sent empty, classId carries the record's
		// object id, startDate is the current time, and time carries d_time.
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("username", userName);
		String uuid = CommonUtil.getDeviceCode(mActivity);
		params.put("uuid", uuid);

		params.put("ctId", "");
		params.put("lastTime", "" + mTrainVideo.getLast_time());
		params.put("lhId", "" + mTrainVideo.getId());
		params.put("status", mTrainVideo.getUa_status());
		params.put("cId", "" + mTrainVideo.getC_id());
		params.put("cwId", "" + mTrainVideo.getCw_id());
		params.put("startDate", TimeUtils.timeStampToS(System.currentTimeMillis()));
		params.put("classId", "" + mTrainVideo.getObject_id());

		long d_time = mTrainVideo.getD_time();
		Log.v(TAG, "savePathVideoInfo d_time=" + d_time);
		params.put("time", d_time+"");
		
		RequestVo vo=new RequestVo();
		vo.requestDataMap=params;
		vo.requestUrl=getBaseUrl() + "/way/2/1/hour/video/save";
		vo.context=this;
		// requsetWay 1 here, where the banner, nav and login requests use 0.
		vo.requsetWay=1;
		
		setPostRequest(vo, new NetListener() {
			
			@Override
			public boolean processData(String data) {
				
				MessageBean bean = JSON.parseObject(data, MessageBean.class);
				// Code 200 deletes the local row so the next onResume does not send it again; any
				// other code, 1007 included, only shows the error, and the row stays queued.
				switch (bean.getResultCode()) {
					case 200:
						//上传数据成功
						offlineStudyStatusDao.deleteTrainVideo(mTrainVideo.getId() + "", mUser.getUserId());
						break;
					case 1007:
						netError(bean.getResultCode(), bean.getMessage());
						break;
					default:
						netError(bean.getResultCode(), bean.getMessage());
						break;
				}
				
				
				return false;
			}
			
			@Override
			public void onError() {
				
			}
		},false,"");
	}

	/**
	 * 保存数据
	 * 
	 * @param mTrainVideo
	 */
	private void saveCourseVideoInfo(final TrainVideo mTrainVideo) {
		// Uploads one course record; unlike savePathVideoInfo it sends cid, puts the object id in
		// ctId and sends no classId.
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("username", userName);
		String uuid = CommonUtil.getDeviceCode(mActivity);
		params.put("uuid", uuid);

		params.put("cid", mTrainVideo.getC_id());
		params.put("ctId", "" + mTrainVideo.getObject_id());
		params.put("lastTime", "" + mTrainVideo.getLast_time());
		params.put("lhId", "" + mTrainVideo.getId());
		params.put("cwId", "" + mTrainVideo.getCw_id());
		params.put("status", mTrainVideo.getUa_status());
		params.put("startDate", TimeUtils.timeStampToS(System.currentTimeMillis()));
		long d_time = mTrainVideo.getD_time();
		Log.v(TAG, "saveCourseVideoInfo d_time=" + d_time);
		params.put("time", d_time+"");
		
		RequestVo vo=new RequestVo();
		vo.requestDataMap=params;
		vo.requestUrl=getBaseUrl() + "/course/2/1/hour/video/save";
		vo.context=this;
		vo.requsetWay=1;
		
		setPostRequest(vo, new NetListener() {
			
			@Override
			public boolean processData(String data) {
				
				MessageBean bean = JSON.parseObject(data, MessageBean.class);
				switch (bean.getResultCode()) {
					// As in the path upload, only 200 removes the queued row, so a rejected record
					// is retried on the next resume.
					case 200:
						//上传数据成功
						offlineStudyStatusDao.deleteTrainVideo(mTrainVideo.getId() + "", mUser.getUserId());
						break;
					case 1007:
						netError(bean.getResultCode(), bean.getMessage());
						break;
					default:
						netError(bean.getResultCode(), bean.getMessage());
						break;
				}
				
				
				return false;
			}
			
			@Override
			public void onError() {
				
			}
		},false,"");
	}

}
