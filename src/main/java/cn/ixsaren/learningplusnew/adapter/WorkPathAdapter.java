/*
 * Adapter for item_workpath rows; each bind loads an image into the row's RatioImageView through
 * ImageLoader, with default_image as the placeholder.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.TestModel;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.image.RatioImageView;

public class WorkPathAdapter extends ListBaseAdapter<TestModel> {

    public WorkPathAdapter(Context context) {
        super(context);
        // Keeps the context in mContext, which the bind step passes to ImageLoader.
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_workpath;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TestModel model = mDataList.get(position);
        RatioImageView img = holder.getView(R.id.img);
        ImageLoader.displayByUrl(mContext,"",img,R.mipmap.default_image,1.4f);
    }
}
