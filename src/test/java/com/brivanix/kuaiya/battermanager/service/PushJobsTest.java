/*
 * Starts MyFirebaseMessagingService directly with a MESSAGING_EVENT intent whose "from" names a
 * topic, then checks what each topic causes. Every topic shown starts BatteryService, and only
 * /topics/todayUsage also posts notification 5461, whose tap opens SplashActivity with
 * goto_rankList set.
 */
package com.brivanix.kuaiya.battermanager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brivanix.kuaiya.battermanager.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages as the push host delivers them: a start of the messaging service. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private void push(String from) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", from);
        // The message arrives as a start command carrying only "from", as an intent delivered to
        // the service.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void todayUsageStartsTheServiceAndPostsTheReportThatOpensTheRankList() {
        push("/topics/todayUsage");
        assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Notification report = shadowOf(nm).getNotification(5461);
        // The shadow returns the intent wrapped by the notification's PendingIntent, so its target
        // and extras can be checked.
        Intent open = shadowOf(report.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("goto_rankList", false));
    }

    @Test
    public void tokenTopicsStartTheServiceWithoutANotification() {
        push("/topics/battery1");
        push("/topics/wake");
        // Each push queues one start, and each getNextStartedService call takes the next one in
        // order.
        assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(nm).getNotification(5461));
    }
}
