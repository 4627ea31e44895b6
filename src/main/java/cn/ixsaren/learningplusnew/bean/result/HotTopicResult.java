/*
 * Parses a status-"1" response with fastjson and keeps the HotTopic array as topicList. Other
 * statuses and empty input leave the list null, so callers must handle null.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.HotTopic;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotTopicResult extends BaseBean<HotTopicResult> {

    private static final long serialVersionUID = 8399581236694677127L;
    private List<HotTopic> topicList;

    public List<HotTopic> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<HotTopic> topicList) {
        this.topicList = topicList;
    }

    @Override
    public HotTopicResult parseJSON(String jsonStr) throws JSONException {
        if (!TextUtils.isEmpty(jsonStr)) {
            String state = new JSONObject(jsonStr).optString("status");
            if (state.equals("1")) {
                HotTopicResult jsonResultBean = JSON.parseObject(jsonStr, HotTopicResult.class);
                // The key is case-sensitive. Each successful call replaces the old list with a new
                // one, and a missing key makes toString throw NullPointerException on the null
                // from get.
                jsonResultBean.topicList = JSON.parseArray(JSON.parseObject(jsonStr).get("HotTopic").toString(), HotTopic.class);
                topicList = jsonResultBean.topicList;
            }
        }
        return this;
    }

    @Override
    public String getKey() {
        return "HotTopicResult";
    }

}
