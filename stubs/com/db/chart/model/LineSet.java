// Stand-in for the chart library's LineSet (the fork TempGraphView calls is not served here): points and their line style.
package com.db.chart.model;

import java.util.ArrayList;
import java.util.List;

public class LineSet {
    private final List<Point> points = new ArrayList<>();
    private int color = 0xFF000000;
    private int fill;
    private int dotsColor = 0xFF000000;
    private boolean smooth;
    private float dotsRadius;
    private float thickness = 1f;

    public void addPoint(Point point) {
        points.add(point);
    }

    public LineSet setColor(int color) {
        this.color = color;
        return this;
    }

    /** Colour under the line; 0 (transparent) draws no fill. */
    public LineSet setFill(int fill) {
        this.fill = fill;
        return this;
    }

    public LineSet setDotsColor(int dotsColor) {
        this.dotsColor = dotsColor;
        return this;
    }

    public LineSet setSmooth(boolean smooth) {
        this.smooth = smooth;
        return this;
    }

    public LineSet setDotsRadius(float dotsRadius) {
        this.dotsRadius = dotsRadius;
        return this;
    }

    public LineSet setThickness(float thickness) {
        this.thickness = thickness;
        return this;
    }

    public List<Point> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public int getFill() {
        return fill;
    }

    public int getDotsColor() {
        return dotsColor;
    }

    public boolean isSmooth() {
        return smooth;
    }

    public float getDotsRadius() {
        return dotsRadius;
    }

    public float getThickness() {
        return thickness;
    }
}
