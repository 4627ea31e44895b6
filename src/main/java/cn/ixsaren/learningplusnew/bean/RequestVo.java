/*
 * Gathers everything for one request in public fields: context, target URL, parameters, a save
 * path and upload or attachment objects. setUrl builds the full URL from a fixed scheme, host and
 * port plus the given path. putRequestData creates the string map on first use, so requestDataMap
 * stays null until a value is added.
 */
package cn.ixsaren.learningplusnew.bean;

import android.content.Context;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.db.dao.AttachDownloadDao;

import java.util.HashMap;

public class RequestVo {

	public Context context;
	public BaseBean<?> jsonToBean;
	public HashMap<String, String> requestDataMap;
	public HashMap<String, Object> requestDataMapNew;
	public String requestUrl;
	public String savePath;
	public int requsetWay;
	public String userId;
	public UploadFile uploadFile;
	public boolean isDownloadAttach;
	public Attach mAttach;
	public AttachDownloadDao mAttachDownloadDao;
	public RequestVo(Context context){
		
		this.context = context;
	}
	public RequestVo() {
	}
	
	public void setUrl(String url){
		this.requestUrl = "http://203.0.113.10:8080" + url;
	}


	public void putRequestData(String key,String value){
		if (requestDataMap == null) {
			requestDataMap = new HashMap<String, String>();
		}
		requestDataMap.put(key, value);
	}
	



	@Override
	public String toString() {
		// Prints only the URL, context, string map and jsonToBean; all other fields are left out.
		return "RequestVo [requestUrl=" + requestUrl + ", context=" + context
				+ ", requestDataMap=" + requestDataMap + ", jsonToBean="
				+ jsonToBean + "]";
	}
	
	
}
