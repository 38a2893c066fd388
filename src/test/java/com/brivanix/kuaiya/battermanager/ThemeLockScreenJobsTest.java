/*
 * Exercises the lock screen (ScreenNoChargingActivity) and the theme picker
 * (LockScreenSkinActvitiy) under Robolectric against a local StubServer, whose base URL reaches
 * HttpClient through a system property. setUp resets shared statics before the server starts, and
 * tearDown removes the property and stops the server. Both screens read the themes file that
 * cacheThemes writes and the picker downloads. battery, click and await each run the main looper,
 * so broadcasts, debounced clicks and worker-thread results are handled before the next assertion.
 */
package com.brivanix.kuaiya.battermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivanix.kuaiya.battermanager.activity.screen.LockScreenSkinActvitiy;
import com.brivanix.kuaiya.battermanager.activity.screen.ScreenNoChargingActivity;
import com.brivanix.kuaiya.battermanager.game2048.Main2048Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.stub.StubServer;
import app.util.HttpClient;
import app.util.SharedPrefs;
import app.util.ThemeListDownloader;

@RunWith(RobolectricTestRunner.class)
public class ThemeLockScreenJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Runs first, so preferences and Glide bind to this test's application and not to one from
        // an earlier test.
        TestState.reset();
        server = new StubServer();
        server.start();
        // Every request the app makes through HttpClient now goes to the stub; tearDown clears the
        // property so a later test does not reach a stopped server.
        System.setProperty(HttpClient.BASE_URL_PROPERTY, server.baseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpClient.BASE_URL_PROPERTY);
        server.stop();
    }

    private File themeFile() {
        // This is the cache file the picker writes after a download, so tests can prefill it,
        // inspect it or delete it.
        return new File(app.getFilesDir(), "local_theme.json");
    }

    /** Themes "a", "b", "c", "d" whose pictures are the stand-in server's. */
    private void cacheThemes() throws Exception {
        // Builds one JSON entry per theme. For example, i=1 gives
        // {"themeId":"a","imgUrl":"<base>/theme_lock/images/theme_1.png"}, and i=4 gives id "d"
        // with theme_4.png. A comma is added only before entries after the first.
        StringBuilder json = new StringBuilder("[");
        for (int i = 1; i <= 4; i++) {
            json.append(i > 1 ? "," : "").append("{\"themeId\":\"").append((char) ('a' + i - 1))
                    .append("\",\"imgUrl\":\"").append(server.baseUrl()).append("/theme_lock/images/theme_").append(i).append(".png\"}");
        }
        // try-with-resources closes the stream, so the whole JSON is on disk before any activity
        // reads it.
        try (FileOutputStream out = new FileOutputStream(themeFile())) {
            out.write(json.append("]").toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Runs the main looper until the condition holds or 10 s have passed (pictures and lists come from worker threads). */
    private static boolean await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Runs at most 200 rounds. Each round sleeps 50 ms of real time so worker threads can
        // progress, then runs 50 ms of looper time to deliver their posted results. It returns the
        // final check instead of failing, so each caller decides whether to assert it.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return condition.call();
    }

    private void battery(int status) {
        // The broadcast is sticky, so an activity created later still receives it when it
        // registers; the level is 60 of a scale of 100.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 60)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status));
        // Delivers the broadcast to receivers that are already registered, such as an open lock
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Butterknife's click listeners take one click per main-looper turn, so each click lets the looper run. */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lockScreenShowsTheChosenThemeInTheLayoutOfItsPositionAndClosesWhenChargingStarts() throws Exception {
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING);
        cacheThemes();
        SharedPrefs.putStringDefault("SELECTED_THEME_ID", "c");
        final ScreenNoChargingActivity a = Robolectric.buildActivity(ScreenNoChargingActivity.class).setup().get();
        // Theme "c" sits at grid position 3, which has the second layout.
        assertTrue(await(() -> a.findViewById(R.id.ll_screen_nocharging2).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, a.findViewById(R.id.ll_screen_nocharging1).getVisibility());
        assertFalse(((android.widget.TextView) a.findViewById(R.id.tv_asnc_time_h1)).getText().toString().isEmpty());

        // The charging broadcast reaches the open activity, which must then finish.
        battery(BatteryManager.BATTERY_STATUS_CHARGING);
        assertTrue(a.isFinishing());
    }

    @Test
    public void themeTapsShowOtherThemesThenTheThirdOpensThePicker() throws Exception {
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING);
        ScreenNoChargingActivity bare = Robolectric.buildActivity(ScreenNoChargingActivity.class).setup().get();
        // No cached list: nothing to pick from.
        click(bare.findViewById(R.id.iv_asnc_chargepic1));
        // Before any themes are cached, the tap only toasts the network message.
        assertEquals(app.getString(R.string.network_noavailable), ShadowToast.getTextOfLatestToast());

        cacheThemes();
        SharedPrefs.putStringDefault("SELECTED_THEME_ID", "d");
        ScreenNoChargingActivity a = Robolectric.buildActivity(ScreenNoChargingActivity.class).setup().get();
        click(a.findViewById(R.id.iv_asnc_chargepic1));
        // A tap never shows the current theme again: the default, or one of "a".."c".
        await(() -> !"d".equals(SharedPrefs.getStringDefault("SELECTED_THEME_ID", "")));
        String chosen = SharedPrefs.getStringDefault("SELECTED_THEME_ID", "");
        // An empty id means the default theme, which shows the first layout.
        assertTrue(chosen, chosen.isEmpty() ? a.findViewById(R.id.ll_screen_nocharging1).getVisibility() == View.VISIBLE
                : chosen.matches("[abc]"));
        // The second and third taps follow the first; only the activity started last is checked.
        click(a.findViewById(R.id.iv_asnc_chargepic1));
        click(a.findViewById(R.id.iv_asnc_chargepic1));
        assertEquals(LockScreenSkinActvitiy.class.getName(), lastStarted(a));
    }

    private String lastStarted(android.app.Activity a) {
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue
        // and keeps the newest one. It returns null if nothing was started, and later calls see
        // only newer starts.
        Intent last = null, next;
        while ((next = shadowOf(a).getNextStartedActivity()) != null) last = next;
        return last == null ? null : last.getComponent().getClassName();
    }

    @Test
    public void gameLogoAndSkinIconLeadOn() {
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING);
        ScreenNoChargingActivity a = Robolectric.buildActivity(ScreenNoChargingActivity.class).setup().get();
        // The game logo opens the 2048 game and closes the lock screen.
        click(a.findViewById(R.id.fl_yaobao1));
        assertEquals(Main2048Activity.class.getName(), lastStarted(a));
        assertTrue(a.isFinishing());
        ScreenNoChargingActivity b = Robolectric.buildActivity(ScreenNoChargingActivity.class).setup().get();
        // The logo and skin icons both open the picker; after the skin icon the lock screen stays
        // open.
        click(b.findViewById(R.id.iv_asnc_logo1));
        assertEquals(LockScreenSkinActvitiy.class.getName(), lastStarted(b));
        ScreenNoChargingActivity c = Robolectric.buildActivity(ScreenNoChargingActivity.class).setup().get();
        click(c.findViewById(R.id.iv_asnc_chargeskin1));
        assertEquals(LockScreenSkinActvitiy.class.getName(), lastStarted(c));
        assertFalse(c.isFinishing());
    }

    @Test
    public void pickerShowsTheServersListAndATapChoosesTheTheme() throws Exception {
        // With no themes file yet, creating the picker shows the toast straight away.
        final LockScreenSkinActvitiy a = Robolectric.buildActivity(LockScreenSkinActvitiy.class).setup().get();
        // Nothing cached yet: the toast, then the server's six themes after the default.
        assertEquals(app.getString(R.string.network_noavailable), ShadowToast.getTextOfLatestToast());
        final RecyclerView grid = a.findViewById(R.id.rv_lock);
        // Seven items are the default entry plus the six themes the server returns.
        assertTrue(await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 7));
        assertTrue(themeFile().exists());
        // A RecyclerView creates item views only after measure and layout. A 320×2000 area is
        // needed before getChildAt can reach the first items.
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 2000);
        // Item 0 is the default theme, so it shows the check mark while nothing is chosen.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.iv_checked).getVisibility());

        click(grid.getChildAt(2).findViewById(R.id.iv_lock_item));
        // Tapping the third item stores "2" as the chosen theme id.
        assertEquals("2", SharedPrefs.getStringDefault("SELECTED_THEME_ID", ""));
        // A second layout pass rebinds the items, so the check mark moves from item 0 to item 2.
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 2000);
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.iv_checked).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.iv_checked).getVisibility());

        // With the list cached, a second visit shows it at once and toasts nothing.
        int toasts = ShadowToast.shownToastCount();
        LockScreenSkinActvitiy again = Robolectric.buildActivity(LockScreenSkinActvitiy.class).setup().get();
        // No wait is needed here, because with the file cached the adapter is filled while the
        // activity is created.
        assertEquals(7, ((RecyclerView) again.findViewById(R.id.rv_lock)).getAdapter().getItemCount());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void anErrorPageInsteadOfTheListKeepsTheCachedThemes() throws Exception {
        cacheThemes();
        byte[] cached = Files.readAllBytes(themeFile().toPath());
        // Port 0 lets the system choose a free port. This second server answers every path with a
        // 502 and an HTML body.
        HttpServer error = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        error.createContext("/", exchange -> {
            byte[] page = "<html>502 Bad Gateway</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(502, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        error.start();
        // Overrides the stub's URL for this test only; tearDown still clears the property.
        System.setProperty(HttpClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + error.getAddress().getPort());
        try {
            LockScreenSkinActvitiy a = Robolectric.buildActivity(LockScreenSkinActvitiy.class).setup().get();
            SwipeRefreshLayout srl = a.findViewById(R.id.srl);
            // The refresh indicator is turned on so the test can see the failed fetch turn it off.
            srl.setRefreshing(true);
            a.onRefresh();
            assertTrue(await(() -> !srl.isRefreshing()));
            // Five items are the default entry plus the four cached themes "a".."d".
            assertEquals(5, ((RecyclerView) a.findViewById(R.id.rv_lock)).getAdapter().getItemCount());
            // The background download leaves the cache as it was, too.
            ThemeListDownloader.fetchThemeList(app);
            // There is no completion signal to wait for, so the test waits a fixed 500 ms and then
            // compares bytes.
            Thread.sleep(500);
            assertTrue(java.util.Arrays.equals(cached, Files.readAllBytes(themeFile().toPath())));
        } finally {
            // Stops the server at once; it sits in finally so the port is released even when an
            // assertion fails.
            error.stop(0);
        }
    }

    @Test
    public void pickerSwitchTurnsTheThemeLockScreenOnAndOffAndBackGoesHome() {
        LockScreenSkinActvitiy a = Robolectric.buildActivity(LockScreenSkinActvitiy.class).setup().get();
        // Each tap flips the isHomeScreenLock preference and the label next to the switch.
        click(a.findViewById(R.id.sw_enable_lockscreen));
        assertTrue(SharedPrefs.getBooleanDefault("isHomeScreenLock", false));
        assertEquals(app.getString(R.string.ON), ((android.widget.TextView) a.findViewById(R.id.tv_switch)).getText().toString());
        click(a.findViewById(R.id.sw_enable_lockscreen));
        assertFalse(SharedPrefs.getBooleanDefault("isHomeScreenLock", true));
        // Back goes to MainActivity rather than just closing the picker.
        a.onBackPressed();
        assertEquals(MainActivity.class.getName(), lastStarted(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void themeListIsDownloadedOnceAndRefreshFetchesAgain() throws Exception {
        ThemeListDownloader.fetchThemeList(app);
        // A successful download sets json_down_ok and writes the themes file.
        assertTrue(await(() -> SharedPrefs.getBooleanDefault("json_down_ok", false)));
        assertTrue(themeFile().length() > 0);
        assertTrue(themeFile().delete());
        // With the flag already set, a second fetch writes nothing. The test can only check for
        // absence after a fixed wait.
        ThemeListDownloader.fetchThemeList(app);
        Thread.sleep(500);
        assertFalse(themeFile().exists());

        // Opening the picker downloads the list again even though the flag is set, and onRefresh
        // downloads it once more after the file is deleted.
        final LockScreenSkinActvitiy a = Robolectric.buildActivity(LockScreenSkinActvitiy.class).setup().get();
        assertTrue(await(themeFile()::exists));
        assertTrue(themeFile().delete());
        a.onRefresh();
        assertTrue(await(themeFile()::exists));
    }
}
