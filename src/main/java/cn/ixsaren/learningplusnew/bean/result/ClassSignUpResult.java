/*
 * Reads the outcome of a class sign-up: key and msg from the root, plus three registration status
 * fields from a "class" object when one is present. optString turns missing fields into "".
 * Without status "1", every field keeps its earlier value, null on a fresh instance.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassSignUpResult extends BaseBean<ClassSignUpResult> {

	private String type;

	private String ru_wait_status;

	private String ru_status;

	private String r_type;

	private String msg;

	@Override
	public ClassSignUpResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject json = new JSONObject(jsonStr);
			String status = json.optString("status");
			if (status.equals("1")) {
				this.type = json.optString("key");

				this.msg = json.optString("msg");
				JSONObject obj = json.optJSONObject("class");

				// Without a "class" object the three status fields keep their earlier values.
				if (obj != null) {
					this.ru_status = obj.optString("ru_status");

					this.ru_wait_status = obj.optString("ru_wait_status");

					this.r_type = obj.optString("r_type");
				}
			}
		}

		return this;
	}

	public String getMsg() {
		return msg;
	}

	public String getRu_wait_status() {
		return ru_wait_status;
	}

	public String getR_type() {
		return r_type;
	}

	public String getType() {
		return type;
	}

	@Override
	public String getKey() {
		return "UNCACHE";
	}

	public String getRu_status() {
		return ru_status;
	}

}
