/*
 * Fills the third-level category grid. Each cell shows a name and a right-hand divider, which is
 * hidden on the last cell of each row of three. Cells are recycled, so the divider visibility is
 * set on every bind.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.Category;

/**
 * 全部分类 三级菜单GridView的适配器
 */
public class CategoryThridAdapter  extends BaseListViewAdapter<Category> {
    private  Context mContext;
    public CategoryThridAdapter(Context mContext){
        this.mContext=mContext;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null) {
            convertView = View.inflate(mContext, R.layout.item_category_thrid_gridview, null);
        }
        TextView tv_category_thrid=(TextView)BaseViewHolder.get(convertView,R.id.tv_category_thrid);
        View view_line=BaseViewHolder.get(convertView,R.id.view_line);
            tv_category_thrid.setText(datas.get(position).getCategoryName());
        // Assumes three columns: positions 2, 5, 8 and so on end a row (for example, 5 % 3 == 2
        // hides the line). With another column count the gaps would land in the wrong cells.
        if (position % 3 == 2){
            //是每行最后一个 去掉右边的竖线
            view_line.setVisibility(View.GONE);
        }else{
            view_line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
