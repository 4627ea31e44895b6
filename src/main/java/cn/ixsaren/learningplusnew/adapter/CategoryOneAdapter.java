/*
 * Draws the first-level column of the category picker. Each row shows a category name, and a
 * checked Category gets a highlighted look: a visible left bar, accent text and a white
 * background. The accent colour comes from the train_color shared preference, read again on every
 * getView, with status_bar_green as the fallback. Which row is checked lives in the Category beans
 * in datas, so a selection change shows once those flags change and the list redraws.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.Category;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;

/**
 * 全部分类 第一个列表或者第一行的适配器
 */
public class CategoryOneAdapter extends BaseListViewAdapter<Category> {
    private static final String TAG = "CategoryOneAdapter";
    private Context mContext;

    public CategoryOneAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogerUtil.d(TAG, "CategoryOneAdapter");
        // Rows are recycled, and a non-null convertView is reused as is. Every branch below must
        // therefore set each view's state, or a previous row's look would stay.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_category_one_new, null);
        }
        View left_line = BaseViewHolder.get(convertView, R.id.left_line);
        String newColor=SharedPrefUtils.readStringFromSP(mContext,"train_color");
        // An empty or missing preference leaves the bar's layout colour. A non-empty value must be
        // in a form Color.parseColor accepts, such as #RRGGBB, or parseColor throws
        // IllegalArgumentException.
        if(!TextUtils.isEmpty(newColor)){
            left_line.setBackgroundColor(Color.parseColor(newColor));
        }
        TextView tv_category_new = (TextView) BaseViewHolder.get(convertView, R.id.tv_category_new);
        RelativeLayout rl_bg = (RelativeLayout) BaseViewHolder.get(convertView, R.id.rl_bg);
        Category category = datas.get(position);
        // Both branches set the bar visibility, text colour and background, so a recycled row
        // never keeps the checked look. Unchecked uses INVISIBLE rather than GONE, which keeps the
        // bar's space in the layout.
        if (category.isChecked()) {
            //左边的竖线变成可见
            left_line.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(newColor)){
                tv_category_new.setTextColor(Color.parseColor(newColor));
            }else {
                tv_category_new.setTextColor(mContext.getResources().getColor(R.color.status_bar_green));
            }

            //底部设置为白色
            rl_bg.setBackgroundColor(Color.WHITE);
        } else {
            //左边的竖线变成不可见
            left_line.setVisibility(View.INVISIBLE);
            //设置文字的颜色
            tv_category_new.setTextColor(mContext.getResources().getColor(R.color.text_black2));
            //底部设置为灰色
            rl_bg.setBackgroundColor(mContext.getResources().getColor(R.color.text_bg_gray));
        }

        tv_category_new.setText(category.getCategoryName());

        return convertView;
    }
}
