/*
 * Formats chart entry values for display with at most two decimals through MpStringUtils, so 12.5
 * shows as "12.5" and 3.0 shows as "3".
 */
package cn.ixsaren.learningplusnew.utils.mpandroidchart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * 自定义数据显示格式
 */
public class MyValueFormatter implements IValueFormatter{
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return MpStringUtils.double2String(value, 2);
    }
}
