/*
 * Sets a Toolbar up as the activity's action bar with a back arrow that calls onBackPressed, and
 * gives it an elevation on newer devices.
 */
package app.util;

import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class ToolbarUtils {

    public static void setupToolbar(String title, Toolbar toolbar, AppCompatActivity activity) {
        toolbar.setTitle(title);
        // This must come before the getSupportActionBar calls below, which configure the bar this
        // line installs.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setHomeButtonEnabled(true);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }


    public static void setToolbarElevation(Toolbar toolbar) {
        // View elevation exists only from API 21, so older devices skip it; the 5 dp value is
        // converted to pixels first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(DensityUtils.dpToPx(toolbar.getContext(), 5.0F));
        }
    }

}
