/*
 * Static helpers for reaching the app's HTTP server and for reading the device's network state.
 * Request methods take a RequestVo or a map and usually add common parameters read from
 * MyApplication. They send through the shared client from HttpClientHelper, a fresh
 * DefaultHttpClient or an HttpURLConnection. On success they return the body as a string; on
 * failure they return null, "NET_ERROR" or a wrong-domain message. The download helpers stream
 * into a temporary file on a new thread, report through HttpCallBack and rename the file when
 * done. mAttachDownloadGet streams an attachment on the calling thread and records its state
 * through the request's DAO and the static listener. postFile sends a multipart upload and reports
 * to the other static listener. Request and response text is logged to files unless
 * CommonUtil.mAppStatus is "R".
 */
package cn.ixsaren.learningplusnew.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import cn.ixsaren.learningplusnew.AppConstant;
import cn.ixsaren.learningplusnew.Listener.OnAttachDownloadListener;
import cn.ixsaren.learningplusnew.Listener.OnUploadListenerNew;
import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.callback.HttpCallBack;

import com.alibaba.fastjson.JSON;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class NetUtil {

    /**
     * Single listener shared by every caller, and only postFile reports to it. Whoever calls the
     * setter last replaces the previous listener, and null turns upload callbacks off.
     */
    public static OnUploadListenerNew mOnUploadListenerNew;

    public static void setOnUploadListenerNew(OnUploadListenerNew onUploadListenerNew) {
        mOnUploadListenerNew = onUploadListenerNew;
    }

    /**
     * Single shared listener that mAttachDownloadGet tells about start, per-chunk progress,
     * success and failure of an attachment download. Null turns these callbacks off.
     */
    public static OnAttachDownloadListener mOnAttachDownloadListener;

    public static void setOnAttachDownloadListener(OnAttachDownloadListener onAttachDownloadListener) {
        mOnAttachDownloadListener = onAttachDownloadListener;
    }

    private final static String TAG = "NetUtil";
    private final static String TAG_THREAD = "TAG_THREAD";
    private final static String TAG_ATTACH = "TAG_ATTACH";



    /**
     * Status letters that mAttachDownloadGet writes through the DAO. "D" is written when streaming
     * starts and after each chunk. "Y" is written on a complete download, and "F" on a short
     * download, a non-200 reply or an exception. No method here writes "N".
     */
    private final static String ATTATCH_STATUS_DOWNLOAD = "Y";// 下载完成
    private final static String ATTATCH_STATUS_UNDOWNLOAD = "N";// 未下载
    private final static String ATTATCH_STATUS_DOWNLOADING = "D";// 下载中
    private final static String ATTATCH_STATUS_DOWNLOAD_FAIl = "F";// 下载失败

    /**
     * 请求方式
     */
    public static final int HTTP_GET = 0, HTTP_POST = 1;

    /**
     * 添加Http请求的Key值
     */
    public static final String APP_KEY = "app";

    /**
     * Http请求传入的 key 值 session id
     */
    public static final String SESSION_ID_KEY = "sid";

    /**
     * Http请求传入的 key 值 uk
     */
    public static final String USER_KEY = "uk";

    /**
     * Http请求传入的 key 值 user_id
     */
    public static final String USER_ID_KEY = "user_id";

    /**
     * Http请求传入的 key 值 将deviceCode 定义为 ANDROID的设备号
     */
    public static final String DEVICE_NUMBER_KEY = "dn";

    /**
     * 系统类型--设备类型
     */
    public static final String DEVICE_TYPE = "systemType";

    public static final String APP_VERSION = "appVersion";
    /**
     * 传入的值 Android
     */
    public static final String APP_VALUE = "Android";

    /**
     * Http请求传入的 key 值 emp_id
     */
    public static final String EMP_ID_KEY = "emp_id";

    /**
     * Multipart delimiters used by postFile. Each part opens with hyphens + boundary + end, that
     * is "--******\r\n". The body closes with "--******--\r\n", and the Content-Type header
     * carries the same boundary value.
     */
    public static final String boundary = "******";
    public static final String hyphens = "--";
    public static final String end = "\r\n";

    /**
     * 将公共参数添加到RequestVo中的requestDataMap里去
     *
     * @param reqVo
     */
    public static void addSession(RequestVo reqVo) {
        // Creates the map when it is null, so callers may pass a RequestVo without parameters. put
        // overwrites any caller value under the same keys. This variant adds app, dn, systemType,
        // user_id and appVersion, but not sid.
        if (null == reqVo.requestDataMap) {
            reqVo.requestDataMap = new HashMap<String, String>();
        }

        // Reads the device code, user id and version from the application singleton at call time,
        // so the values reflect the current login state.
        MyApplication appContext = MyApplication.context;
        reqVo.requestDataMap.put(APP_KEY, APP_VALUE);
        reqVo.requestDataMap.put(DEVICE_NUMBER_KEY, appContext.getDeviceCode()
        );
        reqVo.requestDataMap.put(DEVICE_TYPE, "Android");
        reqVo.requestDataMap.put(USER_ID_KEY, appContext.getUserId_2() + "");
        reqVo.requestDataMap.put(APP_VERSION, MyApplication.version);
    }

    /**
     * Puts the fixed host and port in front of the relative url once the session query has been
     * appended. For "/x.action?id=1" the result is host +
     * "/x.action?id=1&app=Android&dn=…&sid=…&user_id=…&appVersion=…". The appended part starts
     * with "&", so url must already contain a "?".
     */
    public static String getUrl(String url) {
        return "http://203.0.113.10:8080" + getUrl(url, false);
    }

    /**
     * With isLearnUrl true it calls the one-argument form, which calls back here with false. There
     * is no loop, and the result carries the host prefix. With false it returns only the relative
     * url plus the session query, which includes sid but not systemType.
     */
    public static String getUrl(String url, boolean isLearnUrl) {
        if (isLearnUrl) {
            return getUrl(url);
        }
        MyApplication appContext = MyApplication.context;
        url = url + "&app=" + APP_VALUE + "&" + DEVICE_NUMBER_KEY + "=" + appContext.getDeviceCode() + "&" + SESSION_ID_KEY + "=" + appContext.getSessionId() + "&" + USER_ID_KEY + "=" + appContext.getUserId_2() + "&" + APP_VERSION
                + "=" + MyApplication.version;
        return url;
    }


    /**
     * Map form used by get(HashMap, String). It fills the caller's map in place, creating it when
     * null, and adds only app, user_id and appVersion, without dn or sid.
     */
    private static HashMap<String, String> addSession(HashMap<String, String> map) {
        if (null == map) {
            map = new HashMap<String, String>();
        }

        MyApplication appContext = MyApplication.context;
        map.put(APP_KEY, APP_VALUE);
        map.put(USER_ID_KEY, appContext.getUserId_2() + "");
        map.put(APP_VERSION, MyApplication.version);
        return map;
    }

    /**
     * 用post 请求方式提交表单参数
     *
     * @param vo
     * @return
     */
    public static String post(RequestVo vo) {
        // Form POST through the shared client. Session parameters are added first, then every map
        // entry goes into a UTF-8 url-encoded body. It returns the body on a 200 reply and null
        // otherwise. The exception is a login request that fails, which gets the fixed
        // wrong-domain string instead.
        String result = null;
        try {
            addSession(vo);

            // The client comes from HttpClientHelper and is shared with the other helpers, so
            // settings changed on it elsewhere, such as in parseUrl, also apply here.
            HttpClient client = HttpClientHelper.getHttpClient();
            HttpPost httpPost = new HttpPost(vo.requestUrl);
            StringBuffer sbParam = new StringBuffer();
            sbParam.append(vo.requestUrl);
            sbParam.append("?");
            if (vo.requestDataMap != null) {
                HashMap<String, String> map = vo.requestDataMap;
                HttpEntity entity;
                ArrayList<BasicNameValuePair> valuePairs = new ArrayList<BasicNameValuePair>();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    BasicNameValuePair pair = new BasicNameValuePair(entry.getKey(),
                            entry.getValue());

                    sbParam.append(entry.getKey());
                    sbParam.append("=");
                    sbParam.append(entry.getValue());
                    sbParam.append("&");
                    valuePairs.add(pair);
                }
                entity = new UrlEncodedFormEntity(valuePairs, "UTF-8");
                httpPost.setEntity(entity);
            }
            // sbParam holds an unencoded copy of the url and parameters with a trailing "&". It is
            // only written to the log and the local file and is never sent.
            LogerUtil.i(TAG, "Post===" + sbParam.toString());
            HttpResponse response = client.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == 200) {

                result = EntityUtils.toString(response.getEntity(),
                        "UTF-8");
                LogerUtil.i(TAG, "Post===response--" + result);
                // The log file is named after vo.jsonToBean's class, so jsonToBean must be
                // non-null. A null there throws into the catch block, which then replaces the body
                // already read with null or the wrong-domain string.
                writeToLocal(sbParam.toString(),
                        result, vo.jsonToBean.getClass().getSimpleName() + ".txt");
            } else {
                writeToLocal(sbParam.toString(),
                        response.getStatusLine().getStatusCode() + "", vo.jsonToBean.getClass().getSimpleName() + ".txt");
                LogerUtil.e(TAG, response.getStatusLine().getStatusCode() + "", 3);
                // A non-200 reply from the login action becomes the string "域名不正确" (wrong domain).
                // Every other non-200 reply leaves result null.
                if (vo.requestUrl.contains("/appws/user/loginApp.action")) {
                    result = "域名不正确";
                    LogerUtil.e(TAG, "域名不正确");
                }
            }
        } catch (Exception e) {

            // Login requests that throw are also mapped to the wrong-domain string. The test is
            // the narrower "/appws/user/loginApp.action" match, while jsonPost matches any
            // "/appws/user/login" path.
            String url = vo.requestUrl;
            LogerUtil.e(TAG, e, 3);
            if (!TextUtils.isEmpty(url)
                    && url.contains("/appws/user/loginApp.action")) {
                result = "域名不正确";
                LogerUtil.e(TAG, "域名不正确");
            } else {
                result = null;
            }
        }
        return result;
    }

    /**
     * 用post json 请求方式
     *
     * @param vo
     * @return
     */
    public static String jsonPost(RequestVo vo) {
        // JSON POST through the shared client, without session parameters. It returns the body on
        // 200, "NET_ERROR" for any other status, and null on an exception. A login url that throws
        // gets the wrong-domain string instead.
        String result = null;
        try {
            LogerUtil.d(TAG_THREAD, "jsonPost currentThread=" + Thread.currentThread().toString());
            HttpClient client = HttpClientHelper.getHttpClient();
            HttpPost httpPost = new HttpPost(vo.requestUrl);
            HashMap<String, String> map = vo.requestDataMap;
            // When both maps are set, requestDataMapNew replaces requestDataMap as the JSON body,
            // though sbParam logs the entries of both. With neither set, the body and the signed
            // string are both "".
            HashMap<String, Object> map2 = vo.requestDataMapNew;
            StringBuffer sbParam = new StringBuffer();
            String jsonStr = "";
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    sbParam.append(entry.getKey());
                    sbParam.append("=");
                    sbParam.append(entry.getValue());
                    sbParam.append("&");
                }
                jsonStr = JSON.toJSONString(map);
            }


            if (map2 != null) {
                for (Map.Entry<String, Object> entry : map2.entrySet()) {
                    sbParam.append(entry.getKey());
                    sbParam.append("=");
                    sbParam.append(entry.getValue());
                    sbParam.append("&");
                }
                jsonStr = JSON.toJSONString(map2);
            }


            LogerUtil.d(TAG, "jsonStr=" + jsonStr);
            String timeStr = TimeUtils.getRequestTime(System.currentTimeMillis());

            // The sign header and the body at the next step are built from the same trimmed JSON
            // string. If one is changed, the other must change with it.
            httpPost.setHeader("sign", MD5Util.str2Md5(jsonStr.trim()));
            httpPost.setHeader("RTime", timeStr);


            StringEntity se = new StringEntity(String.valueOf(jsonStr.trim()), "UTF-8");
            se.setContentType("application/json");
            httpPost.setEntity(se);

            // This url is used only for logging and for naming the writeToLocal3 file. The request
            // itself goes to vo.requestUrl. It always contains "?", which writeToLocal3 needs in
            // order to build a file name.
            String url = vo.requestUrl + "?" + sbParam.toString();
            long startTime = System.currentTimeMillis();

            LogerUtil.i(TAG, "Post url=-" + url);
            HttpResponse response = client.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == 200) {
                result = EntityUtils.toString(response.getEntity(),
                        "UTF-8");
                long endTime = System.currentTimeMillis();
                LogerUtil.i(TAG, "Post===" + "  time=" + (endTime - startTime) + ", response--" + result);
                writeToLocal3(url,
                        result);
                Log.v("", "");
            } else {
                LogerUtil.e(TAG, response.getStatusLine().getStatusCode() + "", 3);
                long errorTime = System.currentTimeMillis();
                LogerUtil.e(TAG, "error time=" + (errorTime - startTime));
                // Both branches give "NET_ERROR"; they differ only in what is logged.
                if (url.contains("/appws/user/login")) {
                    result = "NET_ERROR";
                    LogerUtil.e(TAG, "域名不正确");
                } else {

                    result = "NET_ERROR";
                }
            }
        } catch (Exception e) {

            // Exceptions from any step, including JSON encoding and reading the body, end here.
            // Only urls containing "/appws/user/login" get a non-null result.
            String url = vo.requestUrl;
            LogerUtil.e(TAG, e, 3);
            if (!TextUtils.isEmpty(url)
                    && url.contains("/appws/user/login")) {
                result = "域名不正确";
                LogerUtil.e(TAG, "域名不正确");
            } else {
                result = null;
            }
        }
        return result;
    }

    /**
     * Signed GET through the shared client. requestDataMap must be non-null, because keySet on
     * null throws into the catch block and returns null. It returns the body on 200, "NET_ERROR"
     * for other statuses, and null on an exception. No session parameters are added.
     */
    public static String jsonGet(RequestVo vo) {
        String result = null;
        try {
            LogerUtil.d(TAG_THREAD, "jsonGet currentThread=" + Thread.currentThread().toString());
            HashMap<String, String> dataMap = vo.requestDataMap;
            StringBuilder parim = new StringBuilder();
            // Sorting the keys makes the query, and therefore its sign, independent of HashMap
            // order. For example, {b=2, a=1} always becomes "a=1&b=2".
            List<String> list = new ArrayList<String>(dataMap.keySet());
            Collections.sort(list);
            if (list != null && list.size() > 0) {
                // The "&" goes only between pairs, so the last pair has none. Values are appended
                // raw and are not url-encoded, so the signed string is exactly the text placed
                // after "?".
                for (Iterator<String> it = list.iterator(); it.hasNext(); ) {
                    String key = it.next();
                    if (it.hasNext()) {
                        parim.append(key).append("=").append(dataMap.get(key)).append("&");
                    } else {
                        parim.append(key).append("=").append(dataMap.get(key));
                    }
                }
            }

            DefaultHttpClient httpClient = (DefaultHttpClient) HttpClientHelper.getHttpClient();
            String url = vo.requestUrl + "?" + parim.toString();
            HttpGet get = new HttpGet(url);
            String rTime = TimeUtils.getRequestTime(System.currentTimeMillis());
            // sign is str2Md5 of the query string and RTime is TimeUtils.getRequestTime of the
            // current time. An empty map signs "".
            get.setHeader("sign", MD5Util.str2Md5(parim.toString().trim()));
            get.setHeader("RTime", rTime);

            long startTime = System.currentTimeMillis();
            LogerUtil.i(TAG, "Get=" + url);
            HttpResponse response = httpClient.execute(get);
            if (response.getStatusLine().getStatusCode() == 200) {
                result = EntityUtils.toString(response.getEntity(), "UTF-8");
                long endTime = System.currentTimeMillis();
                writeToLocal3(url,
                        result);
                LogerUtil.i(TAG, "Get response time=" + (endTime - startTime) + ", result=" + result);
            } else {
                result = "NET_ERROR";
            }
        } catch (Exception e) {
            LogerUtil.e(TAG, e, 3);
            result = null;
        }
        return result;
    }

    /**
     * 用get 的请求方式
     *
     * @param vo
     * @return
     */
    public static String get(RequestVo vo) {
        // GET with session parameters. It returns the body only on 200; any other status leaves
        // null and an exception also gives null. This differs from jsonGet's "NET_ERROR".
        String result = null;
        String param = "";
        try {
            addSession(vo);

            // addSession has just put five keys, so after that call this check always passes.
            if (vo.requestDataMap != null && vo.requestDataMap.size() != 0) {
                HashMap<String, String> map = vo.requestDataMap;
                ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    BasicNameValuePair pair = new BasicNameValuePair(entry.getKey(),
                            entry.getValue());
                    nvps.add(pair);
                }
                // format url-encodes each key and value in UTF-8 and joins the pairs with "&". For
                // example, name="a b" becomes "name=a+b".
                param = URLEncodedUtils.format(nvps, "UTF-8");
            }
            DefaultHttpClient httpClient = (DefaultHttpClient) HttpClientHelper.getHttpClient();
            HttpGet get = new HttpGet(vo.requestUrl + "?" + param);
            long startTime = System.currentTimeMillis();
            LogerUtil.i(TAG, "Get=" + vo.requestUrl + "?" + param);
            HttpResponse response = httpClient.execute(get);
            // A reply that is not 200 is neither read nor logged, so result stays null.
            if (response.getStatusLine().getStatusCode() == 200) {
                result = EntityUtils.toString(response.getEntity(), "UTF-8");

                long endTime = System.currentTimeMillis();
                LogerUtil.i(TAG, "Get response time=" + (endTime - startTime) + ", result=" + result);
            }
        } catch (Exception e) {
            LogerUtil.e(TAG, e, 3);
            result = null;
        }
        return result;
    }

    /**
     * 用get 的请求方式，附带公共参数
     *
     * @param params
     * @param url
     * @return
     */
    public static String get(HashMap<String, String> params, String url) {

	/* 添加共通参数 */
        HashMap<String, String> map = NetUtil.addSession(params);
        /* 将map中的参数键值对，放到nvps中 */
        String param = "";
        // addSession returns a non-null map, so this branch always runs. The caller's map now also
        // holds app, user_id and appVersion.
        if (map != null) {
            ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                BasicNameValuePair pair = new BasicNameValuePair(entry.getKey(),
                        entry.getValue());
                nvps.add(pair);
            }
            /* 将nvps中的参数，生成GET的参数形式，如：id=1&name=hello。id,name为key，1，hello为value */
            param = URLEncodedUtils.format(nvps, "UTF-8");
        }
        // The HttpGet is built outside the try block. A url that cannot be parsed throws
        // IllegalArgumentException to the caller, while ClientProtocolException and IOException
        // during execution give null.
        DefaultHttpClient httpClient = (DefaultHttpClient) HttpClientHelper
                .getHttpClient();
        /* 生成Get请求 */
        HttpGet get = new HttpGet(url + "?" + param);
        LogerUtil.i(TAG, url + "?" + param);
        HttpResponse response = null;
        String result = null;
        try {
            /* 让HttpClient执行GET方法获取到返回的HTTPResponse */
            response = httpClient.execute(get);
            LogerUtil.i(TAG, response.getStatusLine().getStatusCode() + "");
            if (response.getStatusLine().getStatusCode() == 200) {
                result = EntityUtils.toString(response.getEntity(),
                        "UTF-8");
                LogerUtil.i(TAG, result);
            }
        } catch (ClientProtocolException e) {
            LogerUtil.e(TAG, e, 3);
            result = null;
        } catch (IOException e) {
            LogerUtil.e(TAG, e, 3);
            result = null;
        }
        return result;
    }

    /**
     * 用post 请求方式，使用新建的HttpClient，不检查状态码
     *
     * @param vo
     * @return
     */
    public static String mypost(RequestVo vo) {

        // Form POST with session parameters on a new DefaultHttpClient. The body is read whatever
        // the status, so an error page comes back as the result. Only an exception gives null, and
        // nothing is written to the local log.
        String result = null;
        try {
            addSession(vo);
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpRequest = new HttpPost(vo.requestUrl);
            StringBuffer sbParam = new StringBuffer();
            sbParam.append(vo.requestUrl);
            sbParam.append("?");
            if (vo.requestDataMap != null) {
                HashMap<String, String> map = vo.requestDataMap;
                HttpEntity entity;
                ArrayList<BasicNameValuePair> valuePairs = new ArrayList<BasicNameValuePair>();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    BasicNameValuePair pair = new BasicNameValuePair(entry.getKey(),
                            entry.getValue());

                    sbParam.append(entry.getKey());
                    sbParam.append("=");
                    sbParam.append(entry.getValue());
                    sbParam.append("&");
                    valuePairs.add(pair);
                }
                entity = new UrlEncodedFormEntity(valuePairs, "UTF-8");
                httpRequest.setEntity(entity);
            }

            HttpResponse httpResponse = httpClient.execute(httpRequest);
            result = EntityUtils.toString(httpResponse.getEntity(),
                    "utf-8");

        } catch (Exception e) {

            LogerUtil.e(TAG, e, 3);
            result = null;

        }
        return result;
    }

    /**
     * 下载文件，先写入以MD5命名的临时文件，完成后重命名
     *
     * @param _url
     * @param filePath
     * @param fileName
     * @param callBack
     */
    public static void downLoad(final String _url, final String filePath,
                                final String fileName, final HttpCallBack callBack) {
        // Downloads on a new thread, so every callback runs on that thread and this method returns
        // at once. Bytes go to filePath plus str2Md5(fileName), which is renamed to fileName only
        // after a clean finish. filePath is joined to the names as a plain string, so it must end
        // with a separator.
        LogerUtil.i(TAG, "download url-" + _url + " path:" + filePath + fileName);
        // The temporary name is derived from the final name, so a repeat download of the same file
        // writes to the same temporary file.
        final String md5FileName = MD5Util.str2Md5(fileName);
        new Thread(new Runnable() {

            @Override
            public void run() {
                //需要启一个线程运行
                boolean isError = false;
                if (callBack != null)
                    callBack.sendStart();
                InputStream is = null;
                OutputStream output = null;
                try {
                    // The existing final file is removed before connecting. If the download then
                    // fails, neither the old copy nor the new one is left under fileName.
                    if (FileUtils.checkFileExists(filePath + fileName)) {
                        File file = new File(filePath + fileName);
                        file.delete();
                    }
                    URL url = new URL(_url);
                    //创建一个Http连接
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    // Reads wait at most 6 seconds with no data, and connecting waits at most 3
                    // seconds. Either timeout throws into the catch block.
                    con.setReadTimeout(6 * 1000);
                    con.setConnectTimeout(3000);
                    con.setRequestMethod("GET");
                    con.setRequestProperty("User-Agent", " Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2062.120 Safari/537.36");
                    // Asking for identity encoding makes the Content-Length the number of bytes
                    // read, which the progress formula below divides by.
                    con.setRequestProperty("Accept-Encoding", "identity");
                    con.connect();
                    int totalSize = con.getContentLength();
                    //获取文件
                    is = con.getInputStream();
                    int currentSize = 0, progress = 0, lastProgress = 0;
                    // 建立一个byte类型的buffer字节数组，大小为128个字节
                    byte[] buffer = new byte[128];
                    // FileUtils.createNewFile prepares the temporary file before FileOutputStream
                    // opens it for writing from the start.
                    FileUtils.createNewFile(filePath, md5FileName);
                    int len = 0;
                    // 创建写入的输出流
                    output = new FileOutputStream(filePath + md5FileName);
                    //写入到文件中
                    while ((len = is.read(buffer)) != -1) {
                        output.write(buffer, 0, len);
                        if (callBack != null) {
                            currentSize += len;
                            // Progress is the truncated percentage and is sent only when it rises
                            // to an even number. For 1000 total bytes with 384 read, progress is
                            // 38 and is sent; a later jump from 38 to 39 is not sent. An unknown
                            // length of -1 keeps progress negative, so nothing is sent.
                            progress = (int) (((double) currentSize / (double) totalSize) * 100);
                            if (progress > lastProgress) {
                                if (progress % 2 == 0) {
                                    callBack.sendProgress(progress);
                                }
                                lastProgress = progress;
                            }
                        }
                    }
                } catch (Exception e) {
                    // On failure sendError is called and no rename happens. Whatever was written
                    // stays in the temporary file.
                    isError = true;
                    if (callBack != null) {
                        callBack.sendError();
                    }
                    e.printStackTrace();
                } finally {
                    try {
                        is.close();
                        output.close();
                    } catch (Exception e) {

                    }
                }
                if (!isError) {
                    // If the rename fails, no success callback is made. config.txt, holding
                    // server_app_version from shared preferences, is written only when a callback
                    // exists, just before sendSuccess.
                    if (FileUtils.renameFile(filePath, md5FileName, fileName)) {
                        if (callBack != null) {

                            FileUtils.createNewFile(filePath, "config.txt");

                            String serverVersion = SharedPrefUtils.readStringFromSP(MyApplication.context, "server_app_version");
                            FileUtils.writeFile(serverVersion + "", filePath, "config.txt");
                            callBack.sendSuccess();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 断点续传下载文件，先写入以MD5命名的临时文件，完成后重命名
     *
     * @param _url
     * @param filePath
     * @param fileName
     * @param callBack
     */
    public static void downLoadRange(final String _url, final String filePath,
                                     final String fileName, final HttpCallBack callBack) {
        // Resumable download on a new thread. Bytes already in the temporary file are kept, and
        // only the rest of the file is requested. Unlike downLoad, the existing final file is not
        // deleted first. Every error path reaches sendError after the streams are closed.
        LogerUtil.i(TAG, "download url-" + _url + " path:" + filePath + fileName);
        final String md5FileName = MD5Util.str2Md5(fileName);
        new Thread(new Runnable() {

            @Override
            public void run() {
                //需要启一个线程运行
                boolean isError = false;
                if (callBack != null)
                    callBack.sendStart();
                InputStream is = null;
                RandomAccessFile raf = null;
                try {
                    URL url = new URL(_url);
                    //创建一个Http连接
                    URLConnection conn = url.openConnection();
                    // pos is the size of the partial temporary file, or 0 when the file has to be
                    // created.
                    int pos = 0;
                    if (FileUtils.checkFileExists(filePath + md5FileName)) {
                        pos = (int) FileUtils.getFileSize(filePath + md5FileName);
                    } else {
                        FileUtils.createNewFile(filePath, md5FileName);
                    }
                    // 使用java中的RandomAccessFile 对文件进行随机读写操作
                    raf = new RandomAccessFile(filePath + md5FileName, "rw");
                    // The file pointer moves to the end of the partial data and the Range header
                    // asks the server for bytes from pos onward. For example, 400 bytes on disk
                    // sends "bytes=400-".
                    if (pos > 0) {
                        raf.seek(pos);
                        conn.setRequestProperty("RANGE", "bytes=" + pos + "-");// 设置从pos位置处开始
                    }
                    // 开始从这里下载文件到本地
                    int totalSize = pos + conn.getContentLength();
                    // A total of 0, meaning nothing on disk and an empty reply, counts as an error
                    // without reading the stream.
                    if (totalSize == 0) {
                        isError = true;
                    } else {
                        //获取文件
                        is = conn.getInputStream();
                        int currentSize = pos, progress = 0, lastProgress = 0;
                        // 建立一个byte类型的buffer字节数组，大小为128个字节
                        byte buffer[] = new byte[128];
                        int len = 0;// 读取的长度
                        // 读取数据
                        while ((len = is.read(buffer)) != -1) {
                            //写入到文件中
                            raf.write(buffer, 0, len);
                            if (callBack != null) {
                                currentSize += len;
                                progress = (int) (((double) currentSize / (double) totalSize) * 100);
                                if (progress > lastProgress) {
                                    if (progress % 2 == 0) {
                                        callBack.sendProgress(progress);
                                    }
                                    lastProgress = progress;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    isError = true;
                    e.printStackTrace();
                } finally {
                    try {
                        is.close();
                        raf.close();
                    } catch (Exception e) {

                    }
                }

                // Only a clean finish leads to the rename. A failure leaves the partial temporary
                // file in place, so a later call resumes from its length.
                if (isError) {
                    if (callBack != null)
                        callBack.sendError();
                } else {
                    if (FileUtils.renameFile(filePath, md5FileName, fileName)) {
                        if (callBack != null) {
                            callBack.sendSuccess();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Downloads a module image named by str2Md5 of its url and keeps the url's suffix. The final
     * path is saved through ImgResourceUtil under moduleCode. When the file already exists, or the
     * path or name is empty, only the saved path is updated and no thread or callback runs.
     */
    public static void downLoadResource(final String _url, final String moduleCode,
                                        final HttpCallBack callBack) {
        String fileName = null, filePath = null, fileSuffix = null;
        // The folder comes from ImgResourceUtil for this module code and is joined to the name as
        // a plain string.
        filePath = ImgResourceUtil.getPathByCode(moduleCode);
        fileName = MD5Util.str2Md5(_url);
        fileSuffix = "." + FileUtils.getFileSuffix(_url);
        LogerUtil.i(TAG, "NetUtil downLoadResource url-" + _url + " path:" + filePath + fileName + fileSuffix);
        // For "…/a.png" the target is folder + str2Md5(url) + ".png". If that file exists, the
        // saved path is rewritten only when it is empty or different, and the method returns
        // without downloading.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName)
                || FileUtils.checkFileExists(filePath + fileName + fileSuffix)) {
            String fullPath = ImgResourceUtil.readResourcePrefPathByCode(moduleCode);
            if (TextUtils.isEmpty(fullPath) || (!fullPath.equals(filePath + fileName + fileSuffix))) {
                ImgResourceUtil.saveResourcePrefPathByCode(moduleCode, filePath + fileName + fileSuffix);
            }
            return;
        }
        final String fPath = filePath;
        final String fName = fileName;
        final String fSuffix = fileSuffix;
        new Thread(new Runnable() {

            @Override
            public void run() {
                //需要启一个线程运行
                boolean isError = false;
                if (callBack != null)
                    callBack.sendStart();
                InputStream is = null;
                OutputStream output = null;
                try {
                    URL url = new URL(_url);
                    //创建一个Http连接
                    URLConnection con = url.openConnection();
                    int totalSize = con.getContentLength();
                    //获取文件
                    is = con.getInputStream();
                    int currentSize = 0, progress = 0, lastProgress = 0;
                    // 建立一个byte类型的buffer字节数组，大小为128个字节
                    byte[] buffer = new byte[128];
                    // The bytes go to the name without its suffix, so until the rename succeeds no
                    // file exists at the path the early check above looks for.
                    FileUtils.createNewFileByPath(fPath, fName);
                    int len;
                    // 创建写入的输出流
                    output = new FileOutputStream(fPath + fName);
                    //写入到文件中
                    while ((len = is.read(buffer)) != -1) {
                        output.write(buffer, 0, len);
                        if (callBack != null) {
                            currentSize += len;
                            progress = (int) (((double) currentSize / (double) totalSize) * 100);
                            if (progress > lastProgress) {
                                if (progress % 2 == 0) {
                                    callBack.sendProgress(progress);
                                }
                                lastProgress = progress;
                            }
                        }
                    }
                } catch (Exception e) {
                    isError = true;
                    e.printStackTrace();
                } finally {
                    try {
                        is.close();
                        output.close();
                    } catch (Exception e) {

                    }
                }
                if (!isError) {
                    // The suffix is added and the path saved only when streaming finished without
                    // an exception and the rename worked.
                    if (FileUtils.renameFile(fPath, fName, fName + fSuffix)) {
                        ImgResourceUtil.saveResourcePrefPathByCode(moduleCode, fPath + fName + fSuffix);
                    }
                }
                // sendSuccess runs after every attempt, failed or not. Success can only be told
                // apart by whether the saved path was updated.
                if (callBack != null)
                    callBack.sendSuccess();
            }
        }).start();
    }

    /**
     * Sends a HEAD request through the shared client and treats every status whose first digit is
     * not 4, 5 or 6 as valid. So 200 and 302 give true and 404 gives false. Exceptions give false.
     */
    public static boolean validStatusCode(String url) {
        boolean isValid = false;
        HttpClient httpClient = HttpClientHelper.getHttpClient();
        int statusCode = -1;
        LogerUtil.i(TAG, "validStatusCode url:" + url);
        HttpHead head = null;
        try {
            head = new HttpHead(url);
            HttpResponse response = httpClient.execute(head);
            statusCode = response.getStatusLine().getStatusCode();
            LogerUtil.i(TAG, "validStatusCode url:" + url + " statusCode:" + statusCode);
            String statusStr = String.valueOf(statusCode);
            // The check uses the first digit of the decimal text, so 1xx codes also count as
            // valid.
            if (!statusStr.startsWith("4") && !statusStr.startsWith("5") && !statusStr.startsWith("6")) {
                isValid = true;
            }
        } catch (Exception e) {
            LogerUtil.e(TAG, e, 3);
        } finally {
            // Aborting in finally releases the connection held by the response, whose entity is
            // never read. This matters because the client is shared.
            if (head != null)
                head.abort();
        }
        return isValid;
    }

    /**
     * Same first-digit rule as validStatusCode, but uses HttpURLConnection. Connection failures
     * give false, and the connection is disconnected in finally.
     */
    public static boolean validStatusCodeURL(String _url) {
        boolean isValid = false;
        int statusCode = -1;
        // The random boundary and multipart type are only header values, because no body is
        // written before the response code is read.
        String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
        String CONTENT_TYPE = "multipart/form-data"; // 内容类型
        HttpURLConnection urlConn = null;
        try {
            URL url = new URL(_url);
            urlConn = (HttpURLConnection) url.openConnection();
            // 设置是否从HttpURLConnection输入，默认情况下是true;
            urlConn.setDoInput(true);
            // 设置是否向HttpURLConnection输出
            urlConn.setDoOutput(true);
            // 不使用缓存
            urlConn.setUseCaches(false);

            // 设置字符编码
            urlConn.setRequestProperty("Charset", "utf-8");
            // 设置长连接
            urlConn.setRequestProperty("connection", "keep-alive");
            //  设置内容传递类型
            urlConn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
            // getResponseCode sends the request and waits for the status line. Any failure jumps
            // to the catch block, leaving isValid false.
            statusCode = urlConn.getResponseCode();

            LogerUtil.i(TAG, "validStatusCodeURL url:" + _url + " statusCode:" + statusCode);
            String statusStr = String.valueOf(statusCode);
            if (!statusStr.startsWith("4") && !statusStr.startsWith("5") && !statusStr.startsWith("6")) {
                isValid = true;
            }
        } catch (Exception e) {
            LogerUtil.e(TAG, e, 3);
        } finally {
            try {
                if (urlConn != null)
                    urlConn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isValid;
    }

    /**
     * Returns the raw status of a plain request, or -1 when the url is malformed or the connection
     * fails or times out. It waits up to 5 seconds to connect and 10 seconds to read.
     */
    public static int getStatusCodeURL(String _url) {
        int statusCode = -1;
        HttpURLConnection urlConn = null;
        try {
            URL url = new URL(_url);
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setConnectTimeout(5000);
            urlConn.setReadTimeout(10000);
            statusCode = urlConn.getResponseCode();
            LogerUtil.i(TAG, "getStatusCodeURL url:" + _url + " statusCode:" + statusCode);
        } catch (Exception e) {
            LogerUtil.e(TAG, e, 3);
        } finally {
            try {
                if (urlConn != null)
                    urlConn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusCode;
    }

    /**
     * HEAD through the shared client that returns the status itself, or -1 on an exception. The
     * logs reuse validStatusCode's label.
     */
    public static int getStatusCode(String url) {
        HttpClient httpClient = HttpClientHelper.getHttpClient();
        int statusCode = -1;
        LogerUtil.i(TAG, "validStatusCode url:" + url);
        HttpHead head = null;
        try {
            head = new HttpHead(url);
            HttpResponse response = httpClient.execute(head);
            statusCode = response.getStatusLine().getStatusCode();
            LogerUtil.i(TAG, "validStatusCode url:" + url + " statusCode:" + statusCode);
        } catch (Exception e) {
            LogerUtil.e(TAG, e, 3);
        } finally {
            if (head != null)
                head.abort();
        }
        return statusCode;
    }

    /**
     * 判断网络环境
     */
    public static boolean hasNetwork(Context context) {
        // True only when there is an active network and it reports isAvailable. A null context or
        // missing service throws and gives false.
        boolean isCheckNet = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

            // isAvailable does not mean connected, so this can be true where getNetworkType, which
            // checks isConnected, returns "unknown".
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                isCheckNet = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return isCheckNet;
    }

    /**
     * 获取环境信息
     */
    public static String getInternetEnvironment(Context context) {
        // Returns the active network's type name. With no active network the null dereference is
        // caught and "" is returned.
        String type = "";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // Type names come from NetworkInfo, for example "WIFI" or "MOBILE".
            type = activeNetInfo.getTypeName();
        } catch (Exception e) {
        }
        return type;
    }

    /**
     * 获取网络类型
     *
     * @return
     */
    public static String getNetworkType(Context context) {
        // Returns "WIFI", "MOBILE" or "unknown". Any connected type other than WIFI, such as
        // ethernet, is reported as "MOBILE". There is no try block, so a null context throws to
        // the caller.
        String strNetworkType = "unknown";

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                // The comparison is exact and case-sensitive against the type name.
                if (networkInfo.getTypeName().equals("WIFI")) {
                    strNetworkType = "WIFI";
                } else {
                    strNetworkType = "MOBILE";
                }
            }
        }
        return strNetworkType;
    }

    /**
     * Returns the first IPv4 address that is not loopback, in the order the interfaces and their
     * addresses are listed. It returns "" when there is none or when listing fails.
     */
    public static String getLocalIp() {
        String ipaddress = "";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            // 遍历所用的网络接口
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();// 得到每一个网络接口绑定的所有ip
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                // 遍历每一个接口绑定的所有ip
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    // The check uses the textual address, so IPv6 addresses are skipped and the
                    // first matching IPv4 address ends both loops.
                    if (!ip.isLoopbackAddress() && InetAddressUtils.isIPv4Address(ip.getHostAddress())) {
                        ipaddress = ip.getHostAddress();
                        return ipaddress;
                    }
                }
            }
        } catch (SocketException e) {
            LogerUtil.e(TAG, e.getMessage());
        }
        return ipaddress;

    }

    /**
     * 以multipart/form-data方式上传文件及表单参数
     *
     * @param vo
     * @return
     */
    public static String postFile(RequestVo vo) {
        // Multipart POST of form fields and one file over HttpURLConnection. It reports progress,
        // success and failure to mOnUploadListenerNew. It returns the body on 200, "" on any other
        // status (only onFailed is told), and null when there is no file or on an exception.
        BufferedReader in = null;
        String result = "";
        try {
            // With no upload file it returns null without calling the listener.
            if (vo.uploadFile != null) {
                StringBuffer sbParam = new StringBuffer();
                sbParam.append(vo.requestUrl);
                sbParam.append("?");
                URL url = new URL(vo.requestUrl);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                // A chunk length of 0 selects the default chunk size, so the body streams out
                // without being buffered whole and needs no Content-Length.
                con.setChunkedStreamingMode(0);
                /* 允许Input、Output，不使用Cache */
                con.setDoInput(true);
                con.setDoOutput(true);
                con.setUseCaches(false);
                /* 设置传送的method=POST */
                con.setRequestMethod("POST");

                /* 设置Content-Type */
                con.setRequestProperty("Connection", "Keep-Alive");
                con.setRequestProperty("Charset", "UTF-8");
                // The boundary in this header must be the same one written in front of each part
                // below.
                con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + NetUtil.boundary);
                DataOutputStream ds = new DataOutputStream(con.getOutputStream());
                // Each map entry becomes its own form-data part named by its key and holding its
                // encoded value.
                if (vo.requestDataMap != null) {
                    HashMap<String, String> requestDataMap = vo.requestDataMap;
                    HashMap<String, String> map = requestDataMap;
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        sbParam.append(entry.getKey());
                        sbParam.append("=");
                        sbParam.append(entry.getValue());
                        sbParam.append("&");

                        ds.writeBytes(hyphens
                                + boundary
                                + end);
                        ds.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + end);

                        ds.writeBytes(end);

                        // writeBytes keeps only the low byte of each char, so the value is
                        // url-encoded first to make it ASCII. For example, "a b" is sent as "a+b".
                        ds.writeBytes(encode(entry.getValue()) + end);
                    }
                }
                // The file part uses the form name given by uploadFile. The file name is
                // url-encoded for the same reason as the values, and the content is declared as
                // binary.
                ds.writeBytes(hyphens + boundary + end);
                ds.writeBytes("Content-Disposition: form-data; name=\""
                        + vo.uploadFile.getFormName() + "\"; filename=\"" + encode(vo.uploadFile.getFile().getName()) + "\"" + end);
                ds.writeBytes("Content-Type:application/octet-stream" + end);
                ds.writeBytes(end);
                InputStream is = new FileInputStream(vo.uploadFile.getFile());
                byte[] bytes = new byte[1024];
                int len = 0;
                int uploadSize = 0;
                // The total comes from the file size before streaming, so progress assumes the
                // file does not change while it is sent.
                long totalSize = FileUtils.getFileSize(vo.uploadFile.getFile().getPath());
                try {
                    while ((len = is.read(bytes)) != -1) {
                        ds.write(bytes, 0, len);
                        uploadSize += len;
                        // The long multiply avoids int overflow for files over about 21 MB. For
                        // 512000 of 1024000 bytes: 51200000 / 1024000 = 50. An empty file skips
                        // the loop, so no division by zero happens.
                        int progress = (int) (uploadSize * 100L / totalSize);
                        if (mOnUploadListenerNew != null)
                            mOnUploadListenerNew.onProgressChange(progress);
                        LogerUtil.d(TAG, "uploadSize=" + uploadSize + ",totalSize=" + totalSize + ",progress=" + progress);
                    }
                } catch (IOException e) {
                    // A read or write failure closes the request stream and drops the connection
                    // before rethrowing. The outer catch then calls onFailed, and the finally
                    // block closes the file stream on both paths.
                    try {
                        ds.close();
                    } catch (IOException ignored) {
                    }
                    con.disconnect();
                    throw e;
                } finally {
                    is.close();
                }
                // The CRLF ends the file's bytes. It is followed by the closing delimiter
                // "--******--", after which nothing more is written.
                ds.writeBytes(end);
                LogerUtil.i(TAG, "NetUtil===postFile==" + sbParam.toString());

                // The extra CRLF after the closing delimiter comes after the final boundary.
                ds.writeBytes(hyphens + boundary + hyphens
                        + end);
                ds.writeBytes(end);
                ds.flush();
                ds.close();
                /* 取得Response内容 */
                int res = con.getResponseCode();
                // The response code is read only after the request stream is closed, because the
                // body must be complete before the server's reply can be read.
                if (res == HttpURLConnection.HTTP_OK) {
                    in = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
                    StringBuilder resultStr = new StringBuilder();
                    int c;
                    while ((c = in.read()) != -1) {
                        resultStr.append((char) c);
                    }
                    result = resultStr.toString();
                    // onSuccess receives the body read one char at a time from the UTF-8 reader.
                    if (NetUtil.mOnUploadListenerNew != null)
                        NetUtil.mOnUploadListenerNew.onSuccess(result);
                    LogerUtil.i(TAG, "NetUtil===response--" + resultStr.toString());

                } else if (NetUtil.mOnUploadListenerNew != null) {
                    NetUtil.mOnUploadListenerNew.onFailed("responseCode=" + res);
                }
                // The reader and connection are closed here only on the normal path. An exception
                // in the reply read goes to the catch block instead.
                if (in != null)
                    in.close();
                con.disconnect();
            } else {
                LogerUtil.i(TAG, "NetUtil===postFile上传文件为空");
                result = null;
            }
        } catch (Exception e) {
            if (NetUtil.mOnUploadListenerNew != null)
                NetUtil.mOnUploadListenerNew.onFailed(e.toString());
            LogerUtil.d(TAG, e.toString());
            result = null;
        }
        return result;
    }

    /**
     * UTF-8 url encoding, where spaces become "+" and non-ASCII characters become %XX bytes.
     */
    private static String encode(String value) throws Exception {
        return java.net.URLEncoder.encode(value, "UTF-8");
    }

    /**
     * True only when file lies inside dir once both are resolved to canonical paths, which removes
     * ".." and follows links.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        // The trailing separator stops a sibling such as "/data/attx/f" from matching "/data/att".
        // With the separator, the base "/data/att/" must be a real prefix.
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        // For dir "/data/att" and a name "../x", the canonical path "/data/x" does not start with
        // "/data/att/", so the result is false.
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Reads the whole file into memory in 1024-byte steps and returns every byte.
     */
    private static byte[] getBytes(File f)
            throws Exception {
        FileInputStream in = new FileInputStream(f);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int n;
        while ((n = in.read(b)) != -1) {
            out.write(b, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    public static String getHost(String url) {
        if (!StringUtils.isEmpty(url)) {
            URL mUrl = null;
            try {
                mUrl = new URL(url);
                url = mUrl.getHost();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

        } else {
            url = "";
        }
        return url;
    }

    /**
     * Compares only the host part. Scheme, port and path are ignored, and a malformed url is
     * compared as its whole text.
     */
    public static boolean isHostEqual(String url, String url1) {
        return (NetUtil.getHost(url).equals(NetUtil.getHost(url1)));
    }

    /**
     * A url with a query is sent as a form POST to the part before "?", and one without is sent as
     * a GET. It returns the raw response, or null on an exception, so the caller owns the unread
     * entity.
     */
    public static HttpResponse parseUrl(String url) {
        HttpClient client = HttpClientHelper.getHttpClient();
        // Setting the timeout on the shared client's params changes the connect timeout for every
        // later request that uses that client.
        client.getParams().setParameter("http.connection.timeout", 3000);
        HttpResponse response = null;
        HttpPost httprequest = null;

        // Only the text between the first and second "?" is parsed as parameters.
        String strings[] = url.split("\\?");

        if (strings.length > 1) {
            List<BasicNameValuePair> pair = new ArrayList<BasicNameValuePair>();
            String postUrl = strings[0];
            String[] paramArr = strings[1].split("\\&");

            for (String string : paramArr) {
                // Splitting on "=" keeps only the first two pieces: "a=b=c" sends a=b, and "flag"
                // or "a=" is dropped. Values are taken as written and encoded again by the form
                // entity.
                String params[] = string.split("\\=");
                if (params.length > 1)
                    pair.add(new BasicNameValuePair(params[0], params[1]));
            }

            try {
                UrlEncodedFormEntity uee = new UrlEncodedFormEntity(pair, "utf-8");
                httprequest = new HttpPost(new URL(postUrl).toURI());
                httprequest.setEntity(uee);
                response = client.execute(httprequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {


            // Without a query, URL then toURI validates the url, and a failure leaves the response
            // null.
            try {
                HttpGet get = new HttpGet(new URL(url).toURI());
                response = client.execute(get);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return response;

    }

    /**
     * Downloads the welcome image into WELCOME_IMG_PATH under str2Md5(url) plus the url's suffix.
     * The full path is recorded in shared preferences under "welcome_img_path", and the directory
     * is created first if needed.
     */
    public static void downLoadResource(final String _url, final HttpCallBack callBack) {
        String fileName = null, filePath = null, fileSuffix = null;
        filePath = AppConstant.WELCOME_IMG_PATH;
        fileName = MD5Util.str2Md5(_url);
        fileSuffix = "." + FileUtils.getFileSuffix(_url);
        LogerUtil.i(TAG, "NetUtil downLoadResource url-" + _url + " path:" + filePath + fileName + fileSuffix);
        // The directory must exist before createNewFileByPath and the stream write below.
        File file = new File(filePath);
        if (!file.exists()) {

            file.mkdirs();
        }
        // If the file already exists, the full path is written to "welcome_img_path" and the
        // method returns without callbacks. The test compares the directory constant with the full
        // path, so it passes unless the two are equal.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName)
                || FileUtils.checkFileExists(filePath + fileName + fileSuffix)) {
            String welcome_img_path = AppConstant.WELCOME_IMG_PATH;
            if (TextUtils.isEmpty(welcome_img_path) || (!welcome_img_path.equals(filePath + fileName + fileSuffix))) {
                SharedPrefUtils.writeStringToSP(MyApplication.context, "welcome_img_path", filePath + fileName + fileSuffix);
            }
            return;
        }
        final String fPath = filePath;
        final String fName = fileName;
        final String fSuffix = fileSuffix;
        new Thread(new Runnable() {

            @Override
            public void run() {
                //需要启一个线程运行
                LogerUtil.d(TAG, "run");
                // Unlike the module-image version, the callback here gets sendError on failure,
                // and sendSuccess only when no exception occurred.
                boolean isError = false;
                if (callBack != null)
                    callBack.sendStart();
                InputStream is = null;
                OutputStream output = null;
                try {
                    URL url = new URL(_url);
                    //创建一个Http连接
                    URLConnection con = url.openConnection();
                    int totalSize = con.getContentLength();
                    //获取文件
                    is = con.getInputStream();
                    int currentSize = 0, progress = 0, lastProgress = 0;
                    // 建立一个byte类型的buffer字节数组，大小为128个字节
                    byte[] buffer = new byte[128];
                    FileUtils.createNewFileByPath(fPath, fName);
                    int len;
                    // 创建写入的输出流
                    output = new FileOutputStream(fPath + fName);
                    //写入到文件中
                    while ((len = is.read(buffer)) != -1) {
                        output.write(buffer, 0, len);
                        if (callBack != null) {
                            currentSize += len;
                            progress = (int) (((double) currentSize / (double) totalSize) * 100);
                            if (progress > lastProgress) {
                                if (progress % 2 == 0) {
                                    callBack.sendProgress(progress);
                                }
                                lastProgress = progress;
                            }
                        }
                    }
                } catch (Exception e) {
                    isError = true;
                    e.printStackTrace();
                    LogerUtil.d(TAG, "e=" + e.getMessage());
                } finally {
                    try {
                        is.close();
                        output.close();
                    } catch (Exception e) {

                    }
                }
                LogerUtil.d(TAG, "isError=" + isError);
                // The path is saved only after the suffixed rename works.
                if (!isError) {
                    if (FileUtils.renameFile(fPath, fName, fName + fSuffix)) {
                        LogerUtil.d(TAG, "filePath + fileName + fileSuffix=" + fPath + fName + fSuffix);
                        //记录下图片保存的路径
                        SharedPrefUtils.writeStringToSP(MyApplication.context, "welcome_img_path", fPath + fName + fSuffix);

                    }
                }
                // sendImgDownSuccess is given the suffixed path after every error-free stream,
                // even when the rename failed.
                if (callBack != null) {
                    if (isError) {
                        callBack.sendError();
                    } else {
                        callBack.sendSuccess();
                        callBack.sendImgDownSuccess(fPath + fName + fSuffix);// 在下载结束的时候将路径传回去
                    }
                }
            }
        }).start();
    }

    /**
     * Writes the url, a CRLF and msg to fileName in the app log folder, creating the folder first.
     */
    public static void writeToLocal(String url, String msg, String fileName) {
        // Logging is skipped entirely while mAppStatus is "R".
        if (CommonUtil.mAppStatus.equals("R")) return;
        String content = url + "\r\n" + msg;
        String path = StorageUtils.getAppLogDir(MyApplication.context);
        File file1 = new File(path);
        if (!file1.exists()) {
            file1.mkdirs();
        }
        FileUtils.writeFile(content, path,
                fileName);
    }

    public static void writeToLocal2(String url) {
        if (CommonUtil.mAppStatus.equals("R")) return;
        String fileName = "webview";
        try {
            if (!TextUtils.isEmpty(url)) {
                // Parse errors are swallowed and the name falls back to "webview", so the write
                // below still runs.
                if (url.contains("?")) {
                    String[] str = url.split("\\?");
                    if (str.length >= 2) {
                        String urlTemp = str[0];
                        int moduleIndex = urlTemp.lastIndexOf("/");
                        if (moduleIndex != -1) {
                            StringBuffer sb = new StringBuffer();
                            fileName = urlTemp.substring(moduleIndex + 1);
                            sb.append(fileName);
                            sb.append(".txt");
                            fileName = sb.toString();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        String content = url + "\r\n";
        String path = StorageUtils.getAppWebViewLogDir(MyApplication.context);
        File file1 = new File(path);
        if (!file1.exists()) {
            file1.mkdirs();
        }
        FileUtils.writeFile(content, path,
                fileName);
    }


    public static void writeToLocal3(String url, String msg ) {
        if (CommonUtil.mAppStatus.equals("R")) return;
        String fileName = "";
        try {
            StringBuffer strBus = new StringBuffer();
            if (!TextUtils.isEmpty(url)) {
                if (url.contains("?")) {
                    String[] str = url.split("\\?");
                    if (str.length >= 2) {
                        String urlTemp = str[0];
                        // indexOf finds the first "app" anywhere in the text, including the host.
                        // The name starts there, with each "/" turned into "-".
                        if (urlTemp.contains("app")) {
                            int appIndex = urlTemp.indexOf("app");
                            String[] strings = urlTemp.substring(appIndex).split("\\/");
                            for (int i = 0; i < strings.length; i++) {
                                strBus.append(strings[i]);
                                if (i != strings.length - 1) {
                                    strBus.append("-");
                                }
                            }
                            fileName = strBus.toString() + ".txt";
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        if (CommonUtil.mAppStatus.equals("R")) return;
        String content = "请求地址：\r\n" + url + "\r\n返回结果：\r\n" + msg;
        String path = StorageUtils.getAppLogDir(MyApplication.context);
        File file1 = new File(path);
        if (!file1.exists()) {
            file1.mkdirs();
        }
        FileUtils.writeFile(content, path,
                fileName);
    }

    /**
     * Signed GET with sorted keys, the same as jsonGet, run on the calling thread. Without an
     * attachment it returns the body. For an attachment it streams the body to savePath plus the
     * attachment name and returns the absolute path. A short file returns the file's text, a
     * non-200 reply "NET_ERROR", and an exception null.
     */
    public static String mAttachDownloadGet(RequestVo vo) {

        String strResult = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {


            LogerUtil.d(TAG_THREAD, "mAttach currentThread=" + Thread.currentThread().toString());
            HashMap<String, String> dataMap = vo.requestDataMap;

            StringBuilder parim = new StringBuilder();
            // requestDataMap must be non-null. Otherwise keySet throws into the catch block, which
            // marks the attachment failed when mAttach is set and returns null.
            List<String> list = new ArrayList<String>(dataMap.keySet());
            Collections.sort(list);
            if (list != null && list.size() > 0) {
                for (Iterator<String> it = list.iterator(); it.hasNext(); ) {
                    String key = it.next();
                    if (it.hasNext()) {
                        parim.append(key).append("=").append(dataMap.get(key)).append("&");
                    } else {
                        parim.append(key).append("=").append(dataMap.get(key));
                    }
                }
            }

            DefaultHttpClient httpClient = (DefaultHttpClient) HttpClientHelper.getHttpClient();
            String url = vo.requestUrl + "?" + parim.toString();
            HttpGet get = new HttpGet(url);
            String rTime = TimeUtils.getRequestTime(System.currentTimeMillis());
            // Identity encoding keeps the streamed bytes equal to the stored file, so the byte
            // count can be checked against the attachment size.
            get.setHeader("Accept-Encoding", "identity");
            get.setHeader("sign", MD5Util.str2Md5(parim.toString().trim()));
            get.setHeader("RTime", rTime);

            long startTime = System.currentTimeMillis();
            LogerUtil.i(TAG, "Get=" + url);
            HttpResponse response = httpClient.execute(get);

            if (response.getStatusLine().getStatusCode() == 200) {

                // If isDownloadAttach is false or there is no mAttach, the reply is read as text
                // and logged like jsonGet.
                if (!vo.isDownloadAttach || vo.mAttach == null) {

                    strResult = EntityUtils.toString(response.getEntity(),
                            "UTF-8");

                    long endTime = System.currentTimeMillis();
                    writeToLocal3(url,strResult);
                    LogerUtil.i(TAG, "Get response time=" + (endTime - startTime) + ", result=" + strResult);
                } else {

                    Thread.State state = Thread.currentThread().getState();
                    boolean alive = Thread.currentThread().isAlive();
                    boolean interrupted = Thread.currentThread().isInterrupted();
                    LogerUtil.d(TAG_ATTACH, "开始下载 Thread.state=" + state + ",alive=" + alive + ",interrupted=" + interrupted);
                    LogerUtil.d(TAG_ATTACH, "开始下载  id=" + vo.mAttach.getId() + ",name=" + vo.mAttach.getFileName());
                    InputStream is = response.getEntity().getContent();
                    // savePath is joined to the attachment name as a plain string, so it must end
                    // with a separator.
                    File destDir = new File(vo.savePath);
                    if (!destDir.exists()) {// 判断文件目录是否存在
                        destDir.mkdirs();
                    }
                    //如果已经存在文件则先删除
                    File tagretFile = new File(vo.savePath + vo.mAttach.getFileName());
                    // A name that resolves outside savePath throws before any file is touched. The
                    // catch block then reports onFailed and writes status "F".
                    if (!isInsideDir(destDir, tagretFile)) {
                        throw new IOException("Invalid attachment file name: " + vo.mAttach.getFileName());
                    }
                    if (tagretFile.exists()) {
                        tagretFile.delete();
                    }
                    // A createNewFile failure is only printed, because the FileOutputStream below
                    // creates the file anyway.
                    try {

                        tagretFile.createNewFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // onStart and the "D" status carry the target's absolute path before any bytes
                    // are written.
                    if (null != mOnAttachDownloadListener) {
                        mOnAttachDownloadListener.onStart(tagretFile.getAbsolutePath(), vo.mAttach.getSubType(), vo.mAttach.getId());
                    }

                    if (vo.mAttachDownloadDao != null) {
                        vo.mAttachDownloadDao.upDataCourseAttach(vo.mAttach.getId(), vo.userId, tagretFile.getAbsolutePath(), ATTATCH_STATUS_DOWNLOADING);
                    }

                    int len = 0;
                    byte[] bs = new byte[1024];
                    int downloadSize = 0;
                    // The expected size comes from the attachment metadata, not from the response
                    // headers.
                    long totalSize = vo.mAttach.getSize();
                    int progress = 0;
                    bis = new BufferedInputStream(is);
                    bos = new BufferedOutputStream(
                            new FileOutputStream(tagretFile));
                    while ((len = bis.read(bs)) != -1) {
                        bos.write(bs, 0, len);
                        downloadSize += len;
                        // Progress uses the metadata size with a long multiply. For example, 1024
                        // of 4096 bytes gives 25. With a size of 0 or less, progress stays 0.
                        if (totalSize > 0) {
                            progress = (int) (downloadSize * 100L / totalSize);
                        }

                        if (null != mOnAttachDownloadListener) {
                            mOnAttachDownloadListener.onProgressChange(progress, vo.mAttach.getSubType(), vo.mAttach.getId());
                        }
                        // The listener and the DAO are updated after every read of up to 1024
                        // bytes, with the current progress and status "D".
                        if (vo.mAttachDownloadDao != null) {
                            vo.mAttachDownloadDao.upDataCourseAttachProgress(vo.mAttach.getId(), vo.userId, progress, ATTATCH_STATUS_DOWNLOADING);
                        }
                        state = Thread.currentThread().getState();
                        alive = Thread.currentThread().isAlive();
                        interrupted = Thread.currentThread().isInterrupted();
                        LogerUtil.d(TAG_ATTACH, "下载中Thread.state=" + state + ",alive=" + alive + ",interrupted=" + interrupted);
                    }

                    // The flush must come before the file is read back below, so the reader sees
                    // every byte written.
                    bos.flush();

                    // Fewer bytes than the metadata size count as a failure. The saved file is
                    // read back line by line, that text goes to onFailed and is returned, and the
                    // DAO gets "F". More bytes than expected, or a size of 0, count as success.
                    if (totalSize != 0 && downloadSize < totalSize) {
                        // 下载不完整时，读取文件内容作为错误信息
                        BufferedReader reader = new BufferedReader(new FileReader(tagretFile));
                        StringBuilder resultSB = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            resultSB.append(line + "\n");
                        }
                        reader.close();

                        state = Thread.currentThread().getState();
                        alive = Thread.currentThread().isAlive();
                        interrupted = Thread.currentThread().isInterrupted();
                        LogerUtil.d(TAG_ATTACH, "文件有误 下载失败 Thread.state=" + state + ",alive=" + alive + ",interrupted=" + interrupted);
                        LogerUtil.d(TAG_ATTACH, "文件有误 下载失败  id=" + vo.mAttach.getId() + ",name=" + vo.mAttach.getFileName() + ",result=" + resultSB.toString());
                        if (null != mOnAttachDownloadListener) {
                            mOnAttachDownloadListener.onFailed(resultSB.toString(), vo.mAttach.getSubType(), vo.mAttach.getId());
                        }

                        if (vo.mAttachDownloadDao != null) {
                            vo.mAttachDownloadDao.upDataCourseAttachFail(vo.mAttach.getId(), vo.userId, ATTATCH_STATUS_DOWNLOAD_FAIl);
                        }
                        bis.close();
                        bos.close();

                        // Buffered streams ignore a second close, so the close in finally after
                        // these explicit closes has no effect.
                        strResult = resultSB.toString();

                    } else {

                        state = Thread.currentThread().getState();
                        alive = Thread.currentThread().isAlive();
                        interrupted = Thread.currentThread().isInterrupted();
                        LogerUtil.d(TAG_ATTACH, "下载成功 Thread.state=" + state + ",alive=" + alive + ",interrupted=" + interrupted);
                        LogerUtil.d(TAG_ATTACH, "下载成功  id=" + vo.mAttach.getId() + ",name=" + vo.mAttach.getFileName() + ",filePath=" + tagretFile.getAbsolutePath());
                        if (null != mOnAttachDownloadListener) {
                            mOnAttachDownloadListener.onSuccess(tagretFile.getAbsolutePath(), vo.mAttach.getSubType(), vo.mAttach.getId());
                        }
                        if (vo.mAttachDownloadDao != null) {
                            vo.mAttachDownloadDao.upDataCourseAttach(vo.mAttach.getId(), vo.userId, tagretFile.getAbsolutePath(), ATTATCH_STATUS_DOWNLOAD);
                        }
                        bis.close();
                        bos.close();

                        // On success the listener and the DAO get the absolute path with status
                        // "Y", and the same path is returned.
                        strResult = tagretFile.getAbsolutePath();
                    }

                }

            } else {
                // A non-200 reply marks the attachment failed only when mAttach is set, and
                // "NET_ERROR" is returned either way.
                Thread.State state = Thread.currentThread().getState();
                boolean alive = Thread.currentThread().isAlive();
                boolean interrupted = Thread.currentThread().isInterrupted();
                LogerUtil.d(TAG_ATTACH, "NET_ERROR 下载失败 Thread.state=" + state + ",alive=" + alive + ",interrupted=" + interrupted);
                if (vo.mAttach != null) {
                    LogerUtil.d(TAG_ATTACH, "NET_ERROR 下载失败  id=" + vo.mAttach.getId() + ",name=" + vo.mAttach.getFileName() + ",result=NET_ERROR");
                    if (null != mOnAttachDownloadListener) {
                        mOnAttachDownloadListener.onFailed("NET_ERROR", vo.mAttach.getSubType(), vo.mAttach.getId());
                    }
                    if (vo.mAttachDownloadDao != null) {
                        vo.mAttachDownloadDao.upDataCourseAttachFail(vo.mAttach.getId(), vo.userId, ATTATCH_STATUS_DOWNLOAD_FAIl);
                    }
                }
                strResult = "NET_ERROR";
            }
        } catch (Exception e) {
            // Every exception, including the path check above, ends here. Listener and DAO failure
            // updates run only when mAttach is set, and the result is null.
            Thread.State state = Thread.currentThread().getState();
            boolean alive = Thread.currentThread().isAlive();
            boolean interrupted = Thread.currentThread().isInterrupted();
            LogerUtil.d(TAG_ATTACH, "Exception 下载失败 Thread.state=" + state + ",alive=" + alive + ",interrupted=" + interrupted);
            if (vo.mAttach != null) {
                LogerUtil.d(TAG_ATTACH, "Exception 下载失败  id=" + vo.mAttach.getId() + ",name=" + vo.mAttach.getFileName() + ",result=" + e.toString());
                if (null != mOnAttachDownloadListener) {
                    mOnAttachDownloadListener.onFailed(e.toString(), vo.mAttach.getSubType(), vo.mAttach.getId());
                }
                if (vo.mAttachDownloadDao != null) {
                    vo.mAttachDownloadDao.upDataCourseAttachFail(vo.mAttach.getId(), vo.userId, ATTATCH_STATUS_DOWNLOAD_FAIl);
                }
            }

            LogerUtil.e(TAG, e, 3);
            strResult = null;
        } finally {
            // The streams are closed on every path. They stay null when the download never reached
            // streaming.
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return strResult;
    }
}
