// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, com.github.hackware1993:MagicIndicator:1.6.0):
// a small working replacement written for this project; only the members the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A tab title (a View); the navigator tells it about selection and scrolling. */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** The pager moves away from this title; leavePercent goes from 0 (on it) to 1 (gone). */
    void onLeave(int index, int totalCount, float leavePercent);

    /** The pager moves onto this title; enterPercent goes from 0 (away) to 1 (on it). */
    void onEnter(int index, int totalCount, float enterPercent);
}
