/*
 * Binds lecturers to item_lecturelist rows: a photo resolved through HttpUtil, the full name, the
 * level name and a remark.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.result.LectureBean;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.image.RatioImageView;

public class LectureListAdapter extends ListBaseAdapter<LectureBean.ListBean> {

    public LectureListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_lecturelist;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        LectureBean.ListBean contentBean = mDataList.get(position);
        RatioImageView img = holder.getView(R.id.img);
        TextView content_tv = holder.getView(R.id.content_tv);
        TextView level_name = holder.getView(R.id.level_name);
        TextView remark = holder.getView(R.id.remark);

        // The cast requires an Activity context, as in the other list adapters. lecture_list_ is
        // the fallback image and 0.8f the ratio passed to ImageLoader.
        ImageLoader.displayByUrl(mContext, HttpUtil.getImgUrl((Activity) mContext,contentBean.getMphoto()), img, R.mipmap.lecture_list_, 0.8f);
        content_tv.setText(contentBean.getFull_name());
        level_name.setText(contentBean.getL_level_name());
        remark.setText(contentBean.getRemark());
    }

}
