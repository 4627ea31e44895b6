/*
 * Accepts a reply without reading it: parseJSON ignores its input and returns this instance, which
 * has no fields.
 */
package cn.ixsaren.learningplusnew.bean.result;

import cn.ixsaren.learningplusnew.base.BaseBean;

import org.json.JSONException;

public class VideoStudyResult extends BaseBean<VideoStudyResult> {
    @Override
    public VideoStudyResult parseJSON(String jsonStr) throws JSONException {
        return this;
    }

    @Override
    public String getKey() {
        return "UNCACHE";
    }
}
