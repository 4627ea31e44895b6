/*
 * Holds one file upload: the file, the request URL, an int progress and a byte status. The four
 * constructors each set a different subset of these, and the rest stay at their defaults.
 */
package cn.ixsaren.learningplusnew.bean;

import java.io.File;

public class UploadBean{

	private File uploadfile;
	private String requestURL;
	private int uploadProgress;
	/**
	 * Starts at 0. Only the two-argument constructor keeps that default; the other three overwrite
	 * it.
	 */
	private byte status = 0;
	
	public UploadBean(File uploadfile, String requestURL) {
		this.uploadfile = uploadfile;
		this.requestURL = requestURL;
	}
	
	public UploadBean(File uploadfile, String requestURL, byte status) {
		this.uploadfile = uploadfile;
		this.requestURL = requestURL;
		this.status = status;
	}

	public UploadBean(int uploadProgress, File uploadfile, String requestURL,
			byte status) {
		this.uploadProgress = uploadProgress;
		this.uploadfile = uploadfile;
		this.requestURL = requestURL;
		this.status = status;
	}
	
	/**
	 * Leaves uploadfile and requestURL null, so their getters return null on instances built this
	 * way.
	 */
	public UploadBean(int uploadProgress, byte status) {
		this.uploadProgress = uploadProgress;
		this.status = status;
	}

	public File getUploadfile() {
		return uploadfile;
	}

	public void setUploadfile(File uploadfile) {
		this.uploadfile = uploadfile;
	}

	public String getRequestURL() {
		return requestURL;
	}

	public void setRequestURL(String requestURL) {
		this.requestURL = requestURL;
	}

	public int getUploadProgress() {
		return uploadProgress;
	}

	public void setUploadProgress(int uploadProgress) {
		this.uploadProgress = uploadProgress;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

}
