package cn.ixsaren.learningplusnew.utils.mpandroidchart;

import android.app.Activity;

import com.github.mikephil.charting.charts.BarChart;

import java.util.List;

/**
 * Chart setup shared by the screens.
 */
public class MPChartHelper {

    /**
     * One-series bar chart: a bar per y value in barColor, xAxisValues as the labels under the
     * bars, values above them with up to two decimals; title names the series in the legend
     * (empty: no legend); xAxisTextSize in sp.
     */
    public static void setBarChart(Activity activity, BarChart barChart, List<String> xAxisValues,
                                   List<Float> yAxisValues, String title, float xAxisTextSize, int barColor) {
        if (barChart == null) {
            return;
        }
        barChart.setTextSize(xAxisTextSize);
        barChart.setXAxisValueFormatter(new StringAxisValueFormatter(xAxisValues));
        barChart.setValueFormatter(new MyValueFormatter());
        barChart.setData(yAxisValues, title, barColor);
    }
}
