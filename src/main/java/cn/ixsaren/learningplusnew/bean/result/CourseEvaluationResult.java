/*
 * Parses a course review response into the signed-in user's own review and the list of all
 * reviews, with a page count. parseJSON first reads the comment object into ownEvaluation. It then
 * appends each entry of the comments array to courseEvaluationList, recording totPage as it goes.
 * Only a status of "1" is parsed.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.CourseEvaluation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程评论
 */
public class CourseEvaluationResult extends BaseBean<CourseEvaluationResult> {

	private static final long serialVersionUID = -6781953434132645727L;
	private List<CourseEvaluation> courseEvaluationList = new ArrayList<CourseEvaluation>();
	private int totPage;
	/**
	 * Null until a comment object with a non-zero create_by is parsed.
	 */
	private CourseEvaluation ownEvaluation;

	@Override
	public CourseEvaluationResult parseJSON(String jsonStr)
			throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject json = new JSONObject(jsonStr);
			if (json.optString("status").equals("1")) {
				// 登录用户评论信息
				JSONObject comment = json.optJSONObject("comment");
				if (comment != null) {
					int create_by = comment.optInt("create_by");
					// A create_by of 0, which is also what a missing field gives, clears any
					// earlier own review.
					if (create_by == 0) {
						ownEvaluation = null;
					} else {
						ownEvaluation = new CourseEvaluation();
						String audit_status = comment.optString("audit_status");
						String content = comment.optString("content");
						// Turns a null or empty content into an empty string before it is stored.
						if (TextUtils.isEmpty(content)) {
							content = "";
						}
						ownEvaluation.setContent(content);
						ownEvaluation.setDate(comment.optString("create_date"));
						ownEvaluation.setRating(comment.optInt("grade"));
						ownEvaluation.setName(comment.optString("create_name"));
						ownEvaluation.setId(comment.optInt("id"));
						ownEvaluation.setAudit_status(audit_status);
						ownEvaluation.setIconUrl(comment.optString("mphoto"));
					}
				}
				// 所有评论列表
				JSONArray comments = json.optJSONArray("comments");
				if (comments != null) {
					for (int i = 0; i < comments.length(); i++) {
						JSONObject obj = comments.optJSONObject(i);
						CourseEvaluation ceva = new CourseEvaluation();
						ceva.setContent(obj.optString("content"));
						ceva.setDate(obj.optString("create_date"));
						ceva.setRating(obj.optInt("grade"));
						ceva.setIconUrl(obj.optString("mphoto"));
						ceva.setName(obj.optString("create_name"));
						ceva.setUser_id(obj.optString("user_id"));
						// Overwritten for each entry, so the last review's totPage wins. With no
						// comments it keeps its previous value, which is 0 on a new instance.
						totPage = obj.optInt("totPage");
						// Appended to and never cleared, so reusing one instance for several pages
						// collects the reviews of all of them.
						courseEvaluationList.add(ceva);
					}
				}
			}
		}
		return this;
	}

	/* 获取评论列表内容 */
	public List<CourseEvaluation> getCourseEvaluationList() {
		return courseEvaluationList;
	}

	/*获取用户自己的评论信息，如果没有评论则返回空值*/
	public CourseEvaluation getOwnEvaluation() {
		return ownEvaluation;
	}

	@Override
	public String getKey() {
		return "CourseEvaluationResult";
	}

	public int getTotPage() {
		return totPage;
	}

	public void setTotPage(int totPage) {
		this.totPage = totPage;
	}

}
