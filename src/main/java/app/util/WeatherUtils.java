/*
 * Builds temperature text and weather icons for display and checks network connectivity.
 * buildTemperatureSpan takes a Fahrenheit value and, depending on the WeatherPrefs unit setting,
 * shows it as is or converted through fahrenheitToCelsius, with separate sizes for the digits and
 * the unit symbol. getWeatherIcon maps a state name to a drawable by resource name and falls back
 * to a fixed image.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.brivanix.kuaiya.battermanager.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * 天气的工具类
 */
public class WeatherUtils {

    private static String screenshotTag = "Listview and ScrollView item 截图:"; //用于截图

    /**
     * 根据传入的数字和配置的字体以及大小，格式化SpannableString字体
     */
    public static SpannableString buildTemperatureSpan(int temp, Context context, int tempSize,
                                                       int unitSize) {
        // Sizes arrive in dp and are multiplied by screen density, then truncated; e.g. 40 at
        // density 2.0 gives 80 px, and 15 at density 1.5 gives 22.
        int tempTextSizePx = (int) ((tempSize) * context.getResources().getDisplayMetrics().density);//把dip转为pixel
        int unitTextSizePx = (int) ((unitSize) * context.getResources().getDisplayMetrics().density);

        String unit = WeatherPrefs.isTemMode(context) ? context.getString(R.string.tem_fahrenheit_icon)
                : context.getString(R.string.tem_celsius_icon);

        int tempValue = WeatherPrefs.isTemMode(context) ? temp : fahrenheitToCelsius(temp);

        String text = String.valueOf(tempValue) + unit;
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new AbsoluteSizeSpan(tempTextSizePx), 0,
                text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This span starts after the digits, so only the unit symbol is covered; e.g. temp 72 in
        // Fahrenheit mode gives "72" plus the symbol, with the span starting at index 2.
        spannableString.setSpan(new AbsoluteSizeSpan(unitTextSizePx), String.valueOf(tempValue).length(),
                text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 华氏度转摄氏度
     */
    public static int fahrenheitToCelsius(int fahrenheit) {
        // The difference is divided as a double and cast back, which truncates toward zero: 212
        // gives 100, 33 gives 0, and 20 gives -6 rather than -7.
        return (int) ((fahrenheit - 32) / 1.8);
    }

    /**
     * 返回相应状态的天气图标
     */
    public static Bitmap getWeatherIcon(Context context, String state) {
        // Resource names cannot contain hyphens, so "clear-day" becomes "clear_day" and is looked
        // up as no_clear_day; getIdentifier returns 0 for an unknown name, which selects the
        // fallback.
        state = state.replace("-", "_");
        int id =
                context.getResources().getIdentifier("no_" + state, "drawable", context.getPackageName());
        if (id <= 0) {
            id = R.drawable.no_clear_day;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;

        InputStream is = context.getResources().openRawResource(id);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 获取温度的图标
     */
    public static String getTemperatureIconText(Context context) {

        return context.getString(R.string.tem_icon);
    }

    /**
     * 网络是否可以连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // Returns true only when an active network exists and reports itself connected.
            if (ni != null && ni.isConnected() && ni.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

}
