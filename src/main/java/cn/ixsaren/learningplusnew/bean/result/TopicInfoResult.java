/*
 * Parses a topic detail reply into one HotTopic plus its first-level comments, with each comment
 * holding its nested replies. The group title, topic fields, picture URLs and comments all go into
 * mTopic, while comments and totPage are also kept here for paging. pv_flag is read from the root
 * and copied into the topic. Nothing is filled in unless "status" is "1".
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.HotTopic;
import cn.ixsaren.learningplusnew.bean.TopicComment;
import cn.ixsaren.learningplusnew.utils.LogerUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题详情数据加载类
 *
 */
public class TopicInfoResult extends BaseBean<TopicInfoResult> {

	private static final String TAG = "TopicInfoResult";

	private List<TopicComment> comments = new ArrayList<TopicComment>();

	private int totPage;
	private int pv_flag;
	private HotTopic mTopic = new HotTopic();

	@Override
	public TopicInfoResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject json = new JSONObject(jsonStr);
			String state = json.optString("status");
			if (state.equals("1")) {
				// A missing pv_flag reads as 0 and is still copied into the topic further down.
				this.pv_flag = json.optInt("pv_flag");
				// Both objects are optional, and a missing one is skipped, leaving the HotTopic's
				// own defaults for those fields.
				JSONObject groupObj = json.optJSONObject("group");
				JSONObject topicObj = json.optJSONObject("topic");
				if (groupObj != null) {
					mTopic.setGg_title(groupObj.optString("title"));
				}
				if (topicObj != null) {
					mTopic.setCollect_num(topicObj.optInt("collect_num"));
					mTopic.setCollected(topicObj.optString("collected"));
					mTopic.setContent(topicObj.optString("content"));
					mTopic.setCreate_date(topicObj.optString("create_date"));
					mTopic.setFull_name(topicObj.optString("full_name"));
					mTopic.setHit_num(topicObj.optInt("hit_num"));
					mTopic.setId(topicObj.optInt("id"));
					mTopic.setIs_elite(topicObj.optInt("is_elite"));
					mTopic.setIs_stick(topicObj.optInt("is_stick"));
					// object_id and user_id are read as ints and stored as strings, so a missing
					// key becomes "0".
					mTopic.setObject_id(topicObj.optInt("object_id") + "");
					mTopic.setPost_num(topicObj.optInt("post_num"));
					mTopic.setTimeDifference(topicObj
							.optString("timeDifference"));
					mTopic.setTitle(topicObj.optString("title"));
					mTopic.setTop_num(topicObj.optInt("top_num"));
					mTopic.setUser_id(topicObj.optInt("user_id") + "");
					mTopic.setType(topicObj.optString("type"));
					mTopic.setToped(topicObj.optString("toped"));
					mTopic.setSphoto(topicObj.optString("sphoto"));
					mTopic.setIs_mobile(topicObj.optString("is_mobile"));
					mTopic.setObject_type(topicObj.optString("object_type"));
					mTopic.setPv_flag(pv_flag);
					JSONArray picsArray = topicObj.optJSONArray("pics");
					// Inside the topic branch the topic always gets a list, which is empty when
					// "pics" is missing or empty.
					ArrayList<String> picUrls = new ArrayList<String>();
					if (picsArray != null && picsArray.length() > 0) {
						for (int i = 0; i < picsArray.length(); i++) {
							// Each picture entry is cast to String, so a non-string element throws
							// ClassCastException and stops the parse.
							String photoUrl = (String) picsArray.get(i);
							picUrls.add(photoUrl);
						}
					}
					mTopic.setPics(picUrls);

					// Comments are parsed only inside the topic branch, so a reply without "topic"
					// yields no comments and totPage stays 0.
					JSONArray postArray = json.optJSONArray("post");
					if (postArray != null && postArray.length() > 0) {
						for (int i = 0; i < postArray.length(); i++) {
							JSONObject postObj = (JSONObject) postArray.get(i);
							TopicComment topicComment = new TopicComment();
							topicComment.setContent(postObj
									.optString("content"));
							topicComment.setCreate_date(postObj
									.optString("create_date"));
							topicComment.setFull_name(postObj
									.optString("full_name"));
							topicComment.setId(postObj.optInt("id"));
							topicComment.setUser_id(postObj.optInt("user_id"));
							topicComment.setTotPage(postObj.optInt("totPage"));
							topicComment.setTotCount(postObj.optInt("totCount"));
							topicComment.setTopic_id(postObj.optInt("topic_id"));
							topicComment.setSphoto(postObj.optString("sphoto"));
							// "public" marks a first-level comment, while nested entries below are
							// marked "reply".
							topicComment.setType("public");

							// Unlike the other fields, this uses getJSONArray, which throws
							// JSONException when a post has no "child_post_list" and ends the
							// whole parse.
							JSONArray childArray = postObj
									.getJSONArray("child_post_list");// 公共留言下的回复留言
							if (childArray != null && childArray.length() > 0) {
								ArrayList<TopicComment> replys = new ArrayList<TopicComment>();
								for (int j = 0; j < childArray.length(); j++) {
									LogerUtil.d(TAG, "reply position=" + j
											+ ",childArray.length()="
											+ childArray.length());
									JSONObject replyObj = (JSONObject) childArray
											.get(j);
									TopicComment replyComment = new TopicComment();
									replyComment.setContent(replyObj
											.optString("content"));
									replyComment.setCreate_date(replyObj
											.optString("create_date"));
									replyComment.setFull_name(replyObj
											.optString("full_name"));
									replyComment.setId(replyObj.optInt("id"));
									replyComment.setUser_id(replyObj
											.optInt("user_id"));
									replyComment.setTotPage(replyObj
											.optInt("totPage"));
									replyComment.setReplyPosition(j);
									// Replies take topic_id from their parent post, not from their
									// own object.
									replyComment.setTopic_id(postObj
											.optInt("topic_id"));
									replyComment.setType("reply");
									replys.add(replyComment);
								}
								// Replies are attached only when at least one exists, so a post
								// without replies never has setReplys called.
								topicComment.setReplys(replys);
							}
							comments.add(topicComment);
						}
						if (comments != null && comments.size() > 0) {
							// The page count comes from the first comment, so a first post
							// carrying totPage 3 gives the topic 3 pages.
							this.totPage = comments.get(0).getTotPage();
						} else {
							this.totPage = 1;
						}
						// The topic holds the same list instance as comments, so both getters see
						// the same items.
						mTopic.setComments(comments);
					}
				}
			}
		}
		return this;
	}

	public int getTotPage() {
		return totPage;
	}

	public HotTopic getTopic() {
		return mTopic;
	}

	public List<TopicComment> getComments() {
		return comments;
	}

	@Override
	public String getKey() {
		return "TopicInfoResult";
	}

	public int getPv_flag() {
		return pv_flag;
	}

}
