package cn.ixsaren.learningplusnew.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages over a fixed list of fragments (the home tabs, the library tabs), in list order.
 */
public class MainActivityPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments;

    public MainActivityPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
