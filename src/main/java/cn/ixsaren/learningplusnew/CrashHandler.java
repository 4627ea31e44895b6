/*
 * Installs itself as the process-wide handler for uncaught exceptions and turns a crash into a
 * local text log before ending the process. init must run first, because it records the context,
 * keeps the previous default handler and resolves the log directory. On a crash, uncaughtException
 * calls handleException. That method shows a toast on a thread of its own, adds device details to
 * the shared infos map, and writes those key/value pairs and the stack traces to a timestamped
 * file. The crashed thread then sleeps three seconds and the process is killed.
 */
package cn.ixsaren.learningplusnew;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;

import cn.ixsaren.learningplusnew.bean.CommonBaseBean;
import cn.ixsaren.learningplusnew.bean.ErrorLog;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.DateFormatUtil;
import cn.ixsaren.learningplusnew.utils.FileUtils;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.NetUtil;
import cn.ixsaren.learningplusnew.utils.StorageUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 捕捉全子的crash工具类
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = "CrashHandler";


	// 使用单例模式
	private static CrashHandler INSTANCE = new CrashHandler();
	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	// 存储设备信息和异常信息
	private Map<String, String> infos = new HashMap<String, String>();
	// 用于格式化日期，作为日志文件名的一部分
	private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	private Context mContext;
	/**
	 * One shared object: collectDeviceInfo sets its app version, and saveCrashLogToServer fills
	 * the other fields before posting it.
	 */
	private ErrorLog errorLog = new ErrorLog();
	/**
	 * Log directory, null until init runs; saveCrashLogToLocal2 writes into it.
	 */
	private String path;

	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context ctx) {
		mContext = ctx;
		// The previous handler is kept before this one replaces it, so a throwable that
		// handleException declines can still reach it.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		path = StorageUtils.getAppErrorLogDir(ctx);

	}

	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null throwable, so the default handler is used
		// only then and only if one was captured; every other case takes the else branch.
		if (!handleException(ex) && mDefaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// The pause leaves the toast thread time to show its message, since the log file
				// was already written synchronously.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				LogerUtil.e(TAG, e.getMessage());
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	/**
	 * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		// 使用Toast来显示异常信息
		new Thread() {
			@Override
			public void run() {
				try {
					// A toast needs a Looper on the thread that shows it. prepare gives this new
					// thread one, and loop blocks while serving it until the process dies. Errors
					// are swallowed so they cannot stop the logging.
					Looper.prepare();
					ToastUtils.showToast(mContext, "很抱歉,程序出现异常,即将退出.");
					Looper.loop();
				} catch (Exception e) {
				}
			}
		}.start();
		// 收集设备参数信息
		collectDeviceInfo(mContext);
		// 保存日志文件
		saveCrashInfo2File(ex);
		return true;
	}

	/**
	 * 收集设备参数信息
	 * 
	 * @param ctx
	 */
	public void collectDeviceInfo(Context ctx) {
		try {
			// An exception from either lookup is logged and skipped, so the crash file is still
			// written without that detail.
			errorLog.setAppVersion(CommonUtil.getAppVersionName(ctx));
			// infos is kept across calls, so a repeated key such as netType replaces its earlier
			// value.
			infos.put("netType", NetUtil.getInternetEnvironment(ctx));


		} catch (Exception e) {
			LogerUtil.e(TAG, e.getMessage());
		}

	}

	/**
	 * 保存错误信息到文件中
	 * 
	 * @param ex
	 * @return 始终返回null
	 */
	private String saveCrashInfo2File(Throwable ex) {

		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : infos.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			// Each pair ends with a comma, e.g. {netType=wifi} gives "netType=wifi," directly
			// followed by the trace text.
			sb.append(key + "=" + value + ",");
		}
		Writer writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		ex.printStackTrace(pw);
		Throwable cause = ex.getCause();
		// 循环着把所有的异常信息写入writer中
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		pw.close();// 记得关闭
		String result = writer.toString();
		sb.append(result);
		// 保存文件
		try {
			// A failure here is caught so the crash path still reaches the sleep and kill.
			saveCrashLogToLocal2(sb.toString());
			LogerUtil.e(TAG, sb.toString());
			LogerUtil.e(TAG, ex, 1);
		} catch (Exception e) {
			LogerUtil.e(TAG, e, 1);
		}
		return null;
	}

	private void saveCrashLogToLocal2(String crashInfo) {
		// The name has one-second resolution, so two crashes in the same second get the same file
		// name.
		String filename = "errorlog_" + formatter.format(new Date()) + ".txt";

		FileUtils.writeFile(crashInfo, path, filename);
	}

	private void saveCrashLogToLocal(String crashInfo) {
		// 有SD卡时保存到外部存储目录,否则保存到缓存目录
		String dirPath = "";
		if (CommonUtil.isSDcardExist()) {
			dirPath = mContext.getExternalFilesDir(null).getAbsolutePath()
					.toString();
			// currentThreadTimeMillis is the calling thread's CPU time in milliseconds, not
			// wall-clock time.
			dirPath = dirPath + "/log" + SystemClock.currentThreadTimeMillis()
					+ ".txt";
		} else {
			dirPath = mContext.getCacheDir().getAbsolutePath().toString();
			dirPath = dirPath + "/log" + SystemClock.currentThreadTimeMillis()
					+ ".txt";
		}
		File saveLog = new File(dirPath);
		byte[] bytes = crashInfo.getBytes();
		int len = bytes.length;
		FileOutputStream fos = null;
		try {
			if (!saveLog.exists()) {
				saveLog.createNewFile();
			}
			fos = new FileOutputStream(saveLog);
			fos.write(bytes, 0, len);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void saveCrashLogToServer(String crashInfo) {
		// Fills the shared errorLog, then builds and posts the request on a new thread.
		errorLog.setErrorInfo(crashInfo);
		// With no user, getEmpId returns null and the concatenation yields the text "null".
		errorLog.setEmp_id(""+MyApplication.context.getEmpId());
		errorLog.setErrorTime(DateFormatUtil.getDefaultTime(new Date()));
		errorLog.setErrorType("system");
		errorLog.setDn(MyApplication.context.getDeviceCode());
		new Thread() {
			@Override
			public void run() {
				List<ErrorLog> errorLogList = new ArrayList<ErrorLog>();
				errorLogList.add(errorLog);
				RequestVo reqVo = new RequestVo();
				reqVo.requestUrl = "";
				reqVo.setUrl("/save_app_log.jsp");
				// jsonStr is a JSON array holding this single ErrorLog; the device fields follow
				// as separate string parameters.
				reqVo.putRequestData("jsonStr",
						JSON.toJSONString(errorLogList));
				reqVo.putRequestData("emp_id", errorLog.getEmp_id() + "");
				reqVo.putRequestData("phoneFactory", Build.MANUFACTURER);
				 reqVo.putRequestData("appVersionCode",
				 CommonUtil.getAppVersionCode(mContext) + "");
				 reqVo.putRequestData("osVersion", CommonUtil.getOSVersion()
				 + "");
				 reqVo.putRequestData("osVersionSDK",
				 CommonUtil.getOSVersionSDK() + "");
				 reqVo.putRequestData("deviceModel",
				 CommonUtil.getDeviceModel() + "");

				reqVo.jsonToBean = new CommonBaseBean();
				NetUtil.post(reqVo);
			}
		}.start();
	}
}
