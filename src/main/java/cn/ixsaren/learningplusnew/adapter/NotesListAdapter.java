/*
 * Lists the user's notes in swipeable rows. Each bind fills the creation date, the content and the
 * source course, then configures the row's SwipeMenuView. It wires the delete and edit buttons and
 * the content area to the listeners stored by the two setters. The callbacks receive the position
 * captured at bind time, and the host maps it back to its own data.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.NotesBean;
import cn.ixsaren.learningplusnew.view.SwipeMenuView;

public class NotesListAdapter extends ListBaseAdapter<NotesBean.ListBean> {
    /**
     * Receives taps on a row's content area; while it is null those taps are ignored.
     */
    private OnItemClickListener mOnItemCheckListener;
    /**
     * One listener handles both the delete and the edit button taps.
     */
    private onSwipeListener mOnSwipeListener;

    public NotesListAdapter(Context context) {
        super(context);
    }

    /**
     * onDel is called from the delete button and onTop from the edit button, each with the row
     * position.
     */
    public interface onSwipeListener {
        void onDel(int pos);

        void onTop(int pos);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_noteslist;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        NotesBean.ListBean contentBean = mDataList.get(position);
        View contentView = holder.getView(R.id.swipe_content);
        TextView titleView = holder.getView(R.id.title);
        TextView time_tv = holder.getView(R.id.time_tv);
        TextView state_tv = holder.getView(R.id.state_tv);
        TextView from_tv = holder.getView(R.id.from_tv);
        ImageView  btnDelete = holder.getView(R.id.btnDelete);
        ImageView btnEdit = holder.getView(R.id.btnEdit);
        time_tv.setText(contentBean.getCreate_date());
        state_tv.setText(contentBean.getContent());
        from_tv.setText("来源课程："+contentBean.getCt_name());

        // The item's root view is cast directly, so item_noteslist must have a SwipeMenuView at
        // its root or this line throws ClassCastException.
        final SwipeMenuView swipeContent = (SwipeMenuView) holder.itemView;

        // The swipe settings are applied again on every bind, before the button listeners are
        // attached.
        swipeContent.setIos(false)
                .setLeftSwipe(true);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSwipeListener!=null){
                    //删除
                    mOnSwipeListener.onDel(position);
                }
            }
        });
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSwipeListener!=null){
                    // The edit button reports through onTop; there is no separate edit callback.
                    mOnSwipeListener.onTop(position);
                }
            }
        });
        // Only taps on the content area reach OnItemClickListener; the two buttons have their own
        // handlers.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemCheckListener!=null){
                    mOnItemCheckListener.onItemClick(position);
                }
            }
        });
    }
    /**
     * Despite its name, this registers the listener for both delete and edit taps; passing null
     * turns both off.
     */
    public void setOnDelListener(onSwipeListener onDelListener) {
        this.mOnSwipeListener = onDelListener;
    }
    public void setOnItemClickListener(OnItemClickListener onItemCheckListener) {
        this.mOnItemCheckListener = onItemCheckListener;
    }
    /**
     * Implemented by the host to react to a content tap, given the row position.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
