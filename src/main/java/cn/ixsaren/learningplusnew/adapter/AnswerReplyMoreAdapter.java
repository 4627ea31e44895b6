/*
 * Binds reply rows from CourseAnswerListBean.ListBean using the same row layout as
 * AnswerReplyAdapter. Each row shows the name with a colon and the content, over a grey bordered
 * background.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.widget.RelativeLayout;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.CourseAnswerListBean;
import cn.ixsaren.learningplusnew.emoji.EmojiTextView;

public class AnswerReplyMoreAdapter extends ListBaseAdapter<CourseAnswerListBean.ListBean> {
    public AnswerReplyMoreAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_topic_reply_two_listview;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final CourseAnswerListBean.ListBean contentBean = mDataList.get(position);
        RelativeLayout main_ll = (RelativeLayout) holder.getView(R.id.main_ll);
        // The background is set on every bind, so recycled rows always carry the grey border.
        main_ll.setBackgroundResource(R.drawable.border_bg_gray_corners_0_);
        EmojiTextView tv_reply_name = (EmojiTextView) holder.getView(R.id.tv_reply_name);
        EmojiTextView tv_reply_content = (EmojiTextView) holder.getView(R.id.tv_reply_content);
        // The name and colon are concatenated directly; a null name shows as "null:".
        tv_reply_name.setText(contentBean.getFull_name() + ":");
        tv_reply_content.setText(contentBean.getContent());

    }
}
