package cn.ixsaren.learningplusnew.imagepicker.activity;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.imagepicker.ImagePicker;
import cn.ixsaren.learningplusnew.imagepicker.bean.ImageItem;
import cn.ixsaren.learningplusnew.imagepicker.loader.ImageLoader;

import java.util.ArrayList;

/**
 * Full-screen pager over images, with a top bar (btn_back, the count mTitleCount, btn_del) and a
 * bottom bar (bottom_bar) for subclasses to use. The images are ImagePicker's need-preview list
 * (or the "extra_image_items" extra when that list is empty); the first one shown is the
 * "selected_image_position" extra. A tap on an image calls onImageSingleTap.
 */
public abstract class ImagePreviewBaseActivity extends BaseActivity {

    protected ArrayList<ImageItem> mImageItems;
    protected int mCurrentPosition;
    protected View topBar;
    protected TextView mTitleCount;
    protected ViewPager mViewPager;
    protected ImagePageAdapter mAdapter;

    @Override
    protected void setLayout() {
        float density = getResources().getDisplayMetrics().density;
        int barHeight = (int) (48 * density);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        mViewPager = new ViewPager(this);
        root.addView(mViewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(this);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setBackgroundColor(Color.parseColor("#CC000000"));
        TextView back = new TextView(this);
        back.setId(R.id.btn_back);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        back.setGravity(Gravity.CENTER);
        back.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        top.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight));
        mTitleCount = new TextView(this);
        mTitleCount.setTextColor(Color.WHITE);
        mTitleCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleCount.setGravity(Gravity.CENTER);
        top.addView(mTitleCount, new LinearLayout.LayoutParams(0, barHeight, 1f));
        ImageView del = new ImageView(this);
        del.setId(R.id.btn_del);
        del.setImageResource(android.R.drawable.ic_menu_delete);
        del.setScaleType(ImageView.ScaleType.CENTER);
        top.addView(del, new LinearLayout.LayoutParams(barHeight + (int) (16 * density), barHeight));
        topBar = top;
        root.addView(top, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(this);
        bottom.setId(R.id.bottom_bar);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setBackgroundColor(Color.parseColor("#CC000000"));
        root.addView(bottom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight, Gravity.BOTTOM));

        setContentView(root);
    }

    @Override
    protected void initView() {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        ArrayList<ImageItem> items = ImagePicker.getInstance().getNeedPreImageItems();
        if ((items == null || items.isEmpty()) && getIntent() != null
                && getIntent().getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS) != null) {
            items = (ArrayList<ImageItem>) getIntent().getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
        }
        // A copy, so deleting here does not change the caller's list.
        mImageItems = items == null ? new ArrayList<ImageItem>() : new ArrayList<>(items);
        mCurrentPosition = getIntent() == null ? 0
                : getIntent().getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
        mCurrentPosition = Math.max(0, Math.min(mCurrentPosition, mImageItems.size() - 1));
        mAdapter = new ImagePageAdapter(this, mImageItems);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mCurrentPosition, false);
    }

    @Override
    protected void setListener() {
    }

    /** A tap on the shown image. */
    public abstract void onImageSingleTap();

    /** Pages of the preview: one fitted image each. */
    public static class ImagePageAdapter extends PagerAdapter {
        private final ImagePreviewBaseActivity mActivity;
        private ArrayList<ImageItem> mItems;

        ImagePageAdapter(ImagePreviewBaseActivity activity, ArrayList<ImageItem> items) {
            mActivity = activity;
            mItems = items;
        }

        public void setData(ArrayList<ImageItem> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(mActivity);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.onImageSingleTap();
                }
            });
            display(mActivity, mItems.get(position).getPath(), imageView);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt after a deletion.
            return POSITION_NONE;
        }
    }

    /** Shows a picture through the picker's image loader; a path it cannot open shows nothing. */
    static void display(Activity activity, String path, ImageView imageView) {
        ImageLoader loader = ImagePicker.getInstance().getImageLoader();
        if (loader == null || path == null) {
            return;
        }
        try {
            int size = activity.getResources().getDisplayMetrics().widthPixels;
            loader.displayImage(activity, path, imageView, size, size);
        } catch (IllegalArgumentException e) {
            // A local file outside the FileProvider's paths.
            imageView.setImageDrawable(null);
        }
    }
}
