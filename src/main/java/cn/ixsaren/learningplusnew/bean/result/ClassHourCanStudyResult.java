/*
 * Reads whether a class hour may be studied, and the condition text, from a status "1" response.
 * Otherwise both keep their earlier values, false and null on a fresh instance.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassHourCanStudyResult extends BaseBean<ClassHourCanStudyResult> {
	private boolean isStudy;

	private String condition;

	@Override
	public ClassHourCanStudyResult parseJSON(String jsonStr) throws JSONException {

		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject jsonObj = new JSONObject(jsonStr);
			String state = jsonObj.optString("status");
			if ("1".equals(state)) {
				// optBoolean also accepts the strings "true" and "false", and yields false when
				// the key is missing.
				isStudy = jsonObj.optBoolean("isStudy");

				condition = jsonObj.optString("condition");
			}
		}

		return this;
	}

	public boolean isStudy() {
		return isStudy;
	}

	public String getCondition() {
		return condition;
	}

	@Override
	public String getKey() {
		return "UNCACHE";
	}
}
