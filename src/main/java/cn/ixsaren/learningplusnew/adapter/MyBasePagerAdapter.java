package cn.ixsaren.learningplusnew.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.ixsaren.learningplusnew.base.BasePager;

import java.util.List;

/**
 * Pages over BasePager views: each page shows its pager's root view. Loading a page's data is left
 * to the host (it calls initData when the page is selected).
 */
public class MyBasePagerAdapter extends PagerAdapter {

    private final List<BasePager> pagers;

    public MyBasePagerAdapter(List<BasePager> pagers) {
        this.pagers = pagers;
    }

    @Override
    public int getCount() {
        return pagers == null ? 0 : pagers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pagers.get(position).getRootView();
        // A root view is added once; it may still sit in the container when the page comes back.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Pages are rebuilt after notifyDataSetChanged, since the host may have replaced the pagers in
     * the list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
