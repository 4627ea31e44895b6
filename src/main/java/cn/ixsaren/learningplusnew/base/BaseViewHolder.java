package cn.ixsaren.learningplusnew.base;

import android.util.SparseArray;
import android.view.View;

/**
 * View lookup for ListView rows: the child views found in a row are cached in the row's tag. A
 * row whose tag already holds something else (an adapter's own holder) is searched uncached.
 */
public class BaseViewHolder {

    /** The row's child with this id (cached after the first lookup); null if there is none. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        Object tag = convertView.getTag();
        SparseArray<View> views;
        if (tag instanceof SparseArray) {
            views = (SparseArray<View>) tag;
        } else if (tag == null) {
            views = new SparseArray<>();
            convertView.setTag(views);
        } else {
            return (T) convertView.findViewById(id);
        }
        View child = views.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            views.put(id, child);
        }
        return (T) child;
    }
}
