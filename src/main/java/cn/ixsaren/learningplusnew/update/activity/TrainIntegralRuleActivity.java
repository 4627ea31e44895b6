/*
 * Shows a read-only list of integral rules fetched from the server. initData requests the rule
 * endpoint. On success the callback appends the up list and then the down list into one datas list
 * and calls mloadData, which binds the adapter on first use. The adapter counts and reads rows
 * directly from datas. For each rule it turns the limit code into a Chinese label and the
 * rule_type into an add or subtract score line.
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
import cn.ixsaren.learningplusnew.bean.result.TrainIntegralRuleResult;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分规则
 */
public class TrainIntegralRuleActivity extends BaseActivity {
    private View back;
    private ListView mlistview;
    private TrainIntegralRuleAdapter adapter;
    /**
     * Combined list the adapter renders; it is filled in place rather than replaced, so the
     * adapter keeps seeing the same object.
     */
    private List<IntegralRule> datas;
    private List<IntegralRule> upDatas;
    private List<IntegralRule> downDatas;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_train_integral);
    }

    @Override
    protected void initView() {
        setMyTitleBar("积分规则", 303);
        back = f(R.id.back);
        ((ImageView) f(R.id.iv_file_search)).setVisibility(View.GONE);
        mlistview = (ListView) f(R.id.mlistview);
        addEmptyView(mlistview);
        datas = new ArrayList<IntegralRule>();
    }

    @Override
    protected void initData() {
        RequestVo rv = new RequestVo();
        rv.context = this;
        rv.jsonToBean = new TrainIntegralRuleResult();
        rv.requestUrl = TrainCommenUtils.getUrl("/appws/user/getIntegralRule.action");
        getDataFromServer(rv, new DataCallback<TrainIntegralRuleResult>() {
            @Override
            public boolean processData(TrainIntegralRuleResult bean) {
                if (bean.requestState == SysProperty.RequestState.Success) {
                    upDatas = bean.getUpDatas();
                    downDatas = bean.getDownDatas();
                    // Up rules are added before down rules, so every up entry is listed ahead of
                    // every down entry.
                    datas.addAll(upDatas);
                    datas.addAll(downDatas);
                    mloadData();
                }
                // Runs whether or not the request succeeded, so the empty view's text is set
                // whenever this callback runs.
                setEmptyMsg("暂无积分规则");
                return true;
            }
        }, true, "TrainIntegralRuleActivity");
    }

    /**
     * The first call creates the adapter over datas and attaches it to the list; later calls only
     * notify it that the data changed.
     */
    protected void mloadData() {
        if (adapter == null) {
            adapter = new TrainIntegralRuleAdapter();
            adapter.initDatas(datas);
            mlistview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setListener() {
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

    class TrainIntegralRuleAdapter extends BaseListViewAdapter<IntegralRule> {
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isEnabled(int position) {
            // Every row reports itself disabled, so taps on rules do nothing.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; a row is inflated only when the list has none to offer.
            if (convertView == null) {
                convertView = View.inflate(TrainIntegralRuleActivity.this, R.layout.item_train_intergal_rule_listview, null);
            }
            TextView tv_user_action = (TextView) BaseViewHolder.get(convertView, R.id.tv_user_action);
            TextView tv_detail = (TextView) BaseViewHolder.get(convertView, R.id.tv_detail);
            TextView tv_restrictive_condition = (TextView) BaseViewHolder.get(convertView, R.id.tv_restrictive_condition);
            TextView tv_integral_value = (TextView) BaseViewHolder.get(convertView, R.id.tv_integral_value);
            IntegralRule mIntegral = datas.get(position);
            tv_user_action.setText(mIntegral.getRule_name());
            String rule = mIntegral.getRule();
            int rule_frequency = mIntegral.getRule_frequency();
            // Starts empty, so an unrecognised or null rule code leaves the field blank. This also
            // clears text left over from a recycled row.
            String ruleMsg = "";
            if ("onlyonce".equals(rule)) {
                ruleMsg = "仅一次";
            } else if ("unlimited".equals(rule)) {
                ruleMsg = "不限制";
            } else if ("limit".equals(rule)) {
                ruleMsg = "限制";
            } else if ("everyday".equals(rule)) {
                // Period limits append the frequency. For example, rule everyday with
                // rule_frequency 3 gives 每天上限3次.
                ruleMsg = "每天上限" + rule_frequency + "次";
            } else if ("everyweek".equals(rule)) {
                ruleMsg = "每周上限" + rule_frequency + "次";
            } else if ("everymonth".equals(rule)) {
                ruleMsg = "每月上限" + rule_frequency + "次";
            } else if ("everyyear".equals(rule)) {
                ruleMsg = "每年上限" + rule_frequency + "次";
            }
            tv_restrictive_condition.setText(ruleMsg);

            String rule_type = mIntegral.getRule_type();
            // Only the exact code up counts as adding points; any other value, null included, is
            // shown as a deduction. For example, score 5 with type down reads 每次减5分.
            if ("up".equals(rule_type)) {
                tv_integral_value.setText("每次加" + mIntegral.getRule_score() + "分");
            } else {
                tv_integral_value.setText("每次减" + mIntegral.getRule_score() + "分");
            }
            return convertView;
        }
    }
}
