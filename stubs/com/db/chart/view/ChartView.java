// Stand-in for the chart library's ChartView (the fork TempGraphView calls is not served here): data sets, value range, axes and labels.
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

    /** Only NONE is used here, so no grid is ever drawn. */
    public enum GridType { NONE }

    protected final List<LineSet> data = new ArrayList<>();
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean xAxis = true;
    private boolean yAxis = true;
    private boolean xyVisible = true;
    private float borderSpacing;
    private boolean boundsSet;
    private int minValue;
    private int maxValue;
    private int step = 1;
    private String symbol = "";
    private boolean shown;

    public ChartView(Context context) {
        super(context);
        init();
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        textPaint.setTextSize(Tools.fromDpToPx(12f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        axisPaint.setStrokeWidth(Tools.fromDpToPx(1f));
        axisPaint.setColor(0xFF888888);
    }

    public void addData(LineSet set) {
        data.add(set);
    }

    /** Drops the data and the axis bounds and hides the chart until show() is called again. */
    public void reset() {
        data.clear();
        boundsSet = false;
        shown = false;
        invalidate();
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol != null ? symbol : "";
    }

    public ChartView setXAxis(boolean visible) {
        xAxis = visible;
        return this;
    }

    public ChartView setYAxis(boolean visible) {
        yAxis = visible;
        return this;
    }

    public ChartView setBorderSpacing(float spacing) {
        borderSpacing = spacing;
        return this;
    }

    public ChartView setAxisBorderValues(int min, int max, int step) {
        minValue = min;
        maxValue = max;
        this.step = Math.max(1, step);
        boundsSet = true;
        return this;
    }

    public ChartView setGrid(GridType type, Paint paint) {
        return this;
    }

    /** Whether the x labels (the points' labels) and the y labels (the axis steps) are drawn. */
    public ChartView setXYvisible(boolean visible) {
        xyVisible = visible;
        return this;
    }

    public void show() {
        shown = true;
        invalidate();
    }

    /** Draws the sets inside the given inner area, using xOf/yOf for positions. */
    protected abstract void onDrawData(Canvas canvas, List<LineSet> sets);

    private float left, top, right, bottom, low, high;
    private int slots;

    protected float xOf(int index) {
        return left + (index + 0.5f) * (right - left) / slots;
    }

    protected float yOf(float value) {
        if (high == low) {
            return (top + bottom) / 2f;
        }
        return bottom - (value - low) / (high - low) * (bottom - top);
    }

    protected float chartBottom() {
        return bottom;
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
        low = Float.MAX_VALUE;
        high = -Float.MAX_VALUE;
        for (LineSet set : data) {
            slots = Math.max(slots, set.getPoints().size());
            maxRadius = Math.max(maxRadius, set.getDotsRadius());
            for (Point p : set.getPoints()) {
                low = Math.min(low, p.getValue());
                high = Math.max(high, p.getValue());
            }
        }
        if (slots == 0) {
            return;
        }
        if (boundsSet) {
            low = minValue;
            high = maxValue;
        }
        float textHeight = textPaint.getFontSpacing();
        float yLabelWidth = xyVisible ? textPaint.measureText(String.valueOf(high) + symbol) : 0;
        left = getPaddingLeft() + borderSpacing + yLabelWidth;
        right = getWidth() - getPaddingRight() - borderSpacing;
        top = getPaddingTop() + borderSpacing + textHeight + maxRadius;
        bottom = getHeight() - getPaddingBottom() - borderSpacing - textHeight - maxRadius
                - (xyVisible ? textHeight : 0);
        if (right <= left || bottom <= top) {
            return;
        }
        if (xAxis) {
            canvas.drawLine(left, bottom, right, bottom, axisPaint);
        }
        if (yAxis) {
            canvas.drawLine(left, top, left, bottom, axisPaint);
        }
        if (xyVisible) {
            textPaint.setColor(data.get(0).getColor());
            textPaint.setTextAlign(Paint.Align.RIGHT);
            int first = boundsSet ? minValue : (int) Math.floor(low);
            int last = boundsSet ? maxValue : (int) Math.ceil(high);
            for (int v = first; v <= last; v += boundsSet ? step : Math.max(1, last - first)) {
                canvas.drawText(v + symbol, left - borderSpacing, yOf(v) + textHeight / 3f, textPaint);
            }
            textPaint.setTextAlign(Paint.Align.CENTER);
            List<Point> labelled = data.get(0).getPoints();
            for (int i = 0; i < labelled.size(); i++) {
                canvas.drawText(labelled.get(i).getLabel(), xOf(i),
                        getHeight() - getPaddingBottom() - borderSpacing - textPaint.descent(), textPaint);
            }
        }
        onDrawData(canvas, data);
    }
}
