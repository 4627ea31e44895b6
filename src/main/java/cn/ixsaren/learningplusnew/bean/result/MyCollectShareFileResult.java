/*
 * Parses the user's collected knowledge-sharing files from the "doc" array with fastjson, marks
 * each file as collected, and records the page count carried by the first item.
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

public class MyCollectShareFileResult extends BaseBean<MyCollectShareFileResult> {
    private List<KnowledgeSharing> datas;
    private int totPage;

    public MyCollectShareFileResult() {
        datas = new ArrayList<KnowledgeSharing>();
    }

    /**
     * Only status "1" replaces datas; otherwise the empty list from the constructor, or the one
     * from a previous parse, stays. fastjson first builds a throwaway instance from the whole
     * body. Its list is then replaced by the converted "doc" array, and that list becomes this
     * object's datas. The "doc" key is expected to be present, since its value is converted with
     * toString.
     */
    @Override
    public MyCollectShareFileResult parseJSON(String jsonStr) throws JSONException {
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONObject json = new JSONObject(jsonStr);
            String state = json.optString("status");
            if ("1".equals(state)) {
                MyCollectShareFileResult mhr = JSON.parseObject(jsonStr, MyCollectShareFileResult.class);
                mhr.datas = JSON.parseArray(JSON.parseObject(jsonStr).get("doc").toString(), KnowledgeSharing.class);
                datas = mhr.datas;
                if (datas.size() > 0){
                    for (KnowledgeSharing data : datas){
                        // Every entry here comes from the collection list, so each is flagged "Y".
                        data.setIs_collected("Y");
                    }
                    // The first item's totPage becomes the total; for example, 6 on the first item
                    // gives 6, and an empty list gives 1.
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
        return "MyCollectShareFileResult";
    }
}
