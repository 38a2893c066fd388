// Stand-in for Firebase's RemoteMessage (not served here): the sender of one message.
package com.google.firebase.messaging;

/**
 * Only the sender, unlike Firebase's message with data.
 */
public class RemoteMessage {
    private final String from;

    public RemoteMessage(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    @Override
    public String toString() {
        return "RemoteMessage{from=" + from + "}";
    }
}
