/*
 * Parses course search results from the "course" array into HotCourse beans via fastjson, taking
 * the page count from the first course.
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

public class SearchCourseResult extends BaseBean<SearchCourseResult> {
    private List<HotCourse> datas;
    private int totPage;

    public SearchCourseResult() {
        datas = new ArrayList<HotCourse>();
    }

    /**
     * Only status "1" replaces datas; any other status keeps the constructor's empty list or a
     * previous result. The "course" key is expected to be present, since its value is converted
     * with toString before fastjson parses it into HotCourse beans.
     */
    @Override
    public SearchCourseResult parseJSON(String jsonStr) throws JSONException {
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONObject json = new JSONObject(jsonStr);
            String state = json.optString("status");
            if ("1".equals(state)){
                SearchCourseResult cnr = JSON.parseObject(jsonStr, SearchCourseResult.class);
                cnr.datas = JSON.parseArray(JSON.parseObject(jsonStr).get("course").toString(), HotCourse.class);
                datas = cnr.datas;
                // The first course's totPage becomes the total; for example, 3 gives 3, and an
                // empty list gives 1.
                if(datas.size() > 0){
                    totPage = datas.get(0).getTotPage();
                }else{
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
        return "UNCACHE";
    }
}
