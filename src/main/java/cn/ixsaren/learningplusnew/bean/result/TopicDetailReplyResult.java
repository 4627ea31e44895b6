/*
 * Parses one page of replies under a topic comment from "child_post_list" into TopicComment items
 * typed "reply", and also reads the "msg" text. Nothing is read unless "status" is "1".
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.TopicComment;
import cn.ixsaren.learningplusnew.utils.LogerUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题分页数据加载类
 *
 */
public class TopicDetailReplyResult extends BaseBean<TopicDetailReplyResult> {

	private static final String TAG = "TopicDetailResult";
	private String msg;

	private List<TopicComment> replys = new ArrayList<TopicComment>();

	@Override
	public TopicDetailReplyResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject json = new JSONObject(jsonStr);
			String state = json.optString("status");
			// optString returns "" for a missing status, so equals runs on a non-null string and
			// the test simply fails.
			if (state.equals("1")) {
				this.msg = json.optString("msg");
				
				JSONArray childArray = json.optJSONArray("child_post_list");// 公共留言下的回复留言
				// A missing or empty array leaves replys empty while msg is still set.
				if (childArray != null && childArray.length() > 0) {
					for (int j = 0; j < childArray.length(); j++) {
						LogerUtil.d(TAG, "reply position=" + j
								+ ",childArray.length()=" + childArray.length());
						JSONObject replyObj = (JSONObject) childArray.get(j);
						TopicComment replyComment = new TopicComment();
						replyComment
								.setContent(replyObj.optString("content"));
						replyComment.setCreate_date(replyObj
								.optString("create_date"));
						replyComment.setFull_name(replyObj
								.optString("full_name"));
						replyComment.setId(replyObj.optInt("id"));
						replyComment.setUser_id(replyObj.optInt("user_id"));
						replyComment.setTotPage(replyObj.optInt("totPage"));
						replyComment.setTopic_id(replyObj.optInt("topic_id"));
						// replyPosition is the index within this page's array, so the third reply
						// gets 2 whatever page it came from.
						replyComment.setReplyPosition(j);
						replyComment.setType("reply");
						// Replies are appended, so a second parseJSON on the same instance adds to
						// the earlier ones.
						replys.add(replyComment);
					}
				}
			}
		}
		return this;
	}

	@Override
	public String getKey() {
		return "UNCACHE";
	}

	public String getMsg() {
		return msg;
	}

	public List<TopicComment> getReplys() {
		return replys;
	}


}
