/*
 * Parses a status-"1" response with fastjson and keeps the hotCircle array as a list of HotCircle
 * objects. Any other status, or empty input, leaves circleList null, so callers must handle null.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.HotCircle;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotCircleResult extends BaseBean<HotCircleResult> {

    private static final long serialVersionUID = 3236696865667794874L;
    private List<HotCircle> circleList;

    public List<HotCircle> getCircleList() {
        return circleList;
    }

    public void setCircleList(List<HotCircle> circleList) {
        this.circleList = circleList;
    }

    @Override
    public HotCircleResult parseJSON(String jsonStr) throws JSONException {
        if (!TextUtils.isEmpty(jsonStr)) {
            String state = new JSONObject(jsonStr).optString("status");
            if (state.equals("1")) {
                // The first parse creates a separate instance only to hold the array. The
                // hotCircle key must exist, or get returns null and toString throws
                // NullPointerException.
                HotCircleResult jsonResultBean = JSON.parseObject(jsonStr, HotCircleResult.class);
                jsonResultBean.circleList = JSON.parseArray(JSON.parseObject(jsonStr).get("hotCircle").toString(), HotCircle.class);
                circleList = jsonResultBean.circleList;
            }
        }
        return this;
    }

    @Override
    public String getKey() {
        return "HotCircleResult";
    }

}
