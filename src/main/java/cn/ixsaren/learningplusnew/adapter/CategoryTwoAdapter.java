/*
 * Builds the middle column of the category picker: each row shows a second-level category title
 * above a nested grid of its third-level children. The children come from the full list passed to
 * setCategoryThridDatas. On every getView they are filtered by parentId equal to the row's id and
 * handed to a newly built CategoryThridAdapter. Tapping the title or any grid cell reports that
 * category's name and id through the UpdataCategory callback. Both setters must be called before
 * rows are drawn or tapped, since neither value is checked for null.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.Category;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部分类 中间列表适配器------新
 */
public class CategoryTwoAdapter extends BaseListViewAdapter<Category> {
    private static final String TAG = "CategoryTwoAdapter";
    private List<Category> categoryThridDatas;
    private Context mContext;
    /**
     * Overwritten on every getView, so it refers only to the grid adapter of the row bound last.
     */
    private  CategoryThridAdapter categoryThridAdapter;

    public  UpdataCategory mUpdataCategoryData;
    private  String type;
    public CategoryTwoAdapter(Context mContext){
        this.mContext=mContext;
    }
    public void setType(String type){
        this.type=type;
    }
    public void setCategoryThridDatas(List<Category> categoryThridDatas){
        this.categoryThridDatas=categoryThridDatas;
    };


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogerUtil.d(TAG,"CategoryTwoAdapter");
        if(convertView==null) {
            convertView = View.inflate(mContext, R.layout.item_category_two_new, null);
        }
        TextView tv_category_two=(TextView)BaseViewHolder.get(convertView,R.id.tv_category_two);
        MyGridView gridview_category_third=(MyGridView)BaseViewHolder.get(convertView,R.id.gridview_category_third);
       final  Category category=datas.get(position);
        final  int id=category.getId();
        tv_category_two.setText(category.getCategoryName());
        tv_category_two.setTag(category);

        tv_category_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogerUtil.d(TAG,"name="+category.getCategoryName());
                togetData(category);
            }
        });

        final List<Category> gridDatas=new ArrayList<Category>();
        // Scans every third-level item for each row. With 10 rows and 200 children, one full pass
        // makes 2000 comparisons. A row with id 7 collects only items whose parentId is 7, and a
        // row with no children gets an empty grid.
        for(Category categoryThrid:categoryThridDatas){
            if(categoryThrid.getParentId()==id){
                gridDatas.add(categoryThrid);
            }
        }
        categoryThridAdapter=new CategoryThridAdapter(mContext );
        categoryThridAdapter.initDatas(gridDatas);
        gridview_category_third .setAdapter(categoryThridAdapter);
        // The listener closes over this row's gridDatas, so a click at grid position 1 maps to the
        // second child of this row, not of whichever row was bound last.
        gridview_category_third .setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogerUtil.d(TAG, "position=" + position);
                Category mCategory = gridDatas.get(position);
                togetData(mCategory);
            }
        });

        return convertView;
    }

    /**
     * Both click paths end here and forward the tapped category's name and id unchanged. The
     * receiver cannot tell a second-level tap from a third-level one.
     */
    private void togetData(Category category){

        int id=category.getId();
        final String categoryName=category.getCategoryName();
        mUpdataCategoryData.updataData(categoryName,id);
    }
    public  void setUpdataCategory(UpdataCategory mUpdataCategoryData){
        this.mUpdataCategoryData=mUpdataCategoryData;
    }
    /**
     * Callback through which the host receives the chosen category's name and id.
     */
    public interface UpdataCategory{
        public void updataData(String categoryName, int id);
    }
}
