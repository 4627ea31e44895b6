/*
 * Parses an update-check JSON reply into this object's download URL, version and message, and
 * returns the same instance. When the string is empty or status is not "1", the fields keep their
 * prior values.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateResult extends BaseBean<UpdateResult> {
    private static final long serialVersionUID = 1L;

    private String url;
    private String version;
    private String msg;

    @Override
    public UpdateResult parseJSON(String jsonStr) throws JSONException {
        // Each of downloadUrl, version and msg is read with getString, so a status-1 reply missing
        // any of them throws JSONException partway, after earlier fields may already be set.
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONObject json = new JSONObject(jsonStr);
            String status = json.optString("status");
            if (status.equals("1")) {
                UpdateResult result = (JSON.parseObject(jsonStr, UpdateResult.class));
                url = json.getString("downloadUrl");
                version = json.getString("version");
                msg = json.getString("msg");
            }
        }
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String getKey() {
        return "UNCACHE";
    }
}
