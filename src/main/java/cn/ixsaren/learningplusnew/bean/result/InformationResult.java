/*
 * Parses a paged information list: when status is "1", fastjson reads the dynamicList array into
 * Information items, and the page count is taken from the first item.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.Information;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationResult extends BaseBean<InformationResult> {

    private List<Information> datas = new ArrayList<Information>();
    private int totPage;


    @Override
    public InformationResult parseJSON(String jsonStr) throws JSONException {
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONObject json = new JSONObject(jsonStr);
            String state = json.optString("status");
            if ("1".equals(state)) {
                // A separate instance only carries the array. The dynamicList key must exist, or
                // get returns null and toString throws.
                InformationResult jsonResultBean = JSON.parseObject(jsonStr, InformationResult.class);
                jsonResultBean.datas = JSON.parseArray(JSON.parseObject(jsonStr).get("dynamicList").toString(), Information.class);
                datas = jsonResultBean.datas;
                // Example: a first item with totPage 3 gives 3, and an empty list gives 1 rather
                // than 0.
                if (datas.size() > 0) {
                    totPage = datas.get(0).getTotPage();
                } else {
                    totPage = 1;
                }
            }
        }
        return this;
    }

    public List<Information> getDatas() {
        return datas;
    }


    public int getTotPage() {

        return totPage;
    }

    @Override
    public String getKey() {
        return "InformationResult";
    }
}
