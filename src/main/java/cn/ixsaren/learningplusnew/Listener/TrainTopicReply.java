/*
 * Single callback for replying inside a comment thread, passing parent comment, target comment,
 * reply id, row position and adapter.
 */
package cn.ixsaren.learningplusnew.Listener;

import cn.ixsaren.learningplusnew.adapter.CommentAdapter;
import cn.ixsaren.learningplusnew.bean.TopicComment;

public interface TrainTopicReply {
    void toReply(final TopicComment parentTopicComment,final TopicComment topicComment, String replyid, final int position, final CommentAdapter adapter);
}
