/*
 * Hosts a two-tab screen of training exams, unfinished and finished, in a view pager driven by a
 * top radio group. Checking a radio button moves the pager to the matching page and recolours the
 * buttons with the theme colour. Each tab's data is loaded on demand: the first tab directly in
 * initData, and the others when onPageSelected finds their pager not yet loading.
 */
package cn.ixsaren.learningplusnew.update.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.MyBasePagerAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.update.activity.pager.TrainDoneExamPager;
import cn.ixsaren.learningplusnew.update.activity.pager.TrainUnDoExamPager;
import cn.ixsaren.learningplusnew.view.CustomViewPager;
import cn.ixsaren.learningplusnew.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 *   培训考试
 */
public class TrainExamActivity  extends BaseActivity  implements RadioGroup.OnCheckedChangeListener, MyViewPager.OnPageChangeListener {

    private View back;
    private RadioGroup mRadioGroup;
    private CustomViewPager mViewPager;
    private RadioButton rbt_undo;
    private RadioButton rbt_done;
    private List<BasePager> mPagers;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_train_exam);
    }

    @Override
    protected void initView() {
        // Empty title; the tab radio group serves as the heading.
        setMyTitleBar("", 302);
        back = f(R.id.iv_back);
        mRadioGroup = (RadioGroup) f(R.id.rg_radiogroup);
        rbt_undo = (RadioButton) f(R.id.rbt_one);
        rbt_undo.setText("未完成");
        rbt_done = (RadioButton) f(R.id.rbt_two);
        rbt_done.setText("已完成");
        f(R.id.iv_search).setVisibility(View.GONE);

        back.setVisibility(View.VISIBLE);
        mViewPager = (CustomViewPager) f(R.id.train_exam_viewPager);

        setImmergeState();

        if(!TextUtils.isEmpty(newColor)){
            int newColorValue = Color.parseColor(newColor);
            // Colours the first tab as selected at startup to match the checked state set in
            // initData.
            updataTopRadioButtonStatus(mRadioGroup, R.id.rbt_one, newColorValue, -1);
        }
    }

    @Override
    protected void initData() {
        mPagers = new ArrayList<>();
        TrainUnDoExamPager unDoExamPager = new TrainUnDoExamPager(this);
        // List order sets page indexes: 0 is unfinished and 1 is finished, matching the switch in
        // onCheckedChanged.
        mPagers.add(unDoExamPager);
        TrainDoneExamPager doneExamPager = new TrainDoneExamPager(this);
        mPagers.add(doneExamPager);
        MyBasePagerAdapter pagerAdapter = new MyBasePagerAdapter(mPagers);
        mViewPager.setAdapter(pagerAdapter);
        rbt_undo.setChecked(true);
        mViewPager.setCurrentItem(0, false);
        // The first tab's data is loaded directly here; onPageSelected fetches the others the
        // first time they are selected.
        unDoExamPager.initData();
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);
        mViewPager.setOnPageChangeListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                myFinish(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbt_one:
                 // Jumps without animation, so the pager does not scroll through the pages in
                 // between.
                 mViewPager.setCurrentItem(0, false);
                break;
            case R.id.rbt_two:
                mViewPager.setCurrentItem(1, false);
                break;

            default:
                break;
        }
        // Recolours after every tab change so only the checked button shows the theme colour.
        if(!TextUtils.isEmpty(newColor)){
            int newColorValue = Color.parseColor(newColor);
            updataTopRadioButtonStatus(group, checkedId, newColorValue, -1);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The isLoading flag keeps a revisited tab from fetching its data again.
        if (!mPagers.get(position).isLoading) {
            mPagers.get(position).initData();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
