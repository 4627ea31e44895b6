/*
 * Parses class evaluations: the caller's own evaluation from "myCommentJson", the other
 * evaluations from "commentJsons", and a page count. The list is created once and only appended
 * to, so repeated parses add to it. ownEvaluation is replaced each time a "myCommentJson" object
 * is present.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.ClassEvaluation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassEvaluationResult extends BaseBean<ClassEvaluationResult> {

	private List<ClassEvaluation> classEvaluationList;

	/**
	 * Null when there is no own evaluation, that is when create_by is 0 or missing.
	 */
	private ClassEvaluation ownEvaluation;
	private int totPage;

	public ClassEvaluationResult() {
		classEvaluationList = new ArrayList<ClassEvaluation>();
	}

	@Override
	public ClassEvaluationResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject json = new JSONObject(jsonStr);
			String status = json.optString("status");
			if (status.equals("1")) {

				JSONObject comment = json.optJSONObject("myCommentJson");

				if (comment != null) {
					int create_by = comment.optInt("create_by");
					// optInt returns 0 for a missing key, so an object without create_by counts as
					// no evaluation.
					if (create_by == 0) {
						this.ownEvaluation = null;
					} else {
						this.ownEvaluation = new ClassEvaluation();
						String content = comment.optString("content");
						if (TextUtils.isEmpty(content))
							content = "";
						this.ownEvaluation.setContent(content);

						ownEvaluation.setCreate_date(comment.optString("create_date"));
						ownEvaluation.setGrade(comment.optInt("grade"));
						ownEvaluation.setUser_id(comment.optString("user_id"));
						ownEvaluation.setCreate_name(comment.optString("create_name"));
						ownEvaluation.setId(comment.optInt("id"));
						ownEvaluation.setMphoto(comment.optString("mphoto"));
						ownEvaluation.setCreate_by(comment.optInt("create_by"));
					}

				}

				// List entries never get create_by set, unlike the own evaluation.
				JSONArray comments = json.optJSONArray("commentJsons");

				if (comments != null) {
					for (int i = 0; i < comments.length(); i++) {
						// optJSONObject returns null for an element that is not an object, and the
						// next call then throws NullPointerException.
						JSONObject obj = comments.optJSONObject(i);

						ClassEvaluation ceva = new ClassEvaluation();
						ceva.setContent(obj.optString("content"));
						ceva.setCreate_date(obj.optString("create_date"));

						ceva.setGrade(obj.optInt("grade"));
						ceva.setMphoto(obj.optString("mphoto"));
						ceva.setCreate_name(obj.optString("create_name"));

						ceva.setUser_id(obj.optString("user_id"));

						ceva.setId(obj.optInt("id"));

						// Overwritten for every element, so the last comment's totPage wins. With
						// no comments the field keeps its earlier value, 0 on a fresh instance.
						totPage = obj.optInt("totPage");

						classEvaluationList.add(ceva);
					}
				}
			}
		}

		return this;
	}

	public List<ClassEvaluation> getClassEvaluationList() {
		return classEvaluationList;
	}

	public ClassEvaluation getOwnEvaluation() {
		return ownEvaluation;
	}

	public int getTotPage() {
		return totPage;
	}

	@Override
	public String getKey() {
		return "ClassEvaluationResult";
	}

}
