/*
 * RecyclerView holder that caches child views by id and keeps nested adapters and data lists under
 * caller-chosen int tags, each in its own SparseArray per holder.
 */
package cn.ixsaren.learningplusnew.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import java.util.List;

public class SuperViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views;
    private SparseArray<ListBaseAdapter> adapters;
    private SparseArray<List> datas;

    public SuperViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
        adapters = new SparseArray<>();
        datas = new SparseArray<>();
    }

    /**
     * First lookup searches itemView and caches the result; a null result is searched again next
     * time. The unchecked cast means a wrong type parameter fails at the call site with
     * ClassCastException.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Returns null for a tag that was never set, with the same unchecked cast as getView.
     */
    public <T extends ListBaseAdapter> T getAdapter(int tag) {
        ListBaseAdapter adpter = adapters.get(tag);
        return (T) adpter;
    }

    public void setAdapter(int tag, ListBaseAdapter adpter) {
        adapters.put(tag, adpter);
    }

    public List getDatas(int tag) {
        List mDatas = datas.get(tag);
        return mDatas;
    }

    public void setDatas(int tag, List mDatas) {
        datas.put(tag, mDatas);
    }
}
