/*
 * Inflates item_placeholder for each TestModel in the list and fills in nothing, so every row
 * looks exactly like its layout.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.TestModel;

/**
 * This is the recyclerview adapter
 */
public class PlaceholderAdapter extends ListBaseAdapter<TestModel> {

    public PlaceholderAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_placeholder;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TestModel model = mDataList.get(position);

    }
}
