/*
 * Parses shared-document search results from the "document" array into KnowledgeSharing beans via
 * fastjson. The page count is taken from the first document.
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

public class SearchShareFileResult extends BaseBean<SearchShareFileResult>{
    private List<KnowledgeSharing> datas;
    private int totPage;

    public SearchShareFileResult() {
        datas = new ArrayList<KnowledgeSharing>();
    }

    /**
     * Only status "1" replaces datas; any other status keeps the constructor's empty list or a
     * previous result. The "document" key is expected to be present, since its value is converted
     * with toString before fastjson parses it.
     */
    @Override
    public SearchShareFileResult parseJSON(String jsonStr) throws JSONException {
        if (!TextUtils.isEmpty(jsonStr)){
            JSONObject json = new JSONObject(jsonStr);
            String state = json.optString("status");
            if (state.equals("1")){
                SearchShareFileResult sfr = JSON.parseObject(jsonStr, SearchShareFileResult.class);
                sfr.datas = JSON.parseArray(JSON.parseObject(jsonStr).get("document").toString(), KnowledgeSharing.class);
                datas = sfr.datas;
                // The first document's totPage becomes the total; for example, 7 gives 7, and an
                // empty list gives 1.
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
        return "UNCACHE";
    }
}
