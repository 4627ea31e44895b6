/*
 * Binds message notifications into item_remind rows. The creation date fills two views, empty
 * content falls back to a placeholder, and the read flag picks the text color. The message type
 * code is mapped to a short Chinese label.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.MessagePBean;

public class RemindAdapter extends ListBaseAdapter<MessagePBean.ListBean> {

    public RemindAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_remind;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        MessagePBean.ListBean contentBean = mDataList.get(position);

        TextView time_toptv = holder.getView(R.id.time_toptv);
        TextView time_tv = holder.getView(R.id.time_tv);
        TextView type_tv = holder.getView(R.id.textView2);
        ImageView img = holder.getView(R.id.img);
        TextView content_tv = holder.getView(R.id.content_tv);

        // Both time views receive the same creation date string.
        time_toptv.setText(contentBean.getCreate_date());
        time_tv.setText(contentBean.getCreate_date());

        // TextUtils.isEmpty is true for both null and "", so either one shows the "暂无内容"
        // placeholder instead of a blank row.
        String content = contentBean.getContent();
        if (TextUtils.isEmpty(content)) {
            content = "暂无内容";
        }
        content_tv.setText(content);
        // An is_read of 0 gets the darker color. Any other value, not only 1, gets the light gray,
        // and since both branches set a color, a recycled row never keeps the previous row's
        // color.
        if (contentBean.getIs_read()==0){
            content_tv.setTextColor(mContext.getResources().getColor(R.color.text_1b1b1b));
        }else {
            content_tv.setTextColor(mContext.getResources().getColor(R.color.text_ababab));
        }


        // A switch on a String throws NullPointerException when getType() returns null. Codes are
        // matched case-sensitively, so "common" must arrive in lowercase while the others are
        // uppercase. An unlisted code shows the "未知" label.
        switch (contentBean.getType()){
            case "CTRAIN":         type_tv.setText("课程");
                break;
            case "EXAM":          type_tv.setText("考试");
                break;
            case "CLASS":          type_tv.setText("班级");
                break;
            case "PRIVATE":       type_tv.setText("私信");
                break;
            case "common":       type_tv.setText("站内信");
                break;
            case "SURVEY":       type_tv.setText("调查");
                break;
            case "EVALUATE":       type_tv.setText("评估");
                break;
            case "WORK":       type_tv.setText("作业");
                break;
            default:             type_tv.setText("未知");
                break;
        }

    }
}
