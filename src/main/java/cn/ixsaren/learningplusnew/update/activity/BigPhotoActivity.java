/*
 * Shows a swipeable full-screen gallery of photo URLs. initData reads the list and starting index
 * from the "bundle" extra and sets a pager adapter that inflates one page per URL. Each page first
 * loads its image into a SmartImageView with a spinner; on completion it hides that view and moves
 * the drawable into a zoomable PhotoView. Tapping either image view closes the activity through
 * myFinish.
 */
package cn.ixsaren.learningplusnew.update.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.utils.LogerUtil;

import com.bm.library.PhotoView;
import com.loopj.android.image.SmartImageTask;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;

public class BigPhotoActivity extends BaseActivity {

	private static final String TAG = "BigPhotoActivity";
	private ViewPager mPager;
	private ArrayList<String> pics;
	private int position;

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_big_photo);
	}

	@Override
	protected void initView() {
		mPager = (ViewPager) findViewById(R.id.pager);
		// Sets a 15 dp gap between pages, converted to pixels by screen density; for example,
		// density 2.0 gives 30 px.
		mPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		if(intent!=null){
			// Without the bundle, pics stays null and position stays 0, so the adapter reports no
			// pages.
			Bundle bundle = intent.getBundleExtra("bundle");
			if (bundle!=null) {
				bundle.getString("photo_url");
				pics = bundle.getStringArrayList("pics");
				position = bundle.getInt("position");
			}
		}
		mPager.setAdapter(new MyPagerAdapter());
		// false jumps to the chosen photo without a scroll animation.
		mPager.setCurrentItem(position,false);
	}

	@Override
	protected void setListener() {
		
	}

	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// A null list counts as zero pages, so the pager stays empty when no list was passed.
			return pics == null ? 0 : pics.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by their root view, which instantiateItem returns and destroyItem
			// removes.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ViewHolder mViewHolder  = null;
			View view = null;
			if (mViewHolder == null) {
				mViewHolder = new ViewHolder();
			}
			if (view == null) {
				// Each position gets a newly inflated page view; it is added to the container at
				// the end and removed again in destroyItem.
				view = View.inflate(BigPhotoActivity.this, R.layout.layout_big_photo_viewpager, null);
				mViewHolder.bigPhotoView = (SmartImageView) view.findViewById(R.id.siv_big_photo);
				mViewHolder.mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
				mViewHolder.photoView = (PhotoView) view.findViewById(R.id.photoview);
				mViewHolder.positionView = (TextView) view.findViewById(R.id.tv_pics_position);
				view.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) view.getTag();
			}
			// Shows a 1-based counter; for example, position 2 of 5 pictures reads "3/5".
			mViewHolder.positionView.setText((position + 1) + "/" + pics.size());
			mViewHolder.bigPhotoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LogerUtil.d(TAG,"SmartImageView");
					myFinish(true);
				}
			});
			mViewHolder.photoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LogerUtil.d(TAG,"PhotoView");
					myFinish(true);
				}
			});
			// Final copy for the completion listener, which runs after this method has returned.
			final ViewHolder holder = mViewHolder;
			if (pics != null) {
				String photo_url = pics.get(position);
				// An empty URL leaves the page with no image and no spinner.
				if (!TextUtils.isEmpty(photo_url)) {
					mViewHolder.mProgressBar.setVisibility(View.VISIBLE);
					mViewHolder.bigPhotoView.setImageUrl(photo_url,new SmartImageTask.OnCompleteListener() {
						@Override
						public void onComplete() {
							LogerUtil.d(TAG,"position="+position+",onComplete");
							holder.mProgressBar.setVisibility(View.GONE);
							// The SmartImageView is hidden so that only the zoomable PhotoView
							// stays visible and receives touch.
							holder.bigPhotoView.setVisibility(View.GONE);
							// Hand the loaded image over to the zoomable PhotoView
							Drawable drawable = holder.bigPhotoView.getDrawable();
							holder.photoView.setImageDrawable(drawable);
							holder.photoView.enable();
							holder.photoView.setVisibility(View.VISIBLE);
						}
					});
				}
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem added, so off-screen pages do not stay
			// attached.
			container.removeView((View) object);
		}
	}
	
	class ViewHolder {
		private ProgressBar mProgressBar;
		private SmartImageView bigPhotoView;
		private PhotoView photoView;
		private TextView positionView;
	}

}
