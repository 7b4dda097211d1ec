/*
 * Formats dates and durations for display. Every method builds its own SimpleDateFormat, so
 * results use the device's default locale and time zone. Durations are split with integer
 * division, and the two-string difference parses a fixed pattern and falls back to zeros.
 */
package com.talvatia.smarthome.base.wss.common.utils;

import android.content.Context;

import com.talvatia.smarthome.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期/时间处理工具类
 */
public final class DateTimeUtils {

  /**
   * These are public and non-final. getShortDateToday and getCompactDateToday read YYMMDD_PATTERN
   * and COMPACT_DATE_PATTERN_ALT on each call, so reassigning them changes those outputs.
   */
  public static String DATE_PATTERN = "yyyy-MM-dd";
  public static String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
  public static String COMPACT_DATE_PATTERN = "yyyyMMdd";
  public static String CN_DATE_PATTERN = "yyyy年MM月dd";
  public static String CN_DATE_TIME_PATTERN = "yyyy年MM月dd日  HH时mm分ss秒";
  public static String CN_DATE_TIME_MS_PATTERN = "yyyy年MM月dd日  HH时mm分ss秒SSS毫秒";
  public static String SHORT_DATE_PATTERN = "MM-dd";
  public static String CN_SHORT_DATE_PATTERN = "MM月dd日";
  /**
   * hh is the 12-hour field (01 to 12), and this pattern has no am/pm marker.
   */
  public static String TIME_PATTERN = "hh:mm";
  public static String DOT_SHORT_DATE_PATTERN = "MM.dd";
  public static String DOT_DATE_PATTERN = "yyyy.MM.dd";
  public static String YYMMDD_PATTERN = "yyMMdd";
  public static String COMPACT_DATE_PATTERN_ALT = "yyyyMMdd";
  public static String DATE_TIME_MS_PATTERN = "yyyy-MM-dd HH:mm:ss.S";
  public static String COMPACT_DATE_TIME_MS_PATTERN = "yyyyMMddHHmmssSSS";

  static SimpleDateFormat CN_DATE_FORMATTER = new SimpleDateFormat("yyyy年MM月dd日");

  public static String getShortDateToday() {
    DateFormat datefmt = new SimpleDateFormat(YYMMDD_PATTERN);
    Calendar nowCalendar = Calendar.getInstance();
    Date updatedAt = nowCalendar.getTime();
    return datefmt.format(updatedAt);
  }

  public static String getCompactDateToday() {
    DateFormat datefmt = new SimpleDateFormat(COMPACT_DATE_PATTERN_ALT);
    Calendar nowCalendar = Calendar.getInstance();
    Date updatedAt = nowCalendar.getTime();
    return datefmt.format(updatedAt);
  }

  /**
   * 将总秒数转换为时分秒字符串
   */
  public static String formatDuration(Context context, Double totalseconds) {
    // A null total returns "0" followed by the localized seconds unit instead of failing on
    // unboxing.
    if (totalseconds == null) {
      return "0" + context.getString(R.string.second_str);
    }
    // 时
    Integer hour = (int) (totalseconds / (60 * 60));
    // 分
    Integer minute = (int) ((totalseconds / 60) - hour * 60);
    // 秒
    Integer second = (int) (totalseconds - minute * 60 - hour * 60 * 60);
    // Example: 3725.0 seconds gives hour 1, minute (int)(62.08 - 60) = 2 and second 3725 - 120 -
    // 3600 = 5, so the hour branch runs. The %,d flag adds locale grouping from 1000 up, and the
    // int casts drop any fraction of a second.
    if (hour > 0) {
      return String.format("%1$,d" + context.getString(R.string.hour_str)
              + "%2$,d" + context.getString(R.string.minute_str) + "%3$,d"
              + context.getString(R.string.second_str), hour, minute, second);
    } else if (minute > 0) {
      return String.format("%1$,d" + context.getString(R.string.minute_str)
              + "%2$,d" + context.getString(R.string.second_str), minute, second);
    } else {
      return String.format("%1$,d" + context.getString(R.string.second_str), second);
    }
  }

  /**
   * 将long型时间戳转换为指定格式的日期。
   */
  public static String formatTimestamp(long timestamp, String format) {
    // timestamp is in milliseconds since the epoch, while formatUnixTime below takes seconds.
    DateFormat dateFormat = new SimpleDateFormat(format);
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(timestamp);
    Date date = cal.getTime();
    return dateFormat.format(date);
  }

  /**
   * 将总秒数拆分为天/时/分/秒
   */
  public static long[] splitSeconds(long seconds) {
    // Example: 90061 gives 90061 / 86400 = 1 day, then 3661 / 3600 = 1 hour, then 61 / 60 = 1
    // minute and 1 second, so the result is {1, 1, 1, 1}. Negative input gives negative parts,
    // because Java division and remainder round toward zero.
    long day = seconds / (24 * 60 * 60);
    long hour = (seconds % (24 * 60 * 60)) / (60 * 60);
    long minute = (seconds % (60 * 60)) / 60;
    long second = (seconds % 60) / 1;
    return new long[]{day, hour, minute, second};
  }

  /**
   * 将UNIX时间格式化
   */
  public static String formatUnixTime(long timestamp, String format) {
    // timestamp is a long, so the multiply by 1000 turns seconds into milliseconds without int
    // overflow.
    Date date = new Date(timestamp * 1000);
    SimpleDateFormat formatter = new SimpleDateFormat(format);
    return formatter.format(date);
  }

  /**
   * Returns {day, hour, minute, second} of date2 minus date1, both in yyyy-MM-dd HH:mm:ss. If
   * either string fails to parse, the zeros are returned and a stack trace is printed.
   */
  public static long[] getTimeDiffParts(String date1, String date2) {
    long[] result = {0, 0, 0, 0};
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    try {
      Date d1 = df.parse(date1);
      Date d2 = df.parse(date2);

      long diff = d2.getTime() - d1.getTime();
      // Example: diff 93784000 ms gives day 1, hour 26 - 24 = 2, minute 1563 - 1440 - 120 = 3 and
      // second 93784 - 86400 - 7200 - 180 = 4.
      long day = diff / (24 * 60 * 60 * 1000);
      long hour = (diff / (60 * 60 * 1000) - day * 24);
      long minute = (diff / (60 * 1000) - day * 24 * 60 - hour * 60);
      long second = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - minute
              * 60);
      new StringBuilder().append(diff / (60 * 60 * 1000)).append("小时")
              .append(diff / (60 * 1000) - 60 * (diff / (60 * 60 * 1000)))
              .append("分");
      result[0] = day;
      result[1] = hour;
      result[2] = minute;
      result[3] = second;
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return result;
  }
}
