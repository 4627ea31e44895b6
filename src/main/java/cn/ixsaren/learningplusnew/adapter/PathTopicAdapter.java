/*
 * Binds swipeable topic rows showing a picture, title, author name, source, and sticky and elite
 * badges. Each row's root view must be a SwipeMenuView, which is set to left swipe. Its delete
 * button reports the row position to the listener from setOnDelListener and then closes the menu.
 * A tap on the content area reports the position to the listener from setOnItemClickListener.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.TopicBean;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.SwipeMenuView;

public class PathTopicAdapter extends ListBaseAdapter<TopicBean.ListBean> {
    /**
     * Optional; when null, taps on the row content do nothing.
     */
    private OnItemClickListener mOnItemCheckListener;
    /**
     * Optional; when null, the delete button neither reports the row nor closes the menu.
     */
    private onSwipeListener mOnSwipeListener;

    public PathTopicAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_collection_topic;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder,final int position) {
        TopicBean.ListBean contentBean = mDataList.get(position);
        View contentView = holder.getView(R.id.swipe_content);
        TextView title = (TextView) holder.getView(R.id.content_tv);
        TextView time_tv = (TextView) holder.getView(R.id.time_tv);
        TextView is_stick = (TextView) holder.getView(R.id.is_stick);
        TextView is_elite = (TextView) holder.getView(R.id.is_elite);
        TextView state_tv = (TextView) holder.getView(R.id.state_tv);
        ImageView img = (ImageView) holder.getView(R.id.img);
        Button btnDelete = (Button) holder.getView(R.id.btnDelete);

        // The context must be an Activity because of this cast. train_course_default is shown
        // until the image loads, or if it fails to load.
        ImageLoader.displayByUrl(mContext, HttpUtil.getImgUrl((Activity)(mContext), contentBean.getSphoto()),img, R.drawable.train_course_default);

        ((SwipeMenuView) holder.itemView).setIos(false).setLeftSwipe(true);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null) {
                    mOnSwipeListener.onDel(position);
                    ((SwipeMenuView) holder.itemView).quickClose();
                }
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemCheckListener != null) {
                    mOnItemCheckListener.onItemClick(position);
                }
            }
        });
        title.setText(contentBean.getTitle());
        time_tv.setText(contentBean.getFull_name());
        state_tv.setText("来源:"+contentBean.getObject_name());
        // Only the value 1 shows the sticky badge and any other value hides it; is_elite below
        // follows the same rule.
        if (contentBean.getIs_stick() == 1){
            is_stick.setVisibility(View.VISIBLE);
        }else {
            is_stick.setVisibility(View.GONE);
        }
        if (contentBean.getIs_elite() == 1){
            is_elite.setVisibility(View.VISIBLE);
        }else {
            is_elite.setVisibility(View.GONE);
        }
    }

    public interface onSwipeListener {
        void onDel(int pos);
        void onTop(int pos);
    }

    public void setOnDelListener(onSwipeListener mOnDelListener) {
        mOnSwipeListener = mOnDelListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemCheckListener) {
        this.mOnItemCheckListener = onItemCheckListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
