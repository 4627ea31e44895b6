/*
 * Binds one row per person listed in a path's details, loading the photo through ImageLoader and
 * showing the full name; no click handling is set.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.WayDetailsBean;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.image.RatioImageView;

public class PathStyAdapter extends ListBaseAdapter<WayDetailsBean.ListBean> {
    public PathStyAdapter(Context mContext) {
        super(mContext);
        this.mContext =mContext;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_pathlecture;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        WayDetailsBean.ListBean contentBean = mDataList.get(position);
        RatioImageView img = (RatioImageView)holder.getView(R.id.img);
        TextView name_tv = (TextView) holder.getView(R.id.name_tv);
        // The constructor's context must be an Activity because of this cast. The photo keeps a
        // 1:1 ratio and falls back to the stu placeholder.
        ImageLoader.displayByUrl(mContext, HttpUtil.getImgUrl((Activity)(mContext),contentBean.getMphoto()),img, R.mipmap.stu,1f);
        name_tv.setText(contentBean.getFull_name());
    }
}
