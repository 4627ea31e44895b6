/*
 * Grid adapter for choosing images. It shows each chosen image and, while fewer than maxImgCount
 * are chosen, one extra trailing cell with an add button. setImages copies the caller's list and
 * appends an empty ImageItem as the placeholder for that cell, and getImages strips it again.
 * getView decides per position whether to draw an image or the add button, and forwards clicks to
 * the listener set through setOnItemClickListener.
 */
package cn.ixsaren.learningplusnew.imagepicker.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.imagepicker.ImagePicker;
import cn.ixsaren.learningplusnew.imagepicker.Utils;
import cn.ixsaren.learningplusnew.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加图片的适配器
 */
public class ImagePickerAdapter extends BaseAdapter {

    private static final String TAG = "ImagePickerAdapter";
    /**
     * Grid callbacks: onItemImageClick receives the tapped image's position, and onItemAddClick
     * fires for the add cell.
     */
    public interface OnGridItemClickListener{
        void onItemImageClick(View view, int pos);
        void onItemAddClick(View view);
    }
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ImageItem> mData;
    private OnGridItemClickListener listener;
    //每个条目的大小
    private int mImageSize;
    //添加按钮是否显示
    private boolean isAdded;
    //最大选择几个照片
    private int maxImgCount;
    public ImagePickerAdapter(Context mContext, List<ImageItem> data,int maxImgCount) {
        this.mContext = mContext;
        this.maxImgCount = maxImgCount;
        mInflater = LayoutInflater.from(mContext);
        // Cell height is computed once from the context; every inflated cell gets this height and
        // matches the parent's width.
        mImageSize = Utils.getImageItemWidth(mContext);
        setImages(data);
    }

    public void setImages(List<ImageItem> data) {
        //复制一份数据
        mData = new ArrayList<>(data);
        // At this point getCount counts only the copied real images, because the placeholder is
        // not added yet. For example, with maxImgCount 9 and 3 images the list grows to 4 with the
        // add cell last, while 9 images give 9 cells and no add cell.
        if (getCount() < this.maxImgCount) {
            //最后添加一个按钮的暂用位置
            mData.add(new ImageItem());
            isAdded = true;
        } else {
            isAdded = false;
        }
        notifyDataSetChanged();
    }

    /**
     * When the placeholder is present, this returns a new list without it; otherwise it returns
     * the adapter's own list, so changes to the result change the adapter's data.
     */
    public List<ImageItem> getImages() {
        //返回不含添加按钮的数据列表
        if (isAdded) return new ArrayList<>(mData.subList(0, mData.size() - 1));
        else return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_image, parent, false);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, mImageSize);
            // Layout params are set only when a cell is inflated; recycled cells keep the height
            // they got then.
            convertView.setLayoutParams(params);
        }
        ImageView iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
        final ImageView iv_img_add=(ImageView)convertView.findViewById(R.id.iv_img_add);
        final ImageItem item = mData.get(position);
        final int i;
        Log.d(TAG, "position=" + position);
        Log.d(TAG, "isAdded=" + isAdded);
        // Only the last position counts as the add cell, and only while isAdded is set; that cell
        // carries -1 in place of an index.
        if (isAdded &&position == getCount() - 1) {//判断是否需要添加按钮
            //最后一个，显示加号图片
            iv_img_add.setVisibility(View.VISIBLE);
            iv_img.setVisibility(View.GONE);
            i=-1;
        } else {
            iv_img.setVisibility(View.VISIBLE);
            iv_img_add.setVisibility(View.GONE);
            i=position;
            ImagePicker.getInstance().getImageLoader().displayImage((Activity) mContext, item.path, iv_img, 0, 0);
        }
        // Both listeners are rebound on every call because a recycled view may now show a
        // different position.
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemImageClick(v, i);
            }
        });
        iv_img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemAddClick(v);
            }
        });
        return convertView;
    }

    public void setOnItemClickListener(OnGridItemClickListener listener) {
        this.listener = listener;
    }
    class ViewHolder {
        private ImageView iv_img;
    }
}
