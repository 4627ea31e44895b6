/*
 * Supplies TestModel rows to a list through ListBaseAdapter, inflating item_questionnaire for each
 * row. The bind step only fetches the row's model and sets no view content, so every row shows
 * just what the layout itself defines.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.TestModel;

public class QuestionnaireAdapter extends ListBaseAdapter<TestModel> {
    public QuestionnaireAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_questionnaire;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TestModel contentBean = mDataList.get(position);
    }

}
