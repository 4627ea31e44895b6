/*
 * Maps numeric axis positions to labels from a supplied list of strings.
 */
package cn.ixsaren.learningplusnew.utils.mpandroidchart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

public class StringAxisValueFormatter implements IAxisValueFormatter {

    private List<String> mStrs;

    public StringAxisValueFormatter(List<String> strs){
        mStrs = strs;
    }
    @Override
    public String getFormattedValue(float v, AxisBase axisBase) {
        // The cast truncates, so 2.7 reads index 2; the list must cover every axis value, or get
        // throws.
        return mStrs.get((int)v);
    }
}
