/*
 * Adapter for the first-level directory column; each row shows a ShareFileDirBean's name and is
 * styled by its checked flag. DirOneItemClickListener changes those flags and calls
 * notifyDataSetChanged on this adapter. The changes appear here when both were given the same
 * beans.
 */
package cn.ixsaren.learningplusnew.update.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.bean.ShareFileDirBean;

import java.util.List;

public class DirOneAdapter  extends BaseAdapter  {
    private Context mContext;
    private List<ShareFileDirBean> dirOneDatas;
    
    public DirOneAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * Keeps the caller's list without copying. A null list yields zero rows.
	 */
	public void initDatas(List<ShareFileDirBean> datas) {
		dirOneDatas =  datas;
	}
    
	@Override
	public int getCount() {
		return dirOneDatas == null ? 0 : dirOneDatas.size();
	}
	
	@Override
	public Object getItem(int position) {
		return dirOneDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder holder = null;

		// A new row stores its views in a holder in the tag, so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new MyViewHolder();
			
			convertView = View.inflate(mContext, R.layout.item_category_one_new, null);
			holder.left_line = convertView.findViewById(R.id.left_line);
			holder.tv_category_new = (TextView) convertView.findViewById(R.id.tv_category_new);
			holder.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg); 
			
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		
		ShareFileDirBean dirBean = dirOneDatas.get(position);
		
		// Both branches set the line, text colour and background, because a recycled row keeps the
		// styling of the item it showed before.
		if (dirBean.isChecked()){
			holder.left_line.setVisibility(View.VISIBLE);
			holder.tv_category_new.setTextColor(mContext.getResources().getColor(R.color.status_bar_green));//设置被选中的
			holder.rl_bg.setBackgroundColor(Color.WHITE);
		}else{
			holder.left_line.setVisibility(View.INVISIBLE);
			holder.tv_category_new.setTextColor(mContext.getResources().getColor(R.color.text_black2));
			holder.rl_bg.setBackgroundColor(mContext.getResources().getColor(R.color.text_bg_gray));
		}
		holder.tv_category_new.setText(dirBean.getName());
		return convertView;
	}
	
	class MyViewHolder {
		private TextView tv_category_new;
		private View left_line;
		private RelativeLayout rl_bg;
	}
}
