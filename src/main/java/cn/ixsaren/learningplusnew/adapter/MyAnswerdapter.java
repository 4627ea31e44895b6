/*
 * Fills item_myanswer rows from question entries. The author name and creation date share one
 * line, and the reply count gets a "人回复" suffix. The content goes into the state field. The object
 * type is shown after a "来源：" prefix and also decides the one-character badge drawn by the switch
 * below.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.QuestionBean;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;

public class MyAnswerdapter extends ListBaseAdapter<QuestionBean.ListBean> {

    public MyAnswerdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_myanswer;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        QuestionBean.ListBean contentBean = mDataList.get(position);
        TextView is_elite = holder.getView(R.id.is_elite);
        TextView laiyuan_tv = holder.getView(R.id.laiyuan_tv);
        TextView time_tv = holder.getView(R.id.time_tv);
        TextView post_num = holder.getView(R.id.post_num);
        TextView title = holder.getView(R.id.content_tv);
        TextView state_tv = holder.getView(R.id.state_tv);
        ImageView img2 = holder.getView(R.id.img2);
        ImageLoader.displayByUrl(mContext, "", img2, R.drawable.train_course_default);
        // The username and date are separated by three spaces, so a username u and date d render
        // as "u   d".
        time_tv.setText(contentBean.getUsername() + "   " + contentBean.getCreate_date());
        // The reply count is joined to its suffix directly, so a post_num of 3 shows as "3人回复".
        post_num.setText(contentBean.getPost_num() + "人回复");
        title.setText(contentBean.getTitle());
        state_tv.setText(contentBean.getContent());
        // The raw object type code is shown as the source, not the one-character badge label.
        laiyuan_tv.setText("来源：" + contentBean.getObject_type());
        // The badge is made visible on every bind, before the switch decides on it. A reused row
        // whose previous item hid the badge therefore shows it again when the new type is one of
        // the three recognized codes.
        is_elite.setVisibility(View.VISIBLE);
        // A null object type is switched on as "null". Only these three codes set the badge
        // text; any other type hides the badge.
        switch (String.valueOf(contentBean.getObject_type())) {
            case "CTRAIN":
                is_elite.setText("课");
                break;
            case "DOCUMENT":
                is_elite.setText("文");
                break;
            case "GROUP":
                is_elite.setText("圈");
                break;
            default:
                is_elite.setVisibility(View.GONE);
                break;
        }
    }
}
