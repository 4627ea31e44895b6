/*
 * Records the status of any non-empty app update response and, when that status is "1", also reads
 * appUrl, appVersion, appCode, success, msg and updateContent. parseJSON does not set isUpdate,
 * which changes only through setIsUpdate. The setters let a caller fill in or override the other
 * fields as well, and getKey returns "UNCACHE" whatever was parsed.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainUpdataResult extends BaseBean<TrainUpdataResult> {
	private String status;// 成功接口状态为1
	private String appVersion;
	private String appUrl;
	private String updateContent;
	private String success;// 是否更新成功
	private String msg;
	private int appCode;// 更新后的版本号
	private int isUpdate;

	@Override
	public TrainUpdataResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// Assigned before the check, so getStatus also reflects a failed response; a missing
			// status reads as an empty string.
			status = jsonObject.optString("status");
			if ("1".equals(status)) {

				appUrl = jsonObject.optString("appUrl");
				appVersion = jsonObject.optString("appVersion");
				// optInt gives 0 when appCode is missing or not a number, and the string fields
				// here fall back to empty strings.
				appCode= jsonObject.optInt("appCode");
				success = jsonObject.optString("success");
				msg = jsonObject.optString("msg");
				updateContent = jsonObject.optString("updateContent");
			}

		}
		return this;
	}

	@Override
	public String getKey() {
		return "UNCACHE";
	}

	public String getStatus() {
		return status;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public String getSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

	public int getAppCode() {
		return appCode;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(int isUpdate) {
		this.isUpdate = isUpdate;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setAppCode(int appCode) {
		this.appCode = appCode;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
