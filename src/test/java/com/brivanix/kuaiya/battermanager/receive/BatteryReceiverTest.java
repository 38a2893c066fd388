/*
 * Checks under Robolectric that BatteryReceiver fills the shared BatteryInfo2.batteryData snapshot
 * from the sticky battery state, not from the intent handed to onReceive.
 */
package com.brivanix.kuaiya.battermanager.receive;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.BatteryInfo2;

@RunWith(RobolectricTestRunner.class)
public class BatteryReceiverTest {
    @Test
    public void batteryBroadcastUpdatesTheSnapshotFromTheStickyState() {
        Context context = RuntimeEnvironment.getApplication();
        // Temperature 315 and voltage 3900 are the intent's raw tenths of a degree and millivolts,
        // and the asserts expect them stored unchanged, not turned into 31.5 or 3.9.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315).putExtra(BatteryManager.EXTRA_VOLTAGE, 3900)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB);
        // Sticky, so the broadcast remains as the current battery state after delivery, which is
        // all an empty intent leaves the receiver to read.
        context.sendStickyBroadcast(battery);
        // The receiver ignores its intent and rereads the sticky state.
        new BatteryReceiver().onReceive(context, new Intent());
        assertEquals(42, BatteryInfo2.batteryData.getLevel());
        assertEquals(315, BatteryInfo2.batteryData.getTemperature());
        assertEquals(3900, BatteryInfo2.batteryData.getVoltage());
        assertEquals(BatteryManager.BATTERY_PLUGGED_USB, BatteryInfo2.batteryData.getPlugged());
    }
}
