/*
 * Handles incoming push messages. Each one first starts BatteryService, then the sender string
 * picks the follow-up. Messages from the battery1 or wake topics re-log the current instance token
 * to Analytics. todayUsage messages post a daily-report notification that opens SplashActivity
 * with the goto_rankList extra set.
 */
package com.brivanix.kuaiya.battermanager.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.activity.SplashActivity;
import com.brivanix.kuaiya.battermanager.common.MainApplication;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.util.Analytics;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public MyFirebaseMessagingService() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();
        Log.d("MyFirebaseMsgService", "From: " + from);
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.toString());

        // Runs for every message, before the sender is examined, so even an unmatched sender
        // starts BatteryService.
        startService(new Intent(this, BatteryService.class));

        // Topic messages report a sender of the form /topics/name, so a substring test matches the
        // topic. The checks run in order, so a sender containing both battery1 and todayUsage
        // takes the first branch.
        if(from.contains("battery1") || from.contains("wake")){
            String token = FirebaseInstanceId.getInstance().getToken();
            Analytics.getInstance(this).logEvent("user_id",token);
        }
        else if (from.contains("todayUsage")){
            showDailyReportNotification();
        }
    }


    private void showDailyReportNotification() {
        Analytics.getInstance(MainApplication.appContext).logEvent("gcm_每日电量报告","已发送通知");
        final Intent intent= new Intent(this, SplashActivity.class);
        intent.putExtra("goto_rankList",true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 3 with flags 0 means a later report with an equal intent reuses the
        // existing PendingIntent.
        PendingIntent pi = PendingIntent.getActivity(this,3, intent,0);

        NotificationManager nm = (NotificationManager) getSystemService (NOTIFICATION_SERVICE);

        Notification nt = new NotificationCompat.Builder(this)
                .setContentTitle(getString(R.string.notification))
                .setContentText(getString(R.string.today_report))
                .setSmallIcon(R.mipmap.battery_small_icon)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.battery_life_repair))
                .setContentIntent(pi)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setTicker(getString(R.string.today_report))
                .build();

        // The fixed id 5461 makes each new report replace the previous one instead of stacking.
        // setAutoCancel removes it when tapped.
        nm.notify(5461, nt);
    }
}
