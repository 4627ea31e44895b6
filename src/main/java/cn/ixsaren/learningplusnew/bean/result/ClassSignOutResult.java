/*
 * Reads the "key" and "msg" of a status "1" sign-out response into type and msg; other input
 * leaves both unchanged.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassSignOutResult extends BaseBean<ClassSignOutResult> {
	
	private String type;
	
	private String msg;
	 
	public String getType() {
		return type;
	}

	public String getMsg() {
		return msg;
	}

	@Override
	public ClassSignOutResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject json = new JSONObject(jsonStr);
			String status = json.optString("status");
			if (status.equals("1")) {
				// "key" is required: getString throws JSONException when it is absent, while a
				// missing "msg" just gives "".
				this.type = json.getString("key");

				this.msg = json.optString("msg");
				
			}
		}


		return this;
	}

	@Override
	public String getKey() {
		return "UNCACHE";
	}

}
