package cn.ixsaren.learningplusnew.base;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the ListView/GridView adapters: the rows are in datas; initDatas replaces them and
 * appendDatas adds the next page. The lists passed in are copied.
 */
public abstract class BaseListViewAdapter<T> extends BaseAdapter {

    protected List<T> datas = new ArrayList<>();

    /** Replaces the rows (null clears them) and redraws. */
    public void initDatas(List<T> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Adds rows after the current ones and redraws. */
    public void appendDatas(List<T> list) {
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
