/*
 * Formats a timestamp as year.month.day, and finds seven o'clock local time on the day of a given
 * timestamp.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DayTimeUtils {

    /**
     * 当前的年月日关系
     */
    public static String formatDateDot(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(time);
    }

    /**
     * 获取指定时间当天零点再加7小时的时间
     */
    public static long getDayStartMillis(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        String day = format.format(millis);
        long newTime = 0;
        try {
            Date newDate = format.parse(day);
            // Formatting to yyyy/MM/dd and parsing back drops the time of day, giving local
            // midnight; 7 * 3600 * 1000 = 25,200,000 ms adds seven hours. On a parse failure the
            // result is 0.
            newTime = newDate.getTime() + 7 * 3600 *1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newTime;
    }
}
