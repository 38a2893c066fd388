/*
 * Tests the weather features end to end. MainActivity polls for a place through its messageHandler
 * and locationRetries, MyLocationService works from a simulated network fix, WeatherManager stores
 * the forecast JSON in WeatherPrefs, and WeatherActivity draws it. The StubServer serves both the
 * IP lookup and the forecast. The sticky battery broadcast in setUp lets screens find battery data
 * when they are created. Private fields are read through ReflectionHelpers, and the default locale
 * is restored after each test.
 */
package com.brivanix.kuaiya.battermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.brivanix.kuaiya.battermanager.Helper.WeatherManager;
import com.brivanix.kuaiya.battermanager.activity.WeatherActivity;
import com.brivanix.kuaiya.battermanager.bean.WeatherDataBean;
import com.brivanix.kuaiya.battermanager.service.MyLocationService;
import com.db.chart.model.LineSet;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import app.stub.StubServer;
import app.util.DateUtils;
import app.util.HttpClient;
import app.util.WeatherPrefs;
import app.util.WeatherUtils;

@RunWith(RobolectricTestRunner.class)
public class WeatherJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final StubServer server = new StubServer();
    /**
     * Saved when the test is constructed, so tearDown can undo tests that change the default
     * locale.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty(HttpClient.BASE_URL_PROPERTY, server.baseUrl());
        // Sends the battery level, temperature and voltage extras as a sticky broadcast, so
        // activities created later find them.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 60)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3900));
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpClient.BASE_URL_PROPERTY);
        Locale.setDefault(locale);
        server.stop();
    }

    @Test
    public void homeIpLookupIsTheFallbackPlaceFromTheEleventhPoll() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the stored IP lookup value no longer starts with "999", then checks that it
        // parses as a latitude within ±90 and a longitude within ±180.
        waitFor(() -> !WeatherPrefs.getAutoLocationLatLonIp(app).startsWith("999"));
        String[] ip = WeatherPrefs.getAutoLocationLatLonIp(app).split(",");
        assertTrue(Math.abs(Float.parseFloat(ip[0])) <= 90 && Math.abs(Float.parseFloat(ip[1])) <= 180);

        // A poll a second: the tenth retry still waits for a location, the eleventh takes the IP place.
        pollUntil(home, 10);
        assertFalse(WeatherPrefs.isIpLocation(app));
        pollUntil(home, 11);
        assertTrue(WeatherPrefs.isIpLocation(app));
        // Once the IP place is used, no poll message (what 2000) is left pending.
        assertFalse(polling(home));
        waitFor(() -> !WeatherPrefs.getNewsDetails(app).isEmpty());
    }

    @Test
    public void homePollFetchesTheForecastForStoredCoordinatesAndTheCardOpensIt() throws Exception {
        WeatherPrefs.setAutoLocationLatLon(app, 48.85, 2.35);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two seconds of looper time is enough for the first poll to find the stored coordinates
        // and end the poll.
        idle(2);
        assertFalse(WeatherPrefs.isFirstOpenApp(app));
        assertFalse(polling(home));
        waitFor(() -> !WeatherPrefs.getNewsDetails(app).isEmpty());
        home.findViewById(R.id.main_weather).performClick();
        // The card starts its activity through the application, so that is where the started
        // intent is recorded.
        assertEquals(WeatherActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homePollGivesUpAfterEighteenRetriesWithoutAnyPlace() throws Exception {
        // Connections to port 1 on loopback fail, so neither the IP lookup nor the forecast can
        // succeed.
        System.setProperty(HttpClient.BASE_URL_PROPERTY, "http://127.0.0.1:1");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        pollUntil(home, 10);
        assertTrue(WeatherPrefs.isFirstOpenApp(app));
        pollUntil(home, 11);
        // No IP place either: the first open ends but the poll goes on until the 19th retry.
        assertFalse(WeatherPrefs.isFirstOpenApp(app));
        pollUntil(home, 18);
        assertTrue(polling(home));
        pollUntil(home, 19);
        assertFalse(polling(home));
        // With every request failing, no forecast is ever stored.
        assertEquals("", WeatherPrefs.getNewsDetails(app));
    }

    @Test
    public void locationServiceNamesTheCityAndFetchesItsForecast() throws Exception {
        LocationManager lm = locate(48.85, 2.35, false);
        waitFor(() -> !WeatherPrefs.getCityName(app).isEmpty() && !WeatherPrefs.getNewsDetails(app).isEmpty());
        int cityId = WeatherPrefs.getAutoLocationId(app);
        // The id must be set, and it must differ from 5, the id the French-locale test expects for
        // its own place.
        assertTrue(cityId != -1 && cityId != 5);
        assertTrue(WeatherPrefs.getRefreshTime(app) > 0);
        // The service removes its location listener after a usable fix.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void outsideEnglishTheCityIsTheGeocodeAnswersThirdComponent() throws Exception {
        Locale.setDefault(Locale.FRANCE);
        locate(-33.9, 151.2, false);
        waitFor(() -> !WeatherPrefs.getCityName(app).isEmpty() && !WeatherPrefs.getNewsDetails(app).isEmpty());
        assertEquals(5, WeatherPrefs.getAutoLocationId(app));
    }

    @Test
    public void locatorStoresOnlyOnFirstOpenAndWarnsOnAFailedFix() throws Exception {
        LocationManager lm = locate(10.5, 20.5, true);
        // On first open the fix is stored as "lat,lon" exactly, and no city is looked up.
        assertEquals("10.5,20.5", WeatherPrefs.getAutoLocationLatLon(app));
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        assertEquals("", WeatherPrefs.getCityName(app));

        // Double.MIN_VALUE is the smallest positive double, not zero. This fix leads to the
        // locate_fail toast, turns auto_location off and leaves the listener registered.
        locate(Double.MIN_VALUE, 20.5, false);
        idle(3);
        assertEquals(app.getString(R.string.locate_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("auto_location", true));
        assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void weatherScreenShowsCityHoursAndDaysInTheChosenUnit() throws Exception {
        // With no forecast stored yet, the empty label shows and the hourly graph is hidden.
        WeatherActivity empty = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_weather_empty).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.tgv_weather_hour).getVisibility());

        WeatherPrefs.setCityName(app, "Testville");
        WeatherManager.getInstance().requestWeather(60.0, 25.0, app);
        waitFor(() -> !WeatherPrefs.getNewsDetails(app).isEmpty());
        WeatherDataBean bean = new Gson().fromJson(WeatherPrefs.getNewsDetails(app), WeatherDataBean.class);
        WeatherDataBean.HourlyBean.DataBean now = bean.getHourly().getData().get(0);

        WeatherActivity screen = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        assertEquals("Testville", text(screen.getWindow().getDecorView(), R.id.tv_weather_city));
        // The default unit is Fahrenheit and the value is truncated; for example, 71.6 shows as
        // "71°F".
        assertEquals((int) now.getTemperature() + "°F", text(screen.getWindow().getDecorView(), R.id.tv_weather_temp));
        View hours = screen.findViewById(R.id.tgv_weather_hour);
        View days = screen.findViewById(R.id.tgv_weather_day);
        // Forecast times are in seconds, so they are multiplied by 1000 to give the milliseconds
        // DateUtils expects.
        assertEquals(DateUtils.formatTime(now.getTime() * 1000L), text(hours, R.id.time_1));
        assertEquals(DateUtils.formatTime(bean.getHourly().getData().get(5).getTime() * 1000L), text(hours, R.id.time_6));
        assertEquals(View.VISIBLE, hours.findViewById(R.id.hourChartView9).getVisibility());
        // Point 5 of data set 0 in hourChartView9 matches hourly entry 5, the same entry shown
        // under time_6.
        assertEquals((int) bean.getHourly().getData().get(5).getTemperature(), chartValue(hours, R.id.hourChartView9, 0, 5));
        assertEquals(DateUtils.formatShortWeekday(bean.getDaily().getData().get(1).getTime() * 1000L), text(days, R.id.time_2));
        assertEquals(View.VISIBLE, days.findViewById(R.id.extendedChartView).getVisibility());
        WeatherDataBean.DailyBean.DataBean day = bean.getDaily().getData().get(2);
        // In the daily chart, set 0 holds the minimum and set 1 the maximum; point 2 comes from
        // daily entry 2.
        assertEquals((int) day.getTemperatureMin(), chartValue(days, R.id.extendedChartView, 0, 2));
        assertEquals((int) day.getTemperatureMax(), chartValue(days, R.id.extendedChartView, 1, 2));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_weather_empty).getVisibility());

        // Switches to Celsius; a new activity is built because the unit is read when the screen is
        // set up.
        WeatherPrefs.setTemMode(app, false);
        screen = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        assertEquals(WeatherUtils.fahrenheitToCelsius((int) now.getTemperature()) + "°C",
                text(screen.getWindow().getDecorView(), R.id.tv_weather_temp));
        // The hourly chart converts the raw value before truncating: 71.6 gives (71.6−32)/1.8 =
        // 22.0, so 22. The header instead converts the already-truncated integer.
        assertEquals((int) ((bean.getHourly().getData().get(5).getTemperature() - 32) / 1.8),
                chartValue(screen.findViewById(R.id.tgv_weather_hour), R.id.hourChartView9, 0, 5));
        assertEquals(WeatherUtils.fahrenheitToCelsius((int) day.getTemperatureMax()),
                chartValue(screen.findViewById(R.id.tgv_weather_day), R.id.extendedChartView, 1, 2));
    }

    /** The value of point n of data set k that a TempGraphView's chart draws. */
    private static int chartValue(View graph, int chart, int k, int n) {
        // Reads the chart view's private data field, which holds its LineSets.
        List<LineSet> sets = ReflectionHelpers.getField(graph.findViewById(chart), "data");
        return (int) sets.get(k).getPoints().get(n).getValue();
    }

    /** Starts the location service with location allowed and gives the network provider's fix. */
    private LocationManager locate(double lat, double lon, boolean firstOpen) {
        // Location permissions are granted first, so the service can register for updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WeatherPrefs.setFirstOpenApp(app, firstOpen);
        // Starts the service with the "request" extra, startCommand flags 0 and start id 1.
        Robolectric.buildService(MyLocationService.class, new Intent().putExtra("request", true)).create().startCommand(0, 1);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        // The simulated fix reaches the registered listeners, and idle then runs any work they
        // post.
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        return lm;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static boolean polling(MainActivity home) {
        // A pending message with what 2000 on this handler means the poll is still scheduled.
        Handler handler = ReflectionHelpers.getField(home, "messageHandler");
        return handler.hasMessages(2000);
    }

    private static void pollUntil(MainActivity home, int retries) {
        // Allows at most 300 steps of 100 ms, or 30 s of looper time. The exact equality check
        // afterwards fails if the counter stops short or jumps past the target.
        for (int i = 0; i < 300 && (int) ReflectionHelpers.getField(home, "locationRetries") < retries; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(retries, (int) ReflectionHelpers.getField(home, "locationRetries"));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idle(int seconds) {
        // Advances the simulated clock by whole seconds and runs everything due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Unlike await, each round runs only 1 ms of looper time after a 50 ms sleep, and the
        // method asserts the condition itself after about 10 s.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        assertTrue(done.call());
    }
}
