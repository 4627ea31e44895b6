/*
 * Reads the id of the "videoPointAttempt" object from a status-"1" response; otherwise
 * getPoint_attempt_id returns 0.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainPointAttemptResult extends BaseBean<TrainPointAttemptResult> {

	private int point_attempt_id;
	@Override
	public TrainPointAttemptResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject json=new JSONObject(jsonStr);
			String status=json.optString("status");
			if ("1".equals(status)) {
				// This object must be present once status is "1", and a missing or non-numeric id
				// yields 0 through optInt.
				JSONObject videoPointAttempt=json.optJSONObject("videoPointAttempt");
				point_attempt_id=videoPointAttempt.optInt("id");
			}
		}
		return this;
	}
	public int getPoint_attempt_id() {
		return point_attempt_id;
	}
	@Override
	public String getKey() {
		return "UNCACHE";
	}

	
}
