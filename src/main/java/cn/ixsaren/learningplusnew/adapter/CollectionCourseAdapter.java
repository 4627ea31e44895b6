/*
 * Binds favourited courses into swipeable rows. onBindItemHolder reads the ListBean at the
 * position from mDataList, loads the cover image and fills in the name, a type-and-counts line,
 * the date range and a status marker. It then wires two click handlers. The row's root view must
 * be a SwipeMenuView, set here to swipe left; its delete button passes the position to the
 * listener from setOnDelListener and then closes the menu. A tap on the swipe_content view passes
 * the position to the listener from setOnItemClickListener. When a listener is null, its click
 * does nothing.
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
import cn.ixsaren.learningplusnew.bean.CollectionCourseBean;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.SwipeMenuView;
import cn.ixsaren.learningplusnew.view.image.RatioImageView;

public class CollectionCourseAdapter extends ListBaseAdapter<CollectionCourseBean.ListBean> {

    private CollectionCourseAdapter.OnItemClickListener mOnItemCheckListener;
    private onSwipeListener mOnSwipeListener;

    public CollectionCourseAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_collection_course;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        final CollectionCourseBean.ListBean contentBean = mDataList.get(position);
        final View contentView = holder.getView(R.id.swipe_content);

        final TextView view = (TextView) holder.getView(R.id.title);
        TextView name = (TextView) holder.getView(R.id.name);
        TextView state_tv = (TextView) holder.getView(R.id.state_tv);
        Button btnDelete = (Button) holder.getView(R.id.btnDelete);
        TextView time_tv = (TextView) holder.getView(R.id.time_tv);
        RatioImageView img = (RatioImageView) holder.getView(R.id.img);
        TextView prive_view = (TextView) holder.getView(R.id.prive_view);
        ImageView ranking_img = (ImageView) holder.getView(R.id.ranking_img);

        // mContext must be an Activity, since it is cast for HttpUtil.getImgUrl. The default
        // course image is passed as the placeholder.
        ImageLoader.displayByUrl(mContext,  HttpUtil.getImgUrl((Activity) mContext, contentBean.getPicture()), img,
                R.drawable.default_image_course, 1.4f);

        name.setText(contentBean.getName());
        // This list shows no ranking badges, so the badge view is hidden on every bind.
        ranking_img.setVisibility(View.GONE);

        String c_type=contentBean.getC_type();
        String state_str="";
        // Course type codes O, L and C map to padded labels. Any other code, including null,
        // leaves the label empty, so the line starts with the spacer.
        if("O".equals(c_type)){
            state_str=" 在线  ";
        }else if("L".equals(c_type)){
            state_str=" 直播  ";
        }else if("C".equals(c_type)){
            state_str=" 面授  ";
        }
        // For example, type "O" with 12 learners and 5 chapters gives the padded label, three
        // spaces, "12人学过", three spaces, then "5个章节".
        state_tv.setText(state_str+"   "+contentBean.getStudy_num()+"人学过   "+contentBean.getLh_count()+"个章节");
        // Only status "S" shows prive_view. Both branches set the visibility, so a recycled row
        // does not keep the previous state.
        if ("S".equals(contentBean.getStatus())) {
            prive_view.setVisibility(View.VISIBLE);
        } else {
            prive_view.setVisibility(View.GONE);
        }

        String endT=contentBean.getEnd_date();
        // A null or empty end date becomes the no-limit text, so the range reads the start date, a
        // dash, then that text.
        endT=StringUtils.isEmpty(endT)?"无限制":endT;
        time_tv.setText(contentBean.getStart_date()+" - "+endT);


        ((SwipeMenuView) holder.itemView).setIos(false).setLeftSwipe(true);
        // The handlers capture the position at bind time, so the index they report is the one this
        // row was last bound with.
        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a delete listener, the tap is ignored and the menu stays open.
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


    }

    public void setOnDelListener(onSwipeListener mOnDelListener) {
        this.mOnSwipeListener = mOnDelListener;
    }

    /**
     * 条目选中事件
     */
    public void setOnItemClickListener(OnItemClickListener onItemCheckListener) {
        this.mOnItemCheckListener = onItemCheckListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    /**
     * Callbacks for swipe-menu actions, each receiving the row position.
     */
    public interface onSwipeListener {

        void onDel(int pos);

        void onTop(int pos);
    }

}
