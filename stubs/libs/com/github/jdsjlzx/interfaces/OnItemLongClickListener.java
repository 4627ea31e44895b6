// Stand-in for LRecyclerView (com.github.jdsjlzx:LRecyclerView): a small working replacement written for this
// project; only the members the app calls.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
