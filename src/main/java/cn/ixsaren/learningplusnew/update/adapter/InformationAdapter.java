/*
 * List adapter for information entries. Each row shows the entry's title, category name, creation
 * date and content, plus an optional thumbnail. Rows come from the base class's datas list, and
 * views of reused rows are looked up through BaseViewHolder.get.
 */
package cn.ixsaren.learningplusnew.update.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.Information;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;

import com.loopj.android.image.SmartImageView;

public class InformationAdapter extends BaseListViewAdapter<Information>{
	private Context mContext;

	public InformationAdapter(Context mContext) {
		this.mContext=mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=View.inflate(mContext, R.layout.item_train_information_listview, null);
		}
		TextView tv_title=BaseViewHolder.get(convertView, R.id.tv_title);
		SmartImageView iv_img=BaseViewHolder.get(convertView, R.id.iv_img);
		TextView tv_content=BaseViewHolder.get(convertView, R.id.tv_content);
		TextView tv_type=BaseViewHolder.get(convertView, R.id.tv_type);
		TextView tv_time=BaseViewHolder.get(convertView, R.id.tv_time);
		Information information=datas.get(position);
		tv_title.setText(information.getTitle());
		tv_type.setText(information.getCategory_name());
		tv_time.setText(information.getCreate_date());
		tv_content.setText(information.getContent());
		
		String originalthumb=information.getOriginalthumb();
		// Hides the thumbnail when the value is empty, or when it is a tail of the text "null",
		// such as "null" itself.
		if(TextUtils.isEmpty(originalthumb)||"null".endsWith(originalthumb)){
			iv_img.setVisibility(View.GONE);
		}else{
			iv_img.setVisibility(View.VISIBLE);
			// Sets the default drawable before the URL load, so a reused row shows the placeholder
			// instead of the previous entry's picture until the new one arrives.
			iv_img.setImageResource(R.drawable.auto_default);
			iv_img.setImageUrl(TrainCommenUtils.getUrl(originalthumb));
		}
		return convertView;
	}
	
	

}
