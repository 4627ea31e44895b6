// Stand-in for LRecyclerView (com.github.jdsjlzx:LRecyclerView): a small working replacement written for this
// project; only the members the app calls.
package com.github.jdsjlzx.recyclerview;

/**
 * Only the scroll callback type is used by the app; the refreshing list itself is the project's
 * view.recycler.MyLRecyclerView.
 */
public final class LRecyclerView {

    private LRecyclerView() {
    }

    public interface LScrollListener {
        void onScrollUp();

        void onScrollDown();

        /** Total scroll distances since the top of the list. */
        void onScrolled(int distanceX, int distanceY);

        void onScrollStateChanged(int state);
    }
}
