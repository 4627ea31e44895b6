/*
 * Parses a training class's detail reply, only when "status" is "1". It stores the class
 * introduction in mTrainClass and reads the total score, a list of tactic strings and the class's
 * students. The lists are appended to, so parsing twice on one instance doubles their contents.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.ClassStudent;
import cn.ixsaren.learningplusnew.bean.TrainClass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取学习日历空间上半练班队详情
 *
 */
public class TrainClassDetailResult extends BaseBean<TrainClassDetailResult> {

	private List<ClassStudent> stuDatas = new ArrayList<ClassStudent>();
	private TrainClass mTrainClass = new TrainClass();
	private ArrayList<String> taticsDatas = new ArrayList<String>();
	private String totalscore;

	@Override
	public TrainClassDetailResult parseJSON(String jsonStr)
			throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject jsonObj = new JSONObject(jsonStr);
			String state = jsonObj.optString("status");
			if ("1".equals(state)) {
				// optJSONObject returns null for a missing "classInfo", and the next line uses it
				// directly. A status-1 reply therefore has to include it.
				JSONObject classInfo = jsonObj.optJSONObject("classInfo");
				mTrainClass.setIntroduction(classInfo
						.optString("introduction"));

				// The total score is kept as the raw string, and it stays null when status isn't
				// "1".
				this.totalscore = jsonObj.optString("totalscore");

				JSONArray tacticsArray = jsonObj.optJSONArray("tactics");
				if (tacticsArray != null && tacticsArray.length() > 0) {
					for (int i = 0; i < tacticsArray.length(); i++) {
						// Each tactic element is cast to String, so every entry must be a JSON
						// string.
						String tactic = (String) tacticsArray.get(i);
						taticsDatas.add(tactic);
					}
				}

				JSONArray stuArray = jsonObj.optJSONArray("students");
				if (stuArray != null && stuArray.length() > 0) {
					for (int i = 0; i < stuArray.length(); i++) {
						JSONObject stuObj = (JSONObject) stuArray.get(i);
						ClassStudent classStudent = new ClassStudent();
						String full_name = stuObj.optString("full_name");
						String photo = stuObj.optString("photo");
						// Missing numeric fields become 0 and missing text fields become ""
						// through the opt methods.
						int totCount = stuObj.optInt("totCount");
						int user_id = stuObj.optInt("user_id");

						classStudent.setFull_name(full_name);
						classStudent.setPhoto(photo);
						classStudent.setTotCount(totCount);
						classStudent.setUser_id(user_id);

						stuDatas.add(classStudent);
					}
				}
			}
		}
		return this;
	}

	@Override
	public String getKey() {
		return "TrainClassDetailResult";
	}

	public List<ClassStudent> getStuDatas() {
		return stuDatas;
	}

	public TrainClass getTrainClass() {
		return mTrainClass;
	}

	public String getTotalscore() {
		return totalscore;
	}

	public ArrayList<String> getTaticsDatas() {
		return taticsDatas;
	}
}
