/*
 * Extracts a playback URL and an optional m3u8 URL from a status-tagged JSON reply, leaving both
 * null when the string is empty or status is not "1".
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayUrlResult extends BaseBean<VideoPlayUrlResult> {
    private String url = null;
    private String m3u8url = null;

    @Override
    public VideoPlayUrlResult parseJSON(String jsonStr) throws JSONException {
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.getString("status");
            if ("1".equals(status)) {
                // url must be present or JSONException is thrown; a missing m3u8url becomes an
                // empty string rather than null.
                url = jsonObject.getString("url");
                m3u8url=jsonObject.optString("m3u8url");
            }
        }
        return this;
    }

    public String getM3u8url() {
        return m3u8url;
    }

    @Override
    public String getKey() {
        return "UNCACHE";
    }

    public String getUrl() {
        return url;
    }
}
