/*
 * Parses a status-"1" response with fastjson into a list of KnowledgeSharing items taken from the
 * knowledgeSharing array. Before a successful parse, or after one with another status, shareList
 * is null.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.KnowledgeSharing;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotShareResult extends BaseBean<HotShareResult> {

    private static final long serialVersionUID = -7717779516344319260L;

    /**
     * 知识分享列表
     */
    private List<KnowledgeSharing> shareList;


    public List<KnowledgeSharing> getShareList() {
        return shareList;
    }

    public void setShareList(List<KnowledgeSharing> shareList) {
        this.shareList = shareList;
    }

    @Override
    public HotShareResult parseJSON(String jsonStr) throws JSONException {
        if (!TextUtils.isEmpty(jsonStr)) {
            String state = new JSONObject(jsonStr).optString("status");
            if (state.equals("1")) {
                HotShareResult jsonResultBean = JSON.parseObject(jsonStr, HotShareResult.class);
                // Each call replaces shareList rather than appending to it. The knowledgeSharing
                // key must be present, because get returns null for a missing key and toString
                // then throws.
                jsonResultBean.shareList = JSON.parseArray(JSON.parseObject(jsonStr).get("knowledgeSharing").toString(), KnowledgeSharing.class);
                shareList = jsonResultBean.shareList;
            }
        }
        return this;
    }

    @Override
    public String getKey() {
        return "HotShareResult";
    }

}
