/*
 * Draggable grid adapter for the home screen's shortcut menus. Each bind shows a menu's icon and
 * title in a cell whose height comes from the column count. It writes the cell's position onto the
 * bean and, through HomeMenuDao on a thread pool, into the database. The stored positions
 * therefore follow whatever order getList() has when cells are bound.
 */
package cn.ixsaren.learningplusnew.update.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.DragGridAdapter;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.HomeMenu;
import cn.ixsaren.learningplusnew.db.dao.HomeMenuDao;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.ThreadPoolManager;
import cn.ixsaren.learningplusnew.utils.UIUtil;

import com.loopj.android.image.SmartImageView;

import java.util.List;

public class HomeShortCutAdapter extends DragGridAdapter<HomeMenu> {
	private static final String TAG = "HomeShortCutAdapter";
	private Context mContext;
	private final HomeMenuDao menuDao;
	//一行显示的个数
	private final int numColumns;
	//每个item的高度
	private final int mImageSize;
	public HomeShortCutAdapter(List list,Context context) {
		super(list);
		this.mContext = context;
		
		menuDao = new HomeMenuDao(mContext);
		
		// Column count and cell size are computed once, in the constructor; later width changes
		// are not picked up.
		numColumns = UIUtil.getGridViewNumColumns(mContext);
		//每个item的高度
		mImageSize = UIUtil.getImageItemWidth(mContext, numColumns);  
	}
	
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_gridview, parent, false);
			// Only a newly inflated cell gets its height set; a recycled cell keeps the height
			// from its first inflation.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mImageSize));
		}
		TextView tv = BaseViewHolder.get(convertView, R.id.tv_item);
		final SmartImageView iv = BaseViewHolder.get(convertView, R.id.iv_item);
		final HomeMenu homeMenu = getList().get( position );
		final String title=homeMenu.getTitle();
		LogerUtil.d(TAG, "title="+title+",userId="+homeMenu.getUserId()+",position="+position);
		String picUrl=homeMenu.getPicUrl();
		homeMenu.setPosition(position);
		// Every bind queues a database write, scrolling included, off the UI thread. The title,
		// user id and position are captured as finals for the task.
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				menuDao.updataHomeMenuPosition(title, homeMenu.getUserId(), position);
			}
		});
		
		// A non-empty picUrl loads the remote image. Otherwise the local icon is used, unless it
		// is -1, in which case the image view is left unchanged.
		if(TextUtils.isEmpty(picUrl)){
			if(homeMenu.getIcon()!=-1){
				iv.setImageResource(homeMenu.getIcon());
			}
		}else{
			iv.setImageUrl(homeMenu.getPicUrl());
		}
		tv.setText(title);
		
		return convertView;
	}

}
