/*
 * Binds library list items into rows of the item_articlelist layout. Each bind reads one bean from
 * mDataList by position and fills a cover image and text views for the name, counts, contributor,
 * grade and date. An optional ranking mode, switched by setRankingImgShow, puts a medal image on
 * the first three rows. The flag is read on every bind, so changing it affects only rows bound
 * afterwards, not rows already on screen.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.LibraryListBean;
import cn.ixsaren.learningplusnew.utils.DateFormatUtil;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.image.RatioImageView;

/**
 *
 * 文章列表的适配器
 */
public class ArticleListAdapter  extends ListBaseAdapter<LibraryListBean.ListBean> {



    /**
     * When true, positions 0 to 2 get a first, second or third place icon; the default false keeps
     * the icon hidden on every row.
     */
    private boolean isRankingImgShow=false;
    public ArticleListAdapter(Context context){
        super(context);
        this.mContext=context;

    }
    public void setRankingImgShow(boolean isRankingImgShow){
       this.isRankingImgShow=isRankingImgShow;
    }
    @Override
    public int getLayoutId() {
        return R.layout.item_articlelist;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        final LibraryListBean.ListBean contentBean=mDataList.get(position);
        RatioImageView img=holder.getView(R.id.img);
        ImageView ranking_img=holder.getView(R.id.ranking_img);
        TextView name_tv=holder.getView(R.id.name_tv);
        TextView read_count_tv=holder.getView(R.id.read_count_tv);
        TextView commentgrade_tv=holder.getView(R.id.commentgrade_tv);
        TextView create_by_name_tv=holder.getView(R.id.create_by_name_tv);
        TextView create_date_tv=holder.getView(R.id.create_date_tv);
        TextView download_count_tv=holder.getView(R.id.download_count_tv);
        TextView readcount_tv=holder.getView(R.id.readcount_tv);
        TextView collect_count_tv=holder.getView(R.id.collect_count_tv);
        // The cast requires the adapter to be built with an Activity as its context; any other
        // Context makes this line throw ClassCastException. HttpUtil turns the pic path into a
        // full URL before loading, and default_image is shown as the placeholder.
        ImageLoader.displayByUrl(mContext, HttpUtil.getImgUrl((Activity) mContext, contentBean.getPic()), img,  R.mipmap.default_image,0.8f);
        name_tv.setText(contentBean.getName());
        read_count_tv.setText(contentBean.getRead_count()+"人在看");
        download_count_tv.setText(contentBean.getDownload_count()+"人下载");
        create_by_name_tv.setText("贡献者："+contentBean.getCreate_by_name());
        commentgrade_tv.setText(contentBean.getCommentGrade()+"分");
      String date=DateFormatUtil.getDate(contentBean.getCreate_date());
        create_date_tv.setText(date);
        // The same read count is shown twice, here and in read_count_tv with a different suffix,
        // so both views change together.
        readcount_tv.setText(contentBean.getRead_count() + "次阅览");
    collect_count_tv.setText(contentBean.getCollect_count() + "人收藏");

        // Reset first because holders are reused: a row that showed a medal and is rebound at
        // position 7 would otherwise keep it.
        ranking_img.setVisibility(View.GONE);
//        读榜设置3个排行图片
        if(isRankingImgShow){
            ranking_img.setVisibility(View.VISIBLE);
            // Only the first three positions get a medal; for example, position 4 falls to default
            // and the icon is hidden again.
            switch (position){
                case 0:
                    ranking_img.setImageResource(R.mipmap.general_icon_no1);
                    break;
                case 1:
                    ranking_img.setImageResource(R.mipmap.general_icon_no2);
                    break;
                case 2:
                    ranking_img.setImageResource(R.mipmap.general_icon_no3);
                    break;
                default:
                    ranking_img.setVisibility(View.GONE);
                    break;
            }
        }

    }

}
