/*
 * Parses a response with fastjson and keeps its HotCourse array as courseList. The list stays null
 * when the string is empty or the status check fails.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.HotCourse;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotCourseResult extends BaseBean<HotCourseResult> {

    private static final long serialVersionUID = -4793864071336678599L;
    private List<HotCourse> courseList;

    public List<HotCourse> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<HotCourse> courseList) {
        this.courseList = courseList;
    }

    @Override
    public HotCourseResult parseJSON(String jsonStr) throws JSONException {
        if (!TextUtils.isEmpty(jsonStr)) {
            String state = new JSONObject(jsonStr).optString("status");
            if (state.endsWith("1")) {
                // The array is read from the HotCourse key of a second parse. That key must exist,
                // or get returns null and toString throws NullPointerException.
                HotCourseResult jsonResultBean = JSON.parseObject(jsonStr, HotCourseResult.class);
                jsonResultBean.courseList = JSON.parseArray(JSON.parseObject(jsonStr).get("HotCourse").toString(), HotCourse.class);
                courseList = jsonResultBean.courseList;
            }
        }
        return this;
    }

    @Override
    public String getKey() {
        return "HotCourseResult";
    }

}
