/*
 * Parses a tag response: for status "1", the "tags" array becomes TrainTag items and the page
 * count is taken from the first tag. parseJSON stores both on this object and returns this.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.TrainTag;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainTagResult extends BaseBean<TrainTagResult> {

	/**
	 * Starts null, so getDatas returns null until a status-1 parse or a setDatas call.
	 */
	private List<TrainTag> datas;

	private int totPage;

	@SuppressWarnings("unchecked")
	@Override
	public TrainTagResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject json = new JSONObject(jsonStr);
			String state = json.optString("status");
			if (state.equals("1")) {
				TrainTagResult result = JSON.parseObject(jsonStr,
						TrainTagResult.class);
				result.datas = JSON.parseArray(JSON
						.parseObject(jsonStr).get("tags").toString(),
						TrainTag.class);
				datas = result.datas;
				// An empty array gives 1 page, while a first tag with totPage 2 gives 2.
				if (datas.size() > 0) {
					totPage = datas.get(0).getTotPage();
				} else {
					totPage = 1;
				}

			}
		}

		return this;
	}

	public int getTotPage() {
		return totPage;
	}

	public void setTotPage(int totPage) {
		this.totPage = totPage;
	}

	public List<TrainTag> getDatas() {
		return datas;
	}

	public void setDatas(List<TrainTag> datas) {
		this.datas = datas;
	}

	@Override
	public String getKey() {
		return "TrainTagResult";

	}
}
