/*
 * Formats times, weekdays and a date header for display using localized resource strings.
 * getWeekdayName and getDateHeader each format a timestamp as yyyy-MM-dd and parse it back through
 * getDayOfWeek or getMonthNumber to get a number. They then map that number to a week_N or
 * mounth_N string, and getDateHeader also calls getWeekdayName for its second line.
 * formatTimeSpannable takes seconds, not milliseconds, and follows the device's 12/24-hour
 * setting.
 */
package app.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;

import com.brivanix.kuaiya.battermanager.common.MainApplication;
import com.brivanix.kuaiya.battermanager.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 各种时间相关的格式化
 */
public class DateUtils {
    public static String formatTimeAndDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm MM/dd");
        return format.format(time);
    }

    public static String formatTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(time);
    }

    /**
     * Maps 1 (Monday, as getDayOfWeek counts) through 7 (Sunday) to a string. If parsing fails,
     * week stays 1 and week_1 is used. With isAbbreviation, names of three or more characters are
     * cut to their first three.
     */
    public static   String  getWeekdayName(long time, Context context,boolean isAbbreviation){
        SimpleDateFormat    dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date      date      =   new   Date(time);
        String    dateString= dateFormat.format(date);   //当前时间
        int   week   =   1;
        String weekdayName = null;
        try {
            week = getDayOfWeek(dateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (week) {
            case 1:
                weekdayName = context.getString(R.string.week_1);
                break;
            case 2:
                weekdayName = context.getString(R.string.week_2);
                break;
            case 3:
                weekdayName = context.getString(R.string.week_3);
                break;
            case 4:
                weekdayName = context.getString(R.string.week_4);
                break;
            case 5:
                weekdayName = context.getString(R.string.week_5);
                break;
            case 6:
                weekdayName = context.getString(R.string.week_6);
                break;
            case 7:
                weekdayName = context.getString(R.string.week_7);
                break;
        }
        if(isAbbreviation && weekdayName.length() >= 3) {
            weekdayName = weekdayName.substring(0 ,3);
        }
        return weekdayName;
    }

    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    /**
     * 将秒级时间戳格式化成时钟显示
     */
    public static SpannableString formatTimeSpannable(long time,Context context) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//输入数据格式
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // The input is in seconds, so it is scaled to milliseconds; e.g. 3600 becomes 3,600,000
        // ms, one hour after the epoch.
        Date date = new Date(time * 1000);

        // In 12-hour mode the pattern is only the hour without a leading zero, and an AM/PM string
        // is appended below; e.g. 15:30 local gives "3" followed by the pm string.
        String pattern = is24HourFormat(context) ? "HH:mm":"h";
        //重现格式化对象，指定目标格式
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        formatter.setTimeZone(TimeZone.getDefault());

        //按默认时区格式化
        String str = formatter.format(date);
        if (!is24HourFormat(context)) {
            if (date.getHours() >= 12) {
                str = str + " " + context.getString(R.string.time_pm);
            } else {
                str = str + " " + context.getString(R.string.time_am);
            }
        }
        SpannableString spannableString = new SpannableString(str);
        if (!is24HourFormat(context)) {
            // Both branches size the whole text at 14, and the true flag makes that size
            // device-independent pixels.
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), str.length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 根据日期计算得出星期
     */
    public static int getDayOfWeek(String date) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getDefault());

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(sdf.parse(date));
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday as 1 through Saturday as 7; this shifts the count so Monday is 1
        // and Sunday is 7, e.g. Sunday 1 becomes 7 and Wednesday 4 becomes 3.
        if (day == 1) {
            day = 7;
        } else {
            day -= 1;
        }
        return day;
    }

    /**
     * 根据日期计算得出星期
     */
    public static String formatShortWeekday(long millisecond) {
        Date date = new Date(millisecond);
        // EEE gives the short weekday name in the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE");
        return sdf.format(date);
    }

    /**
     * 获取板块头部的日期显示
     */
    public static String getDateHeader(boolean isAbbreviation) {
        SimpleDateFormat    dayFormat = new SimpleDateFormat("dd");
        SimpleDateFormat    yearFormat = new SimpleDateFormat("yyyy");
        SimpleDateFormat    dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        String    day = dayFormat.format(new Date(System.currentTimeMillis())); //dd
        String    year = yearFormat.format(new Date(System.currentTimeMillis())); // yyyy

        int   month   =   1;
        String    dateString= dateFormat.format(new Date(System.currentTimeMillis()));   //当前时间
        String  monthName = "";
        try {
            // If parsing fails, month stays 1 and mounth_1 is used.
            month = getMonthNumber(dateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (month) {
            case 1:
                monthName = MainApplication.appContext.getString(R.string.mounth_1);
                break;
            case 2:
                monthName = MainApplication.appContext.getString(R.string.mounth_2);
                break;
            case 3:
                monthName = MainApplication.appContext.getString(R.string.mounth_3);
                break;
            case 4:
                monthName = MainApplication.appContext.getString(R.string.mounth_4);
                break;
            case 5:
                monthName = MainApplication.appContext.getString(R.string.mounth_5);
                break;
            case 6:
                monthName = MainApplication.appContext.getString(R.string.mounth_6);
                break;
            case 7:
                monthName = MainApplication.appContext.getString(R.string.mounth_7);
                break;
            case 8:
                monthName = MainApplication.appContext.getString(R.string.mounth_8);
                break;
            case 9:
                monthName = MainApplication.appContext.getString(R.string.mounth_9);
                break;
            case 10:
                monthName = MainApplication.appContext.getString(R.string.mounth_10);
                break;
            case 11:
                monthName = MainApplication.appContext.getString(R.string.mounth_11);
                break;
            case 12:
                monthName = MainApplication.appContext.getString(R.string.mounth_12);
                break;
        }
        if(isAbbreviation && monthName.length() >= 3) {
            monthName = monthName.substring(0 ,3);
        }

        // Gives day/month name/four-digit year on the first line, then the unabbreviated weekday
        // after a newline.
        return day+"/" + monthName + "/" + year + "\n" + getWeekdayName(System.currentTimeMillis() , MainApplication.appContext,false);
    }

    /**
     * 根据日期计算得出月份
     */
    private static int getMonthNumber(String date) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getDefault());

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(sdf.parse(date));
        // Calendar months start at 0, so one is added to give 1 through 12.
        return (calendar.get(Calendar.MONTH) + 1);
    }
}
