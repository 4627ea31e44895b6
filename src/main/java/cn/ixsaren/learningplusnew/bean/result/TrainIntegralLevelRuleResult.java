/*
 * Maps the "level" array of a status-"1" response to IntegralRule items and keeps them for
 * getDatas; any other status leaves the empty list it starts with.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.IntegralRule;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainIntegralLevelRuleResult extends BaseBean<TrainIntegralLevelRuleResult> {

	private List<IntegralRule> datas=new ArrayList<IntegralRule>();

	@SuppressWarnings("unchecked")
	@Override
	public TrainIntegralLevelRuleResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject json = new JSONObject(jsonStr);
			String state = json.optString("status");
			// optString yields an empty string for a missing status, so this equals call cannot
			// hit null; once status is "1", the "level" key must exist.
			if(state.equals("1")){
				TrainIntegralLevelRuleResult result=JSON.parseObject(jsonStr, TrainIntegralLevelRuleResult.class);
				result.datas=JSON.parseArray(JSON.parseObject(jsonStr).get("level").toString(),
						IntegralRule.class);
				datas=result.datas;
			}
		}
		return this;
	}
	
	public List<IntegralRule> getDatas() {
		return datas;
	}

	@Override
	public String getKey() {
		return "TrainIntegralLevelRuleResult";

	}

}
