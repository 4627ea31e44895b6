package cn.ixsaren.learningplusnew.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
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
public class LectureAdapter extends RecyclerView.Adapter<SuperViewHolder> {

    private final List<HomeListBean.HomeBean.ListBean> mDataList;
    private final Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public LectureAdapter(List<HomeListBean.HomeBean.ListBean> list, Context context) {
        mDataList = list;
        mContext = context;
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuperViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_lecture, parent, false));
    }

    @Override
    public void onBindViewHolder(final SuperViewHolder holder, int position) {
        HomeListBean.HomeBean.ListBean contentBean = mDataList.get(position);
        RatioImageView img = holder.getView(R.id.img);
        TextView name_tv = holder.getView(R.id.name_tv);

        ImageLoader.displayByUrl(mContext, HttpUtil.getImgUrl((Activity) mContext, contentBean.getPicture()), img, R.mipmap.lecture_list_, 0.8f);
        name_tv.setText(contentBean.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
