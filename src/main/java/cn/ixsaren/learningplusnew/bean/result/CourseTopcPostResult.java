/*
 * Turns a topic-detail response into one flat list of TopicComment items, with each top-level post
 * followed directly by its replies, and keeps the response's msg and success strings. parseJSON
 * fills these fields only when status is "1", and the getters return what it stored. topicId holds
 * the topic_id of the last post read.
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
 * 课程话题详情数据结果包含上面的本回复内容信息和下面的回复集合
 */
public class CourseTopcPostResult extends BaseBean<CourseTopcPostResult> {
    private static final String TAG = "CourseTopcPostResult";

    private String msg;
    private String success;

    public int getTopicId() {
        return topicId;
    }

    /**
     * Overwritten for every post, so after parsing it holds the topic_id of the last element in
     * the post array, or 0 if there were none.
     */
    private int topicId;

    /**
     * Filled by parseJSON in display order: a post, then its replies, then the next post and its
     * replies. Each call appends to this same list.
     */
    private List<TopicComment> datas = new ArrayList<>();


    /**
     * An empty or null string, or a status other than "1", leaves every field untouched and still
     * returns this. Malformed JSON throws JSONException, and an array element that is not an
     * object fails the cast.
     */
    @Override
    public CourseTopcPostResult parseJSON(String jsonStr) throws JSONException {
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONObject json = new JSONObject(jsonStr);
            String state = json.optString("status");
            if (state.equals("1")) {
                msg = json.optString("msg");
                success = json.optString("success");
                JSONArray postArray = json.optJSONArray("post");
                if (postArray != null && postArray.length() > 0) {
                    for (int j = 0; j < postArray.length(); j++) {
                        JSONObject postObj = (JSONObject) postArray.get(j);
                        int post_user_id = postObj.optInt("user_id");
                        int post_id = postObj.optInt("id");
                        // Top-level posts get parent id -1 and level 1, and their from ids point
                        // at themselves.
                        TopicComment topicComment = new TopicComment();
                        topicComment.setContent(postObj.optString("content"));
                        topicComment.setCreate_date(postObj.optString("create_date"));
                        topicComment.setId(postObj.optInt("id"));
                        topicComment.setUser_id(post_user_id);
                        topicComment.setTotPage(postObj.optInt("totPage"));
                        topicComment.setTotCount(postObj.optInt("totCount"));
                        topicComment.setFrom_post_id(post_id + "");
                        topicComment.setFull_name(postObj.optString("full_name"));
                        topicComment.setFrom_user_id(post_user_id);
                        topicComment.setType("public");
                        topicComment.setTopic_id(postObj.optInt("topic_id"));
                        topicId = postObj.optInt("topic_id");
                        topicComment.setParent_Id(-1);
                        topicComment.setLevel(1);
                        datas.add(topicComment);
                        // getJSONArray throws JSONException when child_post_list is absent, so
                        // every post must carry the key, even if its array is empty.
                        JSONArray childArray = postObj.getJSONArray("child_post_list");
                        if (childArray != null && childArray.length() > 0) {
                            for (int z = 0; z < childArray.length(); z++) {
                                LogerUtil.d(TAG, "reply position=" + z + ",childArray.length()=" + childArray.length());
                                JSONObject replyObj = (JSONObject) childArray.get(z);
                                TopicComment replyComment = new TopicComment();
                                replyComment.setContent(replyObj.optString("content"));
                                replyComment.setCreate_date(replyObj.optString("create_date"));
                                replyComment.setFull_name(replyObj.optString("full_name"));
                                replyComment.setId(replyObj.optInt("id"));
                                replyComment.setUser_id(replyObj.optInt("user_id"));
                                replyComment.setTotPage(replyObj.optInt("totPage"));
                                // Replies take the author and id of the enclosing post as their
                                // from ids, and their parent id is that post's id. Example: post
                                // id 10 by user 7 gives each reply from_user_id 7, from_post_id
                                // "10", parent id 10 and level 2.
                                replyComment.setFrom_user_id(post_user_id);
                                replyComment.setFrom_post_id(post_id + "");//父评论id
                                replyComment.setType("reply");
                                replyComment.setTopic_id(replyObj.optInt("topic_id"));
                                replyComment.setParent_Id(topicComment.getId());
                                replyComment.setLevel(2);
                                datas.add(replyComment);
                            }
                        }
                    }

                }
            }
        }
        return this;
    }


    public List<TopicComment> getDatas() {
        return datas;
    }


    public String getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }


    @Override
    public String getKey() {
        return "UNCACHE";
    }
}
