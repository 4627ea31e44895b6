// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, com.github.hackware1993:MagicIndicator:1.6.0):
// a small working replacement written for this project; only the members the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/** Drawn over the titles (a View of the same size as their row). */
public interface IPagerIndicator {

    /** The title views, in the indicator's coordinates; read their bounds when drawing. */
    void onPositionDataProvide(List<View> titleViews);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
