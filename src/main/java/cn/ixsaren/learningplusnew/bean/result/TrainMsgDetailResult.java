/*
 * Copies the title, content, send time, type and id of a status-"1" message response onto the
 * TrainMsg created with this object, which getMsg returns.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.TrainMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainMsgDetailResult extends BaseBean<TrainMsgDetailResult> {

	private TrainMsg msg = new TrainMsg();

	@Override
	public TrainMsgDetailResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject jsonObj = new JSONObject(jsonStr);
			String status = jsonObj.optString("status");
			if ("1".equals(status)) {
				// The "message" object must be present for status "1". Its missing fields fall
				// back to empty strings, or 0 for id, and because one TrainMsg is mutated, a
				// second parse overwrites the first.
				JSONObject job = jsonObj.optJSONObject("message");
				String title = job.optString("title");
				String content = job.optString("content");
				String send_time = job.optString("send_time");
				String type = job.optString("type");
				int id = job.optInt("id");
				msg.setContent(content);
				msg.setSend_time(send_time);
				msg.setTitle(title);
				msg.setType(type);
				msg.setId(id);
			}
		}
		return this;
	}

	@Override
	public String getKey() {
		return "UNCACHE";
	}

	public TrainMsg getMsg() {
		return msg;
	}

}
