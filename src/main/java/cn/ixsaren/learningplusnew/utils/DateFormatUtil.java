/*
 * Converts between date strings and Date objects through shared SimpleDateFormat instances, and
 * builds display text from them. That text covers relative ages in minutes or hours, day, week and
 * month offsets from now, the current month and day, and h:mm:ss durations. The String-to-Date
 * methods return null on a ParseException, while format passes it to its caller. getDate(String)
 * parses through StringToDate, and the three N-ago helpers end in getDate(Date), so they share the
 * yyyy-MM-dd output.
 */
package cn.ixsaren.learningplusnew.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

/**
 * 日期格式化类
 */
@SuppressLint("SimpleDateFormat")
public class DateFormatUtil {
    /**
     * Milliseconds in a day and in an hour, used by getDate(String) to pick its unit.
     */
    private final static long dayTime = 24 * 60 * 60 * 1000;
    private final static long hour = 60 * 60 * 1000;

    private final static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private final static SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    private final static SimpleDateFormat updateTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
    private final static SimpleDateFormat defaultTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final static SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
    private final static SimpleDateFormat format3 = new SimpleDateFormat(" HH:mm");

    /**
     * Empty input gives an empty string, and unparsable input is returned unchanged. For a time
     * 2.5 hours old, diff is 9,000,000 ms, above one hour, so 9,000,000 / 3,600,000 = 2 gives
     * 2小时前. Exactly one hour is not above the limit and falls to minutes, where 3,600,000 %
     * 3,600,000 = 0 gives 0分钟前.
     */
    public static String getDate(String sDate) {
        if (StringUtils.isEmpty(sDate)) {
            return "";
        }
        String result = sDate;
        Date d = new Date();
        Date hisTime = StringToDate(sDate);
        if (hisTime != null) {
            Long diff = d.getTime() - hisTime.getTime();
            if (diff < dayTime) {
                if (diff > hour) {
                    result = diff / hour + "小时前";
                } else {
                    result = diff % hour / (60 * 1000) + "分钟前";
                }
            } else {
                // A day or older shows only the date, with its dashes swapped for dots.
                result = format1.format(hisTime);
                if (result.contains("-")) {
                    result = result.replace("-", ".");
                }
            }
        }
        return result;
    }

    /**
     * Dots become dashes first, so dotted and dashed input both go through the yyyy-MM-dd HH:mm
     * pattern. A null argument throws NullPointerException from contains, and text that no pattern
     * parses yields null.
     */
    public static Date StringToDate(String sDate) {
        Date date = null;
        try {
            if (sDate.contains(".")) {
                sDate = sDate.replace(".", "-");
            }
            date = sdf.parse(sDate);
            if (date == null) {
                date = sdf1.parse(sDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            if (date == null) {
                try {
                    date = sdf1.parse(sDate);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return date;
    }

    /**
     * 字符串转化为date型
     *
     * @param sDate
     * @return
     */
    public static Date StringToDate1(String sDate) {
        Date date = null;
        try {
            // DateFormat.parse ignores trailing text, so yyyy-MM-dd HH:mm input parses to midnight
            // of that day; text with no match gives null.
            date = format1.parse(sDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 获取MM-dd HH:mm格式时间
     *
     * @param date
     * @return
     */
    public static String getUpdateTime(Date date) {
        if (date == null) {
            return "";
        }
        return updateTimeFormat.format(date);
    }

    /**
     * 获取MM-dd HH:mm格式时间
     *
     * @return MM-dd HH:mm格式时间
     */
    public static String getUpdateTime() {

        return updateTimeFormat.format(new Date());
    }

    /**
     * 获取yyyy-MM-dd HH:mm:ss格式时间
     *
     * @param date
     * @return
     */
    public static String getDefaultTime(Date date) {
        if (date == null) {
            return "";
        }
        return defaultTimeFormat.format(date);
    }

    /**
     * 获取当前的yyyy-MM-dd的时间
     *
     * @return
     */
    public static String getDateNow() {
        return format1.format(new Date());
    }

    /**
     * 获取时间 'yyyy-MM-dd' 时间类型
     *
     * @return
     */
    public static String getDate(Date date) {
        return format1.format(date);
    }

    /**
     * 获取n天之前的时间
     *
     * @return yyyy-MM-dd 格式
     */
    public static String getNDayAgoDate(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        Date nday = calendar.getTime();
        return getDate(nday);
    }

    /**
     * 获取N周之前的时间
     *
     * @param week
     * @return yyyy-MM-dd 格式
     */
    public static String getNWeekAgoDate(int week) {
        Calendar calendar = Calendar.getInstance();
        // Adding to WEEK_OF_MONTH moves by whole seven-day weeks, crossing month and year
        // boundaries as needed.
        calendar.add(Calendar.WEEK_OF_MONTH, -week);
        Date nweek = calendar.getTime();
        return getDate(nweek);
    }

    /**
     * 获取N月之前的时间
     *
     * @param month
     * @return yyyy-MM-dd 格式
     */
    public static String getNMonthAgoDate(int month) {
        Calendar calendar = Calendar.getInstance();
        // Calendar clamps the day, so going back one month from the 31st into a 30-day month lands
        // on the 30th.
        calendar.add(Calendar.MONTH, -month);
        Date nmonth = calendar.getTime();
        return getDate(nmonth);
    }


    /**
     * 获取当前年
     * @return 当前年
     */
    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 获取当前月
     *
     * @return 当前月
     */
    public static int getCurrentMonth() {
        // Calendar.MONTH is zero-based, with 0 for January, which is why getCurrentDate adds one.
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    /**
     * 获取当前天---显示名称
     *
     * @return 当前天
     */
    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取日期---显示名称
     *
     * @return
     */
    public static String getCurrentDate(){
        return (getCurrentMonth()+1)+"月"+getCurrentDay()+"日";
    }

    public static Date DefaulStringToDate(String sDate) {
        Date date = null;
        try {
            date = defaultTimeFormat.parse(sDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Hours do not wrap at 24: 3,725 seconds gives 1:02:05 and 90,000 gives 25:00:00. Minutes and
     * seconds are zero-padded to two digits.
     */
    public static String formatTime(int allSeconds) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        int seconds = allSeconds % 60;
        int minutes = (allSeconds / 60) % 60;
        int hours = allSeconds / 3600;
        mFormatBuilder.setLength(0);
        return mFormatter.format("%d:%02d:%02d",
                hours, minutes, seconds).toString();
    }

    /**
     * Ages under a minute, an hour or a day show seconds, minutes or hours, and a future time or
     * one under a second shows 1秒前. Under two days gives 昨天 plus the time, with format3 supplying
     * the leading space; under 336 days shows MM-dd HH:mm, and anything older shows the full date
     * and time. For example, 90 seconds is 90,000 ms, above one minute, so toMinutes gives 1 and
     * the result is 1分钟前.
     */
    public static String format(String date) throws ParseException {
        Date current = sdf.parse(date);
        long diff = new Date().getTime() - current.getTime();
        if (diff < 60 * 1000) {
            long temp = toSeconds(diff);
            return temp <= 0 ? 1 + "秒前" : temp
                    + "秒前";
        }

        if (diff < 60 * 60 * 1000) {
            long temp = toMinutes(diff);
            return temp <= 0 ? 1 + "分钟前" : temp
                    + "分钟前";
        }

        if (diff < 1 * 24 * 60 * 60 * 1000) {
            long temp = toHours(diff);
            return temp <= 0 ? 1 + "小时前" : temp
                    + "小时前";
        }

        if (diff < 2 * 24 * 60 * 60 * 1000) {
            return "昨天" + format3.format(current);
        }
        if (diff < 30L * 24 * 60 * 60 * 1000) {
            return updateTimeFormat.format(current);
        }
        if (diff < 336L * 24 * 60 * 60 * 1000) {
            return updateTimeFormat.format(current);
        }
        return sdf.format(current);
    }

    /**
     * Each helper truncates by integer division, so 59,999 ms is 59 seconds and 0 minutes.
     */
    private static long toSeconds(long date) {
        return date / 1000L;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60L;
    }

    private static long toDays(long date) {
        return toHours(date) / 24L;
    }

    private static long toMonths(long date) {
        return toDays(date) / 30L;
    }

    private static long toYears(long date) {
        return toMonths(date) / 365L;
    }


}
