/*
 * Parses the discussions array of a response into CourseDiscuss objects through fastjson, which
 * getCourseDiscussList returns. On empty input or a status other than "1", the list keeps its
 * previous value, which is null on a new instance.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.CourseDiscuss;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程讨论区
 */
public class CourseDiscussResult extends BaseBean<CourseDiscussResult> {

	private static final long serialVersionUID = -5255288631347794033L;
	private List<CourseDiscuss> courseDiscussList;

	@Override
	public CourseDiscussResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			String status = new JSONObject(jsonStr).optString("status");
			if (status.equals("1")) {
				// The full response is bound to a temporary instance that serves only as a holder.
				// Its list is overwritten from the discussions element and then copied to this.
				CourseDiscussResult result = JSON.parseObject(jsonStr,
						CourseDiscussResult.class);
				result.courseDiscussList = JSON.parseArray(
						JSON.parseObject(jsonStr).get("discussions")
								.toString(), CourseDiscuss.class);
				this.courseDiscussList = result.courseDiscussList;
			}
		}
		return this;
	}

	public List<CourseDiscuss> getCourseDiscussList() {
		return courseDiscussList;
	}

	public void setCourseDiscussList(List<CourseDiscuss> courseDiscussList) {
		this.courseDiscussList = courseDiscussList;
	}


	@Override
	public String getKey() {
		return "CourseDiscussResult";
	}
}
