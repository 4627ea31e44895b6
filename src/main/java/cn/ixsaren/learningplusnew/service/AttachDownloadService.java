/*
 * Downloads one attachment per start intent from the server's attach endpoint into a shared cache
 * directory on external storage, reporting through a static listener and mirroring status and
 * progress into AttachDownloadDao. onHandleIntent reads the extras and hands them to
 * startDownload, which builds a sorted, signed GET query, streams the response body to disk, then
 * decides between success and failure by comparing the bytes received with the expected size. Each
 * failure path (non-200 status, short body, any exception) calls onFailed and deletes the
 * attachment's row by id. The listener is a static field, so whoever set it last receives the
 * events of every download.
 */
package cn.ixsaren.learningplusnew.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.ixsaren.learningplusnew.Listener.OnAttachDownloadListener;
import cn.ixsaren.learningplusnew.db.dao.AttachDownloadDao;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.HttpClientHelper;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.MD5Util;
import cn.ixsaren.learningplusnew.utils.StorageUtils;
import cn.ixsaren.learningplusnew.utils.TimeUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 文件下载服务
 */
public class AttachDownloadService extends IntentService {

    private static final String TAG = "AttachDownloadService";
    public static final String ACTION_START = "ACTION_START";
    public static final String ACTION_STOP = "ACTION_STOP";
    public static final String ACTION_PAUSE = "ACTION_PAUSE";
    public static final String ACTION_RESUME = "ACTION_RESUME";
    private static final String ATTATCH_STATUS_DOWNLOADING = "D";
    private static final String ATTATCH_STATUS_DOWNLOAD = "Y";
    private static final String ATTATCH_STATUS_UNDOWNLOAD = "N";
    private static final String ATTACH_DOWNLOADING = "ATTACH_DOWNLOADING";
    private static final String ATTACH_DOWNLOADDE = "ATTACH_DOWNLOADDE";
    private static final String ATTACH_DOWNLOAD_FAIL = "ATTACH_DOWNLOAD_FAIL";
    private static final String ATTACH_DOWNLOAD_START = "ATTACH_DOWNLOAD_START";
    private static final String ATTACH_DOWNLOAD_WAIT = "ATTACH_DOWNLOAD_WAIT";
    private static final String ATTACH_DOWNLOAD_SUCCESS = "ATTACH_DOWNLOAD_SUCCESS";
    /**
     * Public and static, so other classes can read or reassign the cache directory; startDownload
     * appends the file name directly, so the value must end with a separator.
     */
    public static String tagretPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/Cache/";
    private static final String TAG_THREAD = "TAG_THREAD";
    /**
     * One listener shared by all instances; each callback site checks for null, so downloads still
     * run when nothing is registered.
     */
    public static OnAttachDownloadListener mOnAttachDownloadListener;
    private ThreadPoolExecutor pool;
    private int MAX_DOWNLOADING_TASK = 3;
    private AttachDownloadDao attachDownloadDao;

    //无参数的构造器
    public AttachDownloadService() {
        // The name given to super labels the IntentService worker thread.
        super("AttachDownloadService");
        LogerUtil.i(TAG, "初始化下载服务");
        // Core and maximum sizes are both MAX_DOWNLOADING_TASK, so the pool is fixed at three
        // threads, with a bounded queue of 2000 tasks beyond which submissions are rejected.
        pool = new ThreadPoolExecutor(MAX_DOWNLOADING_TASK, MAX_DOWNLOADING_TASK, 30, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(2000));
        attachDownloadDao = new AttachDownloadDao(this);
    }

    /**
     * @param name Used to name the worker thread, important only for debugging.
     */
    public AttachDownloadService(String name) {
        // Same setup as the no-argument constructor, but the worker thread takes the caller's
        // name.
        super(name);
        LogerUtil.i(TAG, "初始化下载服务");
        pool = new ThreadPoolExecutor(MAX_DOWNLOADING_TASK, MAX_DOWNLOADING_TASK, 30, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(2000));
        attachDownloadDao = new AttachDownloadDao(this);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Runs on the IntentService's single worker thread, so start requests are handled one
        // after another, each blocking until its download finishes or fails.
        String action = intent.getAction();
        if (ACTION_START.equals(action)) {
            LogerUtil.d(TAG, "开始下载");
            String userName = intent.getStringExtra("userName");
            // Missing extras default to id 0 and totalSize 0; a totalSize of 0 turns off both
            // progress percentages and the short-download check.
            int id = intent.getIntExtra("id", 0);
            String subType = intent.getStringExtra("subType");
            String fileName = intent.getStringExtra("fileName");
            int totalSize = intent.getIntExtra("totalSize", 0);
            String userId = intent.getStringExtra("userId");
            startDownload(userName, id, subType, fileName, totalSize, userId);
        } else if (ACTION_PAUSE.equals(action)) {
        } else if (ACTION_RESUME.equals(action)) {
        } else if (ACTION_STOP.equals(action)) {
            LogerUtil.i(TAG, "关闭下载服务");
            // IntentService also stops on its own once its queue is empty; this stops it right
            // away.
            stopSelf();
        }
    }

    /**
     * 设定监听器
     */
    public static void setOnAttachDownloadListener(OnAttachDownloadListener onAttachDownloadListener) {
        // Replaces the single static listener; passing null turns off callbacks for all later
        // downloads.
        mOnAttachDownloadListener = onAttachDownloadListener;
    }

    /**
     * 调用GET方式请求服务器下载文件
     */
    private void startDownload(String userName, int id, String subType, String fileName, long totalSize, String userId) {
        try {
            if (mOnAttachDownloadListener == null) {
                LogerUtil.d(TAG, "mOnAttachDownloadListener=null");
            } else {
                LogerUtil.d(TAG, "mOnAttachDownloadListener=mOnAttachDownloadListener");
            }
            StringBuilder parim;
            // Parameters go into a map and are then serialized in sorted key order, so the query
            // string and the signature built from it do not depend on HashMap iteration order.
            HashMap<String, String> pairs = new HashMap();
            pairs.put("username", userName);
            String uuid = CommonUtil.getDeviceCode(this);
            pairs.put("uuid", uuid);
            pairs.put("id", id + "");
            pairs.put("sub_type", subType);
            String requestUrl = getBaseUrl() + "/way/download/attach";
            HttpGet mAttach;
            LogerUtil.d(TAG_THREAD, "mAttach currentThread=" + Thread.currentThread().toString());
            parim = new StringBuilder();
            List<String> attachKeys = new ArrayList(pairs.keySet());
            // Sorting yields the order id, sub_type, username, uuid, e.g. id 7 and sub type x give
            // "id=7&sub_type=x&username=u1&uuid=<device code>".
            Collections.sort(attachKeys);
            if (attachKeys != null && attachKeys.size() > 0) {
                Iterator it = attachKeys.iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    // "&" is appended only when another key follows, so the string never ends with
                    // a separator.
                    if (it.hasNext()) {
                        parim.append(key).append("=").append(pairs.get(key)).append("&");
                    } else {
                        parim.append(key).append("=").append(pairs.get(key));
                    }
                }
            }
            DefaultHttpClient client = (DefaultHttpClient) HttpClientHelper.getHttpClient();
            String url = requestUrl + "?" + parim.toString();
            mAttach = new HttpGet(url);
            long currentSystemTime = System.currentTimeMillis();
            String formatTime = TimeUtils.getRequestTime(currentSystemTime);
            // Asking for identity encoding keeps the body uncompressed, so the byte count compared
            // with totalSize below is the file's raw length.
            mAttach.setHeader("Accept-Encoding", "identity");
            // The sign header is the MD5 of the exact query string sent in the URL; RTime carries
            // the request time as formatted by TimeUtils.
            mAttach.setHeader("sign", MD5Util.str2Md5(parim.toString().trim()));
            mAttach.setHeader("RTime", formatTime);
            LogerUtil.i(TAG, "Get=" + url);
            HttpResponse attachResponse = client.execute(mAttach);
            if (attachResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                InputStream is = attachResponse.getEntity().getContent();
                int downloadSize = 0;
                // A file is written only for a 200 response; the cache directory is created on
                // demand.
                File targetDir = new File(tagretPath);
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }
                File tagretFile = new File(tagretPath + fileName);
                // Rejects names that resolve outside the cache directory, such as one containing
                // "../", before any file is deleted or created.
                if (!isInsideDir(targetDir, tagretFile)) {
                    throw new IOException("Invalid file name: " + fileName);
                }
                // An existing file of the same name is replaced, not resumed, so each download
                // starts from byte zero.
                if (tagretFile.exists()) {
                    tagretFile.delete();
                }
                try {
                    tagretFile.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mOnAttachDownloadListener != null) {
                    mOnAttachDownloadListener.onStart(tagretFile.getAbsolutePath(), subType, id);
                }
                //更新数据库状态
                attachDownloadDao.upDataCourseAttach(id, userId, tagretFile.getAbsolutePath(), ATTATCH_STATUS_DOWNLOADING);
                // Reads in 1 KB chunks; after every chunk both the listener and the database
                // receive the current percent, so a large file produces many database writes.
                byte[] bt = new byte[1024];
                int count = 0;
                int percent = 0;
                BufferedInputStream bfis = new BufferedInputStream(is);
                BufferedOutputStream bfos = null;
                try {
                bfos = new BufferedOutputStream(new FileOutputStream(tagretFile));
                while ((count = bfis.read(bt)) != -1) {
                    bfos.write(bt, 0, count);
                    downloadSize += count;
                    if (totalSize > 0) {
                        // Multiplying by 100L first keeps the arithmetic in long and avoids int
                        // overflow on large files; e.g. 512 of 2048 bytes gives 25.
                        percent = (int) (downloadSize * 100L / totalSize);
                    }
                    if (mOnAttachDownloadListener != null) {
                        mOnAttachDownloadListener.onProgressChange(percent, subType, id);
                    }
                    //更新数据库状态
                    attachDownloadDao.upDataCourseAttachProgress(id, userId, percent, ATTATCH_STATUS_DOWNLOADING);
                }
                bfos.flush();
                // A body shorter than the expected size counts as a server error: the written file
                // is read back as text, that text goes to onFailed, and the row is deleted. With
                // totalSize 0 this check is skipped and any length counts as success.
                if (totalSize != 0 && downloadSize < totalSize) {
                    BufferedReader errorReader = new BufferedReader(new FileReader(tagretFile));
                    String errorReaderLine;
                    StringBuilder errorStringBuilder = new StringBuilder();
                    while ((errorReaderLine = errorReader.readLine()) != null) {
                        errorStringBuilder.append(errorReaderLine + "\n");
                    }
                    errorReader.close();
                    if (mOnAttachDownloadListener != null) {
                        mOnAttachDownloadListener.onFailed(errorStringBuilder.toString(), subType, id);
                    }
                    //从数据库中删除
                    attachDownloadDao.deleteAttachById(id);
                    // Returning here still runs the finally block that closes both streams; the
                    // partial file stays on disk.
                    return;
                }
                // Success goes to the listener before the row is given the finished status.
                if (mOnAttachDownloadListener != null) {
                    mOnAttachDownloadListener.onSuccess(tagretFile.getAbsolutePath(), subType, id);
                }
                //更新数据库状态
                attachDownloadDao.upDataCourseAttach(id, userId, tagretFile.getAbsolutePath(), ATTATCH_STATUS_DOWNLOAD);
                } finally {
                    // Closes the input even when the output stream was never opened.
                    bfis.close();
                    if (bfos != null) {
                        bfos.close();
                    }
                }
            } else {
                // Any status other than 200 is reported as the literal "NET_ERROR".
                if (mOnAttachDownloadListener != null) {
                    mOnAttachDownloadListener.onFailed("NET_ERROR", subType, id);
                }
                //从数据库中删除
                attachDownloadDao.deleteAttachById(id);
            }
        } catch (Exception e) {
            // Catches failures from the request, the name check and disk I/O; the listener
            // receives the exception's toString text.
            if (mOnAttachDownloadListener != null) {
                mOnAttachDownloadListener.onFailed(e.toString(), subType, id);
            }
            //从数据库中删除
            attachDownloadDao.deleteAttachById(id);
            LogerUtil.e(TAG, e, 3);
        }

    }

    /**
     * Canonical paths resolve ".", ".." and symbolic links; appending the separator keeps a
     * sibling such as "Cache2" from passing as inside "Cache".
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }

    //获取服务器地址
    public String getBaseUrl() {
        String baseUrl = StorageUtils.getBaseUrlPreferences(this);
        Log.v("", "");
        if (!baseUrl.startsWith("http")) {
            return "http://" + baseUrl + HttpUtil.BASE_PATH;
        } else {
            return baseUrl + HttpUtil.BASE_PATH;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding hands out a MyBinder through which a caller in the same process reaches this
        // service instance directly.
        MyBinder binder = new MyBinder();
        return binder;
    }

    public class MyBinder extends Binder {

        public AttachDownloadService getAttachDownloadService() {
            return AttachDownloadService.this;
        }
    }
}
