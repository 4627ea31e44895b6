/*
 * Draws each TrainFilter as a text chip on a white background with rounded corners and a thin
 * border. A checked filter takes its border and text colour from the stored "train_color"
 * preference, or the default green when that is empty. An unchecked filter is drawn grey.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.bean.TrainFilter;
import cn.ixsaren.learningplusnew.utils.DensityUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;

public class TrainFilterAdapter extends BaseListViewAdapter<TrainFilter> {

    private Context mContext;

    public TrainFilterAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new view on every call and ignores convertView; the layout's root must be a
        // TextView or this cast fails.
        TextView textView = (TextView) View.inflate(mContext, R.layout.item_train_filter_gridview, null);
        TrainFilter fileFormat = datas.get(position);
        textView.setText(fileFormat.getName());
        GradientDrawable mGroupDrawable = new GradientDrawable();
        mGroupDrawable.setColor(mContext.getResources().getColor(R.color.white));
        mGroupDrawable.setCornerRadius(DensityUtil.dip2px(mContext, 10.0F));
        // Read again for every row, so a changed preference shows on the next redraw.
        String newColor = SharedPrefUtils.readStringFromSP(mContext, "train_color");
        if (fileFormat.isChecked()) {
            if (!TextUtils.isEmpty(newColor)) {
                // The stroke width is 1 pixel, not 1 dip, unlike the corner radius above, which is
                // converted from dip.
                mGroupDrawable.setStroke(1, Color.parseColor(newColor));
                textView.setTextColor(Color.parseColor(newColor));
            } else {
                mGroupDrawable.setStroke(1, mContext.getResources().getColor(R.color.status_bar_green));
                textView.setTextColor(mContext.getResources().getColor(R.color.status_bar_green));
            }
        } else {
            mGroupDrawable.setStroke(1, mContext.getResources().getColor(R.color.home_rbtn_gray));
            textView.setTextColor(mContext.getResources().getColor(R.color.text_gray6));
        }
        textView.setBackgroundDrawable(mGroupDrawable);
        return textView;
    }
}
