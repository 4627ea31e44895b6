/*
 * Binds lecturer courses to item_lecturecourse rows: a picture, a name and a summary line that
 * joins a delivery label, the learner count and the chapter count.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.CourseBean;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.image.RatioImageView;

public class LectureCourseAdapter extends ListBaseAdapter<CourseBean.ListBean> {

    public LectureCourseAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_lecturecourse;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        CourseBean.ListBean contentBean = mDataList.get(position);
        RatioImageView img = holder.getView(R.id.img);
        TextView content_tv = holder.getView(R.id.content_tv);
        TextView state_tv = holder.getView(R.id.state_tv);
        TextView name = holder.getView(R.id.name);

        content_tv.setText(contentBean.getName());
        // Casting mContext to Activity requires the adapter to be built with an Activity; any
        // other Context throws ClassCastException. default_image is the fallback image, and 1.4f
        // is the ratio passed to ImageLoader.
        ImageLoader.displayByUrl(mContext, HttpUtil.getImgUrl((Activity) mContext,contentBean.getPicture()), img, R.mipmap.default_image, 1.4f);
        // O, L and C map to the online, live and in-person labels. Any other code, or null, leaves
        // the label empty, because equals is called on the constant.
        String c_type = contentBean.getC_type();
        String state_str = "";
        if("O".equals(c_type)){
            state_str = " 在线  ";
        }else if("L".equals(c_type)){
            state_str = " 直播  ";
        }else if("C".equals(c_type)){
            state_str = " 面授  ";
        }
        // The name view always shows the fixed "no data" text, whatever the bean holds.
        name.setText("暂无数据");
        // Example: c_type "O", study_num 12 and lh_count 5 give " 在线     12人学过   5个章节".
        state_tv.setText(state_str +"   "+ contentBean.getStudy_num() + "人学过   "+contentBean.getLh_count()+"个章节");
    }

}
