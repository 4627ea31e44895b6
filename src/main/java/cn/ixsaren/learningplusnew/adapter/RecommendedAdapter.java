/*
 * Binds recommended course entries into item_recommended rows. Each row gets a name, a cover image
 * loaded by URL, a line combining delivery type, learner count and chapter count, and a rank badge
 * for the first three positions. The image URL comes from HttpUtil.getImgUrl, which is handed the
 * adapter's Context cast to Activity.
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
import cn.ixsaren.learningplusnew.bean.HomeListBean;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.image.RatioImageView;

public class RecommendedAdapter extends ListBaseAdapter<HomeListBean.HomeBean.ListBean> {

    public RecommendedAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recommended;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        HomeListBean.HomeBean.ListBean contentBean = mDataList.get(position);
        RatioImageView img = holder.getView(R.id.img);
        ImageView ranking_img = holder.getView(R.id.ranking_img);
        TextView content_tv = holder.getView(R.id.content_tv);
        TextView state_tv = holder.getView(R.id.state_tv);

        content_tv.setText(contentBean.getName());
        // The cast to Activity throws ClassCastException if the adapter was built with a Context
        // that is not an Activity.
        ImageLoader.displayByUrl(mContext, HttpUtil.getImgUrl((Activity) mContext, contentBean.getPicture()), img, R.drawable.default_image_course, 1.4f);

        // Only the codes O, L and C map to a label (online, live, face-to-face). Any other code
        // leaves the label empty, and so does null, since equals is called on the literal.
        String c_type = contentBean.getC_type();
        String state_str = "";
        if ("O".equals(c_type)) {
            state_str = " 在线  ";
        } else if ("L".equals(c_type)) {
            state_str = " 直播  ";
        } else if ("C".equals(c_type)) {
            state_str = " 面授  ";
        }
        // Example: type "L", 12 learners and 5 chapters give the live label, three spaces,
        // "12人学过", three spaces, then "5个章节".
        state_tv.setText(state_str + "   " + contentBean.getStudy_num() + "人学过   " + contentBean.getLh_count() + "个章节");

        // recycled views may have been hidden for a lower position
        ranking_img.setVisibility(View.VISIBLE);
        // Badges follow the adapter position, not any rank field. The first three rows of the
        // current list get icons one to three, and every later row hides the badge.
        switch (position) {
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
