/*
 * Parses a course discussion response into HotTopic objects, each with a flat comment list, plus a
 * page count. For every discussion it builds the topic and then walks its posts. Each post becomes
 * a level-1 "public" comment, and each of its child posts becomes a level-2 "reply" comment placed
 * directly after it, so the list reads in thread order. After the loop, totPage is taken from the
 * first topic. Only a status of "1" is parsed.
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
 * 课程讨论区
 */
public class CourseDiscussNewResult extends BaseBean<CourseDiscussNewResult> {

	private static final String TAG = "CourseDiscussNewResult";
	/**
	 * Accumulates across parse calls on the same instance and is never cleared.
	 */
	private List<HotTopic> topics = new ArrayList<HotTopic>();
	/**
	 * Stays 0 when the discussions array is absent or empty, because both assignments below sit
	 * inside the non-empty branch.
	 */
	private int totPage;//总页数

	@Override
	public CourseDiscussNewResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject json = new JSONObject(jsonStr);
			String state = json.optString("status");
			if (state.equals("1")) {
				
				JSONArray topicsArray = json.optJSONArray("discussions");
				if(topicsArray != null && topicsArray.length() > 0){
					for (int i = 0; i < topicsArray.length(); i++) {
						JSONObject topicObj = (JSONObject) topicsArray.get(i);
						String create_date = topicObj.optString("create_date");
						String full_name = topicObj.optString("full_name");
						int topic_id = topicObj.optInt("id");
						int object_id = topicObj.optInt("object_id");
						String title = topicObj.optString("title");
						String content = topicObj.optString("content");
						String sphoto = topicObj.optString("sphoto");
						String type = topicObj.optString("type");
						String timeDifference = topicObj.optString("timeDifference");
						// This local shadows the field, so each topic keeps its own totPage value.
						int totPage = topicObj.optInt("totPage");
						int user_id = topicObj.optInt("user_id");
						int totCount = topicObj.optInt("totCount");
						HotTopic hotTopic = new HotTopic();
						hotTopic.setCreate_date(create_date);
						hotTopic.setFull_name(full_name);
						hotTopic.setId(topic_id);
						hotTopic.setObject_id(object_id+"");
						hotTopic.setTitle(title);
						hotTopic.setContent(content);
						hotTopic.setTotPage(totPage);
						hotTopic.setUser_id(user_id+"");
						hotTopic.setTotCount(totCount);
						hotTopic.setSphoto(sphoto);
						hotTopic.setType(type);
						hotTopic.setTimeDifference(timeDifference);
						
						// getJSONArray throws JSONException when a topic has no posts key, which
						// aborts the whole parse, so every discussion must carry that key even if
						// its array is empty.
						JSONArray postArray = topicObj.getJSONArray("posts");
						// One list per topic holds both comments and replies, in order.
						List<TopicComment> replys = new ArrayList<TopicComment>();
						if(postArray != null && postArray.length() > 0){
							for (int j = 0; j < postArray.length(); j++) {
								JSONObject postObj = (JSONObject) postArray.get(j);
								int post_user_id = postObj.optInt("user_id");
								int post_id = postObj.optInt("id");
								/*评论*/
								TopicComment topicComment = new TopicComment();
								topicComment.setContent(postObj.optString("content"));
								topicComment.setCreate_date(postObj.optString("create_date"));
								topicComment.setId(postObj.optInt("id"));
								topicComment.setUser_id(post_user_id);
								topicComment.setTotPage(postObj.optInt("totPage"));
								topicComment.setTotCount(postObj.optInt("totCount"));
								// A top-level comment records its own id and user as its
								// from_post_id and from_user_id.
								topicComment.setFrom_post_id(post_id+"");
								topicComment.setFull_name(postObj.optString("full_name"));
								topicComment.setFrom_user_id(post_user_id);
								topicComment.setType("public");
								topicComment.setTopic_id(topic_id);
								// A parent id of -1 marks a top-level comment, while replies use
								// the comment's id as their parent.
								topicComment.setParent_Id(-1);
								topicComment.setLevel(1);
								replys.add(topicComment);
								
								/*回复*/
								JSONArray childArray = postObj.getJSONArray("child_post_list");
								if(childArray != null && childArray.length() > 0){
									for (int z = 0; z < childArray.length(); z++) {
										LogerUtil.d(TAG, "reply position="+z+",childArray.length()="+childArray.length());
										JSONObject replyObj = (JSONObject) childArray.get(z);
										TopicComment replyComment = new TopicComment();
										replyComment.setContent(replyObj.optString("content"));
										replyComment.setCreate_date(replyObj.optString("create_date"));
										replyComment.setFull_name(replyObj.optString("full_name"));
										replyComment.setId(replyObj.optInt("id"));
										replyComment.setUser_id(replyObj.optInt("user_id"));
										replyComment.setTotPage(replyObj.optInt("totPage"));
										// Replies take from_user_id and from_post_id from the
										// enclosing post, not from their own JSON. For example, a
										// reply under post 7 written by user 3 gets from_post_id
										// "7" and from_user_id 3.
										replyComment.setFrom_user_id(post_user_id);
										replyComment.setFrom_post_id(post_id+"");
										replyComment.setType("reply");
										replyComment.setTopic_id(topic_id);
										replyComment.setParent_Id(topicComment.getId());
										replyComment.setLevel(2);
										replys.add(replyComment);
									}
								}
								
								// The same list is set after every post, so the topic ends up
								// holding all of its comments. A topic with no posts never has
								// setComments called.
								hotTopic.setComments(replys);
							}
						}
						topics.add(hotTopic);
					}
					if (topics != null && topics.size() > 0) {
						// Because topics accumulates, index 0 is the first topic ever parsed into
						// this instance. For example, if that topic reported totPage 4, getTotPage
						// returns 4.
						totPage = topics.get(0).getTotPage();
					} else {
						totPage = 1;
					}
				}
			}
		}
		return this;
	}

	public List<HotTopic> getTopics() {
		return topics;
	}

	public int getTotPage() {
		return totPage;
	}

	@Override
	public String getKey() {
		return "CourseDiscussNewResult";
	}
}
