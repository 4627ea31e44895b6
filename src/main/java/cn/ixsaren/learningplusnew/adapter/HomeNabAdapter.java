/*
 * Binds home navigation entries to item_homenav rows, each showing a function name and an icon
 * loaded from its picture URL. The payload overload only logs and binds views through the
 * two-argument method when payloads is null.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.HomeNavBean;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;

import java.util.List;

public class HomeNabAdapter extends ListBaseAdapter<HomeNavBean.ListBean> {
    private static final String TAG = "HomeNabAdapter";
    public HomeNabAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_homenav;
    }


    /**
     * With a non-null payloads list, this casts the element at index position to a ListBean and
     * logs it without touching the views. Only a null list falls through to the full bind below.
     */
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        HomeNavBean.ListBean contentBean = mDataList.get(position);
        LogerUtil.d(TAG," mDataList name="+contentBean.getFn_name()+",mDataList size="+mDataList.size());
        if(payloads!=null){
            HomeNavBean.ListBean contentBean2 = (HomeNavBean.ListBean) payloads.get(position);
            LogerUtil.d(TAG,"payloads name="+contentBean2.getFn_name()+",payloads size="+payloads.size());

        }else{
            onBindItemHolder(holder,position);
        }

    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        HomeNavBean.ListBean contentBean = mDataList.get(position);
        LogerUtil.d(TAG,"name="+contentBean.getFn_name()+",size="+mDataList.size());
        TextView fn_name = holder.getView(R.id.fn_name);
        ImageView img = holder.getView(R.id.img);
        fn_name.setText(contentBean.getFn_name());
        // No image request is made when the picture URL is empty, so the icon view is left as it
        // was.
        if(!StringUtils.isEmpty(contentBean.getFn_pic())){
            ImageLoader.displayByUrl_(mActivity,contentBean.getFn_pic(),img);
        }
    }

}
