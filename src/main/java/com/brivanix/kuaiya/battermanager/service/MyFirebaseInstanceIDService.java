/*
 * Subscribes this install to three messaging topics each time the service is created. Whenever the
 * instance ID token is refreshed, it reports the new token to Analytics as a user_id event.
 */
package com.brivanix.kuaiya.battermanager.service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

import app.util.Analytics;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseMessaging.getInstance().subscribeToTopic("wake");
        FirebaseMessaging.getInstance().subscribeToTopic("battery1");
        FirebaseMessaging.getInstance().subscribeToTopic("todayUsage");
    }

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.d("MyFirebaseIIDService", "Refreshed token");
        saveToken(refreshedToken);
    }

    private void saveToken(String token) {
        // The token is sent as the value of an Analytics event named user_id, the same event that
        // MyFirebaseMessagingService logs for battery1 and wake messages.
        Analytics.getInstance(this).logEvent("user_id",token);
    }
}
