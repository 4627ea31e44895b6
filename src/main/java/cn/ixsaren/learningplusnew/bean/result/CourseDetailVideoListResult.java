/*
 * Parses the hour array of a response into a list of TrainVideo through fastjson, which getDatas
 * returns. The list starts empty and is replaced, not appended to, when the status is "1".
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

public class CourseDetailVideoListResult extends BaseBean<CourseDetailVideoListResult>{
	
	private List<TrainVideo> datas = new ArrayList<TrainVideo>();
	
	
	@Override
	public CourseDetailVideoListResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject json = new JSONObject(jsonStr);
			String state = json.optString("status");
			if ("1".equals(state)) {
				// The whole response is first bound to a temporary instance. Only its datas,
				// overwritten from the hour element's JSON text, is copied back to this.
				CourseDetailVideoListResult result = JSON.parseObject(jsonStr, CourseDetailVideoListResult.class);
				result.datas = JSON.parseArray(JSON.parseObject(jsonStr).get(
								"hour").toString(), TrainVideo.class);
				this.datas=result.datas;
			}
		}
		return this;
	}

	@Override
	public String getKey() {
		return "CourseDetailVideoListResult";
	}
	
	public List<TrainVideo> getDatas(){
		return datas;
	}

}
