/*
 * Shows a full-screen pager of images and, when the launching intent asks for it, lets the user
 * delete the current image after a confirmation dialog. The inherited list mImageItems and index
 * mCurrentPosition are shared state. The page listener keeps the index on the visible page, the
 * delete handler removes the item at that index, and back navigation hands the remaining list to
 * the caller as the result.
 */
package cn.ixsaren.learningplusnew.imagepicker.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.view.MaterialDialog;

public class MyImagePreviewDelActivity extends ImagePreviewBaseActivity implements View.OnClickListener{

    /**
     * Delete button; it only reacts to clicks when needDel is true, because the listener is
     * attached only in that case.
     */
    private ImageView mBtnDel;
    private View bottomBar;
    private boolean needDel;

    @Override
    protected void initView() {
        super.initView();
        mBtnDel = (ImageView) findViewById(R.id.btn_del);
        topBar.findViewById(R.id.btn_back).setOnClickListener(this);
        bottomBar = findViewById(R.id.bottom_bar);
        // The bottom bar is hidden on this screen, so only the top bar with back, title and delete
        // remains.
        bottomBar.setVisibility(View.GONE);
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_del){
            showDeleteDialog();
        }else if (id == R.id.btn_back){
            onBackPressed();
        }
    }
    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null){
           // Defaults to false, so the delete button stays invisible unless the caller sets this
           // extra to true.
           needDel = intent.getBooleanExtra("extra_image_items_del",false);
        }

        if (needDel) {
            mBtnDel.setOnClickListener(this);
            mBtnDel.setVisibility(View.VISIBLE);
        } else {
            mBtnDel.setVisibility(View.INVISIBLE);
        }
        // The title gets a one-based position and the total; for example, index 0 of 3 images
        // passes 1 and 3.
        mTitleCount.setText(getString(R.string.preview_image_count, mCurrentPosition + 1, mImageItems.size()));

        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeping mCurrentPosition on the visible page matters because the delete handler
                // removes the item at this index.
                mCurrentPosition = position;
                mTitleCount.setText(getString(R.string.preview_image_count, mCurrentPosition + 1, mImageItems.size()));

            }
        });
    }
    private void showDeleteDialog() {
        DialogUtils.showMaterialDialog(MyImagePreviewDelActivity.this, "要删除这张照片吗？", new MaterialDialog.OnClickListener() {
            @Override
            public void onClick(MaterialDialog dialog, View which) {
                mImageItems.remove(mCurrentPosition);
                // If the deleted image was the only one left, back navigation returns the now
                // empty list and closes the screen instead of refreshing an empty pager.
                if (mImageItems.size() > 0) {
                    //刷新adapter
                    mAdapter.setData(mImageItems);
                    mAdapter.notifyDataSetChanged();

                    //当前size
                    mTitleCount.setText(getString(R.string.preview_image_count, mCurrentPosition + 1, mImageItems.size()));
                }else{
                   onBackPressed();
                }
                dialog.dismiss();
            }
        });
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Every back press, including the one triggered by deleting the last image, returns the
        // possibly shortened list under "extra_image_items" with result code 1005.
        intent.putExtra("extra_image_items", mImageItems);
        setResult(1005, intent);//把剩余的图片返回给调用方
        finish();
        super.onBackPressed();
    }
    @Override
    public void onImageSingleTap() {
        // A single tap on the image toggles the top bar with a slide-out or slide-in animation.
        if (topBar.getVisibility() == View.VISIBLE) {
            topBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.imagepicker_top_out));
            topBar.setVisibility(View.GONE);
        } else {
            topBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.imagepicker_top_in));
            topBar.setVisibility(View.VISIBLE);
        }
    }
}
