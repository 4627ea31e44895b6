package cn.ixsaren.learningplusnew.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter for DragGridView: holds the item list and moves an item when a cell is dragged to
 * another place. While a drag is still moving (isMove), the cell at the new place stays hidden,
 * because the floating copy is shown instead. Subclasses build the cells in getItemView.
 */
public abstract class DragGridAdapter<T> extends BaseAdapter {

    private final List<T> list;
    /** Position of the cell being dragged, or -1. */
    private int hidePosition = -1;

    public DragGridAdapter(List<T> list) {
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Moves the item at from to to, shifting the ones between. isMove true means the finger is
     * still down, so the moved cell stays hidden; false ends the drag and shows every cell.
     */
    public void exchangePosition(int from, int to, boolean isMove) {
        if (from >= 0 && from < getCount() && to >= 0 && to < getCount() && from != to) {
            T item = list.remove(from);
            list.add(to, item);
        }
        hidePosition = isMove ? to : -1;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = getItemView(position, convertView, parent);
        view.setVisibility(position == hidePosition ? View.INVISIBLE : View.VISIBLE);
        return view;
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);
}
