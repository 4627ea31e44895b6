// Stand-in for LRecyclerView (com.github.jdsjlzx:LRecyclerView): a small working replacement written for this
// project; only the members the app calls.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
