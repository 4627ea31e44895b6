/*
 * Binds a single reply row for AnswerAdapter's nested list. The row shows the replier's name
 * followed by a colon, then the reply content.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.AnswerBean;
import cn.ixsaren.learningplusnew.emoji.EmojiTextView;

public class AnswerReplyAdapter extends ListBaseAdapter<AnswerBean.ListBean.PostViewsBean> {
    public AnswerReplyAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_topic_reply_two_listview;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final AnswerBean.ListBean.PostViewsBean contentBean = mDataList.get(position);
        EmojiTextView tv_reply_name = (EmojiTextView) holder.getView(R.id.tv_reply_name);
        EmojiTextView tv_reply_content = (EmojiTextView) holder.getView(R.id.tv_reply_content);
        // The colon is appended unconditionally, so a null full name shows as "null:".
        tv_reply_name.setText(contentBean.getFull_name() + ":");
        tv_reply_content.setText(contentBean.getContent());

    }
}
