/*
 * Binds circle topics into item_topiclist rows. Each row shows a title, content, author with date,
 * like and comment counts, a view count, and pinned and featured tags. The first image view is
 * reset and hidden on each bind, so only the second shows the author's photo. That URL comes from
 * HttpUtil.getImgUrl, which requires the Context to be an Activity.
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
import cn.ixsaren.learningplusnew.bean.CircleTopicBean;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;

public class TopicListAdapter extends ListBaseAdapter<CircleTopicBean.ListBean> {

    public TopicListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_topiclist;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        CircleTopicBean.ListBean contentBean = mDataList.get(position);

        ImageView img = holder.getView(R.id.img);
        ImageView img2 = holder.getView(R.id.img2);

        TextView title_tv = holder.getView(R.id.title_tv);
        TextView content_tv = holder.getView(R.id.content_tv);
        TextView time_tv = holder.getView(R.id.time_tv);
        TextView count_tv = holder.getView(R.id.count_tv);
        TextView hit_num = holder.getView(R.id.hit_num);
        TextView is_stick = holder.getView(R.id.is_stick);
        TextView is_elite = holder.getView(R.id.is_elite);

        // The first image is reset with an empty URL and hidden on every bind, so no recycled row
        // shows an earlier image there.
        ImageLoader.displayByUrl(mContext, "", img, R.drawable.train_course_default);
        img.setVisibility(View.GONE);
        ImageLoader.displayByUrl(mContext, HttpUtil.getImgUrl((Activity) mContext,contentBean.getSphoto()), img2, R.drawable.train_course_default);

        title_tv.setText(contentBean.getTitle());
        content_tv.setText(contentBean.getContent());
        time_tv.setText(contentBean.getFull_name()+" " +contentBean.getCreate_date());

        // Example: 3 likes and 7 posts give "点赞3   评价7   收藏", with no count after the last label.
        count_tv.setText("点赞"+contentBean.getTop_num()+"   " +"评价"+contentBean.getPost_num()+"   " +"收藏");
        hit_num.setText(contentBean.getHit_num()+"人浏览");

        // Any nonzero is_stick shows the pinned tag and 0 hides it. Both branches set visibility
        // so recycled rows are reset, and is_elite below follows the same rule.
        if (contentBean.getIs_stick()==0){
            is_stick.setVisibility(View.GONE);
        }else {
            is_stick.setVisibility(View.VISIBLE);
        }
        if (contentBean.getIs_elite()==0){
            is_elite.setVisibility(View.GONE);
        }else {
            is_elite.setVisibility(View.VISIBLE);
        }

    }
}
