/*
 * Turns a response whose status is "1" into a list of TrainVideo items, each holding only the
 * hour_id and cw_id taken from an element of the "list" array. parseJSON fills datas and returns
 * this object, so callers read the items through getDatas afterwards.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.TrainVideo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class TrainGetCwIdDataResult extends BaseBean<TrainGetCwIdDataResult> {

    /**
     * Appended to on each successful parse and not cleared anywhere here, so parsing two responses
     * into one instance yields both sets of items in a single list.
     */
    private ArrayList<TrainVideo> datas = new ArrayList<TrainVideo>();

    @Override
    public TrainGetCwIdDataResult parseJSON(String jsonStr)
            throws JSONException {
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONObject obj = new JSONObject(jsonStr);
            String status = obj.getString("status");
            if (status.equals("1")) {
                JSONArray jsonArray = obj.getJSONArray("list");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element must be a JSON object or the cast fails; a missing or
                        // non-numeric hour_id or cw_id becomes 0 through optInt.
                        JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                        TrainVideo trainVideo = new TrainVideo();
                        int hour_id = jsonObj.optInt("hour_id");
                        int cw_id = jsonObj.optInt("cw_id");
                        trainVideo.setId(hour_id);
                        trainVideo.setCw_id(cw_id);
                        datas.add(trainVideo);
                    }
                }
            }
        }
        return this;
    }

    public ArrayList<TrainVideo> getDatas() {
        return datas;
    }


    @Override
    public String getKey() {
        return "UNCACHE";
    }
}
