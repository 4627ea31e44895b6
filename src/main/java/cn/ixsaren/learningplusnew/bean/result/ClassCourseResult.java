/*
 * Parses a class response into a TrainClass and the class's course list. On status "1", the fields
 * of the "class" object are copied into the TrainClass made by the constructor. The course list is
 * then cleared and refilled from "course", and the page count is taken from the first course. The
 * TrainClass field is never reassigned, so a reference from getTrainClass sees later parses.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.HotCourse;
import cn.ixsaren.learningplusnew.bean.TrainClass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassCourseResult extends BaseBean<ClassCourseResult> {
	private List<HotCourse> datas;
	private TrainClass mClass;
	private int totPage;

	public ClassCourseResult() {
		datas = new ArrayList<HotCourse>();
		mClass = new TrainClass();
	}

	@Override
	public ClassCourseResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject json = new JSONObject(jsonStr);
			String state = json.optString("status");

			// optString returns "" for a missing status, so this comparison never runs on null.
			if (state.equals("1")) {

				// optJSONObject returns null when "class" is missing, and the optInt call after it
				// then throws NullPointerException.
				JSONObject objClass = json.optJSONObject("class");

				int cnum = objClass.optInt("cnum");
				int id = objClass.optInt("id");
				int register_id = objClass.optInt("register_id");
				String name = objClass.optString("name");
				String picture = objClass.optString("picture");
				String r_type = objClass.optString("r_type");
				String ru_status = objClass.optString("ru_status");
				String introduction = objClass.optString("introduction");

				String ru_wait_status = objClass.optString("ru_wait_status");

				mClass.setCnum(cnum);
				mClass.setId(id);
				mClass.setRegister_id(register_id);
				mClass.setName(name);
				mClass.setPicture(picture);
				mClass.setRu_status(ru_status);

				mClass.setIntroduction(introduction);
				mClass.setRu_wait_status(ru_wait_status);
				mClass.setR_type(r_type);

				// Clearing first makes a repeated parse replace the course list instead of
				// extending it.
				datas.clear();

				JSONArray classCourse = json.optJSONArray("course");

				if (classCourse != null && classCourse.length() > 0) {
					for (int i = 0; i < classCourse.length(); i++) {
						HotCourse hotCourse = new HotCourse();
						JSONObject obj = (JSONObject) classCourse.get(i);

						// Course fields use getString and getInt, so any missing key other than
						// object_id throws JSONException and leaves datas partly filled.
						String courseName = obj.getString("name");
						String coursePicture = obj.getString("picture");
						int completed_num = obj.getInt("completed_num");
						int hout_count = obj.getInt("hour_count");
						int c_id = obj.getInt("c_id");
						int room_id = obj.getInt("room_id");
						int class_id = obj.getInt("class_id");
						String type = obj.getString("type");

						// This local shadows the field; each course carries its own page count.
						int totPage = obj.getInt("totPage");

						hotCourse.setName(courseName);
						hotCourse.setPicture(coursePicture);
						hotCourse.setCompleted_num(completed_num);
						hotCourse.setHout_count(hout_count);

						hotCourse.setClass_id(class_id);
						hotCourse.setRoom_id(room_id);

						hotCourse.setType(type);

						hotCourse.setC_id(c_id);
						// object_id is optional and defaults to 0 when absent.
						hotCourse.setObject_id(obj.optInt("object_id"));

						hotCourse.setTotPage(totPage);

						datas.add(hotCourse);
					}

					// Total pages come from the first course, so courses with totPage 3 give 3. An
					// empty or missing array gives 1.
					totPage = datas.get(0).getTotPage();
				} else {
					totPage = 1;
				}

			}
		}
		return this;
	}

	@Override
	public String getKey() {
		return "UNCACHE";
	}

	public List<HotCourse> getDatas() {
		return datas;
	}

	public TrainClass getTrainClass() {
		return mClass;
	}

	public int getTotPage() {
		return totPage;
	}

}
