/*
 * Binds one news article row. It loads the thumbnail and sets the title and category. It reformats
 * the creation date and shows the hit count.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.HomeListBean;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.TimeUtils;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.image.RatioImageView;

/**
 * Description: 资讯列表
 */
public class ArticleAdapter extends ListBaseAdapter<HomeListBean.HomeBean.ListBean> {
    /**
     * The context must be an Activity, because the thumbnail URL lookup casts it.
     */
    public ArticleAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_article;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final HomeListBean.HomeBean.ListBean contentBean = mDataList.get(position);
        RatioImageView img = (RatioImageView) holder.getView(R.id.img);
        TextView content_tv = (TextView) holder.getView(R.id.content_tv);
        TextView post_num = (TextView) holder.getView(R.id.post_num);
        TextView create_date = (TextView) holder.getView(R.id.create_date);
        TextView category_name = (TextView) holder.getView(R.id.category_name);

        //加载图片
        ImageLoader.displayByUrl(mContext, HttpUtil.getImgUrl((Activity) mContext, contentBean.getThumb()), img, R.mipmap.default_image, 1.4f);
        content_tv.setText(contentBean.getTitle());
        category_name.setText(contentBean.getCategory_name());
        post_num.setText(contentBean.getPost_num());
        // The creation date is parsed with the pattern "yyyy.MM.dd HH:mm" into a timestamp, then
        // formatted back by TimeUtils.timeStampToDate for display.
        String date = TimeUtils.timeStampToDate(TimeUtils.getStringToDate(contentBean.getCreate_date(), "yyyy.MM.dd HH:mm"));
        // The post_num view finally shows the hit count, with a leading space.
        post_num.setText(" " + contentBean.getHits());
        create_date.setText(" " + date);

    }
}
