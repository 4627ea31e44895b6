/*
 * Holds one welcome image: a local resource id, a remote image URL, a save path, a target URL and
 * a stay time. WelComeResult.parseJSON fills imgUrl, targetUrl, stay (from display_time) and an
 * empty savePath, and leaves imgResources at 0.
 */
package cn.ixsaren.learningplusnew.bean;

/**欢迎页使用*/
public class TrainWelcomeImg {

	private int imgResources;
	private String imgUrl;
	private String savePath;
	private String targetUrl;
	private int stay;
	
	public int getImgResources() {
		return imgResources;
	}
	public void setImgResources(int imgResources) {
		this.imgResources = imgResources;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getSavePath() {
		return savePath;
	}
	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}
	public String getTargetUrl() {
		return targetUrl;
	}
	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
	public int getStay() {
		return stay;
	}
	public void setStay(int stay) {
		this.stay = stay;
	}
	
}
