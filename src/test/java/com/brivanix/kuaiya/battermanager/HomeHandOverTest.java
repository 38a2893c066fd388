/*
 * Checks that SplashActivity passes its extras on to MainActivity, and that MainActivity then
 * starts the screen each extra asks for, exactly once. Every case goes through throughSplash. It
 * runs the splash screen, advances the main looper and builds the home screen from the intent the
 * splash started. The test then reads the next started activity from the application shadow. The
 * second test drives real sources of such intents: the battery service's temperature notification,
 * the optimize button broadcast and a push-message notification, with StubServer's URL set as the
 * base URL only while the service parts run.
 */
package com.brivanix.kuaiya.battermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.brivanix.kuaiya.battermanager.activity.CpuCoolingActivity;
import com.brivanix.kuaiya.battermanager.activity.OptimizeActivity;
import com.brivanix.kuaiya.battermanager.activity.SplashActivity;
import com.brivanix.kuaiya.battermanager.activity.csr.RankListActivity;
import com.brivanix.kuaiya.battermanager.service.BatteryService;
import com.brivanix.kuaiya.battermanager.service.MyFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import app.stub.StubServer;
import app.util.HttpClient;
import app.util.SharedPrefs;

/** Notification buttons and push messages open SplashActivity, which hands its extras to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeHandOverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        // The battery broadcast is sent before any screen exists: level 50 of scale 100,
        // temperature 400 tenths of a degree (40.0 ℃) and 3900 mV. Being sticky, it reaches
        // receivers that register later.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 50)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 400)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3900));
    }

    @Test
    public void eachHandOverExtraOpensItsScreenOnce() {
        // The three arrays are read by the same index: row i's extras go into the splash intent,
        // screens[i] is the screen expected next, and marks[i] is an extra that screen's intent
        // must carry, where null means none is checked. The first extra names the case in failure
        // messages; with isJunClean beside isCleanToCool the mark is junk2cpu, while isCleanToCool
        // alone gives optimize2cpu.
        String[][] extras = {{"isBrocast"}, {"goto_rankList"}, {"isCleanToCool", "isJunClean"}, {"isCleanToCool"}, {"isOptimizeq"}};
        Class<?>[] screens = {CpuCoolingActivity.class, RankListActivity.class, CpuCoolingActivity.class,
                CpuCoolingActivity.class, OptimizeActivity.class};
        String[] marks = {"main2cpu", null, "junk2cpu", "optimize2cpu", "h"};
        for (int i = 0; i < extras.length; i++) {
            Intent splash = new Intent(app, SplashActivity.class);
            // Every hand-over extra is a boolean set to true.
            for (String extra : extras[i]) splash.putExtra(extra, true);
            ActivityController<MainActivity> main = throughSplash(splash);
            // throughSplash has already consumed the home screen's own start, so the next started
            // activity is the jump MainActivity makes from the extras.
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(extras[i][0], screens[i].getName(), next.getComponent().getClassName());
            if (marks[i] != null) assertTrue(marks[i], next.hasExtra(marks[i]));
            // Coming back to the home screen does not jump again.
            main.pause().resume();
            // null here means the resume started nothing more.
            assertNull(extras[i][0], shadowOf(app).getNextStartedActivity());
        }
    }

    @Test
    public void notificationsAndPushMessagesReachTheirScreens() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The server's URL is set as HttpClient's base URL only for the service parts and is
        // cleared in finally, so the push-message part and later tests run without it.
        StubServer server = new StubServer();
        server.start();
        System.setProperty(HttpClient.BASE_URL_PROPERTY, server.baseUrl());
        try {
            // At 40 ℃ the service posts the temperature notification; tapping it opens the cooler.
            Robolectric.buildService(BatteryService.class).create().startCommand(0, 1);
            // Lets the main looper run for 100 ms, so work the service posted to it runs before
            // the notification and the saved time are read.
            HomeScreenJobsTest.idle(100);
            // The ongoing notification's time at 50 %: 72727 s is 20 h 12 min.
            assertEquals(20, SharedPrefs.getIntDefault("notifity_h", -1));
            assertEquals(12, SharedPrefs.getIntDefault("notifity_m", -1));
            // The content intent of notification 101 is not fired; its saved intent goes through
            // throughSplash, which also checks that it targets SplashActivity.
            throughSplash(shadowOf(shadowOf(nm).getNotification(101).contentIntent).getSavedIntent());
            assertEquals(CpuCoolingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

            // The ongoing notification's optimize button.
            app.sendBroadcast(new Intent("com.notifications.intent.action.ButtonClick").putExtra("ButtonId", 1));
            HomeScreenJobsTest.idle(100);
            throughSplash(shadowOf(app).getNextStartedActivity());
            assertEquals(OptimizeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            System.clearProperty(HttpClient.BASE_URL_PROPERTY);
            server.stop();
        }

        // The daily-report push message's notification.
        Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "/topics/todayUsage")).create().startCommand(0, 1);
        // Notification 5461 is the one posted for the push message from /topics/todayUsage, and it
        // leads through the splash to the rank list.
        throughSplash(shadowOf(shadowOf(nm).getNotification(5461).contentIntent).getSavedIntent());
        assertEquals(RankListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Runs SplashActivity on the intent and then the home screen it opens with the same extras. */
    private ActivityController<MainActivity> throughSplash(Intent splash) {
        // The intent must already target SplashActivity. The home screen is then built from the
        // intent the splash started, so its extras are the ones the splash passed on.
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        // One second of main-looper time passes before the started home screen is looked for.
        HomeScreenJobsTest.idle(1000);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, main).setup();
    }
}
