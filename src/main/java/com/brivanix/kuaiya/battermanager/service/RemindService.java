/*
 * Posts at most one weather notification a day and stops itself after every start, so each start
 * command does one short piece of work. The start command checks the "remind_24h" stamp first and
 * writes the new stamp before it reads the forecast. A parse failure or an empty forecast
 * therefore still uses up that day's reminder. The text comes from the forecast JSON that
 * WeatherPrefs holds, parsed with Gson, and falls back to a fixed string. temperature converts
 * each reading to the unit the settings chose.
 */
package com.brivanix.kuaiya.battermanager.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.activity.WeatherActivity;
import com.brivanix.kuaiya.battermanager.bean.WeatherDataBean;
import com.google.gson.Gson;

import app.util.SharedPrefs;
import app.util.WeatherPrefs;
import app.util.WeatherUtils;

/**
 * The daily weather reminder: BatteryService starts it on each battery change once "weather_24h"
 * (the first run) is a day old. It posts today's low and high from the stored forecast (opening the
 * weather screen) at most once a day, stamped in "remind_24h"; "weather_24h" stays as it is, since
 * the daily reports at screen-on and on the home screen wait on the same day.
 */
public class RemindService extends Service {
    /**
     * Serves both as the notification id and as the PendingIntent request code, so a later
     * reminder replaces the earlier one and its intent is updated in place.
     */
    private static final int REMIND_NOTIFICATION_ID = 104;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns no binder; the service is meant to be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Strictly more than 86,400,000 ms must have passed since the stamp. With no stamp stored,
        // the default 0 lets any current time through, so the first start posts.
        if (System.currentTimeMillis() - SharedPrefs.getLong(this, "remind_24h", 0L) <= 24 * 60 * 60 * 1000) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        SharedPrefs.putLong(this, "remind_24h", System.currentTimeMillis());
        String text = getString(R.string.remind_weather_check);
        try {
            // A missing or malformed JSON string makes Gson throw a RuntimeException, which the
            // catch below absorbs. A null result is handled by the checks that follow.
            WeatherDataBean weather = new Gson().fromJson(WeatherPrefs.getNewsDetails(this), WeatherDataBean.class);
            if (weather != null && weather.getDaily() != null && weather.getDaily().getData() != null
                    && !weather.getDaily().getData().isEmpty()) {
                // Index 0 of the daily list is read as today's entry.
                WeatherDataBean.DailyBean.DataBean today = weather.getDaily().getData().get(0);
                text = getString(R.string.remind_weather_text, WeatherPrefs.getCityName(this),
                        temperature(today.getTemperatureMin()), temperature(today.getTemperatureMax()));
            }
        } catch (RuntimeException e) {
            // no usable forecast stored: the plain reminder is posted
        }
        // NEW_TASK lets the activity start from a notification that belongs to no existing task.
        Intent weatherIntent = new Intent(this, WeatherActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.notifi_icon)
                .setContentTitle(getString(R.string.remind_weather_title))
                .setContentText(text)
                .setContentIntent(PendingIntent.getActivity(this, REMIND_NOTIFICATION_ID, weatherIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(REMIND_NOTIFICATION_ID, builder.build());
        // stopSelf(startId) stops the service only if no newer start has arrived since, so a start
        // that overlaps is not cut short.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** The forecast is in Fahrenheit; shown in the unit the weather settings chose. */
    private String temperature(double fahrenheit) {
        // The reading is rounded once, so 71.6 °F becomes 72, and Celsius is converted from that
        // whole number. A true isTemMode keeps Fahrenheit.
        int value = (int) Math.round(fahrenheit);
        return WeatherPrefs.isTemMode(this) ? value + getString(R.string.tem_fahrenheit_icon)
                : WeatherUtils.fahrenheitToCelsius(value) + getString(R.string.tem_celsius_icon);
    }
}
