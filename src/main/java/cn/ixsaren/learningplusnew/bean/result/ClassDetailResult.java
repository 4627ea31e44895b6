/*
 * Splits a class member response into teacher and student lists of User. On a status "1" parse
 * each list is cleared and refilled. Each total is read from the totCount of the list's first
 * entry. When an array is empty or absent, its total keeps its earlier value, 0 on a fresh
 * instance.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassDetailResult extends BaseBean<ClassDetailResult> {

	private List<User> teacherDatas;
	private List<User> studentDatas;

	/**
	 * Taken from the first teacher's totCount rather than counted from teacherDatas.
	 */
	private int totalTeacherCount; 

	private int totalStudnetCount;
	
	public ClassDetailResult() {
		teacherDatas = new ArrayList<User>();
		studentDatas = new ArrayList<User>();
		this.totalTeacherCount = 0;
		this.totalStudnetCount = 0;
	}

	@Override
	public ClassDetailResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject json  = new JSONObject(jsonStr);
			String state = json.optString("status");

			if (state.equals("1")) {
				// optJSONArray gives null for a missing "lecturer" key, so the teacher part is
				// skipped instead of failing.
				JSONArray teacherArray = json.optJSONArray("lecturer");

				teacherDatas.clear();
				if (teacherArray != null && teacherArray.length() > 0) {
					for (int i = 0; i < teacherArray.length(); i++) {
						User teacher = new User();
						JSONObject teacherObj = (JSONObject) teacherArray.get(i);

						String teaName = teacherObj.optString("full_name");
						// Only teachers get a level name; students keep the User default.
						String levelName = teacherObj.optString("l_level");
						String photo = teacherObj.optString("photo");

						int teaCount = teacherObj.optInt("totCount");

						teacher.setUserName(teaName);
						teacher.setLevelName(levelName);
						teacher.setAvatarUrl(photo);
						
						teacher.setTotCount(teaCount);

						teacherDatas.add(teacher);
					}
					
					// For example, two teachers that both report totCount 12 give 12, not 2.
					this.totalTeacherCount = teacherDatas.get(0).getTotCount();
				}
				
				
				// Unlike the teacher lookup, getJSONArray throws JSONException when "person" is
				// absent, after teacherDatas has already been refilled.
				JSONArray  studentArray = json.getJSONArray("person");

				studentDatas.clear();
				if (studentArray != null && studentArray.length() > 0) {
					for (int i = 0; i < studentArray.length(); i++) {
						User stu = new User();
						JSONObject stuObj = (JSONObject) studentArray.get(i);

						String stuName = stuObj.optString("full_name");
						String photo = stuObj.optString("photo");

						int stuCount = stuObj.optInt("totCount");
						
						stu.setTotCount(stuCount);
						stu.setUserName(stuName);
						stu.setAvatarUrl(photo);
						 
						studentDatas.add(stu);
					}
					
					// Same rule as for teachers: the first student's totCount, not the list size.
					this.totalStudnetCount = studentDatas.get(0).getTotCount(); 
				}
			}
		}

		return this;
	}

	@Override
	public String getKey() {
		return "ClassDetailResult";
	}


	public List<User> getTeacherDatas() {
		return teacherDatas;
	}

	public List<User> getStudentDatas() {
		return studentDatas;
	}

	public int getTotalTeacherCount() {
		return totalTeacherCount;
	}

	public int getTotalStudnetCount() {
		return totalStudnetCount;
	}

}
