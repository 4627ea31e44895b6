/*
 * Binds each event row of the home page to the item_actives layout, showing the poster, name, a
 * date range and a sign-up count, and passes taps on to an optional listener. setDataList in the
 * constructor copies the given list into mDataList. A context that is not an Activity fails with
 * ClassCastException as soon as a row binds.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.HomeListBean;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.image.RatioImageView;

import java.util.List;

/**
 * Home page event strip: one card per event (poster, name, dates, sign-ups), laid out sideways.
 * The context must be an Activity (image URLs are built from it).
 */
public class ActivesAdapter extends ListBaseAdapter<HomeListBean.HomeBean.ListBean> {

    private OnItemClickListener mOnItemClickListener;

    public ActivesAdapter(List<HomeListBean.HomeBean.ListBean> list, Context context) {
        super(context);
        setDataList(list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_actives;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, int position) {
        HomeListBean.HomeBean.ListBean contentBean = mDataList.get(position);
        RatioImageView img = holder.getView(R.id.img);
        TextView content_tv = holder.getView(R.id.content_tv);
        TextView date_tv = holder.getView(R.id.date_tv);
        TextView count_tv = holder.getView(R.id.count_tv);

        ImageLoader.displayByUrl(mContext, HttpUtil.getImgUrl((Activity) mContext, contentBean.getPicture()), img, R.mipmap.active, 1.6f);
        content_tv.setText(contentBean.getName());
        // A missing end date reads '无限制' (unlimited). When there is no start date the whole line
        // stays blank, even if an end date exists.
        String end = StringUtils.isEmpty(contentBean.getEnd_date()) ? "无限制" : contentBean.getEnd_date();
        date_tv.setText(StringUtils.isEmpty(contentBean.getStart_date()) ? "" : contentBean.getStart_date() + " - " + end);
        // The count is followed by '人报名' (people signed up), so 12 shows '12人报名'.
        count_tv.setText(contentBean.getSign_num() + "人报名");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at tap time, not captured at bind time, so rows moved
                    // since binding report their current index. It can be NO_POSITION (-1) while
                    // the layout is changing.
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
