/*
 * Binds each stage of a learning path to item_path_phase, showing its sec_name and marking the
 * checked ones. Nothing here changes isCheck, so whoever moves the check must also refresh the
 * rows.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.PathSectionBean;

/**
 * The stages (phases) of a learning path as a row of tabs: the stage's name, the checked one
 * highlighted.
 */
public class PathPhaseAdapter extends ListBaseAdapter<PathSectionBean.StagesBean> {

    public PathPhaseAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_path_phase;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        PathSectionBean.StagesBean contentBean = mDataList.get(position);
        TextView name_tv = holder.getView(R.id.name_tv);
        name_tv.setText(contentBean.getSec_name());
        // Both the selected state and the text color follow isCheck: theme_color when checked,
        // opaque grey 0xff333333 otherwise. Setting both ways means a recycled tab never keeps its
        // previous color.
        name_tv.setSelected(contentBean.isCheck());
        name_tv.setTextColor(contentBean.isCheck() ? mContext.getResources().getColor(R.color.theme_color) : 0xff333333);
    }
}
