/*
 * Binds one answer row for a course. Each row shows the avatar, name, time and content, plus a
 * nested list of replies. The nested list uses a new AnswerReplyAdapter inside an
 * LRecyclerViewAdapter and shows at most three replies. With more than three, a link opens
 * CourseAnswerListActivity with the answer's data. Taps on the answer text or a reply go to the
 * OnAnswerItemClickListener.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.CourseAnswerListActivity;
import cn.ixsaren.learningplusnew.activity.CourseDetailActivity;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.AnswerBean;
import cn.ixsaren.learningplusnew.emoji.EmojiTextView;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.UIHelper;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.recycler.NestedRecyclerView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class AnswerAdapter extends ListBaseAdapter<AnswerBean.ListBean> {
    /**
     * May be null; when it is set, its isSignUps flag is passed on to the full reply list.
     */
    private CourseDetailActivity mCourseDetailActivity;

    /**
     * The context must be an Activity, because the image URL lookup casts it.
     */
    public AnswerAdapter(Context context, CourseDetailActivity mCourseDetailActivity) {
        super(context);
        this.mContext = context;
        if (mCourseDetailActivity != null) {
            this.mCourseDetailActivity = mCourseDetailActivity;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_answer;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final AnswerBean.ListBean contentBean = mDataList.get(position);
        ImageView img = (ImageView) holder.getView(R.id.iv_reply_img);
        TextView more_tv = (TextView) holder.getView(R.id.more_tv);
        EmojiTextView tv_reply_name = (EmojiTextView) holder.getView(R.id.tv_reply_name);
        NestedRecyclerView ll_reply_two = (NestedRecyclerView) holder.getView(R.id.ll_reply_two);
        EmojiTextView tv_reply_one_content = (EmojiTextView) holder.getView(R.id.tv_reply_one_content);
        TextView tv_reply_time = (TextView) holder.getView(R.id.tv_reply_time);

        //加载图片
        ImageLoader.displayByUrl(mContext, HttpUtil.getImgUrl((Activity) mContext, contentBean.getSphoto()), img, R.drawable.train_course_default);
        // A null name is cleared, so a recycled row does not show the previous answer's name.
        if (contentBean.getFull_name() != null) {
            tv_reply_name.setText(contentBean.getFull_name());
        } else {
            tv_reply_name.setText("");
        }
        tv_reply_time.setText(contentBean.getCreate_date());
        tv_reply_one_content.setText(contentBean.getContent());
        // Each bind builds a new inner adapter and layout manager, so the nested list always
        // starts from this row's replies.
        AnswerReplyAdapter answerReplyAdapter = new AnswerReplyAdapter(mContext);
        LRecyclerViewAdapter mainLecturedAdapter = new LRecyclerViewAdapter(answerReplyAdapter);
        ll_reply_two.setLayoutManager(new LinearLayoutManager(mActivity));
        ll_reply_two.setAdapter(mainLecturedAdapter);
        // Load-more, pull-refresh, focus and nested scrolling are turned off. The inner list then
        // stays a fixed block inside the outer scrolling list.
        ll_reply_two.setLoadMoreEnabled(false);
        ll_reply_two.setFocusable(false);
        ll_reply_two.setNestedScrollingEnabled(false);
        ll_reply_two.setPullRefreshEnabled(false);

        // getPostViews must not be null; an empty list hides the nested view.
        if (contentBean.getPostViews().size() > 0) {
            ll_reply_two.setVisibility(View.VISIBLE);
        } else {
            ll_reply_two.setVisibility(View.GONE);
        }

        // With more than three replies, only the first three are shown. For example, five replies
        // show entries 0 to 2, and the link uses the server's post_num, not the list size.
        // Otherwise the whole list is shown and the link is hidden.
        if (contentBean.getPostViews().size() > 3) {
            List<AnswerBean.ListBean.PostViewsBean> mList = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                mList.add(contentBean.getPostViews().get(i));
            }
            answerReplyAdapter.setDataList(mList);
            more_tv.setText("查看全部" + contentBean.getPost_num() + "条回复");
            more_tv.setVisibility(View.VISIBLE);
        } else {
            answerReplyAdapter.setDataList(contentBean.getPostViews());
            more_tv.setVisibility(View.GONE);
        }

        tv_reply_one_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Tapping the answer text passes an empty second argument, which marks a reply
                    // to the answer itself.
                    mOnItemClickListener.onAnswerItemClick(contentBean.getId(), "", contentBean.getFull_name());
                }
            }
        });
        mainLecturedAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mOnItemClickListener != null) {
                    // position indexes the shown replies. These are the first entries of
                    // getPostViews, in the same order, so looking up the full list picks the same
                    // reply.
                    mOnItemClickListener.onAnswerItemClick(contentBean.getId(), contentBean.getPostViews().get(position).getId(), contentBean.getPostViews().get(position).getFull_name());
                }
            }
        });
        more_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The key "name" holds the answer's title. isSignUps is put in the bundle only
                // when a CourseDetailActivity was given.
                bundle.putString("id", contentBean.getId());
                bundle.putString("name", contentBean.getTitle());
                bundle.putString("time", contentBean.getCreate_date());
                bundle.putString("content", contentBean.getContent());
                bundle.putString("img", contentBean.getSphoto());
                if (mCourseDetailActivity != null) {
                    bundle.putBoolean("isSignUps", mCourseDetailActivity.isSignUps);
                }
                UIHelper.jumpWithParam(mActivity, CourseAnswerListActivity.class, bundle);
            }
        });

    }


    /**
     * Stays null until set; both click paths check for null before calling it.
     */
    private OnAnswerItemClickListener mOnItemClickListener;

    /**
     * 设置Item点击监听
     */
    public void setOnAnswerItemClickListener(OnAnswerItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnAnswerItemClickListener {
        /**
         * id is the answer id, topicId is the reply id or empty, and toUid receives the full name
         * of the person replied to.
         */
        void onAnswerItemClick(String id, String topicId, String toUid);
    }
}
