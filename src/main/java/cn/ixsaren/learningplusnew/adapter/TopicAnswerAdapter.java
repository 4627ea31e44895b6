/*
 * Binds top-level answers to a topic into item_answer rows. Each row has an avatar, name, time,
 * content, and a nested non-scrolling list of child replies, driven by a fresh
 * TopicAnswerReplyAdapter wrapped in LRecyclerViewAdapter. Taps on the answer text or on a child
 * reply both go to the OnAnswerItemClickListener set through setOnAnswerItemClickListener, passing
 * the tapped post's id, user id and full name. The listener field is read at click time, so
 * setting it after rows are bound still takes effect.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.CourseDetailActivity;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.TopicCommentsBean;
import cn.ixsaren.learningplusnew.emoji.EmojiTextView;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.recycler.NestedRecyclerView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

public class TopicAnswerAdapter extends ListBaseAdapter<TopicCommentsBean.ListBean> {

    /**
     * Null until it is set, and every click handler checks it and does nothing while it is null.
     */
    private OnAnswerItemClickListener mOnItemClickListener;

    private CourseDetailActivity mCourseDetailActivity;

    public TopicAnswerAdapter(Context context, CourseDetailActivity courseDetailActivity) {
        super(context);
        mContext = context;
        if (courseDetailActivity != null) {
            mCourseDetailActivity = courseDetailActivity;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_answer;
    }

    public void setOnAnswerItemClickListener(OnAnswerItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final TopicCommentsBean.ListBean contentBean = mDataList.get(position);
        ImageView iv_reply_img = holder.getView(R.id.iv_reply_img);
        TextView more_tv = holder.getView(R.id.more_tv);
        EmojiTextView tv_reply_name = holder.getView(R.id.tv_reply_name);
        NestedRecyclerView ll_reply_two = holder.getView(R.id.ll_reply_two);
        EmojiTextView tv_reply_one_content = holder.getView(R.id.tv_reply_one_content);
        TextView tv_reply_time = holder.getView(R.id.tv_reply_time);

        // Casting mContext to Activity requires the Context passed to the constructor to be an
        // Activity.
        ImageLoader.displayByUrl(mContext, HttpUtil.getImgUrl((Activity) mContext,contentBean.getSphoto()), iv_reply_img, R.drawable.train_course_default);
        // When the full name is null, the view is cleared so it holds no earlier text.
        if (contentBean.getFull_name() != null) {
            tv_reply_name.setText(contentBean.getFull_name());
        } else {
            tv_reply_name.setText("");
        }
        tv_reply_time.setText(contentBean.getCreate_date());

        tv_reply_one_content.setText(contentBean.getContent());

        // A new inner adapter and wrapper are created on every bind. Each row's reply list
        // therefore holds only that answer's children, and no list state carries over when a row
        // is recycled.
        TopicAnswerReplyAdapter answerReplyAdapter = new TopicAnswerReplyAdapter(mContext);


        LRecyclerViewAdapter mainLecturedAdapter = new LRecyclerViewAdapter(answerReplyAdapter);
        ll_reply_two.setLayoutManager(new LinearLayoutManager(mActivity));
        ll_reply_two.setAdapter(mainLecturedAdapter);
        // Load-more, pull-to-refresh, focus and nested scrolling are all turned off on the inner
        // list, so it only shows its rows inside the outer list.
        ll_reply_two.setLoadMoreEnabled(false);
        ll_reply_two.setFocusable(false);
        ll_reply_two.setNestedScrollingEnabled(false);
        ll_reply_two.setPullRefreshEnabled(false);

        // getChild_post_list() is dereferenced without a null check, so a null list throws here.
        // An empty list hides the inner view.
        if (contentBean.getChild_post_list().size() > 0) {
            ll_reply_two.setVisibility(View.VISIBLE);
        } else {
            ll_reply_two.setVisibility(View.GONE);
        }
        // The more link is hidden on every bind regardless of how many replies there are.
        more_tv.setVisibility(View.GONE);
        answerReplyAdapter.setDataList(contentBean.getChild_post_list());

        tv_reply_one_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onAnswerItemClick(contentBean.getId() , contentBean.getUser_id(),contentBean.getFull_name());
                }
            }
        });
        // The position from the inner list is used directly as an index into this answer's child
        // list to pick the reply's id, user id and name.
        mainLecturedAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onAnswerItemClick(contentBean.getChild_post_list().get(position).getId() , contentBean.getChild_post_list().get(position).getUser_id(),contentBean.getChild_post_list().get(position).getFull_name());
                }
            }
        });
    }

    /**
     * Implemented by the host to react to a tapped post; contentId and userId identify the post
     * and its author.
     */
    public interface OnAnswerItemClickListener {
        //点击问题回复事件
        void onAnswerItemClick(String contentId, String userId ,String userName);


    }
}
