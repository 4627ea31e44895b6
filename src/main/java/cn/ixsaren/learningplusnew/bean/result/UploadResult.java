/*
 * Parses an upload reply, keeping status, message, success flag and image URL on this instance and
 * returning it for chaining.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadResult extends BaseBean<UploadResult> {
    private String status;
    private String msg;
    private String success;
    private String imageUrl;

    @Override
    public UploadResult parseJSON(String jsonStr) throws JSONException {
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONObject obj = new JSONObject(jsonStr);
            // Status is stored whatever its value, so callers can inspect it even when the other
            // fields stay unset. optString gives "" for a missing key, so the comparison below
            // never sees null.
            status = obj.optString("status");
            if (status.equals("1")) {
                msg = obj.optString("msg");
                success = obj.optString("success");
                imageUrl = obj.optString("imageUrl");
            }
        }
        return this;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getSuccess() {
        return success;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getKey() {
        return "UNCACHE";
    }
}
