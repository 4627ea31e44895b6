/*
 * Parses the welcome-image JSON into a version number and a list of TrainWelcomeImg entries held
 * on this object. parseJSON fills these fields and returns this, after which getWelVersion and
 * getDatas read them. getKey returns a fixed string.
 */
package cn.ixsaren.learningplusnew.bean;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎图接收
 */

public class WelComeResult extends BaseBean<WelComeResult> {

    /**
     * Created once and never cleared, so parsing twice with the same instance appends the images
     * again.
     */
    private List<TrainWelcomeImg> datas = new ArrayList<TrainWelcomeImg>();
    private int welVersion = 0;

    @Override
    public WelComeResult parseJSON(String jsonStr) throws JSONException {
        // A null or empty string returns this unchanged instead of throwing.
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONObject obj = new JSONObject(jsonStr);
            final String status = obj.optString("status");
            // Any status other than "1", including a missing one, leaves version at 0 and the list
            // empty. For example,
            // {"status":"1","version":3,"startPic":[{"pic":"a","url":"b","display_time":5}]} gives
            // welVersion 3 and one image with stay 5.
            if (status.equals("1")) {
                welVersion = obj.optInt("version");
                JSONArray array = obj.optJSONArray("startPic");
                // A missing startPic, a value that is not an array, or an empty array adds no
                // images but still keeps the version read above.
                if (array != null && array.length() > 0) {
                    String pic = "";
                    String url = "";
                    int display_time = 0; // 显示时间
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = (JSONObject) array.get(i);
                        pic = object.optString("pic");
                        url = object.optString("url");
                        display_time = object.optInt("display_time");
                        TrainWelcomeImg img = new TrainWelcomeImg();
                        img.setImgUrl(pic);
                        img.setTargetUrl(url);
                        img.setStay(display_time);
                        img.setSavePath("");
                        datas.add(img);
                    }
                }
            }
        }
        return this;
    }

    public int getWelVersion() {
        return welVersion;
    }


    public List<TrainWelcomeImg> getDatas() {
        return datas;
    }


    @Override
    public String getKey() {
        return "UNCACHE";
    }


}
