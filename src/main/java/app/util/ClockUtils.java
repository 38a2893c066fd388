/*
 * Formats millisecond timestamps in the default time zone as a 24-hour clock, either alone or
 * after a month/day prefix.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 返回时间或者时钟
 */
public class ClockUtils {
    //返回时间的时钟
    public static String formatClock(long time){
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(time);
    }

    //返回日期 加时钟 MM/dd HH:mm
    public static String formatDateTimeShort(long time){
          Date date=new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm");
        return format.format(date);
    }
}
