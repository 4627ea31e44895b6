/*
 * Reads the success field of a course sign-up response when status is "1"; otherwise getSuccess
 * returns null.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程报名
 */

public class CourseSignUpResult extends BaseBean<CourseSignUpResult> {

	private String success;

	@Override
	public CourseSignUpResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject json = new JSONObject(jsonStr);
			String state = json.optString("status");
			if (state.equals("1")) {
				// getString throws JSONException if a status-1 response has no success field.
				success = json.getString("success");
			}
		}
		return this;
	}

	@Override
	public String getKey() {
		// Unlike the other results here, this key is not the class name.
		return "UNCACHE";
	}

	public String getSuccess() {
		return success;
	}

}
