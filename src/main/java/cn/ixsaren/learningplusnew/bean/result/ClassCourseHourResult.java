/*
 * Reads the "hour" array of a status "1" response into TrainVideo objects through fastjson,
 * replacing the list held by this instance. Any other input keeps the current list.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.TrainVideo;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassCourseHourResult extends BaseBean<ClassCourseHourResult> {
	private List<TrainVideo> datas;

	public ClassCourseHourResult() {
		datas = new ArrayList<TrainVideo>();
	}

	@Override
	public ClassCourseHourResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject json_status = new JSONObject(jsonStr);
			String state = json_status.optString("status");
			if ("1".equals(state)) {
				// The whole response is bound to a temporary instance first. Only its datas field,
				// reset from "hour", is kept.
				ClassCourseHourResult mHour = JSON.parseObject(jsonStr, ClassCourseHourResult.class);

				// A missing "hour" key throws NullPointerException from toString.
				mHour.datas = JSON.parseArray(JSON.parseObject(jsonStr).get("hour").toString(), TrainVideo.class);

				this.datas = mHour.datas;
			}
		}
		return this;
	}

	public List<TrainVideo> getDatas() {
		return datas;
	}

	@Override
	public String getKey() {
		return "ClassCourseHourResult";
	}

}
