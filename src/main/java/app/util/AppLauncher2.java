package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;
import android.provider.MediaStore;

import com.brivanix.kuaiya.battermanager.R;

/**
 * Opens the device's camera and alarm clock from the lock screen panel.
 */
public class AppLauncher2 {
    public static void launchCamera(Context context) {
        try {
            context.startActivity(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            ToastUtils.showSingletonToast(context.getString(R.string.notsupporta));
        }
    }

    /** Throws ActivityNotFoundException when no app shows alarms. */
    public static void launchAlarm(Context context) {
        context.startActivity(new Intent(AlarmClock.ACTION_SHOW_ALARMS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
