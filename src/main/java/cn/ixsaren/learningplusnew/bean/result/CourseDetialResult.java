/*
 * Turns a hot-course response into one CourseDetial whose video list is built from the course's
 * classhours. parseJSON reads the hotCourse object and converts each class hour into a TrainVideo
 * appended to mTrainVideoList. It then constructs the detail around that list and logs it. Nothing
 * is parsed unless status is "1".
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.CourseDetial;
import cn.ixsaren.learningplusnew.bean.TrainVideo;
import cn.ixsaren.learningplusnew.utils.LogerUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程详情统一信息对象
 */
public class CourseDetialResult extends BaseBean<CourseDetialResult> {

	private static final long serialVersionUID = -757847196439180940L;
	private CourseDetial mCourseDetial;
	/**
	 * Appended to by every successful parse and never cleared, so parsing twice on one instance
	 * holds the entries from both calls. This same list object is passed into the CourseDetial.
	 */
	private List<TrainVideo> mTrainVideoList = new ArrayList<TrainVideo>();
	private long init_file;

	@Override
	public CourseDetialResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject json = new JSONObject(jsonStr);
			String state = json.optString("status");
			if (state.equals("1")) {
				JSONObject jsonObject = json.optJSONObject("hotCourse");
				String c_id = jsonObject.optString("c_id");
				String picture = jsonObject.optString("picture");
				String introduction = jsonObject.optString("introduction");
				String title = jsonObject.optString("name");
				String lecturer_name = jsonObject.optString("lecturer_name");
				int id = jsonObject.optInt("object_id");
				String stu_num = jsonObject.optString("study_num");
				String last_title = jsonObject.optString("last_title");
				String grade = jsonObject.optString("grade");

				JSONArray array = jsonObject.optJSONArray("classhours");
				// A missing classhours array leaves the list empty, but the detail is still built.
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						String init_file = obj.optString("init_file");
						String letv_uuid = obj.optString("letv_uuid");
						// Unlike the opt calls around them, title, ua_time, ua_study_num,
						// ua_status and last_time use get methods. A class hour lacking any of
						// them throws JSONException and ends the parse before mCourseDetial is
						// assigned.
						String name = obj.getString("title");
						int ua_time = obj.getInt("ua_time");
						int ua_study_num = obj.getInt("ua_study_num");
						String ua_status = obj.getString("ua_status");
						long last_time = obj.getLong("last_time");
						int ch_id = obj.optInt("id");
						String c_type = obj.optString("c_type");
						TrainVideo trainVideo = new TrainVideo(ch_id,init_file,
								name, ua_time, ua_study_num, ua_status,last_time);
						trainVideo.setC_type(c_type);
						trainVideo.setUuid(letv_uuid);
						// Every entry built here is tagged with the literal course-hour type
						// "classhourType".
						trainVideo.setCourseHourType("classhourType");
						mTrainVideoList.add(trainVideo);
					}
				}
				// The object_id read earlier becomes the detail's id, and the course name becomes
				// its title.
				mCourseDetial = new CourseDetial(id, introduction, title,
						picture, mTrainVideoList);
				mCourseDetial.setLast_title(last_title);
				mCourseDetial.setStu_num(stu_num);
				mCourseDetial.setGrade(grade);
				mCourseDetial.setC_id(c_id);

				LogerUtil.d("CourseDetialResult", mCourseDetial.toString());

			}
		}
		return this;
	}

	public CourseDetial getCourseDetial() {
		return mCourseDetial;
	}

	public void setCourseDetial(CourseDetial mCourseDetial) {
		this.mCourseDetial = mCourseDetial;
	}

	@Override
	public String getKey() {
		return "CourseDetialResult";
	}

}
