/*
 * Shows a list of picture URL strings as grid cells, each a SmartImageView in a row whose height
 * is the per-column width derived from the grid's column count in the constructor. Empty URLs, and
 * URLs ending in the text "null", get the default_image placeholder; every other URL is loaded
 * from the network.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.utils.UIUtil;

import com.loopj.android.image.BitmapSize;
import com.loopj.android.image.SmartImageView;

/**
 * 配题图的adapter
 */
public class TopicPhotosAdapter extends BaseListViewAdapter<String> {

	private Context mContext;
	private final int numColumns;
	private final int mImageSize;
	private final BitmapSize bitmapSize;

	public TopicPhotosAdapter(Context context) {
		mContext = context;
		this.numColumns = UIUtil.getGridViewNumColumns(mContext);
		// The item width is derived from the column count, so numColumns must be computed first.
		this.mImageSize = UIUtil.getImageItemWidth(mContext, this.numColumns);
		this.bitmapSize = new BitmapSize(mImageSize, mImageSize);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.item_new_train_topic_photo_gridview, null);
			// Layout params are set only when the view is first inflated; a recycled convertView
			// keeps the row height it already has.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, mImageSize));
		}

		SmartImageView photoView = BaseViewHolder.get(convertView,
				R.id.topic_photo);
		String photoUrl = datas.get(position);
		if (TextUtils.isEmpty(photoUrl)) {
			photoView.setImageResource(R.drawable.default_image);
		} else {
			// Java string concatenation with a null value produces the text "null", so a URL built
			// that way also gets the placeholder instead of a network load.
			if (photoUrl.endsWith("null")) {
				photoView.setImageResource(R.drawable.default_image);
			} else {
				photoView.setImageUrl(photoUrl);
			}
		}
		return convertView;
	}

}
