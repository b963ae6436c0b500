package com.dw.carexperts.untils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the wash-time picker.
 */
public class DateUtil {

    public static Date gainCurrentDate() {
        return new Date();
    }

    public static String formatDateTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** The day `days` after a "yyyy年MM月dd日" date, as "MM月dd日". */
    public static String formatDate(String date, int days) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).parse(date));
            calendar.add(Calendar.DAY_OF_MONTH, days);
            return formatDateTime(calendar.getTime(), "MM月dd日");
        } catch (ParseException e) {
            return date;
        }
    }

    /** Now, `days` days on. */
    public static Date format_Day_nextDay(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /** "yyyy-MM-dd " : the hour follows directly. */
    public static String DateToStr_yyyy_HH_dd(Date date) {
        return formatDateTime(date, "yyyy-MM-dd ");
    }

    /** The time from start to end ("yyyy-MM-dd HH:mm:ss"), as "X天X小时X分钟". */
    public static String getTimeDifference(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            long minutes = (format.parse(end).getTime() - format.parse(start).getTime()) / 60000;
            long days = minutes / (24 * 60), hours = minutes / 60 % 24;
            return (days > 0 ? days + "天" : "") + (days > 0 || hours > 0 ? hours + "小时" : "") + minutes % 60 + "分钟";
        } catch (ParseException e) {
            return "";
        }
    }
}
