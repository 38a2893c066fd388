/*
 * Decides from the default locale, for example Arabic or Hebrew gives true, not from any view's
 * resolved layout direction.
 */
package app.util;

import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewCompat;

import java.util.Locale;

/**
 * Whether the current language is written right to left.
 */
public class LayoutDirectionUtils {
    public static boolean isRtl() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }
}
