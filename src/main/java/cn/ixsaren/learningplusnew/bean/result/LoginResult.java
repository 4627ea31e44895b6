/*
 * Parses a login response. A status of "1" fills the user's profile fields and a status of "0"
 * fills the failure message; the getters expose them afterward.
 */
package cn.ixsaren.learningplusnew.bean.result;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.utils.LogerUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 登录结果解析类
* */
public class LoginResult extends BaseBean<LoginResult> {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "LoginResult";
    private String full_name;//用户姓名
    private String color;//网院标签带色
    private String msg;//错误原因
    private String emp_id;//用户ID
    private String user_id;//用户id
    private String avatarUrl;//用户头像
    private String webSite;//网院网址
    private ArrayList<String> icons;//图标集合

    public LoginResult() {
        super();
    }

    /**
     * There is no empty-input check, so an empty or malformed body makes the JSONObject
     * constructor throw and the JSONException reaches the caller. Any status other than "1" or "0"
     * leaves every field untouched. A field is written only on its matching status, so a reused
     * instance keeps values from an earlier parse.
     */
    @Override
    public LoginResult parseJSON(String jsonStr) throws JSONException {
        JSONObject json = new JSONObject(jsonStr);
        LogerUtil.d(TAG, "json=" + json);
        String status = json.optString("status");
        if ("1".equals(status)) {
            //登录成功
            full_name = json.optString("full_name");
            // The avatar URL comes from the "photo" key.
            avatarUrl = json.optString("photo");
            emp_id = json.optString("emp_id");
            user_id = json.optString("user_id");
            webSite = json.optString("webSite");
            color=json.optString("color");
        }
        if ("0".equals(status)) {
            //登录失败
            msg = json.optString("msg");
        }
        return this;
    }

    public String getWebSite() {
        return webSite;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public String getMsg() {
        return msg;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * Returns "UNCACHE", the same key as ReviewExamResult, SearchCourseResult and
     * SearchShareFileResult.
     */
    @Override
    public String getKey() {
        return "UNCACHE";
    }

    public String getColor() {
        return color;
    }

    public ArrayList<String> getIcons() {
        return icons;
    }
}
