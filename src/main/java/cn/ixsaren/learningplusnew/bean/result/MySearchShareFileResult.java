/*
 * Parses knowledge-sharing search results from the "knowledgeSharing" array into KnowledgeSharing
 * beans via fastjson. The page count is taken from the first result.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.KnowledgeSharing;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MySearchShareFileResult extends  BaseBean<MySearchShareFileResult>  {
    private List<KnowledgeSharing> datas;
    private int totPage;

    public MySearchShareFileResult() {
        datas = new ArrayList<KnowledgeSharing>();
    }

    /**
     * Only status "1" replaces datas; other statuses keep the constructor's empty list or a
     * previous result. The "knowledgeSharing" key is expected to be present, since its value is
     * converted with toString before fastjson parses it.
     */
    @Override
    public MySearchShareFileResult parseJSON(String jsonStr) throws JSONException {
        if (!TextUtils.isEmpty(jsonStr)){
            JSONObject json = new JSONObject(jsonStr);
            String state = json.optString("status");
            if (state.equals("1")){
                MySearchShareFileResult result = JSON.parseObject(jsonStr, MySearchShareFileResult.class);
                result.datas = JSON.parseArray(JSON.parseObject(jsonStr).get("knowledgeSharing").toString(), KnowledgeSharing.class);
                datas = result.datas;
                // The first result's totPage becomes the total; if it is 2, getTotPage returns 2.
                // An empty list gives 1.
                if (datas.size()>0){
                    totPage = datas.get(0).getTotPage();
                }else{
                    totPage = 1;
                }
            }
        }
        return this;
    }

    public List<KnowledgeSharing> getDatas() {
        return datas;
    }

    public int getTotPage() {
        return totPage;
    }

    @Override
    public String getKey() {
        return "MySearchShareFileResult";
    }
}
