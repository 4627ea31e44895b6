/*
 * Parses class stages from "classJdList" into ClassStage objects. They are appended to a list that
 * is never cleared, so repeated parses add to it. last_sec_id is read from every element, and the
 * last element's value remains in the field.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.ClassStage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassStageResult extends BaseBean<ClassStageResult> {
	private ArrayList<ClassStage> classStageDatas;

	/**
	 * After a parse this holds the last element's last_sec_id, or 0 if that key is missing. It is
	 * unchanged when the array is empty or absent.
	 */
	private int last_sec_id;

	public ClassStageResult() {
		classStageDatas = new ArrayList<ClassStage>();
	}

	@Override
	public ClassStageResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject jsonObj = new JSONObject(jsonStr);
			String state = jsonObj.optString("status");
			if ("1".equals(state)) {

				JSONArray array = jsonObj.optJSONArray("classJdList");

				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						ClassStage mClassStage = new ClassStage();

						JSONObject obj = (JSONObject) array.get(i);

						String c_type = obj.optString("c_type");

						int c_id = obj.optInt("c_id");
						// Assigned to the field, not a local, so each stage gets its own element's
						// value while the field ends with the last one.
						last_sec_id = obj.optInt("last_sec_id");

						String sec_compulsory = obj.optString("sec_compulsory");

						// sec_id is the one required key: getInt throws JSONException if it is
						// missing, and stages added before that element stay in the list.
						int sec_id = obj.getInt("sec_id");
						String sec_name = obj.optString("sec_name");

						mClassStage.setC_id(c_id);
						mClassStage.setC_type(c_type);
						mClassStage.setLast_sec_id(last_sec_id);
						mClassStage.setSec_compulsory(sec_compulsory);
						mClassStage.setSec_id(sec_id);
						mClassStage.setSec_name(sec_name);

						classStageDatas.add(mClassStage);
					}
				}
			}
		}
		return this;
	}

	@Override
	public String getKey() {
		return "ClassStageResult";
	}

	public int getLast_sec_id() {
		return last_sec_id;
	}

	public ArrayList<ClassStage> getClassStageDatas() {
		return classStageDatas;
	}

}
