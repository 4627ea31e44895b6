/*
 * Parses the course-notes history from the "courseNotes" array into TrainHistory beans via
 * fastjson and exposes them through getDatas.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.TrainHistory;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyHistoryResult extends BaseBean<MyHistoryResult>{
    private List<TrainHistory> trainHistoryList;
    public MyHistoryResult(){
        trainHistoryList = new ArrayList<TrainHistory>();
    }
    /**
     * Accepts any status that ends in "1", so "1" passes and "0" does not. On success the
     * converted "courseNotes" array replaces the list. Otherwise the list from the constructor or
     * a previous parse remains. No page count is kept for this result.
     */
    @Override
    public MyHistoryResult parseJSON(String jsonStr) throws JSONException {
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONObject json = new JSONObject(jsonStr);
            String status = json.optString("status");
            if (status.endsWith("1")) {
                MyHistoryResult mhr = JSON.parseObject(jsonStr, MyHistoryResult.class);
                mhr.trainHistoryList = JSON.parseArray(JSON.parseObject(jsonStr).get("courseNotes").toString(), TrainHistory.class);
                trainHistoryList = mhr.trainHistoryList;
            }
        }
        return this;
    }

    public List<TrainHistory> getDatas() {
        return trainHistoryList;
    }

    @Override
    public String getKey() {
        return "MyHistoryResult";
    }
}
