/*
 * Maps an update-check response onto statusData and dataObject with fastjson, copying both fields
 * from a temporary instance into this one. Parsing runs on any input, with no status check first.
 */
package cn.ixsaren.learningplusnew.bean.result;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.UpdateResultData;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;

public class CkUpdateResult extends BaseBean<CkUpdateResult> {

	private static final long serialVersionUID = 1L;

	private String statusData;
	private UpdateResultData dataObject;


	@Override
	public CkUpdateResult parseJSON(String jsonStr) throws JSONException {
		// fastjson fills the fields through their setters, so the response keys that land here are
		// "statusData" and "dataObject".
		CkUpdateResult mUpdate = JSON.parseObject(jsonStr, CkUpdateResult.class);

		this.statusData = mUpdate.getStatusData();
		this.dataObject = mUpdate.getDataObject();

		return this;
	}

	public String getStatusData() {
		return statusData;
	}

	public void setStatusData(String status) {
		this.statusData = status;
	}

	public UpdateResultData getDataObject() {
		return dataObject;
	}

	public void setDataObject(UpdateResultData dataObject) {
		this.dataObject = dataObject;
	}

	@Override
	public String getKey() {
		return "UNCACHE";
	}
}
