/*
 * Binds private-message entries to list rows. Each row shows the sender's photo and a "from
 * [name]" line coloured by read state, plus the date and the sender name. In edit mode a checkbox
 * appears, and its state is kept on the bean so the selection lasts across rebinding.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.MessagePBean;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;

public class DirectMessagesAdapter extends ListBaseAdapter<MessagePBean.ListBean> {

    /**
     * Toggled from outside by setEdit; rows pick up the new value only when they are bound again.
     */
    private boolean isEdit;

    public void setEdit(boolean edit) {
        isEdit=edit;
    }

    public DirectMessagesAdapter(Context context) {
        super(context);
        mContext=context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_directmessages;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final MessagePBean.ListBean contentBean = mDataList.get(position);
        ImageView img = holder.getView(R.id.img);
        // The context must be an Activity, because it is cast for the image URL lookup.
        ImageLoader.displayByUrl(mContext, HttpUtil.getImgUrl((Activity) mContext, contentBean.getMphoto()), img, R.drawable.train_course_default);
        CheckBox cb_video = holder.getView(R.id.cb_video);
        TextView content_tv = holder.getView(R.id.content_tv);
        TextView create_date = holder.getView(R.id.create_date);
        TextView time_tv = holder.getView(R.id.time_tv);
        content_tv.setText("来自["+contentBean.getFull_name()+"]"+"的私信");
        // An is_read of 0 marks the message as unread and gives it the dark colour; any other
        // value gives the grey colour.
        if(contentBean.getIs_read()==0){
            content_tv.setTextColor(mContext.getResources().getColor(R.color.text_1b1b1b));
        }else{
            content_tv.setTextColor(mContext.getResources().getColor(R.color.text_ababab));
        }
        if (isEdit) {
            cb_video.setVisibility(View.VISIBLE);
            cb_video.setChecked(contentBean.isCheck());
        } else {
            cb_video.setVisibility(View.GONE);
        }
        // Each click flips the bean's flag, which setChecked above reads back when the row is
        // bound again. The listener is set even when the box is GONE.
        cb_video.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                contentBean.setCheck(!contentBean.isCheck());
            }
        });
        create_date.setText(contentBean.getCreate_date());
        time_tv.setText(contentBean.getFull_name());

    }
}
