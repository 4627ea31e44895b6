/*
 * Parses a message list response: for status "1", fastjson maps the "myMessages" array to TrainMsg
 * items and the page count is read from the first item. parseJSON stores both on this object and
 * returns it, and setDatas can replace the list afterwards.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.TrainMsg;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainHomeMsgResult extends BaseBean<TrainHomeMsgResult> {

	private List<TrainMsg> datas = new ArrayList<TrainMsg>();
	private int totPage;

	@SuppressWarnings("unchecked")
	@Override
	public TrainHomeMsgResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject json = new JSONObject(jsonStr);
			String state = json.optString("status");
			if ("1".equals(state)) {
				TrainHomeMsgResult result = JSON.parseObject(jsonStr,
						TrainHomeMsgResult.class);
				result.datas = JSON.parseArray(JSON
						.parseObject(jsonStr).get("myMessages").toString(),
						TrainMsg.class);
				datas = result.datas;
				// An empty list still reports 1 page, while a first message carrying totPage 3
				// gives 3; a non-1 status leaves totPage at 0.
				if (datas.size() > 0) {
					TrainMsg trainMsg = datas.get(0);
					totPage = trainMsg.getTotPage();
				}else {
					totPage=1;
				}

			}

		}

		return this;
	}

	public List<TrainMsg> getDatas() {
		return datas;
	}

	public void setDatas(List<TrainMsg> datas) {
		this.datas = datas;
	}

	public int getTotPage() {
		return totPage;
	}

	@Override
	public String getKey() {
		return "UNCACHE";

	}
}
