/*
 * Parses a course list page: when status is "1", fastjson reads the course array into HotCourse
 * items, and the page count is taken from the first item.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.HotCourse;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeCourseResult extends BaseBean<HomeCourseResult> {

    private List<HotCourse> datas = new ArrayList<HotCourse>();
    private int totPage;


    @Override
    public HomeCourseResult parseJSON(String jsonStr) throws JSONException {
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONObject json = new JSONObject(jsonStr);
            String state = json.optString("status");
            if ("1".equals(state)) {
                // The whole-object parse makes a separate instance whose only use is to carry the
                // array before it is copied here. The course key must be present, because get
                // returns null for a missing key and toString would then throw.
                HomeCourseResult jsonResultBean = JSON.parseObject(jsonStr, HomeCourseResult.class);
                jsonResultBean.datas = JSON.parseArray(JSON.parseObject(jsonStr).get("course").toString(), HotCourse.class);
                datas = jsonResultBean.datas;
                // Example: a first course with totPage 4 gives 4, and an empty array gives 1
                // rather than 0.
                if (datas.size() > 0) {
                    totPage = datas.get(0).getTotPage();
                } else {
                    totPage = 1;
                }
            }
        }
        return this;
    }

    public List<HotCourse> getDatas() {
        return datas;
    }


    public int getTotPage() {

        return totPage;
    }

    @Override
    public String getKey() {
        return "HomeCourseResult";
    }
}
