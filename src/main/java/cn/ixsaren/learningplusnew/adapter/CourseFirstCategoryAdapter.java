/*
 * Renders the first level of a category tree as a selectable list. Each CategoryTreeBean's isCheck
 * flag picks the row's look, and getName supplies its text. The selection flags are only read
 * here, never changed.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.CategoryTreeBean;

public class CourseFirstCategoryAdapter extends ListBaseAdapter<CategoryTreeBean> {


    public CourseFirstCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_category_first;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        TextView tb_text = (TextView) holder.getView(R.id.tb_text);
        View v_check = holder.getView(R.id.v_check);
        LinearLayout ll_content = (LinearLayout) holder.getView(R.id.ll_content);
        boolean isCheck = mDataList.get(position).isCheck();
        // A checked row shows the marker, a white background and blue text. An unchecked row hides
        // the marker with INVISIBLE, which keeps its space, and uses a light gray background with
        // black text. Both branches set all three, so recycled rows never keep stale styling.
        if (isCheck) {
            v_check.setVisibility(View.VISIBLE);
            ll_content.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            tb_text.setTextColor(mContext.getResources().getColor(R.color.color_2481FF));

        } else {
            v_check.setVisibility(View.INVISIBLE);
            ll_content.setBackgroundColor(mContext.getResources().getColor(R.color.colors_f6f6f6));
            tb_text.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        String name = mDataList.get(position).getName();
        tb_text.setText(name);


    }


}
