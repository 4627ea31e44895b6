/*
 * Reads the is_complete flag that says how far a lesson video has been played, only when "status"
 * is "1". Otherwise the flag stays null.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 判断该课时视频是否播放完毕
 * 
 */
public class TrainCourseHourStatusResult extends
		BaseBean<TrainCourseHourStatusResult> {

	/*** 是否播放完毕标记  1  播放完毕;2 从未播放过;3 播放尚未结束  4 用户内容学习列表中身份不存在*/
	private String is_complete;

	@Override
	public TrainCourseHourStatusResult parseJSON(String jsonStr)
			throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject json = new JSONObject(jsonStr);
			String state = json.optString("status");
			if (state.equals("1")) {
				// optString gives "" when the key is missing, which differs from the null left
				// when status isn't "1".
				is_complete = json.optString("is_complete");
			}
		}
		return this;
	}

	@Override
	public String getKey() {
		return "UNCACHE";
	}

	public String getIs_complete() {
		return is_complete;
	}
}
