// Stand-in for Firebase's FirebaseMessagingService (not served here): a Service that turns each start intent into a RemoteMessage.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Delivers a start intent with extra "from" (the sender) as a message. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent.getStringExtra("from") != null) {
            // The message keeps only the sender; Firebase's also carries data and notification
            // fields.
            onMessageReceived(new RemoteMessage(intent.getStringExtra("from")));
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
