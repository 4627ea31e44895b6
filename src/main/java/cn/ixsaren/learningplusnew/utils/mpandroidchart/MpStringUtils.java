/*
 * Formats a double with at most pointLen fraction digits and no grouping separators, then strips
 * trailing zeros after the decimal point. A null-aware overload returns a caller-supplied string
 * for null.
 */
package cn.ixsaren.learningplusnew.utils.mpandroidchart;

import java.text.NumberFormat;

public class MpStringUtils {

    public static String double2String(double num, int pointLen) {
        String doubleValue;

        // The number instance follows the default locale, so the zero trimming below only applies
        // where the decimal separator is '.'.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(pointLen); //最多保留pointLen位小数
        // 不显示千位分隔符,显示的数字前不会加 ,
        // 如999,999,999显示为999999
        nf.setGroupingUsed(false);
        String temp = nf.format(num);    //返回的是String类型

        //如果有小数点，去掉小数点后末尾的0
        if (temp.contains(".")) {
            doubleValue = temp.split("\\.")[0]; //小数点前面的字符串
            String s1 = temp.split("\\.")[1]; //小数点后面的字符串

            // The loop scans backwards for the last non-zero digit, so "3.50" becomes "3.5"; if
            // every digit is 0, as in "3.00", it falls through and returns "3".
            for (int i = s1.length(); i > 0; i--) {
                if (!s1.substring(i - 1, i).equals("0")) {
                    doubleValue += "."+s1.substring(0, i);
                    return doubleValue;
                }
            }

        } else {
            doubleValue = temp;
        }
        return doubleValue;
    }

    /**
     * A null value returns resultNullString unchanged; anything else is formatted by the primitive
     * overload.
     */
    public static String double2String(Double doubleValue, int pointLen, String resultNullString) {
        if (doubleValue != null)
            return double2String(doubleValue.doubleValue(), pointLen);
        else
            return resultNullString;
    }
}
