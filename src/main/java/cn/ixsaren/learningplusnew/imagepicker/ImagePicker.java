package cn.ixsaren.learningplusnew.imagepicker;

import android.content.Context;

import cn.ixsaren.learningplusnew.imagepicker.bean.ImageItem;
import cn.ixsaren.learningplusnew.imagepicker.loader.ImageLoader;
import cn.ixsaren.learningplusnew.imagepicker.view.CropImageView;
import cn.ixsaren.learningplusnew.utils.CompressImage;

import java.util.ArrayList;

/**
 * Settings of the image picker, shared by its screens (one instance for the app, configured in
 * MyApplication): the image loader, camera cell, how many images one pick may take, and the list
 * handed to the preview screen. Cropping is switched off by the app, so the crop settings are only
 * kept.
 * <p>
 * The picker (MyImageGridActivity) returns {@link #RESULT_CODE_ITEMS} with the chosen images in
 * {@link #EXTRA_RESULT_ITEMS}; the preview returns {@link #RESULT_CODE_BACK} with the remaining
 * images in {@link #EXTRA_IMAGE_ITEMS}. Both lists are ArrayList&lt;ImageItem&gt; extras.
 */
public class ImagePicker {

    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final int RESULT_CODE_BACK = 1005;

    private static ImagePicker sInstance;

    private ImageLoader imageLoader;
    private boolean showCamera = true;
    private int selectLimit = 9;
    private boolean crop;
    private boolean saveRectangle;
    private CropImageView.Style style = CropImageView.Style.RECTANGLE;
    private int focusWidth, focusHeight, outPutX, outPutY;
    private ArrayList<ImageItem> needPreImageItems = new ArrayList<>();

    private ImagePicker() {
    }

    public static synchronized ImagePicker getInstance() {
        if (sInstance == null) {
            sInstance = new ImagePicker();
        }
        return sInstance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /** A new compressor for images to upload; its cache directory depends on the context. */
    public CompressImage getCompressImage(Context context) {
        return new CompressImage(context);
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    /** Most images one pick may return. */
    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }

    public ArrayList<ImageItem> getNeedPreImageItems() {
        return needPreImageItems;
    }

    /** Images the next preview screen shows. */
    public void setNeedPreImageItems(ArrayList<ImageItem> items) {
        needPreImageItems = items == null ? new ArrayList<ImageItem>() : items;
    }
}
