/*
 * Reads the stored city name and forecast JSON, parses the JSON with Gson, and fills in the
 * current reading and the two graphs. Each graph is hidden together with its heading when its data
 * is missing or empty. The empty-state text is shown only when both are hidden.
 */
package com.brivanix.kuaiya.battermanager.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.bean.WeatherDataBean;
import com.brivanix.kuaiya.battermanager.common.BaseActivity;
import com.brivanix.kuaiya.battermanager.view.TempGraphView;
import com.google.gson.Gson;

import java.util.List;

import app.util.ToolbarUtils;
import app.util.WeatherPrefs;
import app.util.WeatherUtils;

/**
 * Shows the stored forecast (WeatherPrefs.getNewsDetails, Fahrenheit values) for the stored city:
 * the current temperature and icon, then the hourly and daily graphs, in °C or °F as
 * WeatherPrefs.isTemMode says.
 */
public class WeatherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        ToolbarUtils.setupToolbar(getString(R.string.weather_title), (Toolbar) findViewById(R.id.toolbar), this);

        String cityName = WeatherPrefs.getCityName(this);
        ((TextView) findViewById(R.id.tv_weather_city)).setText(cityName.isEmpty() ? getString(R.string.Unknowna) : cityName);

        String json = WeatherPrefs.getNewsDetails(this);
        // An empty stored string means no forecast yet, so parsing is skipped; weather stays null
        // and every later check takes the hidden path.
        WeatherDataBean weather = json.isEmpty() ? null : new Gson().fromJson(json, WeatherDataBean.class);
        // A missing bean, missing block or missing data list all give null, which the checks below
        // treat the same as an empty list.
        List<WeatherDataBean.HourlyBean.DataBean> hours = weather == null || weather.getHourly() == null ? null : weather.getHourly().getData();
        List<WeatherDataBean.DailyBean.DataBean> days = weather == null || weather.getDaily() == null ? null : weather.getDaily().getData();

        if (hours != null && !hours.isEmpty()) {
            // The first hourly entry stands for the current conditions; the cast to int drops the
            // fraction, so 71.8 shows as 71.
            WeatherDataBean.HourlyBean.DataBean now = hours.get(0);
            ((ImageView) findViewById(R.id.iv_weather_icon)).setImageBitmap(WeatherUtils.getWeatherIcon(this, now.getIcon()));
            ((TextView) findViewById(R.id.tv_weather_temp)).setText(WeatherUtils.buildTemperatureSpan((int) now.getTemperature(), this, 56, 24));
            ((TempGraphView) findViewById(R.id.tgv_weather_hour)).setWeatherHourData(hours);
        } else {
            findViewById(R.id.tv_weather_hourly).setVisibility(View.GONE);
            findViewById(R.id.tgv_weather_hour).setVisibility(View.GONE);
        }
        if (days != null && !days.isEmpty()) {
            ((TempGraphView) findViewById(R.id.tgv_weather_day)).setWeatherDayData(days);
        } else {
            findViewById(R.id.tv_weather_daily).setVisibility(View.GONE);
            findViewById(R.id.tgv_weather_day).setVisibility(View.GONE);
        }
        // Shown only when both sections were hidden above.
        if ((hours == null || hours.isEmpty()) && (days == null || days.isEmpty())) {
            findViewById(R.id.tv_weather_empty).setVisibility(View.VISIBLE);
        }
    }
}
