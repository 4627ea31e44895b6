/*
 * Reads nothing from the reply. parseJSON returns this unchanged, and the class only supplies its
 * cache key.
 */
package cn.ixsaren.learningplusnew.bean.result;

import cn.ixsaren.learningplusnew.base.BaseBean;

import org.json.JSONException;

/**
 * 保存线下密训班队已经阅读好的方略
 * 
 */
public class TrainClassTacticResult extends BaseBean<TrainClassTacticResult> {

	@Override
	public TrainClassTacticResult parseJSON(String jsonStr)
			throws JSONException {
		return this;
	}

	@Override
	public String getKey() {
		return "TrainClassTacticResult";
	}
}
