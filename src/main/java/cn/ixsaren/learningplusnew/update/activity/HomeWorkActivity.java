/*
 * Shows homework in two tabs, unfinished and finished, each a BasePager inside a CustomViewPager
 * driven by a two-button RadioGroup. Checking a button moves the pager to the matching index, and
 * selecting a page loads that pager's data unless it is already loading. When newColor is set, the
 * checked tab is recoloured on start and after every tab change.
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
import cn.ixsaren.learningplusnew.update.activity.pager.TrainDoneHomeWorkPager;
import cn.ixsaren.learningplusnew.update.activity.pager.TrainUnDoHomeWorkPager;
import cn.ixsaren.learningplusnew.view.CustomViewPager;
import cn.ixsaren.learningplusnew.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程作业（未完成，已完成）
 */
public class HomeWorkActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, MyViewPager.OnPageChangeListener {

    private CustomViewPager mViewPager;
    private RadioGroup mRadioGroup;
    private RadioButton rbt_undo;
    private RadioButton rbt_done;
    private View back;
    /**
     * Index 0 holds the unfinished pager and index 1 the finished one, matching rbt_one and
     * rbt_two in onCheckedChanged.
     */
    private List<BasePager> mPagers;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_train_exam);
    }

    @Override
    protected void initView() {

        setMyTitleBar("", 302);

        back = f(R.id.iv_back);
        mRadioGroup = (RadioGroup) f(R.id.rg_radiogroup);
        rbt_undo = (RadioButton) f(R.id.rbt_one);
        rbt_undo.setText("未完成");
        rbt_done = (RadioButton) f(R.id.rbt_two);
        rbt_done.setText("已完成");

        f(R.id.iv_search).setVisibility(View.GONE);
        // 返回按钮要设置为可见
        back.setVisibility(View.VISIBLE);

        mViewPager = (CustomViewPager) f(R.id.train_exam_viewPager);

        setImmergeState();

        // 如果传递了颜色，同步顶部颜色
        if (!TextUtils.isEmpty(newColor)) {
            // newColor must be a string that Color.parseColor accepts, otherwise it throws
            // IllegalArgumentException.
            int newColorValue = Color.parseColor(newColor);
            updataTopRadioButtonStatus(mRadioGroup, R.id.rbt_one, newColorValue, Color.WHITE);
        }
    }

    @Override
    protected void initData() {

        mPagers = new ArrayList<BasePager>();
        TrainUnDoHomeWorkPager undoTrainHomeWorkPager = new TrainUnDoHomeWorkPager(this);
        mPagers.add(undoTrainHomeWorkPager);

        TrainDoneHomeWorkPager trainDoneHomeWorkPager = new TrainDoneHomeWorkPager(this);
        mPagers.add(trainDoneHomeWorkPager);

        MyBasePagerAdapter pagerAdapter = new MyBasePagerAdapter(mPagers);

        mViewPager.setAdapter(pagerAdapter);

        rbt_undo.setChecked(true);
        mViewPager.setCurrentItem(0, false);
        // The first pager's data is loaded directly here, while the finished pager waits until its
        // page is selected.
        undoTrainHomeWorkPager.initData();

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
        // Button ids map to fixed pager indexes, for example rbt_two to 1, and the switch happens
        // without a scroll animation; an unknown id leaves the page unchanged.
        switch (checkedId) {
            case R.id.rbt_one:
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.rbt_two:
                mViewPager.setCurrentItem(1, false);
                break;

            default:
                break;
        }
        // 如果传递了颜色，同步顶部颜色
        if (!TextUtils.isEmpty(newColor)) {
            int newColorValue = Color.parseColor(newColor);
            updataTopRadioButtonStatus(group, checkedId, newColorValue, Color.WHITE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The isLoading check prevents a second load while one is running; a pager that is not
        // loading calls initData again on each selection.
        if (!mPagers.get(position).isLoading) {
            mPagers.get(position).initData();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
