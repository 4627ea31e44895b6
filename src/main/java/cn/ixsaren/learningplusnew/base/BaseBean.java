/*
 * Base for response beans; it holds request parameters, the raw network payload, and the status,
 * code and info of a server reply. checkResponse sorts a response string into a
 * SysProperty.RequestState from its status field. Only for Success or Failure does it then let the
 * subclass parse the string through parseJSON. checkResponse_ instead parses with no status check
 * and returns the parsed bean. Subclasses supply parseJSON and getKey.
 */
package cn.ixsaren.learningplusnew.base;

import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.utils.LogerUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseBean<T> implements Serializable {
    private static final long serialVersionUID = 8734458695512017055L;
    /**
     * Creation time in milliseconds, used as the object id; beans created in the same millisecond
     * get the same id.
     */
    private long _id;
    private HashMap<String, String> data;// 请求的参数
    private Object networkData;// 请求的数据
    public String code; // 状态码
    public String info; // 状态信息
    public SysProperty.RequestState requestState; // 请求状态
    public static final String UNCACHE = "UNCACHE";// 不需要缓存

    public BaseBean() {
        code = "";
        info = "";
        // New beans start as Success with empty code and info, so a bean never checked reads as a
        // success.
        requestState = SysProperty.RequestState.Success;
        _id = new Date().getTime();
    }


    public abstract T parseJSON(String jsonString) throws JSONException;

    /**
     * 子类必须实现的方法，用来生成内存中bean的key
     * @return 返回key值
     */
    public abstract String getKey();

    /**
     * 向请求data（hashMap）中添加参数
     * @param key value
     */
    public void addData(String key, String value) {
        if (data == null) {
            data = new HashMap<String, String>();
        }
        data.put(key, value);
    }

    /**
     * 通过key获取请求data中的value
     * @param key value
     */
    public String getData(String key) {
        // Returns "" only when no parameter was ever added; once the map exists, a missing key
        // yields null.
        return data == null ? "" : data.get(key);
    }

    public long getObjectId() {
        return _id;
    }

    public Object getNetworkData() {
        return networkData;
    }

    public void setNetworkData(Object networkData) {
        this.networkData = networkData;
    }

    public void checkResponse(String paramString) {
        andVersionCheckResponse(paramString);
    }

    /**
     * 检查是否有错误信息
     */
    public BaseBean<?> checkResponse_(String paramString) {
        // Resets the state to Success before parsing, so an earlier error state does not carry
        // over. If parsing throws, or the result is not a BaseBean, the state becomes
        // ResolveAnomalies and null is returned.
        requestState = SysProperty.RequestState.Success;
        if (requestState == SysProperty.RequestState.Failure || requestState == SysProperty.RequestState.Success) {
            try {
                return (BaseBean<?>) parseJSON(paramString);
            } catch (Exception e) {
                requestState = SysProperty.RequestState.ResolveAnomalies;
            }
        }
        return null;
    }

    /**
     * A null response means NetworkException and the fixed domain-error text means WrongWebSite.
     * Anything else must be a JSON object; text that is not valid JSON ends in the outer catch as
     * ServerInterfaceError.
     */
    private void andVersionCheckResponse(String paramString) {
        try {
            if (paramString != null) {
                if (paramString.equals("域名不正确")) {
                    requestState = SysProperty.RequestState.WrongWebSite;
                } else {

                    JSONObject localJSONObject = new JSONObject(paramString);
                    // optString returns "" for a missing key, so a reply with no status counts as
                    // an interface error.
                    String status = localJSONObject.optString("status");
                    // 没有状态就是接口错误
                    if (status == null || status.equals("")) {
                        requestState = SysProperty.RequestState.ServerInterfaceError;
                    } else {
                        // 本地请求失败
                        if (status.equals("0")) {
                            requestState = SysProperty.RequestState.Failure;
                        }// 本地请求成功
                        else if (status.equals("1")) {
                            requestState = SysProperty.RequestState.Success;
                        }// 异常:出现问题了
                        else if (status.equals("2")) {
                            requestState = SysProperty.RequestState.ServerException;
                        }// 异常:需要重新登录
                        else if (status.equals("3")) {
                            requestState = SysProperty.RequestState.SessionTimeout;
                        }// 异常：未注册的备案号
                        else if (status.equals("4")) {
                            requestState = SysProperty.RequestState.DeviceFail;
                        }// 异常：账号过期
                        else if (status.equals("5")) {
                            requestState = SysProperty.RequestState.AccountOverdue;
                        }// 异常：未知异常
                        else {
                            // Any other status value, such as "9", maps to Info.
                            requestState = SysProperty.RequestState.Info;
                        }
                        // 返回的提示信息
                        info = localJSONObject.optString("info");

                        // 如果有错误码，则记下错误码
                        code = localJSONObject.optString("code");

                        // 如果本地请求成功或者失败，那么再进行数据解析，否则不解析
                        if (requestState == SysProperty.RequestState.Failure || requestState == SysProperty.RequestState.Success) {
                            // Example: {"status":"1"} is handed to the subclass parser.
                            // {"status":"3"} stops at SessionTimeout with info and code filled in
                            // but no data parsed. A parser exception here turns the state into
                            // ResolveAnomalies.
                            try {
                                this.parseJSON(paramString);
                            } catch (Exception e) {
                                this.requestState = SysProperty.RequestState.ResolveAnomalies;
                            }
                        }
                    }
                }
            } else {
                requestState = SysProperty.RequestState.NetworkException;
            }
        } catch (Exception e) {
            LogerUtil.e("BaseBean", e, 6);
            requestState = SysProperty.RequestState.ServerInterfaceError;
        }
    }

    @Override
    public String toString() {
        return "BaseBean [_id=" + _id + ", data=" + data + ", networkData="
                + networkData + ", requestState=" + requestState + ", code="
                + code + ", info=" + info + "]";
    }

}
