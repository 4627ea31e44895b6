/*
 * Fixes the Activity and the BarChart at construction, so callers pass only data and styling. Each
 * showBarChart call forwards everything to MPChartHelper.setBarChart.
 */
package cn.ixsaren.learningplusnew.utils;

import android.app.Activity;

import cn.ixsaren.learningplusnew.utils.mpandroidchart.MPChartHelper;

import com.github.mikephil.charting.charts.BarChart;

import java.util.List;

/**
 * Holds one bar chart and fills it through MPChartHelper.
 */
public class BarChartManager {

    private final Activity mActivity;
    private final BarChart mBarChart;

    public BarChartManager(Activity activity, BarChart barChart) {
        mActivity = activity;
        mBarChart = barChart;
    }

    /**
     * All arguments go to MPChartHelper.setBarChart unchanged; this class adds no checks of its
     * own.
     */
    public void showBarChart(List<String> xAxisValues, List<Float> yAxisValues, String title,
                             float textSize, int color) {
        MPChartHelper.setBarChart(mActivity, mBarChart, xAxisValues, yAxisValues, title, textSize, color);
    }
}
