package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 获取今天日期的Date Key
 */
public class DateKeyUtils {
    /**
     * 获取今天日期的Date Key
     */
    public static int getTodayDateKey() {
        Date getDate = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String getData = format.format(getDate);
        int dateKey = 0;
        try {
            dateKey = Integer.parseInt(getData);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return dateKey;
    }
}
