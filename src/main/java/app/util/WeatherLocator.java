/*
 * Gets the device location from the network provider and turns it into a saved city name and a
 * weather refresh. startLocating registers this object as a LocationListener, and each fix is
 * saved to WeatherPrefs. On the first app open the listener then just stops. On later opens it
 * checks the fix and the network, asks OpenWeatherMap (English) or the Google geocoding API (other
 * languages) for the city, and on a parsed answer saves the city and calls
 * WeatherManager.updateWeather. stopLocating unregisters and drops the LocationManager, and the
 * next startLocating fetches it again.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.brivanix.kuaiya.battermanager.Helper.WeatherManager;
import com.brivanix.kuaiya.battermanager.bean.CityANDIdBean;
import com.brivanix.kuaiya.battermanager.bean.CityNameBean;
import com.brivanix.kuaiya.battermanager.common.MainApplication;
import com.brivanix.kuaiya.battermanager.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 天气定位
 */

public class WeatherLocator implements LocationListener {

    private Context context;

    private LocationManager locationManager;

    /**
     * Bound to the looper of the thread that constructs this object. Message 0 shows the
     * locate-fail toast after its delay; message 1 reaches the default branch and does nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(context, R.string.locate_fail, Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    public WeatherLocator(Context context) {
        this.context = context;
    }

    @Override

    public void onLocationChanged(Location location) {
        // A null fix is logged through both the static and the instance logEvent. After that it
        // only stops updates on the first open and is otherwise ignored.
        if (location == null) {
            Analytics.logEvent("自动定位失败new", "location==null");
            Analytics.getInstance(context).logEvent("自动定位失败new", "location==null");
        }
        // On the first open the coordinates are stored and updates stop without any network
        // lookup.
        if (WeatherPrefs.isFirstOpenApp(context)) {
            if (location != null) {
                double longitude = location.getLongitude();
                double latitude = location.getLatitude();
                Log.e("longtitude", longitude + "");
                Log.e("latitude", latitude + "");
                WeatherPrefs.setAutoLocationLatLon(context, latitude, longitude);
            }
            stopLocating();
        } else {
            if (location != null) {
                double longitude = location.getLongitude();
                double latitude = location.getLatitude();
                Log.e("longtitude", longitude + "");
                Log.e("latitude", latitude + "");
                WeatherPrefs.setAutoLocationLatLon(context, latitude, longitude);
                // The latitude is compared as text with Double.MIN_VALUE's string form. A match
                // turns auto location off, queues the fail toast after 3 s and message 1 after 5
                // s, and keeps listening.
                if ("4.9E-324".equals(location.getLatitude() + "")) {
                    WeatherPrefs.setAutoLocation(context, false);
                    handler.sendEmptyMessageDelayed(0, 3000);
                    handler.sendEmptyMessageDelayed(1, 5000);
                    Analytics.logEvent("自动定位失败new", "4.9E-324");
                    Analytics.getInstance(context).logEvent("自动定位失败new", "4.9E-324");
                } else {
                    // Without a network the method returns before stopLocating, so updates keep
                    // arriving at the rate set in startLocating and the next fix tries again.
                    if (!WeatherUtils.isNetworkConnected(context)) {
                        Analytics.logEvent("自动定位失败new", "没有网");
                        return;
                    }
                    // Only the language code picks the branch, so "en" with any country, such as
                    // en_US or en_GB, goes to OpenWeatherMap.
                    final String language = Locale.getDefault().getLanguage();
                    if ("en".equals(language)) {
                        // %1s and %2s are minimum widths of 1 and 2 and may pad with a space;
                        // replaceAll removes any spaces. Latitude 31.2 and longitude 121.5 give
                        // lat=31.2&lon=121.5.
                        String url = String.format("http://api.openweathermap.org/data/2.5/weather?lat=%1s&lon=%2s&mode=json&units=metric&appid=YOUR_OPENWEATHERMAP_APP_ID", latitude, longitude);
                        url = url.replaceAll(" ", "");
                        HttpClient httpClient = new HttpClient();
                        Request.Builder builder = new Request.Builder()
                                .url(url);
                        Request request = builder.build();
                        final double finalLatitude = latitude;
                        final double finalLongitude = longitude;
                        // OkHttp runs this callback on a worker thread. Failures are ignored, so a
                        // failed request leaves the saved city as it was.
                        httpClient.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Request request, IOException e) {

                            }

                            @Override
                            public void onResponse(Response response) throws IOException {
                                String body = response.body().string();
                                Log.e("current_location", body);
                                Gson gson = new Gson();
                                try {
                                    // The reply's name and id become the saved city name and
                                    // location id, and the weather refresh uses the fix's
                                    // coordinates with that name. Malformed JSON is caught and
                                    // dropped, and a null bean is only logged.
                                    CityANDIdBean cityANDIdBean = gson.fromJson(body, CityANDIdBean.class);
                                    if (cityANDIdBean != null) {
                                        String name = cityANDIdBean.getName();
                                        Analytics.logEvent("定位的城市", name);
                                        int cityId = cityANDIdBean.getId();
                                        WeatherPrefs.setCityName(context, name);
                                        WeatherPrefs.setAutoLocationId(context, cityId);
                                        WeatherManager.getInstance().updateWeather(finalLatitude, finalLongitude, context, false, 5, name);
                                        Analytics.logEvent("自动定位请求天气new", "成功");
                                        Analytics.getInstance(context).logEvent("自动定位请求天气new", "成功");
                                        if (WeatherPrefs.isFirstOpenApp(context)) {
                                            Analytics.logEvent("第一次进入new", "所有数据加载成功");
                                            Analytics.getInstance(context).logEvent("第一次进入new", "所有数据加载成功");
                                        }
                                    } else {
                                        Analytics.logEvent("自动定位请求天气new", "cityANDIdBean==null");
                                        return;
                                    }
                                } catch (JsonSyntaxException e) {
                                    return;
                                }
                            }
                        });

                    } else {
                        // Other languages ask the geocoding API for an address in that language,
                        // and the language code goes straight into the query.
                        String url = "http://maps.googleapis.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude + "&sensor=false&language=" + language;
                        Log.v("weather_url", "weather_url:" + url);

                        HttpClient httpClient = new HttpClient();
                        Request.Builder builder = new Request.Builder()
                                .url(url);
                        Request request = builder.build();
                        final double finalLatitude = latitude;
                        final double finalLongitude = longitude;
                        httpClient.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Request request, IOException e) {

                            }

                            @Override
                            public void onResponse(Response response) throws IOException {
                                Gson gson = new Gson();
                                try {
                                    CityNameBean cityNameBean = gson.fromJson(response.body().string(), CityNameBean.class);

                                    if (cityNameBean != null && cityNameBean.getResults().size() > 0) {
                                        List<CityNameBean.ResultsBean.AddressComponentsBean> address_components = cityNameBean.getResults().get(0).getAddress_components();
                                        // The third address component of the first result is taken
                                        // as the city, and the location id is stored as 5. A reply
                                        // with two or fewer components, or no results, changes
                                        // nothing.
                                        if (address_components.size() > 2) {
                                            String name = address_components.get(2).getShort_name();
                                            WeatherPrefs.setCityName(context, name);
                                            WeatherPrefs.setAutoLocationId(context, 5);
                                            WeatherManager.getInstance().updateWeather(finalLatitude, finalLongitude, context, false, 5, name);
                                            Analytics.logEvent("自动定位请求天气new", "成功");
                                            Analytics.getInstance(context).logEvent("自动定位请求天气new", "成功");
                                            if (WeatherPrefs.isFirstOpenApp(context)) {
                                                Analytics.logEvent("第一次进入new", "所有数据加载成功");
                                                Analytics.getInstance(context).logEvent("第一次进入new", "所有数据加载成功");
                                            }
                                        }
                                    }
                                } catch (IllegalStateException | JsonSyntaxException e) {
                                }
                            }
                        });
                    }
                    // Updates stop and the refresh time is stamped as soon as the request is
                    // queued, before any answer arrives, so a failed lookup is not retried by this
                    // listener.
                    stopLocating();
                    WeatherPrefs.setRefreshTime(context, System.currentTimeMillis());
                }
            }
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Registers only if the network provider exists and fine or coarse location permission is
     * granted. Updates come at most every 1000 ms and after 10 m of movement. Missing permission
     * returns silently with nothing registered, and a missing provider queues the fail toast after
     * 3 s.
     */
    public void startLocating() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);


        if (locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
            Log.i("正在定位", "正在定位");
            if (ActivityCompat.checkSelfPermission(MainApplication.appContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MainApplication.appContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 10, this);
        } else {
            handler.sendEmptyMessageDelayed(0, 3000);
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    /**
     * After the first call the field is null, so later calls do nothing until startLocating runs
     * again.
     */
    public void stopLocating() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
    }
}
