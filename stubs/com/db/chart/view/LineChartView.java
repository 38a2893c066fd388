// Stand-in for the chart library's LineChartView (the fork TempGraphView calls is not served here): draws each set as a line with dots and value texts.
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.db.chart.model.LineSet;
import com.db.chart.model.Point;

import java.util.List;

public class LineChartView extends ChartView {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDrawData(Canvas canvas, List<LineSet> sets) {
        for (LineSet set : sets) {
            List<Point> points = set.getPoints();
            if (points.isEmpty()) {
                continue;
            }
            Path path = new Path();
            path.moveTo(xOf(0), yOf(points.get(0).getValue()));
            for (int i = 1; i < points.size(); i++) {
                path.lineTo(xOf(i), yOf(points.get(i).getValue()));
            }
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(set.getThickness());
            linePaint.setColor(set.getColor());
            canvas.drawPath(path, linePaint);

            dotPaint.setColor(set.getDotsColor());
            textPaint.setColor(set.getColor());
            float gap = set.getDotsRadius() + textPaint.getFontSpacing() * 0.25f;
            for (int i = 0; i < points.size(); i++) {
                Point p = points.get(i);
                float x = xOf(i), y = yOf(p.getValue());
                canvas.drawCircle(x, y, set.getDotsRadius(), dotPaint);
                float textY = p.isShowTop() ? y - gap - textPaint.descent() : y + gap - textPaint.ascent();
                canvas.drawText(valueText(p), x, textY, textPaint);
            }
        }
    }
}
