/*
 * Extracts the "hls" string from the "data" object of a live response and exposes it through
 * getUrl.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainLiveResult extends BaseBean<TrainLiveResult> {
	private static final long serialVersionUID = -4464798584637941798L;
	private String url;

	@SuppressWarnings("unchecked")
	@Override
	public TrainLiveResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			
			JSONObject job=new JSONObject(jsonStr);
			if (job!=null) {
				// No status is checked. Without a "data" object, url stays null, and a "data"
				// object lacking "hls" gives an empty string.
				JSONObject data=job.optJSONObject("data");
				if (data!=null) {
					url=data.optString("hls");
				}
			}
		}

		return this;
	}

	public String getUrl() {
		return url;
	}


	@Override
	public String getKey() {
		return "TrainLiveResult";

	}
}
