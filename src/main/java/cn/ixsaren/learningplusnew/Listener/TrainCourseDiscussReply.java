/*
 * Single callback that hands a topic comment, reply id, hot topic, the comment adapter and a row
 * position to whoever performs the reply.
 */
package cn.ixsaren.learningplusnew.Listener;

import cn.ixsaren.learningplusnew.adapter.CourseTopicAdapter;
import cn.ixsaren.learningplusnew.bean.HotTopic;
import cn.ixsaren.learningplusnew.bean.TopicComment;

public interface TrainCourseDiscussReply {
    void toReply(TopicComment topicComment, String replyid, HotTopic hotTopic, final CourseTopicAdapter.CommentAdapter adapter, final int position);
}
