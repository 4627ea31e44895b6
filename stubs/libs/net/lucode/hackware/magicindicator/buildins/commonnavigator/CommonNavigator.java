// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, com.github.hackware1993:MagicIndicator:1.6.0):
// a small working replacement written for this project; only the members the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles with an indicator drawn over it. In adjust mode the titles share the width
 * equally; otherwise they keep their own widths in a horizontal scroll that keeps the current
 * title centred.
 */
public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private HorizontalScrollView mScrollView;
    private IPagerIndicator mIndicator;
    private final List<View> mTitles = new ArrayList<>();
    private boolean mAttached;
    private int mSelectedIndex;
    private int mScrollPosition;
    private float mScrollPositionOffset;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        if (mAttached) build();
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
        if (mAttached) build();
    }

    /** Called by MagicIndicator.setNavigator. */
    public void onAttachToMagicIndicator() {
        mAttached = true;
        build();
    }

    private void build() {
        removeAllViews();
        mTitles.clear();
        mIndicator = null;
        mScrollView = null;
        if (mAdapter == null) return;
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (mAdjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(context);
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        for (int i = 0, n = mAdapter.getCount(); i < n; i++) {
            IPagerTitleView title = mAdapter.getTitleView(context, i);
            if (!(title instanceof View)) continue;
            LinearLayout.LayoutParams lp = mAdjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            titleRow.addView((View) title, lp);
            mTitles.add((View) title);
        }
        mIndicator = mAdapter.getIndicator(context);
        if (mIndicator instanceof View) {
            content.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Unlike MagicIndicator, which passes the indicator a list of PositionData worked out
            // from the titles' bounds after layout, this stub hands over the title views
            // themselves, so the indicator reads their live bounds each time it draws.
            mIndicator.onPositionDataProvide(mTitles);
        }
        int current = Math.max(0, Math.min(mSelectedIndex, mTitles.size() - 1));
        onPageSelected(current);
        onPageScrolled(current, 0, 0);
    }

    public void onPageSelected(int position) {
        mSelectedIndex = position;
        int n = mTitles.size();
        for (int i = 0; i < n; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitles.get(i);
            if (i == position) title.onSelected(i, n);
            else title.onDeselected(i, n);
        }
        // Redraw the titles and the line at the new page now, not only once the pager scrolls.
        onPageScrolled(position, 0, 0);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int n = mTitles.size();
        if (n == 0) return;
        mScrollPosition = position;
        mScrollPositionOffset = positionOffset;
        for (int i = 0; i < n; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitles.get(i);
            if (i == position) title.onLeave(i, n, positionOffset);
            else if (i == position + 1) title.onEnter(i, n, positionOffset);
            else title.onLeave(i, n, 1f);
        }
        if (mIndicator != null) mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        followScroll();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        followScroll();
    }

    /** Scrolls the title row so the point between the current and next title is centred. */
    private void followScroll() {
        if (mScrollView == null || mTitles.isEmpty() || mScrollView.getWidth() == 0) return;
        int last = mTitles.size() - 1;
        View current = mTitles.get(Math.max(0, Math.min(mScrollPosition, last)));
        View next = mTitles.get(Math.max(0, Math.min(mScrollPosition + 1, last)));
        float from = current.getLeft() + current.getWidth() / 2f;
        float to = next.getLeft() + next.getWidth() / 2f;
        float centre = from + (to - from) * mScrollPositionOffset;
        mScrollView.scrollTo((int) (centre - mScrollView.getWidth() / 2f), 0);
    }
}
