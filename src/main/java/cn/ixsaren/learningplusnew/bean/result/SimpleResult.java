/*
 * Reads the four common reply fields status, info, msg and success as plain strings, which callers
 * check to judge a request's outcome.
 */
package cn.ixsaren.learningplusnew.bean.result;

import cn.ixsaren.learningplusnew.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用的返回结果的解析类，这里一般返回如下的一些字段，主要是针对状态值的判断，具体返回的参数根据实际情况来定：
 * 如：
 * {"status": "1", "info": "登录成功","msg": "消息","success": "true"}
 *
 */
public class SimpleResult extends BaseBean<SimpleResult> {
	/**
	 * 返回的状态值
	 */
	public String status;
	/**
	 * 返回的提示性信息
	 */
	public String info;
	/**
	 * 返回的消息提示值
	 */
	public String msg;
	/**
	 * 是否请求成功
	 */
	public String success;

	@Override
	public SimpleResult parseJSON(String jsonStr) throws JSONException {
		// There is no empty check here, so an empty string makes the JSONObject constructor throw
		// JSONException. optString yields "" for each absent key.
		JSONObject obj = new JSONObject(jsonStr);
		status = obj.optString("status");
		info = obj.optString("info");
		msg = obj.optString("msg");
		success = obj.optString("success");
		return this;
	}

	@Override
	public String getKey() {
		return "UNCACHE";
	}

	public String getStatus() {
		return status;
	}

	public String getInfo() {
		return info;
	}

	public String getMsg() {
		return msg;
	}

	public String getSuccess() {
		return success;
	}

}
