/*
 * Parses a paged list of HotCircle entries with fastjson once an org.json check finds status "1",
 * and takes the page count from the first entry. Each successful parse replaces the list instead
 * of appending to it.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.HotCircle;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专区实体类
 *
 */
public class CircleNewResult extends BaseBean<CircleNewResult> {

    private List<HotCircle> datas;

    private int totPage;

    public CircleNewResult() {
        datas = new ArrayList<HotCircle>();
    }

    @Override
    public CircleNewResult parseJSON(String jsonStr) throws JSONException {
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONObject json_status = new JSONObject(jsonStr);
            String state = json_status.optString("status");
            if ("1".equals(state)) {
                // The whole response is bound to a throwaway instance first. Its list is then
                // overwritten from the "hotCircle" array, so only that array's content is kept.
                CircleNewResult mcircle = JSON.parseObject(jsonStr, CircleNewResult.class);

                // A missing "hotCircle" key makes get return null, and toString then throws
                // NullPointerException.
                mcircle.setDatas(JSON.parseArray(JSON.parseObject(jsonStr)
                        .get("hotCircle").toString(), HotCircle.class));

                this.setDatas(mcircle.getDatas());

                // Total pages come from the first entry's totPage, and an empty list gives 1. If
                // status is not "1", totPage keeps its earlier value, 0 on a fresh instance.
                if (this.getDatas().size() > 0) {
                    HotCircle hotcircle = this.getDatas().get(0);
                    totPage = hotcircle.getTotPage();
                } else {
                    totPage = 1;
                }
            }
        }
        return this;
    }

    private void setDatas(List<HotCircle> datas) {
        this.datas = datas;
    }

    public List<HotCircle> getDatas() {
        return datas;
    }

    public int getTotPage() {
        return totPage;
    }

    @Override
    public String getKey() {
        return "CircleNewResult";
    }

}
