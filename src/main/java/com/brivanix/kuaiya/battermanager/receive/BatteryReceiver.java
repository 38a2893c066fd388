/*
 * Refreshes the battery data held by BatteryInfo2 on every broadcast received, whatever the
 * intent's action or extras.
 */
package com.brivanix.kuaiya.battermanager.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.BatteryInfo2;

public class BatteryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        BatteryInfo2.update(context);

    }
}
