/*
 * Shows toasts on the application context; the enabled flag switches off the short and long
 * variants but not showSingletonToast.
 */
package app.util;

import android.widget.Toast;

import com.brivanix.kuaiya.battermanager.common.MainApplication;

public class ToastUtils {
    public static boolean enabled = true;

    /**
     * 显示一个短的Toast
     */
    public static void showShortToast(CharSequence content) {
        if(enabled) {
            Toast.makeText(MainApplication.appContext, content, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示一个长的Toast
     */
    public static void showLongToast(CharSequence content) {
        if(enabled) {
            Toast.makeText(MainApplication.appContext, content, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * One Toast is created on the first call and kept; later calls change its text and show that
     * same object again.
     */
    private static Toast toast;
    public static void showSingletonToast(String msg) {
        if(toast == null) {
            toast = Toast.makeText(MainApplication.appContext, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }

        toast.show();
    }
}
