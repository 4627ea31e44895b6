/*
 * Binds circle knowledge beans into rows of item_circleknowlist, showing the item name and one
 * status line. The status line joins the creator name, the creation date as received and the read
 * count, separated by four spaces. A read count of 12, for example, ends the line with 12人阅读.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.CircleKnowledgeBean;

/**
 *
 * 圈子知识列表适配器
 */
public class CircleKnowListAdapter extends ListBaseAdapter<CircleKnowledgeBean.ListBean> {


    public CircleKnowListAdapter(Context context){
        super(context);
        this.mContext=context;

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_circleknowlist;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        CircleKnowledgeBean.ListBean contentBean=mDataList.get(position);
        ImageView view = (ImageView) holder.getView(R.id.iv_type);
        TextView content_tv = (TextView) holder.getView(R.id.content_tv);
        TextView state_tv = (TextView) holder.getView(R.id.state_tv);

        content_tv.setText(contentBean.getName());
        state_tv.setText(contentBean.getCreate_by_name()+"    "
                +contentBean.getCreate_date()+"    "+contentBean.getRead_count()+"人阅读");


    }



}
