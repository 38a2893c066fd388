/*
 * One shared instance sends an asynchronous forecast request through HttpClient. It stores the raw
 * JSON only when that JSON parses into a WeatherDataBean holding hourly or daily data. Nothing is
 * returned to the caller; results are seen only through WeatherPrefs. Network failures, error
 * statuses and bad JSON are logged or dropped, and the previously stored forecast stays in place.
 */
package com.brivanix.kuaiya.battermanager.Helper;

import android.content.Context;
import android.util.Log;

import com.brivanix.kuaiya.battermanager.bean.WeatherDataBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Locale;

import app.util.HttpClient;
import app.util.WeatherPrefs;

/**
 * Fetches the Dark Sky forecast (hourly and daily, Fahrenheit) for a position and stores its JSON
 * with WeatherPrefs.setNewsDetails, where the weather screens read it as a WeatherDataBean.
 */
public class WeatherManager {
    /**
     * The first %s takes the latitude and the second the longitude.
     */
    private static final String FORECAST_URL =
            "https://api.darksky.net/forecast/YOUR_DARKSKY_SECRET_KEY/%s,%s";

    private static WeatherManager instance;
    private final HttpClient client = new HttpClient();

    public static synchronized WeatherManager getInstance() {
        if (instance == null) {
            instance = new WeatherManager();
        }
        return instance;
    }

    public void requestWeather(double latitude, double longitude, final Context context) {
        // The application context is kept because the callback runs later, possibly after the
        // given activity is gone.
        final Context appContext = context.getApplicationContext();
        // Locale.US keeps a dot as the decimal separator. Under a locale with comma decimals, 51.5
        // would become 51,5 and change the URL path.
        String url = String.format(Locale.US, FORECAST_URL, latitude, longitude);
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.w("WeatherManager", "forecast failed: " + e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read in full before the status is checked; responses with an error
                // status are then dropped unparsed.
                String json = response.body().string();
                if (!response.isSuccessful()) {
                    return;
                }
                try {
                    WeatherDataBean bean = new Gson().fromJson(json, WeatherDataBean.class);
                    // A response that parses but holds neither hourly nor daily data is not
                    // stored, so it cannot replace an earlier usable forecast.
                    if (bean != null && (bean.getHourly() != null || bean.getDaily() != null)) {
                        WeatherPrefs.setNewsDetails(appContext, json);
                    }
                } catch (JsonSyntaxException e) {
                    Log.w("WeatherManager", "bad forecast: " + e);
                }
            }
        });
    }

    /**
     * Called once a located city is known; the caller has already stored its name and id, so
     * this fetches the forecast for the position.
     */
    public void updateWeather(double latitude, double longitude, Context context, boolean manual, int cityId, String cityName) {
        // manual, cityId and cityName are not used; only the position reaches the request.
        requestWeather(latitude, longitude, context);
    }
}
