/*
 * Gives the current local time as "HH : mm" with a leading hour zero removed, e.g. "09 : 05"
 * becomes "9 : 05" while "14 : 05" stays.
 */
package app.util;

import java.text.SimpleDateFormat;

public class TimeFormatUtils {

    public static String formatHourMinuteTrimmed() {
        SimpleDateFormat format = new SimpleDateFormat("HH : mm");
        String time = format.format(System.currentTimeMillis());
        if (time != null && time.length() == 7) {
            String firstLetter = time.substring(0, 1);
            if (firstLetter.equals("0")) {
                return time.substring(1);
            }
        }
        return time;
    }
}
