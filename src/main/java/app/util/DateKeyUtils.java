/*
 * Builds an int key for the current local day by formatting it as yyyyMMdd and parsing the digits,
 * so later days give larger keys.
 */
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
        Date today = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String todayText = format.format(today);
        int dateKey = 0;
        try {
            // If parsing fails, the key stays 0.
            dateKey = Integer.parseInt(todayText);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return dateKey;
    }
}
