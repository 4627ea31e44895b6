/*
 * Parses training-class search results from the "classlist" array into TrainClass beans via
 * fastjson, taking the page count from the first class.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.TrainClass;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchClassResult extends BaseBean<SearchClassResult> {
    private List<TrainClass> datas;
    private int totPage;
    public SearchClassResult(){
        datas = new ArrayList<TrainClass>();
    }
    /**
     * Only status "1" replaces datas; other statuses keep the constructor's empty list or a
     * previous result. The "classlist" key is expected to be present, since its value is converted
     * with toString.
     */
    @Override
    public SearchClassResult parseJSON(String jsonStr) throws JSONException {
        if (!TextUtils.isEmpty(jsonStr)){
            JSONObject json = new JSONObject(jsonStr);
            String state = json.optString("status");
            if ("1".equals(state)){
                SearchClassResult cnr = JSON.parseObject(jsonStr, SearchClassResult.class);
                cnr.datas = JSON.parseArray(JSON.parseObject(jsonStr).get("classlist").toString(), TrainClass.class);
                // With no classes, getTotPage returns 0, whereas the other search results default
                // to 1. With classes, a first item carrying 5 gives 5.
                datas = cnr.datas;
                // The legacy list carries the page count on each item.
                totPage = datas.isEmpty() ? 0 : datas.get(0).getTotPage();
            }
        }
        return this;
    }

    public List<TrainClass> getDatas() {
        return datas;
    }

    public int getTotPage() {
        return totPage;
    }

    @Override
    public String getKey() {
        return "SearchClassResult";
    }
}
