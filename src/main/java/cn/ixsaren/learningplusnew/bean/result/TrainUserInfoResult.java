/*
 * Copies the name, group name, hire date, photo and course figures from the "obj" object of a
 * status-"1" user response into the TrainUserInfo that this object owns and getInfo returns.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.TrainUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainUserInfoResult extends BaseBean<TrainUserInfoResult> {
	private TrainUserInfo info = new TrainUserInfo();

	@Override
	public TrainUserInfoResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject json = new JSONObject(jsonStr);
			if (json.optString("status").equals("1")) {
				// The "obj" object must exist once status is "1", and each field missing from it
				// becomes an empty string.
				JSONObject obj = json.optJSONObject("obj");
				obj.optString("birthday");
				String hire_dt = obj.optString("hire_dt");
				String full_name = obj.optString("full_name");
				String group_name = obj.optString("group_name");
				String hr_status = obj.optString("hr_status");

				String sphoto = obj.optString("sphoto");
				String courseCount = obj.optString("courseCount");
				String courseTimes = obj.optString("courseTimes");
				
				info.setUserName(full_name);
				info.setDepatName(group_name);
				if (TextUtils.isEmpty(hr_status)) {
				}

				// The one hire_dt value feeds both setStar and setWorkTime.
				info.setStar(hire_dt);
				info.setWorkTime(hire_dt);

				info.setPicUrl(sphoto);

				// courseCount and courseTimes are passed on as the strings read above, with no
				// conversion.
				info.setCourseCount(courseCount);
				info.setCourseTimes(courseTimes);

			}
		}

		return this;
	}

	public TrainUserInfo getInfo() {
		return info;
	}

	@Override
	public String getKey() {
		return "TrainUserInfoResult";
	}
}
