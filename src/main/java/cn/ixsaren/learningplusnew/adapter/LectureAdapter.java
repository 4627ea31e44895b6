/*
 * Binds each lecturer row to item_lecture with a photo and a name, and passes taps on to an
 * optional listener with the row's current adapter position. The rows come from setDataList in the
 * constructor, which keeps a copy, so later changes to the passed list do not show.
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
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.image.RatioImageView;

import java.util.List;

/**
 * Home page lecturer strip: photo and name of each lecturer, laid out sideways. The context must
 * be an Activity (image URLs are built from it).
 */
public class LectureAdapter extends ListBaseAdapter<HomeListBean.HomeBean.ListBean> {

    private OnItemClickListener mOnItemClickListener;

    public LectureAdapter(List<HomeListBean.HomeBean.ListBean> list, Context context) {
        super(context);
        setDataList(list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_lecture;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, int position) {
        HomeListBean.HomeBean.ListBean contentBean = mDataList.get(position);
        RatioImageView img = holder.getView(R.id.img);
        TextView name_tv = holder.getView(R.id.name_tv);

        // The photo URL is built by HttpUtil with the context cast to Activity, so binding fails
        // with ClassCastException for any other context.
        ImageLoader.displayByUrl(mContext, HttpUtil.getImgUrl((Activity) mContext, contentBean.getPicture()), img, R.mipmap.lecture_list_, 0.8f);
        name_tv.setText(contentBean.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps are ignored. The field is read at tap time, so
                // setOnItemClickListener can be called before or after rows bind.
                if (mOnItemClickListener != null) {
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
