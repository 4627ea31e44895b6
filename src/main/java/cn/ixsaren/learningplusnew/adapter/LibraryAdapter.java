/*
 * Binds TestModel items to item_library rows, giving the image view an empty address with
 * train_course_default as the fallback image.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.TestModel;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.image.RatioImageView;

public class LibraryAdapter extends ListBaseAdapter<TestModel> {

    public LibraryAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_library;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TestModel model = mDataList.get(position);
        RatioImageView img = holder.getView(R.id.img);
        // The model is fetched but none of its fields are bound. 0.8f is the ratio passed to
        // ImageLoader.
        ImageLoader.displayByUrl(mContext, "", img, R.drawable.train_course_default, 0.8f);
    }

}
