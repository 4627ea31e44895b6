/*
 * Parses a topic tag response into a TrainTag list from the "list" array, a page count taken from
 * the first tag, and the msg and success strings. parseJSON fills this object and returns it.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.TrainTag;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainTopicTagResult extends BaseBean<TrainTopicTagResult> {

	private List<TrainTag> datas = new ArrayList<TrainTag>();

	private int totPage;
	private String msg;
	private String success;

	@SuppressWarnings("unchecked")
	@Override
	public TrainTopicTagResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject json = new JSONObject(jsonStr);
			String state = json.optString("status");
			// Read before the status check, so msg and success are set even when status is not
			// "1", and are empty strings if the keys are absent.
			msg = json.optString("msg");
			success = json.optString("success");
			if (state.equals("1")) {
				TrainTopicTagResult result = JSON.parseObject(jsonStr,
						TrainTopicTagResult.class);
				result.datas = JSON.parseArray(JSON
						.parseObject(jsonStr).get("list").toString(),
						TrainTag.class);
				datas = result.datas;
				// An empty list counts as 1 page, while a first tag with totPage 7 gives 7; a
				// non-1 status leaves totPage at 0.
				if (datas.size() > 0) {
					totPage = datas.get(0).getTotPage();
				} else {
					totPage = 1;
				}

			}
		}

		return this;
	}

	@Override
	public String getKey() {
		return "TrainTopicTagResult";
	}

	public List<TrainTag> getDatas() {
		return datas;
	}

	public int getTotPage() {
		return totPage;
	}

	public String getMsg() {
		return msg;
	}

	public String getSuccess() {
		return success;
	}

}
