/*
 * Binds course comments into rows. For each CommentsBean.ListBean it loads the commenter's photo
 * with a default image, shows the author name and the comment text, and sets a display-only rating
 * bar from the grade. The context must be an Activity, since it is cast for HttpUtil.getImgUrl.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.CommentsBean;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.MyRatingBar;

public class CommentListAdapter extends ListBaseAdapter<CommentsBean.ListBean> {


    public CommentListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_comment;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        CommentsBean.ListBean contentBean = mDataList.get(position);
        ImageView img = (ImageView) holder.getView(R.id.img);
        MyRatingBar course_appraise_ratingbar = (MyRatingBar) holder.getView(R.id.course_appraise_ratingbar);
        // Made non-clickable, so the bar only displays the star value set from getGrade below.
        course_appraise_ratingbar.setClickable(false);
        TextView name = (TextView) holder.getView(R.id.name);
        TextView content_tv = (TextView) holder.getView(R.id.content_tv);
        TextView view = (TextView) holder.getView(R.id.state_tv);
        ImageLoader.displayByUrl(mContext, HttpUtil.getImgUrl((Activity) mContext, contentBean.getMphoto()), img,
                R.drawable.train_course_default);
        name.setText(contentBean.getCreate_name());
        course_appraise_ratingbar.setStar(contentBean.getGrade());

        content_tv.setText(contentBean.getContent());

    }


}
