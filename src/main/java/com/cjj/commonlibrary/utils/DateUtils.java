package com.cjj.commonlibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化、解析
 */
public class DateUtils {

    public static String getTime(String pattern, long timeStamp) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeStamp));
    }

    public static String getTime(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    // 解析失败返回 0
    public static long getTimeStamp(String pattern, String time) {
        if (time == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    // date 之后 day 天
    public static String getTimeHDay(String pattern, Date date, int day) {
        return getTime(pattern, addDays(date, day));
    }

    // date 之前 day 天
    public static String getTimeQDay(String pattern, Date date, int day) {
        return getTime(pattern, addDays(date, -day));
    }

    private static Date addDays(Date date, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, day);
        return calendar.getTime();
    }

    // "yyyy-MM-dd HH:mm:ss" 去掉秒，保留到分钟
    public static String keepHM(String time) {
        if (time == null) {
            return "";
        }
        return time.length() > 16 ? time.substring(0, 16) : time;
    }

    // "yyyy-MM-dd HH:mm:ss" 只保留日期
    public static String removeHMS(String time) {
        if (time == null) {
            return "";
        }
        int blank = time.indexOf(' ');
        return blank > 0 ? time.substring(0, blank) : time;
    }
}
