// Stand-in for Firebase's FirebaseMessaging (not served here): subscribing does nothing.
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * Subscribes to nothing here, unlike Firebase.
     */
    public void subscribeToTopic(String topic) {
    }
}
