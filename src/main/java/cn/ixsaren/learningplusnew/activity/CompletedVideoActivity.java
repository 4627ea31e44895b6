/*
 * Shows the finished video downloads of one course, picked by the typeId in the launching bundle,
 * and lets the user play, select or delete them. The course's completed DownLoadInfo rows are
 * loaded into downInfos, which the inner adapter reads directly, so every change to that list is
 * followed by notifyDataSetChanged. setLayout creates the lists and sets the content view, so it
 * has to run before initView and initData use them. Tapping a row either toggles its checkbox in
 * edit mode or opens CourseDetailActivity, applying an order rule when the course condition is
 * "O". On finish the activity reports deletions to the caller through DELETEALL or DELETESOME.
 */
package cn.ixsaren.learningplusnew.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.TrainVideo;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.db.dao.CourseHourStatusDao;
import cn.ixsaren.learningplusnew.db.dao.CourseStatusDao;
import cn.ixsaren.learningplusnew.db.dao.OfflineStudyStatusDao;
import cn.ixsaren.learningplusnew.download.DownLoadInfo;
import cn.ixsaren.learningplusnew.download.DownLoadManager;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.utils.FileUtils;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.ThreadPoolManager;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.view.MaterialDialog;

import com.gyf.barlibrary.ImmersionBar;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载完成的界面
 */
public class CompletedVideoActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	/**
	 * =============================================================
	 * 变量区
	 * =============================================================
	 */
    private static final String TAG = "CompletedVideoActivity";
	@BindView(R.id.back)
	LinearLayout back;
	@BindView(R.id.screen_layout)
	LinearLayout screenLayout;
	@BindView(R.id.tight_text_layout)
	LinearLayout tightTextLayout;
	private TextView title_tv;
	// 布局上的控件
	private TextView tv_com_course_name;
	/**
	 * A TextView used as the edit toggle; its label switches between the edit and done texts in
	 * onClick.
	 */
	private TextView btn_com_edit;
	private ListView lv_com_video;

	// 是否在编辑下载任务
	private boolean isEditing = false;
	// 全选取消全选
	private boolean isAllChecked = false;
	// 全选取消全选按钮
	private Button bt_all_check;
	// 删除缓存按钮
	private Button bt_check_delete;
	// 隐藏显示编辑界面
	private LinearLayout ll_is_edit;
	/**
	 * Built once in initData and then only refreshed, because it reads downInfos live.
	 */
	private CompletedVideoAdapter adapter;
	
	// typeId用来确定是哪个课程；
	private String typeId;
	private String courseName;
	/**
	 * The rows on screen, shared by the adapter, select all, deletion, item clicks and mHandler.
	 */
	private ArrayList<DownLoadInfo> downInfos; 
	/**
	 * A snapshot used during deletion so items can be removed from downInfos without changing the
	 * list being iterated.
	 */
	private ArrayList<DownLoadInfo> infosCopy;
	/**
	 * Hour ids already listed; initData and mHandler fill it, and mHandler uses it to skip
	 * duplicates.
	 */
	private List<String> downloadHourId;
	private ThreadPoolManager threadPoolManager;
	private CacheCourseDao cacheCourseDao;
	private CourseHourStatusDao courseHourStatusDao;
	private OfflineStudyStatusDao offlineStudyStatusDao;
	private List<TrainVideo> statuDatas;
	private CourseStatusDao courseStatusDao;
	/**
	 * The number after the first underscore in typeId; it stays 0 when typeId is empty.
	 */
	private int object_id;
	// 条件课程下载
	private String condition;
	private String userId;
	private DownLoadManager downLoadManager;
	// 传回前一个界面的结果码，以及删除视频的个数和大小
	public static final int DELETEALL = 10;   //删除所有的已完成下载
	public static final int DELETESOME = 11;  //删除一部分下载的课程
	/**
	 * Running totals over every deletion made while this screen is open, returned by finish.
	 */
	private long deleteSize = 0;
	private int deleteNum = 0;

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_completed_video_listview);
		threadPoolManager = ThreadPoolManager.getInstance();
		cacheCourseDao = new CacheCourseDao(this);
		infosCopy = new ArrayList<DownLoadInfo>();
		downloadHourId = new ArrayList<String>();
		downInfos = new ArrayList<DownLoadInfo>();

		// Registered here and unregistered in onDestroy, so the two calls stay paired for the
		// activity's lifetime.
		completedReceiver = new CompletedReceiver();
		// 注册广播接收者，接收下载完成的广播
		registerReceiver(completedReceiver, new IntentFilter("TrianVideo.onCompleted"));
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		unregisterReceiver(completedReceiver);
	}

	@Override
	protected void initView() {
		initImmersionBar();
		mImmersionBar.statusBarDarkFont(true,0.2f).navigationBarColor(R.color.white).init();
		View toolbar = findViewById(R.id.type1_toolbar);
		ImmersionBar.setTitleBar(this, toolbar);
		tightTextLayout.setVisibility(View.VISIBLE);
		screenLayout.setVisibility(View.GONE);
		title_tv = (TextView)f(R.id.title_tv);
		tv_com_course_name = (TextView) f(R.id.tv_normal_title);
		btn_com_edit = (TextView) f(R.id.right_tv);
		btn_com_edit.setText("编辑");
		btn_com_edit.setVisibility(View.VISIBLE);
		lv_com_video = (ListView) f(R.id.lv_com_video);
		ll_is_edit = (LinearLayout) f(R.id.ll_is_edit);
		bt_all_check = (Button) f(R.id.bt_com_all_check);
		bt_check_delete = (Button) f(R.id.bt_com_check_delete);
		ll_is_edit.setVisibility(View.GONE);
		
		setImmergeState();
	}

	@Override
	protected void initData() {
		userId = MyApplication.context.getUserId_2();
		courseHourStatusDao = new CourseHourStatusDao(this);
		offlineStudyStatusDao = new OfflineStudyStatusDao(this);
		courseStatusDao = new CourseStatusDao(this);
		// 获取到DownLoadManager对象，为了跟下载有关的操作都交给DownloadManaget对象
		downLoadManager = DownLoadManager.getInstance();
		
		// Clearing first keeps a repeated initData from listing rows twice.
		downInfos.clear();
		downloadHourId.clear();
		// The launching intent must carry a bundle extra named bundle, or the next line throws a
		// NullPointerException.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		typeId = bundle.getString("typeId");
		courseName = bundle.getString("courseName");
		
		if(!android.text.TextUtils.isEmpty(typeId)){
			// For a typeId of "x_42", temp[1] is "42" and object_id becomes 42; an id without an
			// underscore or with a non-numeric second part throws.
			String[] temp = typeId.split("_");
			object_id = Integer.parseInt(temp[1]);
			condition = courseStatusDao.getConditionByObjectId("" + object_id, userId);
		}
		title_tv.setText(courseName);
		// 根据里面的typeId来获取到课程下面的已经下载完成的集合并设置到界面上
		List<DownLoadInfo> infos = cacheCourseDao.getCompletedInfosByTypeId(typeId, userId);
		downInfos.addAll(infos);
		
		for (DownLoadInfo downLoadInfo : infos) {
			String hourId =downLoadInfo.getHourId();
			downloadHourId.add(hourId);
		}
		
		if (adapter == null) {
			adapter = new CompletedVideoAdapter();
			lv_com_video.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		tightTextLayout.setOnClickListener(this);
		bt_all_check.setOnClickListener(this);
		bt_check_delete.setOnClickListener(this);
		lv_com_video.setOnItemClickListener(this);
	}

	/**
	 * 结束时向前一个界面传回typeId以及删除的个数和大小，以便前一个页面更新下载状态
	 */
	@Override
	public void finish() {
		// Runs on the pool after the result is set, adding one to go_num of the first offline
		// study record for this course, so it can finish after the activity is gone.
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				List<TrainVideo> datas = offlineStudyStatusDao.getListByTypeId(typeId, userId);
				if (datas != null && datas.size() > 0) {
					int go_num = datas.get(0).getGo_num();
					offlineStudyStatusDao.upDataOfflineCourseStudy(object_id, userId, go_num + 1);
				}
			}
		});
		
		// Example: if all 3 rows were deleted the caller gets DELETEALL; if 1 row of 100 bytes was
		// deleted and 2 remain it gets DELETESOME with deleteNum 1 and deleteSize 100; with no
		// deletions no result is set here.
		if(downInfos.size() == 0){
			Intent intent = new Intent();
			intent.putExtra("typeId", typeId);
			setResult(DELETEALL, intent);
		}else if(deleteNum != 0){
			Intent intent = new Intent();
			intent.putExtra("typeId", typeId);
			intent.putExtra("deleteNum", deleteNum);
			intent.putExtra("deleteSize", deleteSize);
			setResult(DELETESOME, intent);
		}
		super.finish();
	}
	
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.tight_text_layout:
				// The adapter keeps its own copy of the edit flag, so updataIsEditStatus must be
				// called on each change before the refresh.
				if (isEditing) {
					btn_com_edit.setText("编辑");
					ll_is_edit.setVisibility(View.GONE);
					isEditing = false;
				} else {
					btn_com_edit.setText("完成");
					ll_is_edit.setVisibility(View.VISIBLE);
					isEditing = true;
				}
				adapter.updataIsEditStatus(isEditing);
				adapter.notifyDataSetChanged();
                break;

                /**
                 * 全选和取消全选，通过全局变量isAllChecked值的改变
				 * 来改变集合中isChecked的值，进而改变所有checkBox对应的显示在checked和 unchecked状态
                 */
			case R.id.bt_com_all_check:
				// Both branches write !isAllChecked to every row before flipping the flag, so the
				// first press checks all rows and the next unchecks them.
				if (!isAllChecked) {
					for (DownLoadInfo downInfo : downInfos) {
						downInfo.setChecked(!isAllChecked);
					}
					isAllChecked = true;
					bt_all_check.setText("取消全选");
				} else {
					for (DownLoadInfo downInfo : downInfos) {
						downInfo.setChecked(!isAllChecked);
					}
					isAllChecked = false;
					bt_all_check.setText("全选");
				}
				adapter.notifyDataSetChanged();
				break;

			case R.id.bt_com_check_delete:
				// The loop stops at the first checked row, so count is only 0 or 1 and just says
				// whether anything is selected.
				int count = 0;
				for (DownLoadInfo downInfo : downInfos) {
					if (downInfo.isChecked()) {
						count++;
						break;
					}
				}

				if (count == 0) {
					DialogUtils.showMaterialDialog(CompletedVideoActivity.this,"您还没有选择要删除的视频");
					return;
				}

				DialogUtils.showMaterialDialog(CompletedVideoActivity.this,"确认删除所选视频",new MaterialDialog.OnClickListener() {
					@Override
					public void onClick(MaterialDialog dialog, View v) {
						dialog.dismiss();
						// Iterating downInfos while removing from it would throw
						// ConcurrentModificationException, hence the copy.
						infosCopy.clear();
						infosCopy.addAll(downInfos);
						// 遍历集合，如果checkBox是选中状态就删除;
						for (DownLoadInfo downLoadInfo : infosCopy) {
							if (downLoadInfo.isChecked()) {
								deleteNum += 1;
								deleteSize += downLoadInfo.getTotalSize();
								// The task is removed by hour id through the shared
								// DownLoadManager before the row leaves the list.
								downLoadManager.deleteTask(downLoadInfo.getHourId());
								downInfos.remove(downLoadInfo);
							}
						}
						adapter.notifyDataSetChanged();
						// Deleting the last row closes the screen, and finish then reports
						// DELETEALL.
						if (downInfos.size() == 0){
							finish();
						}
					}
				});
				break;
			default:
				break;
		}
	}

	private CompletedReceiver completedReceiver;
	/**
	 * onReceive has an empty body, so broadcasts with the TrianVideo.onCompleted action do not
	 * change the list.
	 */
	class CompletedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

	/***
	 * 点击listview的item对应的事件
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {

		// getItem returns the object held in downInfos, so toggling it here changes what the
		// adapter shows.
		DownLoadInfo info = (DownLoadInfo) adapter.getItem(position);
		// 编辑状态下的点击切换选中状态
		if (isEditing) {
			info.setChecked(!info.isChecked());
			adapter.notifyDataSetChanged();
		} else {
			// 获取课时的学习状态数据
			statuDatas = courseHourStatusDao.getListByTypeId(typeId, userId);
			// 没有学习状态数据时直接从头播放
			if (statuDatas == null || statuDatas.size() == 0) {
				toPlay(info, 0L);
				return;
			}

			// Looks for the status record whose id equals this row's hour id; if none matches,
			// nothing is played.
			for (int i = 0; i < statuDatas.size(); i++) {
				TrainVideo trainVideo = statuDatas.get(i);
				if (info.getHourId().equals("" + trainVideo.getId())) {
					// Under condition "O", hour i plays only if every earlier record has ua_status
					// C or P; with i = 2 and statuses [C, N], j = 1 fails and the toast names hour
					// 2.
					if ("O".equals(condition)) {
						if (i == 0) {
							toPlay(info, trainVideo.getLast_time());
						} else {
							boolean isCanPlay = true;
							for (int j = 0; j < i; j++) {
								if (!"C".equals(statuDatas.get(j).getUa_status())
										&& !"P".equals(statuDatas.get(j).getUa_status())) {
									isCanPlay = false;
									ToastUtils.showToast(CompletedVideoActivity.this, "第" + (j + 1) + "个课时还没有完成,请按顺序学习。");
									break;
								} else {
									LogerUtil.d(TAG, "第" + (j + 1) + "个课时学习完成。");
								}
							}
							if (isCanPlay) {
								toPlay(info, trainVideo.getLast_time());
							}
						}
					} else {
						toPlay(info, trainVideo.getLast_time());
					}
					break;
				}
			}
		}
	}

	/**
	 * 页面跳转
	 * @param info
	 * @param lastTime
	 */
	private void toPlay(DownLoadInfo info, long lastTime){
		// lastTime is the resume position from the status record, or 0 when there is none; c_id is
		// parsed from a string, so a non-numeric value throws.
		Bundle bundle = new Bundle();
		bundle.putBoolean("is_Download", true);
		bundle.putString("hourId", info.getHourId());
		bundle.putString("videoName", info.getVideoName());
		bundle.putString("savePath", info.getSavePath());
		bundle.putString("ua_status", info.getUa_status());
		bundle.putLong("lastTime", lastTime);
		bundle.putString("objectId", "" + object_id);
		bundle.putInt("c_id", Integer.parseInt(info.getcId()));
		bundle.putInt("cw_id", info.getCw_id());
		bundle.putString("fl_on",info.getFl_on());
		intoActivity(CourseDetailActivity.class, bundle);
	}
	
	/***
	 * 已下载完成视频列表的适配器
	 * 
	 */
	class CompletedVideoAdapter extends BaseAdapter {

		/**
		 * Copy of the activity's edit flag, synced through updataIsEditStatus before each refresh.
		 */
		private boolean isEditing;
		public void updataIsEditStatus(boolean isEditing) {
			this.isEditing = isEditing;
		}

		@Override
		public int getCount() {
			return downInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return downInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is only the position, so it changes when rows before it are deleted.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Views are inflated and looked up once, then reused through the tag when the ListView
			// recycles them.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(CompletedVideoActivity.this, R.layout.item_train_complete_video_listview, null);
				holder.cb_com_video = (CheckBox) convertView.findViewById(R.id.cb_com_video);
				holder.com_item_title = (TextView) convertView.findViewById(R.id.com_item_title);
				holder.com_item_size = (TextView) convertView.findViewById(R.id.com_item_size);

				// 此处代码是适用于改皮的
				if(!android.text.TextUtils.isEmpty(newColor)){
					Drawable csDrawable = ImgResourceUtil.getBackGrounDrawable(CompletedVideoActivity.this,"checkbox_select.png",0);
					Drawable emptyDrawable = getResources().getDrawable(R.drawable.checkbox_select_empty);
					if(csDrawable != null){
						StateListDrawable sld = new StateListDrawable();  
				        sld.addState(new int[]{android.R.attr.state_checked},  
				                csDrawable);  
				        sld.addState(new int[]{-android.R.attr.state_checked},  
				        		emptyDrawable);  
				        holder.cb_com_video.setBackgroundDrawable(sld);
					}
				} 
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final DownLoadInfo mInfo = downInfos.get(position);
			if (isEditing) {
				holder.cb_com_video.setVisibility(View.VISIBLE);
				holder.cb_com_video.setChecked(mInfo.isChecked());
				// The listener is set again on every bind so a recycled checkbox toggles this
				// row's item, not one it showed before.
				holder.cb_com_video.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mInfo.setChecked(!mInfo.isChecked());
					}
				});
			} else {
				// INVISIBLE keeps the checkbox's space, so the row layout does not shift between
				// modes.
				holder.cb_com_video.setVisibility(View.INVISIBLE);
			}
			// 对视频的名称进行处理
			String videoName = mInfo.getVideoName();
			if (videoName != null) {
				// Drops the extension after the last dot: "lesson1.mp4" becomes "lesson1" and
				// "a.b.mp4" becomes "a.b"; a name with no dot is shown as is.
				int index = videoName.lastIndexOf(".");
				if (index != -1) {
					videoName = videoName.substring(0, index);
				}
			}
			holder.com_item_title.setText(videoName);
			holder.com_item_size.setText(FileUtils.formatFileSize(mInfo.getTotalSize()));

			return convertView;
		}
	}

	/***
	 * 存放在浏览的数据
	 * 
	 */
	class ViewHolder {
		private TrainVideo video; // 课时信息数据
		private SmartImageView video_icon;
		private TextView com_item_title;// 中间视频名称
		private TextView com_item_size; // 文件的总大小
		private CheckBox cb_com_video;  // 是否选中
	}
	
	/************************************************************************************************
	 *   定义一个handler，通过handler接收到的课时来更新List<DownLoadInfo> downInfos该list
	 ************************************************************************************************/
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be a TrainVideo; messages for other courses or hours already listed are
			// ignored.
			TrainVideo trainVideo = (TrainVideo) msg.obj;
			if (trainVideo.getTypeId().equals(typeId)) {
				if (!downloadHourId.contains("" + trainVideo.getId())) {
					try {
						// Rows built here set only checked, hour id, name, type id, status and
						// cw_id, so their size and save path keep the values of a fresh
						// DownLoadInfo.
						DownLoadInfo info = new DownLoadInfo();
						info.setChecked(false);
						info.setHourId("" + trainVideo.getId());
						info.setVideoName(trainVideo.getTitle());
						info.setTypeId(typeId);
						info.setUa_status(trainVideo.getUa_status());
						info.setCw_id(trainVideo.getCw_id());
						downInfos.add(info);
						downloadHourId.add("" + trainVideo.getId());
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	};
}
