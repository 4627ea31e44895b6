/*
 * Process-wide registry of video download tasks: one DownLoader per lesson hour id, all sharing a
 * single fixed-size thread pool. getInstance builds the registry lazily from the application
 * context and user id and loads every task that CacheCourseDao has stored for that user. The init
 * overloads later rebuild the list for a user while keeping loaders already in memory. addTask
 * checks for duplicates and finished files before it starts a new loader. The start, stop, delete
 * and listener methods find loaders by hour id with linear scans. Each loader stores listeners
 * under string keys: "public" for the all-task listener and "private" for single-task listeners.
 */
package cn.ixsaren.learningplusnew.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.bean.Attach;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.utils.MD5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownLoadManager {
	private static final String TAG = "DownLoadManager";
	/**
	 * Lazily created singleton; if setInstance clears it, the next getInstance builds a fresh one.
	 */
	private static DownLoadManager instance = null;

	// 最大同时下载的任务数
	private int MAX_DOWNLOADING_TASK = 3;
	private ArrayList<DownLoader> mDownLoaderList = null;
	private ArrayList<Attach> mAttachList = null;
	private Context mContext = null;
	private boolean isSupportBreakpoint = false;
	/**
	 * The last listener given to setAllTaskListener; init attaches it to every reloaded loader,
	 * and removeDownLoadListener(String) clears it.
	 */
	private DownLoadListener alltasklistener;
	private ThreadPoolExecutor pool;
	private String userId;
	// 默认文件根目录
	private String defaultDir;
	private CacheCourseDao mCacheCourseDao;

	public void setDefaultDir(String defaultDir) {
		this.defaultDir = defaultDir;
	}

	public static void setInstance(DownLoadManager instance) {
		DownLoadManager.instance = instance;
	}

	private DownLoadManager(Context context, String userId) {
		super();
		mDownLoaderList = new ArrayList<DownLoader>();
		mAttachList = new ArrayList<Attach>();
		this.mContext = context;
		this.userId = userId;
		init(mContext);

	}

	public static DownLoadManager getInstance() {
		if (instance == null) {
			synchronized (DownLoadManager.class) {
				if (instance == null) {
					instance = new DownLoadManager(MyApplication.context,
							MyApplication.context.getUserId_2());
				}
				// This runs after construction whenever instance was found null. The constructor's
				// init built the stored loaders while the flag was still false, so this
				// false-to-true switch turns breakpoint support on for each of them.
				instance.setSupportBreakpoint(true);
			}
		}
		return instance;
	}

	private void init(Context context) {
		// Core and maximum sizes are both MAX_DOWNLOADING_TASK (3 by default), so at most three
		// pool threads run at once; up to 2000 further runnables can wait in the bounded queue.
		pool = new ThreadPoolExecutor(MAX_DOWNLOADING_TASK,
				MAX_DOWNLOADING_TASK, 30, TimeUnit.SECONDS,
				new ArrayBlockingQueue<Runnable>(2000));
		mCacheCourseDao = new CacheCourseDao(context);
		List<DownLoadInfo> allInfos = mCacheCourseDao.getAllInfos(userId);
		if (allInfos.size() > 0) {
			for (int i = 0; i < allInfos.size(); i++) {
				DownLoadInfo downLoadInfo = allInfos.get(i);
				// Loaders built here get no listener and no default directory; the init overloads
				// below add those.
				DownLoader downLoader = new DownLoader(context, downLoadInfo,
						pool, isSupportBreakpoint, false);
				mDownLoaderList.add(downLoader);
			}
		}

	}

	/**
	 * Replaces the in-memory tasks with those stored for userId, attaching the current all-task
	 * listener under key and the download folder. A task already loaded keeps its loader, so a
	 * running download can still be stopped.
	 */
	public void init(Context context, String userId, String key) {
		// The copy is taken before clearing so existing loaders can be matched by hour id below;
		// loaders whose task is no longer stored for userId drop out of the list.
		ArrayList<DownLoader> loaded = new ArrayList<DownLoader>(mDownLoaderList);
		mDownLoaderList.clear();
		List<DownLoadInfo> allInfos = mCacheCourseDao.getAllInfos(userId);
		if (allInfos.size() > 0) {
			for (int i = 0; i < allInfos.size(); i++) {
				DownLoadInfo downLoadInfo = allInfos.get(i);
				DownLoader downLoader = new DownLoader(context, downLoadInfo,
						pool, isSupportBreakpoint, false);
				// The scan runs over the whole old list without breaking, so if several old
				// loaders share the hour id, the last one is kept and the freshly built loader is
				// dropped.
				for (DownLoader had : loaded) {
					if (had.getHourId().equals(downLoadInfo.getHourId())) {
						downLoader = had;
					}
				}
				downLoader.setDefaultDir(defaultDir);
				downLoader.setDownLoadListener(key, alltasklistener);
				mDownLoaderList.add(downLoader);
			}
		}

	}

	/**
	 * Performs the same rebuild as the three-argument init, but attaches the all-task listener
	 * under "public" and does not set the default directory.
	 */
	public void init(Context context, String userId) {
		ArrayList<DownLoader> loaded = new ArrayList<DownLoader>(mDownLoaderList);
		mDownLoaderList.clear();
		List<DownLoadInfo> allInfos = mCacheCourseDao.getAllInfos(userId);
		if (allInfos.size() > 0) {
			for (int i = 0; i < allInfos.size(); i++) {
				DownLoadInfo downLoadInfo = allInfos.get(i);
				DownLoader downLoader = new DownLoader(context, downLoadInfo,
						pool, isSupportBreakpoint, false);
				for (DownLoader had : loaded) {
					if (had.getHourId().equals(downLoadInfo.getHourId())) {
						downLoader = had;
					}
				}
				downLoader.setDownLoadListener("public", alltasklistener);
				mDownLoaderList.add(downLoader);
			}
		}

	}

	/**
	 * 设置是否支持断点续传
	 * 
	 * @param isSupport
	 *            true or false
	 */
	public void setSupportBreakpoint(boolean isSupport) {
		// Only a false-to-true change is pushed to existing loaders; turning support off updates
		// just the flag, which affects loaders created afterwards.
		if (!this.isSupportBreakpoint && isSupport) {
			int taskSize = mDownLoaderList.size();
			for (int i = 0; i < taskSize; i++) {
				mDownLoaderList.get(i).setSupportBreakpoint(true);
			}
		}
		this.isSupportBreakpoint = isSupport;
	}

	/**
	 * 添加新任务并开始下载
	 * 
	 * @param downLoadInfo
	 *            下载任务信息类
	 * @return 1-任务添加成功 0-任务已存在 2-文件已经下载完成
	 */
	public int addTask(DownLoadInfo downLoadInfo) {
		// 下载任务已经存在，或者已经下载
		int state = getAttachmentState(downLoadInfo);
		// State 0 (already listed) and state 2 (file already on disk) return without creating a
		// loader.
		if (state == 1) {
			// 创建并开启下载线程
			String savePath = downLoadInfo.getSavePath();
			if (TextUtils.isEmpty(savePath)) {
				// Example: hour id h and video name v give <default dir>/(filtered h) followed by
				// the MD5 of v. This is the same path getAttachmentState checked when savePath was
				// null.
				savePath = DownLoadFileHelper.getFileDefaultPath() + "/"
						+ "("
						+ DownLoadFileHelper.filterIDChars(downLoadInfo
								.getHourId()) + ")"
						+ MD5Util.str2Md5(downLoadInfo.getVideoName());
				downLoadInfo.setSavePath(savePath);
			}
			Log.d(TAG, "savePath=" + savePath);
			DownLoader mDownLoader = new DownLoader(mContext, downLoadInfo,
					pool, isSupportBreakpoint, true);
			mDownLoader.setDefaultDir(defaultDir);
			mDownLoader.setmContext(mContext);
			if (isSupportBreakpoint) {
				mDownLoader.setSupportBreakpoint(true);
			} else {
				mDownLoader.setSupportBreakpoint(false);
			}
			mDownLoader.start();
			mDownLoader.setDownLoadListener("public", alltasklistener);

			mDownLoaderList.add(mDownLoader);
		}
		return state;

	}

	/**
	 * 获取单个任务的状态
	 * 
	 * @param downLoadInfo
	 *            下载任务信息类
	 * @return 1-可以添加 0-任务中已存在 2-文件已经下载完成
	 */
	private int getAttachmentState(DownLoadInfo downLoadInfo) {
		// The duplicate check comes first, so a listed task reports 0 even if its file also
		// exists.
		int res = 1;
		int taskSize = mDownLoaderList.size();

		// 任务已经存在
		for (int i = 0; i < taskSize; i++) {
			DownLoader mLoader = mDownLoaderList.get(i);
			if (mLoader.getDownLoadInfo().getHourId()
					.equals(downLoadInfo.getHourId())) {
				res = 0;
				return res;
			}
		}
		// Only null takes the default path here, while addTask also treats an empty string as
		// missing.
		if (downLoadInfo.getSavePath() == null) {
			// 文件已经存在
			String filePath = DownLoadFileHelper.getFileDefaultPath() + "/"
					+ "("
					+ DownLoadFileHelper.filterIDChars(downLoadInfo.getHourId())
					+ ")" + MD5Util.str2Md5(downLoadInfo.getVideoName());
			Log.d(TAG, "savePath=" + filePath);
			File file = new File(filePath);
			if (file.exists()) {
				// 添加到下载管理数据库里，设置下载完成的状态
				mCacheCourseDao.insertCacheCourse(downLoadInfo, userId);
				mCacheCourseDao.updataDownStatusByHourId(
						downLoadInfo.getHourId(), true,
						downLoadInfo.getTotalSize(),
						downLoadInfo.getTotalSize(), 4, userId);
				res = 2;
			}
		} else {
			File file = new File(downLoadInfo.getSavePath());
			if (file.exists()) {
				// 添加到下载管理数据库里，设置下载完成的状态
				mCacheCourseDao.insertCacheCourse(downLoadInfo, userId);
				mCacheCourseDao.updataDownStatusByHourId(
						downLoadInfo.getHourId(), true,
						downLoadInfo.getTotalSize(),
						downLoadInfo.getTotalSize(), 4, userId);
				res = 2;
			}
		}

		return res;
	}

	/**
	 * 任务开始
	 * 
	 * @param taskId
	 *            任务hoursId
	 */
	public void startTask(String taskId) {
		int listSize = mDownLoaderList.size();
		// The loop stops at the first loader with a matching hour id; an unknown id does nothing.
		for (int i = 0; i < listSize; i++) {
			DownLoader mDownLoader = mDownLoaderList.get(i);
			if (mDownLoader.getHourId().equals(taskId)) {
				mDownLoader.start();
				break;
			}
		}

	}

	/**
	 * 任务停止
	 * 
	 * @param taskId
	 *            任务hoursId
	 */
	public void stopTask(String taskId) {
		int listSize = mDownLoaderList.size();
		for (int i = 0; i < listSize; i++) {
			DownLoader mDownLoader = mDownLoaderList.get(i);
			if (mDownLoader.getHourId().equals(taskId)) {
				mDownLoader.stop();
				break;
			}
		}
	}

	/**
	 * 删除任务
	 * 
	 * @param taskId
	 *            任务hoursId
	 */
	public void deleteTask(String taskId) {
		int taskSize = mDownLoaderList.size();
		for (int i = 0; i < taskSize; i++) {
			DownLoader mDownLoader = mDownLoaderList.get(i);
			if (mDownLoader.getHourId().equals(taskId)) {
				mDownLoader.destroy();
				// The break right after the removal keeps the index loop from reading past the
				// shortened list.
				mDownLoaderList.remove(mDownLoader);
				break;
			}
		}

	}

	/**
	 * 开始全部未完成的任务
	 */
	public void startAllUncompleteTask() {
		int listSize = mDownLoaderList.size();
		for (int i = 0; i < listSize; i++) {
			DownLoader mDownLoader = mDownLoaderList.get(i);
			// Completion is read from the in-memory info, whereas getAllUnCompletedTask queries
			// the database.
			if (!mDownLoader.getDownLoadInfo().isCompleted()) {
				mDownLoader.start();
			}
		}
	}

	/**
	 * 停止所有任务
	 */
	public void stopAllTask() {
		int listSize = mDownLoaderList.size();
		for (int i = 0; i < listSize; i++) {
			DownLoader mDownLoader = mDownLoaderList.get(i);
			mDownLoader.stop();
		}
	}

	/**
	 * 获取所有的任务
	 * 
	 * @return 任务列表
	 */
	public ArrayList<DownLoadInfo> getAllTask() {
		ArrayList<DownLoadInfo> infolist = new ArrayList<DownLoadInfo>();
		int listSize = mDownLoaderList.size();
		for (int i = 0; i < listSize; i++) {
			DownLoader mDownLoader = mDownLoaderList.get(i);
			DownLoadInfo downloadinfo = mDownLoader.getDownLoadInfo();
			infolist.add(downloadinfo);
		}
		return infolist;
	}

	/**
	 * 获取所有未下载完成的任务
	 * 
	 * @return 任务信息列表
	 */
	public List<DownLoadInfo> getAllUnCompletedTask() {
		// Reads from CacheCourseDao rather than from the loaders, so the result reflects what is
		// stored, not the in-memory list.
		List<DownLoadInfo> allUnCompleteInfos = mCacheCourseDao
				.getAllUnCompleteInfos(userId);
		return allUnCompleteInfos;
	}

	/**
	 * 设置单个任务的下载任务监听回调
	 * 
	 * @param taskId
	 *            任务hoursId
	 * @param listener
	 *            任务状态监听回调
	 */
	public void setSingleTaskListener(String taskId, DownLoadListener listener) {
		int listSize = mDownLoaderList.size();
		for (int i = 0; i < listSize; i++) {
			DownLoader mDownLoader = mDownLoaderList.get(i);
			if (mDownLoader.getHourId().equals(taskId)) {
				// Single-task listeners use the "private" key, which is the entry
				// removeDownLoadListener(taskId, key) removes.
				mDownLoader.setDownLoadListener("private", listener);
				break;
			}
		}
	}

	/**
	 * 设置所有任务的下载任务监听回调
	 * 
	 * @param listener
	 *            任务状态监听回调
	 */
	public void setAllTaskListener(DownLoadListener listener) {
		alltasklistener = listener;
		int listSize = mDownLoaderList.size();
		for (int i = 0; i < listSize; i++) {
			DownLoader mDownLoader = mDownLoaderList.get(i);
			mDownLoader.setDownLoadListener("public", listener);
		}
	}

	/**
	 * Works like setAllTaskListener(listener) but uses the given key; init(Context, String,
	 * String) reattaches the listener under whatever key it is passed.
	 */
	public void setAllTaskListener(String key, DownLoadListener listener) {
		alltasklistener = listener;
		int listSize = mDownLoaderList.size();
		for (int i = 0; i < listSize; i++) {
			DownLoader mDownLoader = mDownLoaderList.get(i);
			mDownLoader.setDownLoadListener(key, listener);
		}
	}

	/**
	 * 移除单个任务的private下载任务监听回调
	 * 
	 * @param taskId
	 *            任务hoursId
	 * @param key
	 */
	public void removeDownLoadListener(String taskId, String key) {
		// An unknown task id finds no loader, and nothing happens.
		DownLoader downLoader = getDownloader(taskId);
		if (downLoader != null) {
			downLoader.removeDownLoadListener("private");
		}
	}

	/**
	 * 
	 * 移除所有的下载任务监听回调.
	 */
	public void removeAllDownLoadListener() {
		int listSize = mDownLoaderList.size();
		for (int i = 0; i < listSize; i++) {
			DownLoader mDownLoader = mDownLoaderList.get(i);
			mDownLoader.removeDownLoadListener("public");
		}
	}

	/**
	 * 移除所有的下载任务监听回调
	 * 
	 * @param key
	 */
	public void removeDownLoadListener(String key) {
		if (mDownLoaderList != null) {
			for (int i = 0; i < mDownLoaderList.size(); i++) {
				DownLoader mDownLoader = mDownLoaderList.get(i);
				mDownLoader.removeDownLoadListener(key);
			}
			// Also clears the all-task listener, so later init calls attach none.
			alltasklistener = null;
		}
	}

	/**
	 * 根据任务id获取任务DownLoader
	 * 
	 * @param taskId
	 *            任务hoursId
	 * @return DownLoader任务
	 */
	private DownLoader getDownloader(String taskId) {
		DownLoader downLoader = null;
		for (int i = 0; i < mDownLoaderList.size(); i++) {
			downLoader = mDownLoaderList.get(i);
			// A null task id never matches, so a lookup with null returns null.
			if (taskId != null && taskId.equals(downLoader.getHourId())) {
				return downLoader;
			}
		}
		return null;
	}

	/**
	 * 根据任务id获取任务DownLoadInfo
	 * 
	 * @param taskId
	 *            任务hoursId
	 * @return DownLoadInfo任务信息
	 */
	public DownLoadInfo getDownLoadInfo(String taskId) {
		DownLoader downLoader = getDownloader(taskId);
		return downLoader == null ? null : downLoader.getDownLoadInfo();
	}

	public int getMaxDownloadingTasks() {
		return MAX_DOWNLOADING_TASK;
	}

	/**
	 * Only changes the reported value: the pool was sized from this field when the singleton was
	 * constructed.
	 */
	public void setMaxDownloadingTasks(int max) {
		MAX_DOWNLOADING_TASK = max;
	}
}
