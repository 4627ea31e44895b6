/*
 * Parses a course-detail response into one CourseDetial, which getCourseDetial returns. parseJSON
 * fills it only when the top-level status is the string "1". On empty input or any other status it
 * returns this unchanged, so getCourseDetial is still null after a first call. The course object
 * supplies the basic fields, and every lecturer entry becomes a User in the teacher list. Only the
 * first hour entry is kept, as the last video; all of these hang off the same CourseDetial
 * instance.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.CourseDetial;
import cn.ixsaren.learningplusnew.bean.TrainVideo;
import cn.ixsaren.learningplusnew.bean.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailInfoResult extends BaseBean<CourseDetailInfoResult> {

	/**
	 * Created anew on each successful parse and null until one happens.
	 */
	private CourseDetial courseDetial;

	@Override
	public CourseDetailInfoResult parseJSON(String jsonStr)
			throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject json = new JSONObject(jsonStr);
			String state = json.optString("status");
			// Any other status skips all parsing, including a missing one, which optString turns
			// into an empty string.
			if (state.equals("1")) {
				//解析课程基本信息
				JSONObject obj = json.optJSONObject("course");
				String forPerson = obj.optString("forPerson");
				String introduction = obj.optString("introduction");
				String lecturer_name = obj.optString("lecturer_name");
				String lecturer_photo = obj.optString("lecturer_photo");
				String studyTarget = obj.optString("studyTarget");
				String lecturer_level = obj.optString("lecturer_level");
				String grade = obj.optString("grade");
				String stu_num = obj.optString("study_num");
				String last_title = obj.optString("last_title");
				String c_id = obj.optString("c_id");
				// optInt yields 0 for a missing or non-numeric object_id, and that 0 then becomes
				// the detail's id.
				int object_id = obj.optInt("object_id");
				String name = obj.optString("name");
				int register_id = obj.optInt("register_id");
				// optDouble yields NaN when price is absent, so callers see NaN rather than 0.
				double price = obj.optDouble("price");
				String order_status = obj.optString("order_status");
				String c_status = obj.optString("c_status");
				String condition = obj.optString("condition");
				courseDetial = new CourseDetial();
				courseDetial.setForPerson(forPerson);
				courseDetial.setIntroduction(introduction);
				courseDetial.setStudyTarget(studyTarget);
				courseDetial.setGrade(grade);
				courseDetial.setStu_num(stu_num);
				courseDetial.setLast_title(last_title);
				courseDetial.setC_id(c_id);
				courseDetial.setId(object_id);
				courseDetial.setName(name);
				courseDetial.setRegister_id(register_id);
				courseDetial.setPrice(price);
				courseDetial.setOrder_status(order_status);
				courseDetial.setC_status(c_status);
				courseDetial.setCondition(condition);
				
				
				JSONArray array = json.optJSONArray("lecturer");
				// setTeachers is called only when the lecturer array exists and has at least one
				// entry; otherwise the detail's teacher list is never set here.
				if (array != null && array.length() > 0) {
					List<User> teaDatas = new ArrayList<User>();
					for (int i = 0; i < array.length(); i++) {
						// The cast requires every lecturer element to be a JSON object; a plain
						// value throws ClassCastException out of parseJSON.
						JSONObject teaObj = (JSONObject) array.get(i);
						String full_name = teaObj.optString("full_name");
						String l_level = teaObj.optString("l_level");
						String photo = teaObj.optString("photo");
						String lhnames = teaObj.optString("lhnames");
						String remark = teaObj.optString("remark");
						User teacher = new User();
						teacher.setLevelName(l_level);
						teacher.setUserName(full_name);
						teacher.setAvatarUrl(photo);
						teacher.setAbout(remark);
						teacher.setLhnames(lhnames);
						teaDatas.add(teacher);
					}
					courseDetial.setTeachers(teaDatas);
				}
				
				JSONArray hours = json.optJSONArray("hour");
				// Only element 0 of the hour array is read, and any later entries are ignored. For
				// example, a three-entry hour array yields one last video built from the first
				// entry.
				if(hours!=null && hours.length()>0){
					JSONObject hourObject = (JSONObject) hours.get(0);
					if (hourObject != null ) {
						String c_type  =  hourObject.optString("c_type");
						String h_type  =  hourObject.optString("h_type");
						String h5 = hourObject.optString("h5");
						String init_file = hourObject.optString("init_file");
						String title = hourObject.optString("title");
						int hour_c_id = hourObject.optInt("c_id");
						int id = hourObject.optInt("id");
						int hour_object_id = hourObject.optInt("object_id");
						// Missing numeric hour fields such as cw_id, last_time or ua_time all
						// become 0 through optInt.
						int cw_id = hourObject.optInt("cw_id");
						int last_time = hourObject.optInt("last_time");
						int ua_study_num = hourObject.optInt("ua_study_num");
						int ua_time = hourObject.optInt("ua_time");
						String letv_uuid = hourObject.optString("letv_uuid");
						String ua_status = hourObject.optString("ua_status");
						String starting_url = hourObject.optString("starting_url");
						TrainVideo trainVideo = new TrainVideo();
						trainVideo.setTitle(title);
						trainVideo.setC_type(c_type);
						trainVideo.setH_type(h_type);
						trainVideo.setInit_file(init_file);
						trainVideo.setObject_id(hour_object_id);
						trainVideo.setId(id);
						trainVideo.setLast_time(last_time);
						trainVideo.setUa_study_num(ua_study_num);
						trainVideo.setUa_time(ua_time);
						trainVideo.setUa_status(ua_status);
						trainVideo.setLetv_uuid(letv_uuid);
						trainVideo.setH5(h5);
						trainVideo.setStarting_url(starting_url);
						trainVideo.setCw_id(cw_id);
						//保存到数据对象
						courseDetial.setLastVideo(trainVideo);
					}
				}
			}
		}
		return this;
	}
	
	public CourseDetial getCourseDetial() {
		return courseDetial;
	}

	@Override
	public String getKey() {
		return "CourseDetailInfoResult";
	}
}
