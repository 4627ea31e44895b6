package cn.ixsaren.learningplusnew.bean;

/**
 * 个人中心：版本更新
 * 
 */
public class CenterUpdateBean {
	/**
	 * Reply for the version-update check. Values are stored as set; no comparison or download
	 * happens here.
	 */
	private String message;
	/**
	 * Kept as an unchecked string.
	 */
	private String appUrl;
	private String appVersion;
	/**
	 * An int flag, not a boolean, so callers must compare against the values the server uses.
	 */
	private int isUpdate;
	private String updateContent;
	/**
	 * 0 until set; callers decide what counts as success.
	 */
	private int resultCode;
	/**
	 * 获取appUrl
	 * 
	 * @return the appUrl
	 */
	public String getAppUrl() {
		return appUrl;
	}
	/**
	 * 设置appUrl
	 * 
	 * @param appUrl
	 *            the appUrl to set
	 */
	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}
	/**
	 * 获取appVersion
	 * 
	 * @return the appVersion
	 */
	public String getAppVersion() {
		return appVersion;
	}
	/**
	 * 设置appVersion
	 * 
	 * @param appVersion
	 *            the appVersion to set
	 */
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	/**
	 * 获取isUpdate
	 * 
	 * @return the isUpdate
	 */
	public int getIsUpdate() {
		return isUpdate;
	}
	/**
	 * 设置isUpdate
	 * 
	 * @param isUpdate
	 *            the isUpdate to set
	 */
	public void setIsUpdate(int isUpdate) {
		this.isUpdate = isUpdate;
	}
	/**
	 * 获取updateContent
	 * 
	 * @return the updateContent
	 */
	public String getUpdateContent() {
		return updateContent;
	}
	/**
	 * 设置updateContent
	 * 
	 * @param updateContent
	 *            the updateContent to set
	 */
	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}
	/**
	 * 获取resultCode
	 * 
	 * @return the resultCode
	 */
	public int getResultCode() {
		return resultCode;
	}
	/**
	 * 设置resultCode
	 * 
	 * @param resultCode
	 *            the resultCode to set
	 */
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	/**
	 * 获取message
	 * 
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}
	/**
	 * 设置message
	 * 
	 * @param message
	 *            the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}
	
}
