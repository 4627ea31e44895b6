/*
 * Shows a read-only list of integral levels fetched from the server. initView prepares the list
 * and its empty placeholder, and initData requests the level endpoint. On success the callback
 * replaces datas and calls mloadData, which binds the adapter on the first call. The inner adapter
 * reads each row straight from the activity's datas field and writes level_name, level_num and
 * level_score into the row's three text views.
 */
package cn.ixsaren.learningplusnew.update.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.IntegralRule;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.result.TrainIntegralLevelRuleResult;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分等级说明
 */
public class TrainIntegralLevelRuleActivity extends BaseActivity {
    private View back;
    private ListView mlistview;
    private TrainIntegralLevelRuleAdapter adapter;
    private List<IntegralRule> datas;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_train_integral_level);
    }

    @Override
    protected void initView() {
        setMyTitleBar("等级说明", 303);
        back = f(R.id.back);
        ((ImageView) f(R.id.iv_file_search)).setVisibility(View.GONE);
        mlistview = (ListView) f(R.id.mlistview);
        addEmptyView(mlistview);
        // Starts with an empty list so datas is not null before the server responds.
        datas = new ArrayList<IntegralRule>();
    }

    @Override
    protected void initData() {
        RequestVo rv = new RequestVo();
        rv.context = this;
        rv.jsonToBean = new TrainIntegralLevelRuleResult();
        rv.requestUrl = TrainCommenUtils.getUrl("/appws/user/getIntegralLevel.action");
        getDataFromServer(rv, new DataCallback<TrainIntegralLevelRuleResult>() {
            @Override
            public boolean processData(TrainIntegralLevelRuleResult bean) {
                // Only a successful response replaces datas; otherwise the existing list,
                // initially empty, stays as it is.
                if (bean.requestState == SysProperty.RequestState.Success) {
                    datas = bean.getDatas();
                    mloadData();
                }
                // Runs on success and failure alike, so the empty view's text is set whenever this
                // callback runs.
                setEmptyMsg("暂无等级说明");
                return true;
            }

        }, true, "TrainIntegralLevelRuleActivity");
    }

    /**
     * The first call creates the adapter with the current datas and attaches it to the list; later
     * calls only ask the existing adapter to redraw.
     */
    protected void mloadData() {
        if (adapter == null) {
            adapter = new TrainIntegralLevelRuleAdapter();
            adapter.initDatas(datas);
            mlistview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setListener() {
        // back is assigned in initView, so this registration relies on initView having run first.
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                myFinish(true);
                break;
        }
    }

    class TrainIntegralLevelRuleAdapter extends BaseListViewAdapter<IntegralRule> {
        /**
         * Returning false for every position makes the rows unclickable and unselectable.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when the list provides one; otherwise inflates a fresh row
            // layout.
            if (convertView == null) {
                convertView = View.inflate(TrainIntegralLevelRuleActivity.this, R.layout.item_train_intergal_level_rule_listview, null);
            }
            TextView tv_level_name = (TextView) BaseViewHolder.get(convertView, R.id.tv_level_name);
            TextView tv_level_count = (TextView) BaseViewHolder.get(convertView, R.id.tv_level_count);
            TextView tv_level_number = (TextView) BaseViewHolder.get(convertView, R.id.tv_level_number);

            IntegralRule mIntegral = datas.get(position);
            // Concatenating with an empty string turns numeric values into text, and a null value
            // shows as the word null rather than throwing.
            tv_level_name.setText(mIntegral.getLevel_name() + "");
            tv_level_count.setText(mIntegral.getLevel_num() + "");
            tv_level_number.setText(mIntegral.getLevel_score() + "");
            return convertView;
        }
    }
}
