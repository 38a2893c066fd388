// Stand-in for the chart library's LineSet (the fork TempGraphView calls is not served here): points and their line style; fill and smoothing are not drawn (the app asks for none).
package com.db.chart.model;

import java.util.ArrayList;
import java.util.List;

public class LineSet {
    private final List<Point> points = new ArrayList<>();
    private int color;
    private int dotsColor;
    private float dotsRadius;
    private float thickness;

    public void addPoint(Point point) {
        points.add(point);
    }

    public LineSet setColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * The colour is dropped here, whereas the library's LineSet stores it and marks the set as
     * filled.
     */
    public LineSet setFill(int fill) {
        return this;
    }

    public LineSet setDotsColor(int dotsColor) {
        this.dotsColor = dotsColor;
        return this;
    }

    public LineSet setSmooth(boolean smooth) {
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

    public int getDotsColor() {
        return dotsColor;
    }

    public float getDotsRadius() {
        return dotsRadius;
    }

    public float getThickness() {
        return thickness;
    }
}
