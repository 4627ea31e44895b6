/*
 * Parses the courseNotes array of a response into CourseNotes objects through fastjson. It then
 * takes totPage from the first note, or 1 when the list is empty.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.CourseNotes;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程笔记
 */

public class CourseNotesResult extends BaseBean<CourseNotesResult> {

	private static final long serialVersionUID = 6115571287085329907L;

	private List<CourseNotes> courseNotesList;
	private int totPage;

	@Override
	public CourseNotesResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			String status = new JSONObject(jsonStr).optString("status");
			// endsWith accepts any status whose last character is 1, so both "1" and "11" pass,
			// unlike the equals checks in the other results.
			if (status.endsWith("1")) {
				CourseNotesResult result = JSON.parseObject(jsonStr,
						CourseNotesResult.class);
				result.courseNotesList = JSON.parseArray(
						JSON.parseObject(jsonStr).get("courseNotes").toString(),
						CourseNotes.class);
				this.courseNotesList = result.courseNotesList;
				// For example, notes whose first entry reports totPage 3 give 3, and an empty
				// courseNotes array gives 1.
				if (courseNotesList != null && courseNotesList.size() > 0) {
					totPage = courseNotesList.get(0).getTotPage();
				} else {
					totPage = 1;
				}
			}
		}
		return this;
	}

	public List<CourseNotes> getCourseNotesList() {
		return courseNotesList;
	}

	public void setCourseNotesList(List<CourseNotes> courseNotesList) {
		this.courseNotesList = courseNotesList;
	}

	@Override
	public String getKey() {
		return "CourseNotesResult";
	}

	public int getTotPage() {
		return totPage;
	}

	public void setTotPage(int totPage) {
		this.totPage = totPage;
	}

}
