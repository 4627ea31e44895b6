/*
 * Reads the id of the exam to review from a response whose status is "1".
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 复习考试结果解析类
* */
public class ReviewExamResult extends BaseBean<ReviewExamResult> {

    private String object_id;//对应考试的id
    public ReviewExamResult() {
        super();
    }

    /**
     * Uses getString, so a non-empty body lacking "status", or a "1" status lacking "object_id",
     * throws JSONException to the caller. Empty input returns this with object_id left null.
     */
    @Override
    public ReviewExamResult parseJSON(String jsonStr) throws JSONException {
        if (!TextUtils.isEmpty(jsonStr)){
            JSONObject obj=new JSONObject(jsonStr);
            String status=obj.getString("status");
            if("1".equals(status)){
                object_id=obj.getString("object_id");
            }
        }
        return this;
    }


    public String getObject_id() {
        return object_id;
    }

    @Override
    public String getKey() {
        return "UNCACHE";
    }
}
