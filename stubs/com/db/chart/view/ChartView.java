// Stand-in for the chart library's ChartView (the fork TempGraphView calls is not served here): data sets and their value range; axes, grid and axis labels are not drawn (the app turns them off).
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.db.chart.Tools;
import com.db.chart.model.LineSet;
import com.db.chart.model.Point;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartView extends View {

    /**
     * Only NONE exists here, while the library's GridType also has FULL, VERTICAL and HORIZONTAL.
     */
    public enum GridType { NONE }

    protected final List<LineSet> data = new ArrayList<>();
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float borderSpacing;
    private int minValue;
    private int maxValue;
    private String symbol = "";
    private boolean shown;

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(Tools.fromDpToPx(12f));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void addData(LineSet set) {
        data.add(set);
    }

    /** Drops the data and hides the chart until show() is called again. */
    public void reset() {
        data.clear();
        shown = false;
        invalidate();
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public ChartView setXAxis(boolean visible) {
        return this;
    }

    public ChartView setYAxis(boolean visible) {
        return this;
    }

    public ChartView setBorderSpacing(float spacing) {
        borderSpacing = spacing;
        return this;
    }

    /** The values at the bottom and top of the chart. */
    public ChartView setAxisBorderValues(int min, int max, int step) {
        // step is ignored here, whereas the library uses it to space the axis values.
        minValue = min;
        maxValue = max;
        return this;
    }

    public ChartView setGrid(GridType type, Paint paint) {
        return this;
    }

    public ChartView setXYvisible(boolean visible) {
        return this;
    }

    public void show() {
        shown = true;
        invalidate();
    }

    /** Draws the sets inside the inner area, using xOf/yOf for positions. */
    protected abstract void onDrawData(Canvas canvas, List<LineSet> sets);

    private float left, top, right, bottom;
    private int slots;

    protected float xOf(int index) {
        return left + (index + 0.5f) * (right - left) / slots;
    }

    protected float yOf(float value) {
        if (maxValue == minValue) {
            return (top + bottom) / 2f;
        }
        return bottom - (value - minValue) / (maxValue - minValue) * (bottom - top);
    }

    protected String valueText(Point point) {
        float v = point.getValue();
        return (v == (int) v ? String.valueOf((int) v) : String.format("%.1f", v)) + symbol;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!shown || data.isEmpty()) {
            return;
        }
        slots = 0;
        float maxRadius = 0;
        for (LineSet set : data) {
            slots = Math.max(slots, set.getPoints().size());
            maxRadius = Math.max(maxRadius, set.getDotsRadius());
        }
        if (slots == 0) {
            return;
        }
        float textHeight = textPaint.getFontSpacing();
        left = getPaddingLeft() + borderSpacing;
        right = getWidth() - getPaddingRight() - borderSpacing;
        top = getPaddingTop() + borderSpacing + textHeight + maxRadius;
        bottom = getHeight() - getPaddingBottom() - borderSpacing - textHeight - maxRadius;
        if (right <= left || bottom <= top) {
            return;
        }
        onDrawData(canvas, data);
    }
}
