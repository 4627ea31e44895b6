/*
 * Parses a page of hot topics from the "topic" array with fastjson when "status" is "1". totPage
 * comes from the first topic, or is 1 if the array is empty.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.HotTopic;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热门话题数据加载类
 *
 */
public class TopicNewResult extends BaseBean<TopicNewResult> {

	private List<HotTopic> datas = new ArrayList<HotTopic>();
	private int totPage;

	@Override
	public TopicNewResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject obj = new JSONObject(jsonStr);
			String state = obj.optString("status");
			if ("1".equals(state)) {
				TopicNewResult result = JSON.parseObject(jsonStr,TopicNewResult.class);
				// The "topic" value is turned back into text and parsed as HotTopic objects. The
				// extra result object only carries that list into this.datas.
				result.datas = JSON.parseArray(JSON.parseObject(jsonStr).get("topic").toString(),HotTopic.class);
				this.datas = result.datas;
				// A first topic reporting totPage 4 makes the whole list 4 pages. Any other status
				// leaves totPage at 0 and datas empty.
				if (this.datas.size() > 0) {
					this.totPage = datas.get(0).getTotPage();
				} else {
					this.totPage = 1;
				}
			}
		}
		return this;
	}

	public List<HotTopic> getDatas() {
		return datas;
	}

	public int getTotPage() {
		return totPage;
	}

	@Override
	public String getKey() {
		return "TopicNewResult";
	}

}
