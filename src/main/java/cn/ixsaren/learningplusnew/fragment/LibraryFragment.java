/*
 * Shows the library tab as a three-column grid with no toolbar, dark status bar text and a white
 * navigation bar. All the work happens in initView; initData and initListener only call the base
 * class.
 */
package cn.ixsaren.learningplusnew.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.LibraryAdapter;
import cn.ixsaren.learningplusnew.base.BaseRecyclerListFragment;
import cn.ixsaren.learningplusnew.utils.DensityUtil;

import com.gyf.barlibrary.ImmersionBar;

public class LibraryFragment extends BaseRecyclerListFragment {

    private LibraryAdapter mLibraryAdapter;


    @Override
    public void initView(final View view) {
        super.initView(view);
        initToolBar(NO_TOOLBAR);
        initImmersionBar();
        mImmersionBar.statusBarDarkFont(true,0.2f)
                .navigationBarColor(R.color.white)
                .init();
        ImmersionBar.setTitleBar(mActivity, type1_toolbar);
        // 15dp is converted to pixels and used only as left and bottom padding of the list.
        int itemDecoration = DensityUtil.dip2px(mActivity, 15.0f);
        mLRecyclerView.setPadding(itemDecoration,0,0,itemDecoration);
        mLibraryAdapter = new LibraryAdapter(mActivity);
        // A GridLayoutManager with span 3 lays out the rows, which are filled from
        // addTestData(20).
        initRecyclerView(mLibraryAdapter, null, null, new GridLayoutManager(getActivity(), 3), null);
        mLibraryAdapter.setDataList(addTestData(20));

    }


    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListener() {
        super.initListener();
    }

}
