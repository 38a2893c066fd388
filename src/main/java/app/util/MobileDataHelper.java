/*
 * Each method looks up a hidden ConnectivityManager method by name, makes it accessible and
 * invokes it on the system service. Every lookup or invocation failure is thrown to the caller
 * instead of being caught here.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;

import java.lang.reflect.Method;

/**
 * Reads and switches mobile data through ConnectivityManager's hidden methods, which work up to
 * API 19; on later releases they throw and callers open the system settings instead.
 */
public class MobileDataHelper {
    public static boolean isMobileDataEnabled(Context context) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Method getter = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
        getter.setAccessible(true);
        // The hidden getter returns a boxed Boolean, which is unboxed here.
        return (Boolean) getter.invoke(cm);
    }

    public static void setMobileDataEnabled(Context context, boolean enabled) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Method setter = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
        setter.setAccessible(true);
        // An exception thrown inside the system method reaches the caller wrapped in
        // InvocationTargetException.
        setter.invoke(cm, enabled);
    }
}
