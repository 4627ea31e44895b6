/*
 * Splits a status-"1" rule response into two IntegralRule lists, one from the "up" array and one
 * from the "down" array, both parsed by fastjson from the same map. Both lists start empty and are
 * replaced only on success. getKey returns the class name as a fixed string, where several results
 * in this package return "UNCACHE".
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.IntegralRule;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainIntegralRuleResult extends BaseBean<TrainIntegralRuleResult> {

	private List<IntegralRule> upDatas=new ArrayList<IntegralRule>();
	private List<IntegralRule> downDatas=new ArrayList<IntegralRule>();

	@SuppressWarnings("unchecked")
	@Override
	public TrainIntegralRuleResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject json = new JSONObject(jsonStr);
			String state = json.optString("status");
			if(state.equals("1")){
				TrainIntegralRuleResult result=JSON.parseObject(jsonStr, TrainIntegralRuleResult.class);
				// Parsed once and reused for both lookups, and each of the two keys must be
				// present.
				Map<String, Object> map=JSON.parseObject(jsonStr);
				result.upDatas=JSON.parseArray(map.get("up").toString(),
						IntegralRule.class);
				upDatas=result.upDatas;
				result.downDatas=JSON.parseArray(map.get("down").toString(),
						IntegralRule.class);
				downDatas=result.downDatas;
			}
		}
		return this;
	}
	
	public List<IntegralRule> getUpDatas() {
		return upDatas;
	}

	public List<IntegralRule> getDownDatas() {
		return downDatas;
	}

	@Override
	public String getKey() {
		return "TrainIntegralRuleResult";

	}

}
