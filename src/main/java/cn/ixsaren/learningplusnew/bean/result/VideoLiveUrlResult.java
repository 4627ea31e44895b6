/*
 * Reads a live-stream reply into the stream URL, live status and message on this instance. None of
 * these are set unless the reply's status is "1".
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoLiveUrlResult extends BaseBean<VideoLiveUrlResult> {
    private String live_url;
    private String live_status;
    private String msg;

    @Override
    public VideoLiveUrlResult parseJSON(String jsonStr) throws JSONException {
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // getString throws JSONException when status is absent, unlike the optString reads
            // below. live_url is also required once status is "1", while live_status and msg fall
            // back to empty strings.
            String status = jsonObject.getString("status");
            if ("1".equals(status)) {
                live_url = jsonObject.getString("live_url");
                live_status = jsonObject.optString("live_status");
                msg = jsonObject.optString("msg");
            }
        }
        return this;
    }

    public String getLive_url() {
        return live_url;
    }

    public String getMsg() {
        return msg;
    }

    public String getLive_status() {
        return live_status;
    }

    @Override
    public String getKey() {
        return "UNCACHE";
    }
}
