/*
 * Maps the "HotTopic" array of a video response to TrainVideo items with fastjson and keeps them
 * on this object for getTrainVideoList.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.TrainVideo;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainVideoResult extends BaseBean<TrainVideoResult> {

	private static final long serialVersionUID = -2981000040538244806L;

	// HotTopic
	private List<TrainVideo> trainVideoList;

	@SuppressWarnings("unchecked")
	@Override
	public TrainVideoResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject json = new JSONObject(jsonStr);
			String state = json.optString("status");
			// This is a suffix test on status: "1" passes, as does any status ending in 1;
			// otherwise the list keeps its null starting value.
			if (state.endsWith("1")) {
				// Only this fastjson instance's list is used, and it is then shared by reference
				// with this object, which is what gets returned.
				TrainVideoResult result = JSON.parseObject(jsonStr,
						TrainVideoResult.class);
				result.trainVideoList = JSON.parseArray(JSON
						.parseObject(jsonStr).get("HotTopic").toString(),
						TrainVideo.class);
				trainVideoList = result.trainVideoList;
			}

		}

		return this;
	}

	public List<TrainVideo> getTrainVideoList() {
		return trainVideoList;
	}

	public void setTrainVideoList(List<TrainVideo> trainVideoList) {
		this.trainVideoList = trainVideoList;
	}

	@Override
	public String getKey() {
		return "TrainVideoResult";

	}
}
