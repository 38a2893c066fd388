// Stand-in for Firebase's FirebaseMessagingService (not served here): a Service that turns each start intent into a RemoteMessage.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    /** Delivers a start intent as a message: extra "from" is the sender, every other extra goes into the data map. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra("from") != null) {
            Map<String, String> data = new HashMap<>();
            Bundle extras = intent.getExtras();
            for (String key : extras.keySet()) {
                if (!"from".equals(key)) {
                    data.put(key, String.valueOf(extras.get(key)));
                }
            }
            onMessageReceived(new RemoteMessage(intent.getStringExtra("from"), data));
        }
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
