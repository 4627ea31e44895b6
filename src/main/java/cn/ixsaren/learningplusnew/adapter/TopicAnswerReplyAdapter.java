/*
 * Binds the child replies of a topic answer into item_topic_reply_two_listview rows, showing the
 * author name followed by a colon and then the reply content. TopicAnswerAdapter creates one
 * instance per answer row.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.TopicCommentsBean;
import cn.ixsaren.learningplusnew.emoji.EmojiTextView;

public class TopicAnswerReplyAdapter extends ListBaseAdapter<TopicCommentsBean.ListBean.ChildPostListBean> {
    public TopicAnswerReplyAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_topic_reply_two_listview;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final TopicCommentsBean.ListBean.ChildPostListBean contentBean = mDataList.get(position);

        EmojiTextView tv_reply_name = holder.getView(R.id.tv_reply_name);
        EmojiTextView tv_reply_content = holder.getView(R.id.tv_reply_content);
        // String concatenation turns a null full name into "null:".
        tv_reply_name.setText(contentBean.getFull_name() + ":");
        tv_reply_content.setText(contentBean.getContent());

    }
}
