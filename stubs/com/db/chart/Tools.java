// Stand-in for the chart library's Tools (the fork TempGraphView calls is not served here): unit conversion.
package com.db.chart;

import android.content.res.Resources;

public class Tools {

    public static float fromDpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
