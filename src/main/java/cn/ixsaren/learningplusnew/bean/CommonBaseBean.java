/*
 * Response bean that parses a JSON object for status and info, keeps the whole object for other
 * fields, and supplies the key returned by getKey.
 */
package cn.ixsaren.learningplusnew.bean;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonBaseBean extends
		BaseBean<CommonBaseBean> {

	private static final long serialVersionUID = 1L;

	public String info;
	public int status;
	private JSONObject json;

	public JSONObject getJson() {
		return json;
	}

	@Override
	public CommonBaseBean parseJSON(String jsonStr)
			throws JSONException {

		json = new JSONObject(jsonStr);

		// optInt and optString give 0 and an empty string for absent fields, while invalid JSON
		// text throws JSONException from the constructor.
		status = json.optInt("status");
		info = json.optString("info");


		return this;
	}

	@Override
	public String toString() {

		return "CommonBaseBean [status=" + status + ", info=" + info + ", json=" + json + "]";
	}


	private  String key;

	@Override
	public String getKey() {
		return key;
	}

	public void setKey(String index) {
		// When StringUtils.isEmpty accepts the index, the fixed marker UNCACHE is stored instead;
		// before any setKey call, getKey returns null.
		if (!StringUtils.isEmpty(index)) {
			this.key = index;
		} else {
			this.key = "UNCACHE";
		}
	}
}
