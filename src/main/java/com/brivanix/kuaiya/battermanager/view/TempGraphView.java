/*
 * Shows a weather strip of up to six columns, each with a time or weekday label and an icon, above
 * one of two line charts. The hourly chart draws a single temperature line. The daily chart draws
 * a line of minimums and a line of maximums. setWeatherHourData and setWeatherDayData store the
 * list the getters return, fill the labels and icons, make their own chart the visible one, and
 * rebuild it. When WeatherPrefs.isTemMode is false, values are converted from Fahrenheit to
 * Celsius before plotting. The y-axis bounds come from getHourMinMax or getDayMinMax.
 */
package com.brivanix.kuaiya.battermanager.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.bean.WeatherDataBean;
import com.db.chart.Tools;
import com.db.chart.model.LineSet;
import com.db.chart.model.Point;
import com.db.chart.view.ChartView;
import com.db.chart.view.LineChartView;

import app.util.DateUtils;
import app.util.WeatherPrefs;
import app.util.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

public class TempGraphView extends FrameLayout{
    private Context mContext;
    private View mContentView;
    /**
     * Slot i of these arrays shows item i of the data list, which is why every fill loop stops at
     * six.
     */
    private int[] textview_ids={R.id.time_1,R.id.time_2,R.id.time_3,R.id.time_4,R.id.time_5,R.id.time_6};
    private int[] image_ids={R.id.icon_1,R.id.icon_2,R.id.icon_3,R.id.icon_4,R.id.icon_5,R.id.icon_6};
    private LineChartView mExtendedView;
    private Paint mGridPaint;
    private LineChartView mHourView;
    private List<WeatherDataBean.HourlyBean.DataBean> mHourList;
    private List<WeatherDataBean.DailyBean.DataBean> mDayList;

    public TempGraphView(Context context) {
        super(context);
        mHourList = new ArrayList<>();
        mDayList = new ArrayList<>();
        initView(context);
    }

    public TempGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHourList = new ArrayList<>();
        mDayList = new ArrayList<>();
        initView(context);
    }

    private void initView(Context context){
        mContext = context;
        // Inflated without a parent, so the root's XML layout params are dropped; the addView
        // below supplies MATCH_PARENT explicitly instead.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.temp_graph_layout, null);
        mExtendedView = (LineChartView) mContentView.findViewById(R.id.extendedChartView);
        mHourView = (LineChartView) mContentView.findViewById(R.id.hourChartView9);
        addView(mContentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mGridPaint = new Paint();
        mGridPaint.setColor(Color.BLACK);
        mGridPaint.setAntiAlias(true);
        // A black 0.5 dp paint handed to setGrid together with GridType.NONE on both charts.
        mGridPaint.setStrokeWidth(Tools.fromDpToPx(0.5f));
    }

    public  List<WeatherDataBean.HourlyBean.DataBean> getHourData(){
        return mHourList;
    }

    public void setWeatherHourData(List<WeatherDataBean.HourlyBean.DataBean> dataBeanList){
        // Stored before the empty check, so getHourData returns exactly what was passed, null
        // included.
        mHourList = dataBeanList;
        if (dataBeanList == null || dataBeanList.size() == 0) {
            return;
        }
        for (int i=0;i<6&&i<dataBeanList.size();i++){
            ((TextView) mContentView.findViewById(textview_ids[i])).setText(DateUtils.formatTime(dataBeanList.get(i).getTime() *1000L));
            ((ImageView) mContentView.findViewById(image_ids[i])).setImageBitmap(WeatherUtils.getWeatherIcon(mContext,dataBeanList.get(i).getIcon()));
        }
        // Only one chart is visible at a time; the daily setter flips these two the other way.
        mExtendedView.setVisibility(View.GONE);
        mHourView.setVisibility(View.VISIBLE);
        setHourData(dataBeanList);
    }

    private void setHourData(List<WeatherDataBean.HourlyBean.DataBean> dataBeanList){
        if (dataBeanList == null || dataBeanList.size() == 0) {
            return;
        }
        // Resetting first drops the previous LineSet, so repeated calls replace the line rather
        // than stacking new ones on top.
        mHourView.reset();
        mHourView.clearAnimation();
        LineSet dataset = new LineSet();
        for (int i = 0;dataBeanList != null && i<6 && i < dataBeanList.size();i++){
            Point point;
            if (WeatherPrefs.isTemMode(mContext)) {
                point = new Point("" + DateUtils.formatTimeSpannable(dataBeanList.get(i).getTime(), mContext), (int) dataBeanList.get(i).getTemperature());
            } else {
                // Fahrenheit to Celsius, truncated to int: 68 °F gives (68 − 32) / 1.8 = 20.
                point = new Point("" + DateUtils.formatTimeSpannable(dataBeanList.get(i).getTime(), mContext), (int) ((dataBeanList.get(i).getTemperature() - 32.0d) / 1.8d));
            }
            point.setShowTop(false);
            dataset.addPoint(point);
        }
        // -1 is the ARGB int for opaque white, used for both line and dots; segments stay
        // straight, dots are 4 dp wide and the stroke is 2.
        dataset.setColor(-1).setFill(0).setDotsColor(-1).setSmooth(false).setDotsRadius(Tools.fromDpToPx(4.0f)).setThickness(2.0f);
        mHourView.addData(dataset);
        mHourView.setSymbol(WeatherUtils.getTemperatureIconText(mContext));
        // Axes and labels are hidden, and the y range is fixed to the padded bounds with a step of
        // 5. getHourMinMax is evaluated twice here and gives the same pair both times.
        mHourView.setXAxis(false).setYAxis(false).setBorderSpacing(5.0f).setAxisBorderValues(getHourMinMax(dataBeanList)[0], getHourMinMax(dataBeanList)[1], 5).setGrid(ChartView.GridType.NONE, mGridPaint).setXYvisible(false);
        mHourView.show();
    }

    /**
     * Returns {lower, upper} for the y axis. It scans every item in the list, including any past
     * the six that are plotted.
     */
    private int[] getHourMinMax(List<WeatherDataBean.HourlyBean.DataBean> dataBeanList) {
        int[] resultArr = new int[2];
        int[] tempArr = new int[dataBeanList.size()];
        if (!WeatherPrefs.isTemMode(mContext) && dataBeanList != null && dataBeanList.size() > 0) {
            for (int i = 0; i < dataBeanList.size(); i++) {
                tempArr[i] = WeatherUtils.fahrenheitToCelsius((int) dataBeanList.get(i).getTemperature());
            }
            resultArr[0] = tempArr[0];
            resultArr[1] = tempArr[0];
            for (int i2 = 0; i2 < tempArr.length; i2++) {
                if (tempArr[i2] < resultArr[0]) {
                    resultArr[0] = tempArr[i2];
                }
                if (tempArr[i2] > resultArr[1]) {
                    resultArr[1] = tempArr[i2];
                }
            }
        } else {
            // Callers pass only non-empty lists, which the get(0) here relies on.
            if (dataBeanList != null && dataBeanList.size() >= 0) {
                resultArr[0] = (int) dataBeanList.get(0).getTemperature();
                resultArr[1] = (int) dataBeanList.get(0).getTemperature();
            }
            for (int i3 = 0; dataBeanList != null && i3 < dataBeanList.size(); i3++) {
                if (dataBeanList.get(i3).getTemperature() < resultArr[0]) {
                    resultArr[0] = (int) dataBeanList.get(i3).getTemperature();
                }
                if (dataBeanList.get(i3).getTemperature() > resultArr[1]) {
                    resultArr[1] = (int) dataBeanList.get(i3).getTemperature();
                }
            }
        }
        // Widen the range by 5% and snap both ends to multiples of 5
        if (resultArr[0] > 0) {
            // Worked example: min 18 and max 31 become 18 / 1.05 → 17 and 31 × 1.05 = 32.55 → 32.
            // The loops then move them to 15 and 35.
            resultArr[0] = (int) (resultArr[0] / 1.05f);
        }
        if (resultArr[1] > 0) {
            resultArr[1] = (int) (resultArr[1] * 1.05f);
        }
        // Java's % keeps the sign, so negatives still work: a lower bound of −3 steps down to −5,
        // and an upper bound of −3 steps up to 0.
        while (resultArr[0] % 5 != 0) {
            resultArr[0] = resultArr[0] - 1;
        }
        while (resultArr[1] % 5 != 0) {
            resultArr[1] = resultArr[1] + 1;
        }
        return resultArr;
    }

    public List<WeatherDataBean.DailyBean.DataBean> getDayData() {
        return mDayList;
    }

    /**
     * Same flow as the hourly setter, but the labels are short weekdays and the two-line daily
     * chart is shown instead.
     */
    public void setWeatherDayData(List<WeatherDataBean.DailyBean.DataBean> dataBeanList){
        mDayList = dataBeanList;
        if(dataBeanList == null || dataBeanList.size() == 0){
            return;
        }
        for(int i=0;i<6&&i<dataBeanList.size();i++){
            ((TextView) mContentView.findViewById(textview_ids[i])).setText(DateUtils.formatShortWeekday(dataBeanList.get(i).getTime() * 1000L));
            ((ImageView) mContentView.findViewById(image_ids[i])).setImageBitmap(WeatherUtils.getWeatherIcon(mContext,dataBeanList.get(i).getIcon()));
        }
        mExtendedView.setVisibility(View.VISIBLE);
        mHourView.setVisibility(View.GONE);
        setDayData(dataBeanList);
    }

    private void setDayData(List<WeatherDataBean.DailyBean.DataBean> dataBeanList){
        if (dataBeanList == null || dataBeanList.size() == 0) {
            return;
        }
        // The same six-item cap and unit conversion as the hourly chart apply to both lines below.
        mExtendedView.clearAnimation();
        mExtendedView.reset();
        LineSet dataset1 = new LineSet();
        for (int i = 0; dataBeanList != null && i < 6 && i < dataBeanList.size(); i++) {
            Point point;
            if (WeatherPrefs.isTemMode(mContext)) {
                point = new Point("" + DateUtils.formatTimeSpannable(dataBeanList.get(i).getTime(), mContext), (int) dataBeanList.get(i).getTemperatureMin());
            } else {
                point = new Point("" + DateUtils.formatTimeSpannable(dataBeanList.get(i).getTime(), mContext), WeatherUtils.fahrenheitToCelsius((int) dataBeanList.get(i).getTemperatureMin()));
            }
            // The minimum line keeps showTop off, while the maximum line below turns it on.
            point.setShowTop(false);
            dataset1.addPoint(point);
        }
        dataset1.setColor(-1).setFill(0).setDotsColor(-1).setSmooth(false).setDotsRadius(Tools.fromDpToPx(4.0f)).setThickness(2.0f);
        LineSet dataset2 = new LineSet();
        for (int i = 0; dataBeanList != null && i < 6 && i < dataBeanList.size(); i++) {
            Point point;
            if (WeatherPrefs.isTemMode(mContext)) {
                point = new Point("" + DateUtils.formatTimeSpannable(dataBeanList.get(i).getTime(), mContext), (int) dataBeanList.get(i).getTemperatureMax());
            } else {
                point = new Point("" + DateUtils.formatTimeSpannable(dataBeanList.get(i).getTime(), mContext), WeatherUtils.fahrenheitToCelsius((int) dataBeanList.get(i).getTemperatureMax()));
            }
            point.setShowTop(true);
            dataset2.addPoint(point);
        }
        dataset2.setColor(-1).setFill(0).setDotsColor(-1).setSmooth(false).setDotsRadius(Tools.fromDpToPx(4.0f)).setThickness(2.0f);
        // Minimums are added before maximums, so dataset1 is the lower line and dataset2 the
        // upper.
        mExtendedView.addData(dataset1);
        mExtendedView.addData(dataset2);
        mExtendedView.setSymbol(WeatherUtils.getTemperatureIconText(mContext));
        mExtendedView.setXAxis(false).setYAxis(false).setBorderSpacing(5.0f).setAxisBorderValues(getDayMinMax(dataBeanList)[0], getDayMinMax(dataBeanList)[1], 5).setGrid(ChartView.GridType.NONE, mGridPaint).setXYvisible(false);
        mExtendedView.show();
    }

    /**
     * Returns {lower, upper} taken from the smallest daily minimum and the largest daily maximum
     * across the whole list, then padded and snapped exactly as in getHourMinMax.
     */
    private int[] getDayMinMax(List<WeatherDataBean.DailyBean.DataBean> dataBeanList) {
        int[] resultArr = new int[2];
        if (!WeatherPrefs.isTemMode(mContext) && dataBeanList != null && dataBeanList.size() > 0) {
            int[] minArr = new int[dataBeanList.size()];
            int[] maxArr = new int[dataBeanList.size()];
            for (int i = 0; i < dataBeanList.size(); i++) {
                minArr[i] = WeatherUtils.fahrenheitToCelsius((int) dataBeanList.get(i).getTemperatureMin());
                maxArr[i] = WeatherUtils.fahrenheitToCelsius((int) dataBeanList.get(i).getTemperatureMax());
            }
            resultArr[0] = minArr[0];
            resultArr[1] = maxArr[0];
            for (int i2 = 0; i2 < minArr.length; i2++) {
                if (minArr[i2] < resultArr[0]) {
                    resultArr[0] = minArr[i2];
                }
                if (maxArr[i2] > resultArr[1]) {
                    resultArr[1] = maxArr[i2];
                }
            }
        } else {
            if (dataBeanList != null && dataBeanList.size() >= 0) {
                // The seeds start from day 0's maximum and minimum. The first pass of the loop
                // overwrites both as long as that day's minimum is below its maximum.
                resultArr[0] = (int) dataBeanList.get(0).getTemperatureMax();
                resultArr[1] = (int) dataBeanList.get(0).getTemperatureMin();
            }
            for (int i3 = 0; dataBeanList != null && i3 < dataBeanList.size(); i3++) {
                if (dataBeanList.get(i3).getTemperatureMin() < resultArr[0]) {
                    resultArr[0] = (int) dataBeanList.get(i3).getTemperatureMin();
                }
                if (dataBeanList.get(i3).getTemperatureMax() > resultArr[1]) {
                    resultArr[1] = (int) dataBeanList.get(i3).getTemperatureMax();
                }
            }
        }
        // Widen the range by 5% and snap both ends to multiples of 5
        if (resultArr[0] > 0) {
            // Only positive bounds are scaled; zero or negative ones go straight to the snapping
            // loops.
            resultArr[0] = (int) (resultArr[0] / 1.05f);
        }
        if (resultArr[1] > 0) {
            resultArr[1] = (int) (resultArr[1] * 1.05f);
        }
        while (resultArr[0] % 5 != 0) {
            resultArr[0] = resultArr[0] - 1;
        }
        while (resultArr[1] % 5 != 0) {
            resultArr[1] = resultArr[1] + 1;
        }
        return resultArr;
    }
}
