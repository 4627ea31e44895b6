/*
 * Maps the "regists" array of a sign-up response to TrainSignUp items with fastjson and stores
 * them on this object for getTrainSignUpList.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.TrainSignUp;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainSignUpResult extends BaseBean<TrainSignUpResult> {
	private static final long serialVersionUID = 6747207361020286683L;

	/**
	 * Has no initial list, so the getter returns null until a successful parse or a setter call.
	 */
	private List<TrainSignUp> trainSignUpList;

	@SuppressWarnings("unchecked")
	@Override
	public TrainSignUpResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject json = new JSONObject(jsonStr);
			String state = json.optString("status");
			// This is a suffix test: "1" passes, as would any longer status ending in 1, while "0"
			// or an empty status leaves the list untouched.
			if (state.endsWith("1")) {
				TrainSignUpResult result = JSON.parseObject(jsonStr,
						TrainSignUpResult.class);
				result.trainSignUpList = JSON.parseArray(JSON.parseObject(jsonStr).get("regists").toString(),TrainSignUp.class);
				trainSignUpList = result.trainSignUpList;
			}

		}

		return this;
	}

	public List<TrainSignUp> getTrainSignUpList() {
		return trainSignUpList;
	}

	public void setTrainSignUpList(List<TrainSignUp> trainSignUpList) {
		this.trainSignUpList = trainSignUpList;
	}

	@Override
	public String getKey() {
		return "TrainSignUpResult";

	}
}
