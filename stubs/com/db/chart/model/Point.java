// Stand-in for the chart library's Point (the fork TempGraphView calls is not served here): a value; its label is not drawn (the app hides the axis labels).
package com.db.chart.model;

public class Point {
    private final float value;
    private boolean showTop;

    /**
     * The label is dropped here. The library's Point keeps it and returns it from getLabel.
     */
    public Point(String label, float value) {
        this.value = value;
    }

    /** Whether the value text is drawn above the dot (true) or below it. */
    public void setShowTop(boolean showTop) {
        this.showTop = showTop;
    }

    public float getValue() {
        return value;
    }

    public boolean isShowTop() {
        return showTop;
    }
}
