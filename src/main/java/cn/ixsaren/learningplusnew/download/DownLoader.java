/*
 * Downloads one course video over HTTP into a temp file, resuming with a Range request when a size
 * is already known, then writes an encrypted copy and renames the temp file to the save path.
 * start() submits a worker to the supplied thread pool. The worker updates the shared byte counts
 * and posts message codes to a Handler, which turns them into start, stop, progress, error and
 * success callbacks on every registered listener. When breakpoint support is on, offset and state
 * are persisted through the course cache DAO for the current user so a task can be rebuilt later.
 * stop() and destroy() end the worker, and destroy() also deletes the cache row and the partial or
 * finished file.
 */
package cn.ixsaren.learningplusnew.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.MD5Util;
import cn.ixsaren.learningplusnew.utils.MemoryUtils;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.utils.TrainFileUtils;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 
 * 下载工具类
 * 
 * 
 */
public class DownLoader {
	// 下载信息
	private DownLoadInfo mDownLoadInfo;
	// 下载线程
	private DownLoadThread mDownLoadThread;
	// 文件临时保存目录
	private final String TEMP_FILEPATH = DownLoadFileHelper.getTempDirPath();
	// 下载文件大小
	private long fileSize = 0L;
	// 已下载文件长度
	private long downFileSize = 0L;
	// 已经尝试的下载次数
	private int downloadtimes = 0;
	// 默认最大的重试下载次数
	private int maxdownloadtimes = 3;

	private final String TAG = "DownLoader";
	/**
	 * Rows are keyed by hour id and user id; most writes are skipped without breakpoint support,
	 * but the completed-state update and the delete in destroy() always run.
	 */
	private CacheCourseDao mCacheCourseDao;
	/**
	 * Listeners are keyed by a caller-chosen key, so registering again under the same key replaces
	 * the earlier listener.
	 */
	private HashMap<String, DownLoadListener> listenerMap;
	private Context mContext;
	private boolean ondownload = false;
	private String userId;
	/**
	 * Chooses between resuming and restarting. When on, the byte count is kept, failures retry up
	 * to maxdownloadtimes and state is persisted; when off, a stop or error zeroes the count.
	 */
	private boolean isSupportBreakpoint = false;
	/**
	 * remove() only drops the worker if it is still queued; it does not interrupt one that is
	 * already running.
	 */
	private ThreadPoolExecutor pool;
	/**
	 * Free space here is compared with fileSize before the body is read; when it is null, the
	 * out-of-space branch reports the missing-target text instead.
	 */
	private String defaultDir;

	/**
	 * Sizes are copied from the info so that a rebuilt task resumes at its stored offset.
	 * isNewTask only triggers the first persist, which is itself skipped without breakpoint
	 * support.
	 */
	public DownLoader(Context ctx, DownLoadInfo mDownLoadInfo, ThreadPoolExecutor pool, boolean isSupportBreakpoint,
			boolean isNewTask) {
		this.isSupportBreakpoint = isSupportBreakpoint;
		this.pool = pool;
		this.fileSize = mDownLoadInfo.getTotalSize();
		this.downFileSize = mDownLoadInfo.getDownloadSize();
		this.mCacheCourseDao = new CacheCourseDao(ctx);
		this.listenerMap = new HashMap<String, DownLoadListener>();
		this.mDownLoadInfo = mDownLoadInfo;
		this.userId = MyApplication.context.getUserId_2();
		if (isNewTask) {
			this.saveDownloadInfo();
		}
	}

	public void setDefaultDir(String defaultDir) {
		this.defaultDir = defaultDir;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * 启动一个新下载任务时保存改下载任务，以便恢复下载的时候可以直接从缓存库读取任务
	 */
	private void saveDownloadInfo() {
		// The live offset is copied into the info before the insert, so the stored row matches the
		// bytes already on disk.
		if (isSupportBreakpoint) {
			mDownLoadInfo.setDownloadSize(downFileSize);
			mCacheCourseDao.insertCacheCourse(mDownLoadInfo, userId);
		}
	}

	public void start() {
		// A second start() while a worker exists does nothing; the worker clears this field itself
		// when it finishes, which lets a later start() create a new one.
		if(mDownLoadThread == null) {
			downloadtimes = 0;
			ondownload = true;
			// Message 0 becomes startNotice on the handler's thread, so listeners hear onStart
			// before the worker has connected.
			handler.sendEmptyMessage(0);
			mDownLoadThread = new DownLoadThread();
			pool.execute(mDownLoadThread);
		}
	}

	public void stop() {
		// stopDownLoad flags the loop and posts the stop message; pool.remove only matters if the
		// worker has not begun running yet.
		if (mDownLoadThread != null) {
			ondownload = false;
			mDownLoadThread.stopDownLoad();
			pool.remove(mDownLoadThread);
			mDownLoadThread = null;
		}
	}

	public void setDownLoadListener(String key,DownLoadListener dl) {
		// A null listener unregisters the key instead of being stored, so the notice loops never
		// meet a null entry.
		if(dl == null){
			removeDownLoadListener(key);
		}else{
			listenerMap.put(key,dl);
		}
	}

	public void removeDownLoadListener(String key) {
		if(listenerMap.containsKey(key)){
			listenerMap.remove(key);
		}
	}

	/**
	 * Unlike stop(), the worker is not taken out of the pool. Afterwards the final file is deleted
	 * if the task completed, otherwise the temp file named from the filtered hour id in
	 * parentheses followed by the MD5 of the video name.
	 */
	public void destroy() {
		if (mDownLoadThread != null) {
			mDownLoadThread.stopDownLoad();
			mDownLoadThread = null;
		}
		mCacheCourseDao.deleteInfoByHourId(mDownLoadInfo.getHourId(), userId);
		if (mDownLoadInfo.isCompleted()) {
			File downloadFile = new File(mDownLoadInfo.getSavePath());
			if (downloadFile.exists())
				downloadFile.delete();
		} else {
			File downloadFile = new File(TEMP_FILEPATH + "/("+DownLoadFileHelper.filterIDChars(mDownLoadInfo.getHourId())+")"+MD5Util.str2Md5(mDownLoadInfo.getVideoName()));
			if (downloadFile.exists())
				downloadFile.delete();
		}
	}

	public DownLoadInfo getDownLoadInfo() {
		// Every read syncs the live byte count into the shared info object, so listeners always
		// see the latest offset.
		mDownLoadInfo.setDownloadSize(downFileSize);
		return mDownLoadInfo;
	}

	public void setSupportBreakpoint(boolean isSupportBreakpoint) {
		this.isSupportBreakpoint = isSupportBreakpoint;
	}

	public String getHourId() {
		return mDownLoadInfo.getHourId();
	}

	public String getUserId() {
		return mDownLoadInfo.getUserId();
	}
	
	private void updataDownloadInfo() {
		// Same persistence as saveDownloadInfo, but done as an update of the row's size with
		// status 1.
		if (isSupportBreakpoint) {
			mDownLoadInfo.setDownloadSize(downFileSize);
			mCacheCourseDao.updataDownStatusByHourId(mDownLoadInfo.getHourId(), downFileSize,1, userId);
		}
	}

	private boolean isFolderExist() {
		// Returns true when the temp directory exists or could be created; any exception leaves it
		// false.
		boolean result = false;
		try {
			String filepath = TEMP_FILEPATH;
			File file = new File(filepath);
			if (file.exists()) {
				result = true;
			} else {
				if (file.mkdirs()) {
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/***** 通知相关 *******/
	private void startNotice() {
		// Each notice first stamps a state code on the info (0 start, 1 stop, 2 progress, 3 error)
		// and then calls every listener; success sets no code here, because the DAO records 4.
		mDownLoadInfo.setDownloadState(0);
		if (!listenerMap.isEmpty()) {
			Collection<DownLoadListener> c = listenerMap.values();
			Iterator<DownLoadListener> it = c.iterator();
			while(it.hasNext()){
				DownLoadListener listener = it.next();
				listener.onStart(getDownLoadInfo());
			}
		}
	}

	private void onProgressNotice() {
		mDownLoadInfo.setDownloadState(2);
		if (!listenerMap.isEmpty()) {
			Collection<DownLoadListener> c = listenerMap.values();
			Iterator<DownLoadListener> it = c.iterator();
			while(it.hasNext()){
				DownLoadListener listener = it.next();
				listener.onProgress(getDownLoadInfo(),isSupportBreakpoint);
			}
		}
	}

	private void stopNotice() {
		// Without breakpoint support the offset is zeroed before listeners are told, so the next
		// start requests the file again from byte 0.
		mDownLoadInfo.setDownloadState(1);
		if (!isSupportBreakpoint) {
			downFileSize = 0L;
		}
		if (!listenerMap.isEmpty()) {
			Collection<DownLoadListener> c = listenerMap.values();
			Iterator<DownLoadListener> it = c.iterator();
			while(it.hasNext()){
				DownLoadListener listener = it.next();
				listener.onStop(getDownLoadInfo(),isSupportBreakpoint);
			}
		}
	}

	private void errorNotice(String error) {
		mDownLoadInfo.setDownloadState(3);
		if (!listenerMap.isEmpty()) {
			Collection<DownLoadListener> c = listenerMap.values();
			Iterator<DownLoadListener> it = c.iterator();
			while(it.hasNext()){
				DownLoadListener listener = it.next();
				// The same info object comes back for each listener, so the error text is set on
				// it again each time; the failed-rename path posts a null text.
				DownLoadInfo downLoadInfo = getDownLoadInfo();
				downLoadInfo.setError(error);
				listener.onError(downLoadInfo);
			}
		}
	}

	private void successNotice() {
		if (!listenerMap.isEmpty()) {
			Collection<DownLoadListener> c = listenerMap.values();
			Iterator<DownLoadListener> it = c.iterator();
			while(it.hasNext()){
				DownLoadListener listener = it.next();
				listener.onSuccess(getDownLoadInfo());
			}
		}
	}

	/**
	 * The save path must contain a '/', since its parent directory is cut at the last slash. The
	 * old target is deleted first so renameTo is not blocked. The encrypted copy goes to encryPath
	 * under the MD5 of the video name. Only if that succeeds is the plain temp file renamed, and
	 * the rename result is returned.
	 */
	public boolean RenameFile() {
		boolean result = false;
		File olefile;
		File newfile = new File(mDownLoadInfo.getSavePath());
		if(newfile.exists()){
			newfile.delete();
		}
		olefile = new File(TEMP_FILEPATH + "/("+DownLoadFileHelper.filterIDChars(mDownLoadInfo.getHourId())+")"+ MD5Util.str2Md5(mDownLoadInfo.getVideoName()));

		String filepath = mDownLoadInfo.getSavePath();
		filepath = filepath.substring(0, filepath.lastIndexOf("/"));
		File file = new File(filepath);
		if (!file.exists()) {
			file.mkdirs();
		}
		
		File encryPathFile = new File(DownLoadFileHelper.encryPath);
		if(!encryPathFile.exists()){
			encryPathFile.mkdirs();
		}
		File encryFile = new File(DownLoadFileHelper.encryPath, MD5Util.str2Md5(mDownLoadInfo.getVideoName()));
		
		//对 olefile 加密，并将加密后的数据存贮到 encryFile 中
		boolean re = TrainFileUtils.encryVideo(olefile, encryFile);
		if(re){
			result = olefile.renameTo(newfile);
		}
		return result;
	}

	/**
	 * 
	 * 下载线程
	 */
	class DownLoadThread extends Thread {

		// 下载连接URL
		private URL url;
		/**
		 * The connection, stream and file fields are reassigned on each attempt; the finally block
		 * closes them after every pass.
		 */
		private HttpURLConnection urlConn;
		// 请求连接的输入数据流
		private InputStream inputStream;
		// 写入文件流
		private RandomAccessFile localFile;
		/**
		 * Holds the last percentage posted; starting at -1 makes the first chunk, at 0%, post a
		 * progress message.
		 */
		private int progress = -1;
		/**
		 * stopDownLoad clears this from the caller's thread. It is checked after each read and in
		 * the error handler to tell a user stop apart from a failure.
		 */
		private boolean isdownloading = true;
		// Each thread counts its own attempts, so an older thread ending cannot end a newer one.
		private int downloadtimes = 0;

		public DownLoadThread() {
		}

		/**
		 * 线程处理函数
		 */
		@Override
		public void run() {
			// Each pass is one attempt. Success, stop and final failure all leave the loop by
			// setting downloadtimes to the limit. A breakpoint error leaves it below the limit, so
			// the next pass resumes from downFileSize.
			while (downloadtimes < maxdownloadtimes) {
				try {
					// 文件已下载完成
					if (downFileSize == fileSize && fileSize > 0) {
						// A task rebuilt with downFileSize equal to fileSize skips the network and
						// posts a progress message; the handler ignores arg1 and reports it
						// through onProgress.
						ondownload = false;
						Message msg = new Message();
						msg.what = 2;
						msg.arg1 = (int) (100L);
						handler.sendMessage(msg);
						downloadtimes = maxdownloadtimes;
						mDownLoadThread = null;
						break;
					}

					// 一下进行网络连接操作
					String downloadUrl = mDownLoadInfo.getDownloadUrl();
					String decodeUrl = "";
					// An empty URL leaves decodeUrl empty, so new URL throws and the attempt goes
					// down the catch path.
					if(!StringUtils.isEmpty(downloadUrl)){//解码
						decodeUrl = URLDecoder.decode(downloadUrl);
					}
					url = new URL(decodeUrl);
					// 连接到服务器
					urlConn = (HttpURLConnection) url.openConnection();
					// 设置超时间为5秒
					urlConn.setConnectTimeout(5 * 1000);
					// Either timeout expiring throws into the catch block and counts as one
					// attempt.
					urlConn.setReadTimeout(10 * 1000);
					urlConn.setRequestProperty("Accept", "identity");
					urlConn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; W…) Gecko/20100101 Firefox/65.0");
					
					// An unknown size means a fresh download. openConnention reads Content-Length,
					// which sends the request, and opens the temp file only if that length is
					// positive.
					if (fileSize < 1) {
						openConnention();
					} else {
						File tmpFile = new File(TEMP_FILEPATH + "/("+DownLoadFileHelper.filterIDChars(mDownLoadInfo.getHourId())+")"+MD5Util.str2Md5(mDownLoadInfo.getVideoName()));
						if (tmpFile.exists()) {
							localFile = new RandomAccessFile(TEMP_FILEPATH+ "/("+DownLoadFileHelper.filterIDChars(mDownLoadInfo.getHourId())+")"+MD5Util.str2Md5(mDownLoadInfo.getVideoName()),"rwd");
							localFile.seek(downFileSize);
							// Range must be set before getResponseCode sends the request. Example:
							// with 1048576 bytes on disk the header asks for "bytes=1048576-", and
							// writing continues at that offset.
							urlConn.setRequestProperty("Range","bytes=" + downFileSize + "-");
							if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
								// The whole body came back, so it is written from the start.
								downFileSize = 0l;
								localFile.seek(0);
							}
						} else {
							// The temp file is gone, so the stored offset no longer applies; sizes
							// are reset and persisted before a fresh request.
							fileSize = 0l;
							downFileSize = 0l;
							saveDownloadInfo();
							openConnention();
						}
					}
					// The whole file size, not the remaining bytes, is compared with free space.
					// Failing this check ends the task without retries and posts error 3.
					if (fileSize > (MemoryUtils.readAvailableStorageByLong(defaultDir))) {
						mDownLoadInfo.setDownloadState(3);
						saveDownloadInfo();
						pool.remove(mDownLoadThread);
						mDownLoadThread = null;
						ondownload = false;
						downloadtimes = maxdownloadtimes;
						Message message = handler.obtainMessage();
						message.what = 3;
						if(null == defaultDir){
							message.obj = "目标文件不存在，下载失败。";
						}else{
							message.obj = "存储空间不足，请清理一些空间再来缓存。";
						}
						handler.sendMessage(message);
						break;
					}
					// 请求连接的输入数据流
					inputStream = urlConn.getInputStream();
					// 一下从服务器下载文件
					// 定义文件片段大小
					byte[] buffer = new byte[4096];
					int length;
					// 循环下载文件
					while ((length = inputStream.read(buffer)) != -1&& isdownloading) {
						// 写入到文件流
						localFile.write(buffer, 0, length);
						downFileSize += length;
						// 计算文件的完成百分比
						int nowProgress = (int) ((downFileSize * 100L) / fileSize);
						// Example: 1500000 of 3000000 bytes gives 50. A message is posted only
						// when the integer percentage rises, so a worker posts at most 101 of
						// them.
						if (nowProgress > progress) {
							progress = nowProgress;
							handler.sendEmptyMessage(2);
						}
					}
					// A stop or a short body leaves the counts as they are, and the attempt ends
					// without a notice.
					if (downFileSize == fileSize) {
						if (RenameFile()) {
							// Completion is written to the DAO with state 4 whether or not
							// breakpoint support is on.
							mCacheCourseDao.updataDownStatusByHourId(mDownLoadInfo.getHourId(),true,fileSize, downFileSize,4, userId);
							handler.sendEmptyMessage(4);
						} else {
							// After a failed encrypt or rename the temp file is discarded and the
							// size is reset, so the next start downloads from scratch.
							File oldfile = new File(TEMP_FILEPATH + "/("+DownLoadFileHelper.filterIDChars(mDownLoadInfo.getHourId())+")"+MD5Util.str2Md5(mDownLoadInfo.getVideoName()));
							oldfile.delete();
							downFileSize = 0l;
							handler.sendEmptyMessage(3);
						}
						mDownLoadThread = null;
						ondownload = false;
					}
					downloadtimes = maxdownloadtimes;
				} catch (Exception e) {
					Message msg = handler.obtainMessage();
					msg.what = 3;
					// The full stack trace becomes the error text, unless it mentions
					// FileNotFoundException, in which case a fixed message replaces it.
					Writer writer = new StringWriter();
					PrintWriter printWriter = new PrintWriter(writer);
					e.printStackTrace(printWriter);
					printWriter.close();
					String result = writer.toString();
					
					LogerUtil.d(TAG, "error="+result);
					
					if (result.contains("FileNotFoundException")) {
						result = "目标文件不存在，下载失败。";
					}
					msg.obj = result;
					LogerUtil.d(TAG, "error="+result);

					// If a stop caused this exception, the stop message was already sent and the
					// loop just ends. Otherwise breakpoint mode retries up to maxdownloadtimes (3
					// by default), keeping downFileSize and reporting only the last failure, while
					// non-breakpoint mode fails at once.
					if (isdownloading) {
						if (isSupportBreakpoint) {
							downloadtimes++;
							if (downloadtimes >= maxdownloadtimes) {
								if(fileSize >0){
									mDownLoadInfo.setDownloadState(3);
									saveDownloadInfo();
								}
								pool.remove(mDownLoadThread);
								mDownLoadThread = null;
								ondownload = false;
								handler.sendMessage(msg);
							}
						} else {
							downFileSize = 0l;
							downloadtimes = maxdownloadtimes;
							ondownload = false;
							mDownLoadThread = null;
							handler.sendMessage(msg);
						}
					} else {
						downloadtimes = maxdownloadtimes;
					}
					e.printStackTrace();
				} finally {
					// Each close sits in its own try, so one failing close does not skip the
					// others.
					try {
						if (urlConn != null)
							urlConn.disconnect();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (inputStream != null)
							inputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (localFile != null)
							localFile.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}// while
		}

		/**
		 * Forcing downloadtimes to the limit stops the worker's loop from starting another
		 * attempt. State is persisted only when the total size is known.
		 */
		public void stopDownLoad() {
			isdownloading = false;
			downloadtimes = maxdownloadtimes;
			if(fileSize > 0){
				mDownLoadInfo.setDownloadState(1);
				saveDownloadInfo();
			}
			handler.sendEmptyMessage(1);
		}

		/**
		 * The temp file is preallocated to Content-Length so a later resume can seek into it. In
		 * "rwd" mode each content write goes to the device synchronously. State is persisted only
		 * while not stopped.
		 */
		private void openConnention() throws Exception {
			long urlfilesize = urlConn.getContentLength();
			if (urlfilesize > 0) {
				isFolderExist();
				localFile = new RandomAccessFile(TEMP_FILEPATH + "/("+DownLoadFileHelper.filterIDChars(mDownLoadInfo.getHourId())+")"+MD5Util.str2Md5(mDownLoadInfo.getVideoName()),"rwd");
				localFile.setLength(urlfilesize);
				mDownLoadInfo.setTotalSize(urlfilesize);
				fileSize = urlfilesize;
				mDownLoadInfo.setTotalSize(fileSize);
				if (isdownloading) {
					mDownLoadInfo.setDownloadState(0);
					saveDownloadInfo();
				}
			}
		}
	}

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the DownLoader. Codes: 0 start, 1 stop, 2 progress, 3 error with a String in obj, 4 success.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				startNotice();
			} else if (msg.what == 1) {
				stopNotice();
			} else if (msg.what == 2) {
				onProgressNotice();
			} else if (msg.what == 3) {
				String error = (String) msg.obj;
				errorNotice(error);
			} else if (msg.what == 4) {
				successNotice();
			}
		}

	};

}
