/*
 * Binds topic comments into item_topic_info_reply_listview rows with an avatar, name, time,
 * content, and a nested MeasureHeightListView of replies backed by a new CommentAdapter for each
 * row. Tapping a reply first checks isCanReplay. If replying is allowed, it hands the comment, the
 * tapped reply, the "reply" mode, the row position and that CommentAdapter to mTrainTopicReply.
 * The click handler reads isCanReplay and mTrainTopicReply at tap time, but user_id and the
 * callback are copied into CommentAdapter during binding, so the setters should run before rows
 * bind.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.Listener.TrainTopicReply;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.TopicComment;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.view.MeasureHeightListView;

import com.loopj.android.image.SmartImageView;

public class TopicDiscussAdapter extends ListBaseAdapter<TopicComment> {

    /**
     * Also settable through setTrainTopicReply. While it is null, reply taps do nothing even when
     * replying is allowed.
     */
    public TrainTopicReply mTrainTopicReply;
    private String user_id;
    private boolean isCanReplay;
    private Activity mActivity;

    public TopicDiscussAdapter(Context context) {
        super(context);
        mContext = context;
        // Throws ClassCastException if the Context is not an Activity.
        mActivity = (Activity) context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_topic_info_reply_listview;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {

        final TopicComment topicComment = mDataList.get(position);
        SmartImageView iv_reply_img = (SmartImageView) holder.getView(R.id.iv_reply_img);
        TextView tv_reply_name = (TextView) holder.getView(R.id.tv_reply_name);
        TextView tv_reply_position = (TextView) holder.getView(R.id.tv_reply_position);

        TextView tv_reply_time = (TextView) holder.getView(R.id.tv_reply_time);

        TextView tv_reply_one_content = (TextView) holder.getView(R.id.tv_reply_one_content);
        MeasureHeightListView ll_reply_two = (MeasureHeightListView) holder.getView(R.id.ll_reply_two);

        final CommentAdapter commentAdapter = new CommentAdapter(mContext);
        String sphoto = topicComment.getSphoto();
        // The default avatar is set first, so a recycled row whose comment has no photo shows the
        // default rather than an earlier user's picture.
        iv_reply_img.setImageResource(R.drawable.user_avatar_default);
        if (!TextUtils.isEmpty(sphoto)) {
            String imgUrl = "";
            // Photo paths are made to start with "/upload/user/pic/" before
            // TrainCommenUtils.getUrl builds the full URL. For example, "a.jpg" becomes
            // "/upload/user/pic/a.jpg", while a value that already has the prefix is passed
            // unchanged.
            if (sphoto.startsWith("/upload/user/pic/")) {
                imgUrl = TrainCommenUtils.getUrl(sphoto);
            } else {
                imgUrl = TrainCommenUtils.getUrl("/upload/user/pic/" + sphoto);
            }
            iv_reply_img.setImageUrl(imgUrl);
        }
        tv_reply_name.setText(topicComment.getFull_name());
        int floor = topicComment.getTotCount() - position + 1;
        tv_reply_time.setText(topicComment.getCreate_date());
        String content = topicComment.getContent();
        tv_reply_one_content.setText(content);
        // The row position is passed to the reply callback to identify which comment row the
        // tapped reply belongs to.
        final int topicPosition = position;
        ll_reply_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                // A user who cannot reply gets a toast saying they are not a circle member, and
                // the callback is not called.
                if (!isCanReplay) {
                    ToastUtils.showToast(mContext, "您不是圈子成员，不能回复");
                } else {
                    // The tapped index maps directly into getReplys(), the same list that
                    // initDatas hands to the CommentAdapter below.
                    TopicComment commentItem = topicComment.getReplys().get(postion);
                    if (mTrainTopicReply != null) {
                        mTrainTopicReply.toReply(topicComment, commentItem, "reply", topicPosition, commentAdapter);
                    }
                }
            }
        });
        commentAdapter.setUser_id(user_id);
        commentAdapter.setDetailAdapter(topicComment);
        // The adapter is attached and the nested list shown only when the reply list is non-null
        // and non-empty. Otherwise the view is just hidden.
        if (topicComment.getReplys() != null && topicComment.getReplys().size() > 0) {
            commentAdapter.setTrainTopicReply(mTrainTopicReply);
            commentAdapter.initDatas(topicComment.getReplys());
            ll_reply_two.setAdapter(commentAdapter);
            ll_reply_two.setVisibility(View.VISIBLE);
        } else {
            ll_reply_two.setVisibility(View.GONE);
        }

    }


    public void setIsCanReplay(boolean canReplay) {
        this.isCanReplay = canReplay;
    }

    public void setTrainTopicReply(TrainTopicReply trainTopicReply) {
        mTrainTopicReply = trainTopicReply;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
