/*
 * Holds the msg and success strings of a join response, filled only when its status is "1";
 * otherwise both getters return null.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainGroupJoinResult extends BaseBean<TrainGroupJoinResult> {

	private String msg;
	private String success;

	@Override
	public TrainGroupJoinResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {

			JSONObject jsonObj = new JSONObject(jsonStr);
			String state = jsonObj.optString("status");

			if ("1".equals(state)) {
				
				// optString turns a missing key into an empty string, so after a status-1 response
				// neither field is null.
				msg = jsonObj.optString("msg");
				success = jsonObj.optString("success");
			}
		}
		return this;
	}

	@Override
	public String getKey() {
		return "UNCACHE";
	}

	public String getMsg() {
		return msg;
	}

	public String getSuccess() {
		return success;
	}

	
	
	
}
