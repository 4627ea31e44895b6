/*
 * Formats millisecond timestamps into fixed date patterns and parses strings back to milliseconds
 * or Date. All formatting goes through timeStampToStr, which turns 0 into "--". Parsing methods
 * differ on failure: getTimeStamp returns 0, parseServerTime returns null, getStringToDate returns
 * the current time.
 */
package cn.ixsaren.learningplusnew.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
	/** 【格式：2013年06月28日 15：06】 */
	public static String timeStampToStr(long timeStamp) {
		return timeStampToStr(timeStamp, "yyyy年MM月dd日 HH:mm");
	}

	public static String timeStampToStr_(long timeStamp) {
		return timeStampToStr(timeStamp, "yyyy年MM月dd日 HH:mm:ss");
	}

	public static String getRequestTime(long timeStamp) {
		return timeStampToStr(timeStamp, "yyyyMMddHHmmss");
	}

	/** 【格式：2015-07-02 14：16】 */
	public static String timeStampTotime(long timeStamp) {

		return timeStampToStr(timeStamp, "yyyy-MM-dd HH:mm");
	}

	/** 【格式：2015-07-02 15:01:12】 */
	public static String timeStampToS(long timeStamp) {
		return timeStampToStr(timeStamp, "yyyy-MM-dd HH:mm:ss");
	}

	/** 【格式：2015-07-02】 */
	public static String timeStampToDate(long timeStamp) {
		return timeStampToStr(timeStamp, "yyyy-MM-dd");
	}


	/**【格式：07-02】*/
	public static String timeStampToYD(long timeStamp) {
		return timeStampToStr(timeStamp, "MM-dd");
	}

	/** 将1970-01-01到现在的毫秒数变成 制定的格式  如果为0 返回 "--"    */
	public static String timeStampToStr(long timeStamp, String timeFormat) {
		// A zero timestamp shows "--", so timeStampToDate(0) gives "--", not 1970-01-01.
		String result = "--";
		if (timeStamp == 0) {
			return result;
		} else {
			// Uses the device's default locale and time zone, since neither is set here.
			SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
			String str = sdf.format(timeStamp);
			return str;
		}
	}

	/**  将【格式：str】的时间转换成long   */
	public static long getTimeStamp(String str, String timeFormat) {
		// The pattern must match str exactly; a ParseException leaves time at 0.
		SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
		long time = 0;
		Date date;
		try {
			date = sdf.parse(str);
			time = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return time;
	}

	/** 转换成 【格式：2014-01-15 09:18:34】 */
	public static String timeStampToSecond(long timeStamp) {
		return timeStampToStr(timeStamp, "yyyy-MM-dd HH:mm:ss");
	}

	/** 解析服务器返回的时间 返回一个Date对象 如果失败返回null */
	public static Date parseServerTime(String serverTime, String patter) {
		Date date = null;
		// A null or empty pattern falls back to yyyy-MM-dd HH:mm:ss.
		if (patter == null || patter.isEmpty()) {
			patter = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(patter, Locale.CHINESE);
		// The server time is read as GMT+8, whatever the device's zone.
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		try {
			// Any exception, including from a null string, is swallowed and the result stays null.
			date = sdf.parse(serverTime);
		} catch (Exception e) {

		}
		return date;

	}

	public static long getStringToDate(String dateString, String pattern) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		// If parsing fails, date keeps the moment of the call, and that time is returned.
		Date date = new Date();
		try {
			date = dateFormat.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}
}
