/*
 * Binds article beans into rows of the item_article layout, showing a thumbnail, title, category,
 * hit count and a reformatted creation date. Like ArticleListAdapter, it needs an Activity as its
 * context, because the image URL is built from a cast of mContext.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.ArticleListBean;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.TimeUtils;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.image.RatioImageView;

/**
 *
 * 文章更多的适配器
 */
public class ArticleMoreAdapter  extends ListBaseAdapter<ArticleListBean.ListBean> {
    public ArticleMoreAdapter(Context context){
        super(context);
        this.mContext=context;

    }
    @Override
    public int getLayoutId() {
        return R.layout.item_article;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        final ArticleListBean.ListBean contentBean=mDataList.get(position);
            RatioImageView img=holder.getView(R.id.img);
        TextView content_tv=holder.getView(R.id.content_tv);
        TextView post_num=holder.getView(R.id.post_num);
        TextView create_date=holder.getView(R.id.create_date);
        TextView category_name=holder.getView(R.id.category_name);
        ImageLoader.displayByUrl(mContext, HttpUtil.getImgUrl((Activity) mContext, contentBean.getThumb())
                , img,  R.mipmap.default_image,1.4f);
        content_tv.setText(contentBean.getTitle());
        category_name.setText(contentBean.getCategory_name());
       // create_date is parsed with the pattern yyyy.MM.dd HH:mm into a timestamp, and TimeUtils
       // then formats that timestamp back to text. The server string must match that pattern for
       // the parse to succeed.
       String date= TimeUtils.timeStampToDate(TimeUtils.getStringToDate(contentBean.getCreate_date(),"yyyy.MM.dd HH:mm"));
        post_num.setText(" "+contentBean.getHits());
        create_date.setText(" "+date);

    }

}
