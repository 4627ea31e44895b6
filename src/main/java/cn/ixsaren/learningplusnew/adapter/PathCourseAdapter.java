/*
 * Binds each WayBean.ListBean in mDataList to a swipeable row: the picture is loaded through
 * ImageLoader at an address built by HttpUtil, and the row shows the name, a one-line count
 * summary and a start–end date range. The adapter does not act on taps itself. It hands the bound
 * position to two optional listeners that the owner sets: one for the delete button and one for
 * the content area.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.WayBean;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.SwipeMenuView;
import cn.ixsaren.learningplusnew.view.image.RatioImageView;

public class PathCourseAdapter extends ListBaseAdapter<WayBean.ListBean> {

    public PathCourseAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_collection_path;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final WayBean.ListBean contentBean = mDataList.get(position);
        View contentView = holder.getView(R.id.swipe_content);
        TextView view = (TextView) holder.getView(R.id.title);
        TextView time_tv = (TextView) holder.getView(R.id.time_tv);
        TextView name = (TextView) holder.getView(R.id.name);
        TextView state_tv = (TextView) holder.getView(R.id.state_tv);
        Button btnDelete = (Button) holder.getView(R.id.btnDelete);
        RatioImageView img = (RatioImageView) holder.getView(R.id.img);
        // The cast requires that the adapter was built with an Activity context; any other Context
        // throws ClassCastException here.
        ImageLoader.displayByUrl(mContext, HttpUtil.getImgUrl((Activity) mContext, contentBean.getPicture()), img, R.drawable.default_image_class, 1.4f);
        name.setText(contentBean.getName());
        // Joins three counts into one line; for example 3, 12 and 50 give "3个阶段  12门课程  50人在学".
        state_tv.setText(contentBean.getJdnum() + "个阶段" + "  " + contentBean.getCnum() + "门课程" + "  " + contentBean.getStudyNum() + "人在学");
        String endT = contentBean.getEnd_date();
        // A null or empty end date shows the open-ended label, so a start value S is displayed as
        // "S - 无限制".
        if (StringUtils.isEmpty(endT)) {
            endT = "无限制";
        }
        time_tv.setText(contentBean.getStart_date() + " - " + endT);
        // The row root has to be a SwipeMenuView or this cast fails. The swipe settings are
        // applied again on every bind because rows are recycled.
        final SwipeMenuView itemView = (SwipeMenuView) holder.itemView;
        itemView.setIos(false).setLeftSwipe(true);

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set the tap does nothing and the menu stays open. With one, it
                // gets the position captured at bind time and the menu snaps shut.
                if (mOnSwipeListener != null) {
                    mOnSwipeListener.onDel(position);
                    itemView.quickClose();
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


    }

    private onSwipeListener mOnSwipeListener;

    public void setOnDelListener(onSwipeListener mOnDelListener) {
        this.mOnSwipeListener = mOnDelListener;
    }

    public interface onSwipeListener {
        void onDel(int pos);
        void onTop(int pos);
    }

    private OnItemClickListener mOnItemCheckListener;

    public void setOnItemClickListener(OnItemClickListener onItemCheckListener) {
        this.mOnItemCheckListener = onItemCheckListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
