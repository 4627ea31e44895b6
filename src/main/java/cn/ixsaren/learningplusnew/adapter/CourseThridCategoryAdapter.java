/*
 * Binds a third-level category cell by showing only the category's name; click handling is
 * attached by the LRecyclerViewAdapter that wraps it.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.CategoryTreeBean;

class CourseThridCategoryAdapter extends ListBaseAdapter<CategoryTreeBean> {

    public CourseThridCategoryAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_third_category;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tb_text = (TextView) holder.getView(R.id.tb_text);
        // Reads the name from the bean at this position in the data list held by ListBaseAdapter.
        tb_text.setText(mDataList.get(position).getName());
    }
}
