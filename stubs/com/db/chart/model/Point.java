// Stand-in for the chart library's Point (the fork TempGraphView calls is not served here): a labelled value.
package com.db.chart.model;

public class Point {
    private final String label;
    private final float value;
    private boolean showTop = true;

    public Point(String label, float value) {
        this.label = label;
        this.value = value;
    }

    /** Whether the value text is drawn above the dot (true) or below it. */
    public void setShowTop(boolean showTop) {
        this.showTop = showTop;
    }

    public String getLabel() {
        return label;
    }

    public float getValue() {
        return value;
    }

    public boolean isShowTop() {
        return showTop;
    }
}
