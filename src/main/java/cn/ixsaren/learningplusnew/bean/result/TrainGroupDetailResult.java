/*
 * Reads a group detail response. When status is "1", it takes pv_flag through org.json, then uses
 * fastjson to map the "topic" and "stick" arrays to HotTopic lists and the "group" object to a
 * HotCircle. These values are copied onto this object, which is returned and read through the
 * getters. On any other status, or an empty string, the fields keep their empty lists, empty
 * HotCircle and zero values.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.HotCircle;
import cn.ixsaren.learningplusnew.bean.HotTopic;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainGroupDetailResult extends BaseBean<TrainGroupDetailResult> {
	private List<HotTopic> datas = new ArrayList<HotTopic>();
	private List<HotTopic> stickTopics = new ArrayList<HotTopic>();
	private HotCircle mCircle = new HotCircle();
	private int totPage;
	private int pv_flag;

	@SuppressWarnings("unchecked")
	@Override
	public TrainGroupDetailResult parseJSON(String jsonStr)
			throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject jsonObj = new JSONObject(jsonStr);
			String state = jsonObj.optString("status");
			if ("1".equals(state)) {
				pv_flag=jsonObj.optInt("pv_flag");
				
				// The instance fastjson builds here only holds the values assigned below, which
				// are then copied onto this object.
				TrainGroupDetailResult result = JSON.parseObject(jsonStr,
						TrainGroupDetailResult.class);
				// The "topic", "stick" and "group" keys must all be present, because toString is
				// called directly on each lookup.
				Map<String, Object> map = JSON.parseObject(jsonStr);
				result.datas = JSON.parseArray(map.get("topic")
						.toString(), HotTopic.class);
				// An empty topic array gives totPage 0, while a first topic reporting 4 pages
				// gives 4.
				datas = result.datas;
				// The legacy list carries the page count on each topic.
				totPage = datas.isEmpty() ? 0 : datas.get(0).getTotPage();
				result.stickTopics = JSON.parseArray(map.get(
						"stick").toString(), HotTopic.class);
				stickTopics = result.stickTopics;
				result.mCircle = JSON.parseObject(map.get("group").toString(),
						HotCircle.class);
				mCircle = result.mCircle;

			}
		}
		return this;
	}

	@Override
	public String getKey() {
		return "UNCACHE";
	}

	public List<HotTopic> getDatas() {
		return datas;
	}

	public List<HotTopic> getDingTopics() {
		return stickTopics;
	}

	public int getTotPage() {
		return totPage;
	}


	public HotCircle getTrainCircle() {
		return mCircle;
	}

	public int getPv_flag() {
		return pv_flag;
	}

	
	
	
}
