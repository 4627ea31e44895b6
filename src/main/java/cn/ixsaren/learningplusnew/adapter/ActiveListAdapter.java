/*
 * Binds one event row from ActiveListBean.ListBean data. Each row shows a poster image, name, date
 * range, city and a registration label that depends on is_reg.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.ActiveListBean;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.image.RatioImageView;

public class ActiveListAdapter extends ListBaseAdapter<ActiveListBean.ListBean> {
    /**
     * The context must be an Activity, because onBindItemHolder casts it to one for
     * HttpUtil.getImgUrl.
     */
    public ActiveListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_activeslist;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final ActiveListBean.ListBean contentBean = mDataList.get(position);
        TextView content_tv = (TextView) holder.getView(R.id.content_tv);
        TextView date_tv = (TextView) holder.getView(R.id.date_tv);
        TextView is_reg = (TextView) holder.getView(R.id.is_reg);
        TextView ads_tv = (TextView) holder.getView(R.id.ads_tv);
        RatioImageView img = (RatioImageView) holder.getView(R.id.img);
        //加载图片
        ImageLoader.displayByUrl(mContext, HttpUtil.getImgUrl((Activity) mContext, contentBean.getPoster()), img, R.mipmap.active, 3.2f);

        content_tv.setText(contentBean.getName());
        // Both dates are joined with " - " after three spaces of padding; a null date prints as
        // "null".
        date_tv.setText("   " + contentBean.getAv_start_date() + " - " + contentBean.getAv_end_date());
        // A null city clears the text, so a recycled row does not keep the city from an earlier
        // item.
        if (contentBean.getCity() != null) {
            ads_tv.setText("   " + contentBean.getCity());
        } else {
            ads_tv.setText("");
        }
        // is_reg 0 shows the "sign up now" label; any other value shows "cancel sign-up".
        if (contentBean.getIs_reg() == 0) {
            is_reg.setText("立即报名");
        } else {
            is_reg.setText("取消报名");
        }

    }
}
