package cn.ixsaren.learningplusnew.update.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import cn.ixsaren.learningplusnew.bean.ShareFileDirBean;
import cn.ixsaren.learningplusnew.utils.LogerUtil;

/**
 * Click on a third-level folder in a DirTwoAdapter row's grid: marks the clicked folder as the
 * chosen one (the others in the grid are unmarked) and redraws the grid.
 */
public class CategoryThirdItemClickListener implements AdapterView.OnItemClickListener {

    private static final String TAG = "CategoryThirdItemClickListener";

    private Context mContext;

    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object clicked = parent.getItemAtPosition(position);
        if (!(clicked instanceof ShareFileDirBean)) {
            return;
        }
        for (int i = 0, n = parent.getCount(); i < n; i++) {
            Object item = parent.getItemAtPosition(i);
            if (item instanceof ShareFileDirBean) {
                ((ShareFileDirBean) item).setChecked(item == clicked);
            }
        }
        ShareFileDirBean dir = (ShareFileDirBean) clicked;
        LogerUtil.d(TAG, "dir id=" + dir.getId() + ",name=" + dir.getName());
        if (parent.getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
        }
    }
}
