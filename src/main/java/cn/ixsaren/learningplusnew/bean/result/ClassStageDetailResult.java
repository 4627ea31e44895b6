/*
 * Binds the "classJdRes" array of a status "1" response to ClassStageRes objects with fastjson and
 * replaces the held list. Any other input keeps the current list.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.ClassStageRes;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassStageDetailResult extends BaseBean<ClassStageDetailResult> {
	private List<ClassStageRes> datas;

	public ClassStageDetailResult() {
		datas = new ArrayList<ClassStageRes>();
	}

	@Override
	public ClassStageDetailResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject json_status = new JSONObject(jsonStr);
			String state = json_status.optString("status");
			if ("1".equals(state)) {
				// The whole response is bound to a temporary instance first. Its datas is then set
				// from "classJdRes", and its other fields are discarded.
				ClassStageDetailResult mForum = JSON.parseObject(jsonStr, ClassStageDetailResult.class);
				// A missing "classJdRes" key throws NullPointerException from toString.
				mForum.setDatas(JSON.parseArray(JSON.parseObject(jsonStr).get("classJdRes").toString(),
						ClassStageRes.class));

				this.setDatas(mForum.getDatas());
			}
		}
		return this;
	}

	private void setDatas(List<ClassStageRes> datas) {
		this.datas = datas;
	}

	public List<ClassStageRes> getDatas() {
		return datas;
	}

	@Override
	public String getKey() {
		return "ClassStageDetailResult";
	}

}
