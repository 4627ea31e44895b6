/*
 * Shows images in a ViewPager that acts as an endless loop. With more than one image, the adapter
 * reports 1000 times as many pages and maps each page to an image by modulo, and loadData starts
 * in the middle. A posted Runnable moves one page forward every CYCLE_DELAY ms and posts itself
 * again. Touch down, detaching and stopImageCycle remove it; touch release, attaching and loadData
 * post it again. Pages load through Glide, and the dot row is rebuilt by loadData and highlighted
 * on each page change.
 */
package cn.ixsaren.learningplusnew.view.image;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner: pages through its images on its own every {@link #CYCLE_DELAY} ms (endlessly, in one
 * direction), with a row of dots for the current image. Touching it pauses the cycling; a tap on
 * an image is reported to the OnPageClickListener.
 */
public class ImageCycleView extends FrameLayout {

    private static final long CYCLE_DELAY = 3000;

    /** One banner entry: image is a URL (String) or a drawable id (Integer); value is free. */
    public static class ImageInfo {
        public Object image;
        public String text;
        public Object value;

        public ImageInfo(Object image, String text, Object value) {
            this.image = image;
            this.text = text;
            this.value = value;
        }
    }

    public interface OnPageClickListener {
        void onClick(View imageView, ImageInfo imageInfo);
    }

    private final ViewPager mViewPager;
    private final LinearLayout mDots;
    private final List<ImageInfo> mData = new ArrayList<>();
    private OnPageClickListener mOnPageClickListener;
    /**
     * It posts itself again only while there is more than one image, so with none or one image the
     * cycling stops after that run.
     */
    private final Runnable mCycle = new Runnable() {
        @Override
        public void run() {
            if (mData.size() > 1) {
                // The page index only grows: 3 images start at 1500, and each 3 s tick adds one.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        mDots.setGravity(Gravity.CENTER);
        LayoutParams dotsLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsLp.bottomMargin = dp(8);
        addView(mDots, dotsLp);
        // The adapter is set once here; loadData changes only mData and notifies it.
        mViewPager.setAdapter(new CycleAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        mOnPageClickListener = listener;
    }

    /** Shows these images from the first one and starts cycling. */
    public void loadData(List<ImageInfo> list) {
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        mDots.removeAllViews();
        int size = dp(7);
        // Because of the size > 1 check in the loop condition, no dots are made for a single image
        // or for none.
        for (int i = 0; mData.size() > 1 && i < mData.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = dp(3);
            mDots.addView(dot, lp);
        }
        // getItemPosition returns POSITION_NONE, so pages that already exist are rebuilt from the
        // new data.
        mViewPager.getAdapter().notifyDataSetChanged();
        // Start far from 0 so the pages can go on in both directions.
        int start = mData.size() > 1 ? mData.size() * 500 : 0;
        // Example: 4 images give 4000 pages and a start of 2000; since 2000 % 4 is 0, the first
        // image shows, with 2000 pages of room on each side.
        mViewPager.setCurrentItem(start, false);
        // The dots are set here as well as in the listener, so they are right even if no
        // page-change callback fires.
        selectDot(start);
        startImageCycle();
    }

    public void startImageCycle() {
        // Removing first keeps at most one tick pending, so repeated calls do not speed up the
        // cycling.
        removeCallbacks(mCycle);
        if (mData.size() > 1) {
            postDelayed(mCycle, CYCLE_DELAY);
        }
    }

    public void stopImageCycle() {
        removeCallbacks(mCycle);
    }

    private void selectDot(int position) {
        if (mData.isEmpty()) {
            return;
        }
        // Maps the page back to its image, e.g. page 2001 with 4 images is dot 1.
        int index = position % mData.size();
        for (int i = 0; i < mDots.getChildCount(); i++) {
            mDots.getChildAt(i).setBackgroundResource(i == index ? R.drawable.dot_focus : R.drawable.dot_normal);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before the pager and its pages see the event, so cycling pauses even when a child
        // consumes the touch.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopImageCycle();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startImageCycle();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startImageCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopImageCycle();
        super.onDetachedFromWindow();
    }

    private int dp(float v) {
        // Rounds to the nearest pixel: 7 dp at density 1.5 is 10.5, plus 0.5, which truncates to
        // 11.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class CycleAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // 1000 copies when there are several images; a single image gives one page and no
            // images give no pages.
            return mData.size() > 1 ? mData.size() * 1000 : mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new ImageView bound to the image that page maps to by modulo.
            final ImageInfo info = mData.get(position % mData.size());
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPageClickListener != null) {
                        mOnPageClickListener.onClick(v, info);
                    }
                }
            });
            RequestOptions options = new RequestOptions();
            options.placeholder(ImageLoader.IMAGE_LOADING);
            options.error(ImageLoader.IMAGE_ERROR);
            options.centerCrop();
            // info.image goes straight to Glide, which takes both a URL String and a drawable
            // resource id.
            Glide.with(getContext()).load(info.image).apply(options).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
