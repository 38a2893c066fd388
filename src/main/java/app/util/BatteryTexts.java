/*
 * Builds styled status lines for TextViews. The two text methods concatenate resource strings with
 * a number, then lay TextAppearanceSpan styles over exact character ranges of the result.
 * showBatteryStats instead fills three views from the readings in BatteryInfo2 and from the JSON
 * saved under battery_details.
 */
package app.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.brivanix.kuaiya.battermanager.bean.Battery_Details;
import com.brivanix.kuaiya.battermanager.common.MainApplication;
import com.brivanix.kuaiya.battermanager.R;
import com.google.gson.Gson;

import java.util.Random;

public class BatteryTexts {

    /**
     * 显示发现的垃圾文件提示
     * 中间的大小为随机的 250~499MB
     */
    public static void showJunkFilesFound(TextView text)
    {
        String prefix = MainApplication.appContext.getResources().getString(R.string.junk_files_found);
        // nextInt(250) yields 0 to 249, so the size runs from 250 to 499; a draw of 97 gives "
        // 347MB ", and its spaces belong to the middle span.
        String middle = " " + (250 + new Random().nextInt(250)) + "MB ";
        String subfix = MainApplication.appContext.getResources().getString(R.string.junk_files_clean);
        String content = prefix + middle + subfix;
        SpannableString spanStr = new SpannableString(content);
        TextAppearanceSpan span = new TextAppearanceSpan(MainApplication.appContext,R.style.style1);
        // The three spans share boundaries at prefix.length() and prefix.length() +
        // middle.length(), so together they cover the whole text without overlap, and style2
        // applies only to the size.
        spanStr.setSpan(span, 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextAppearanceSpan span1 = new TextAppearanceSpan(MainApplication.appContext,R.style.style2);
        spanStr.setSpan(span1, prefix.length(), prefix.length() + middle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextAppearanceSpan span2 = new TextAppearanceSpan(MainApplication.appContext,R.style.style1);
        spanStr.setSpan(span2, prefix.length() + middle.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if(text!=null)
        {
            text.setText(spanStr, TextView.BufferType.SPANNABLE);
        }
    }


    /**
     * 显示电池发热信息
     * 前面的应用数量为随机的 12~16
     */
    public static void showBatteryHeatingUp(TextView text)
    {
        // Java evaluates 12 + nextInt(5) as an int before the string concatenation, so a draw of 3
        // produces "15 " followed by the label; the count ranges from 12 to 16.
        String prefix = 12+new Random().nextInt(5) + " " + MainApplication.appContext.getString(R.string.autostart_apps) + " ";
        String subfix = MainApplication.appContext.getString(R.string.are_heating_up);
        String content = prefix + subfix;
        SpannableString spanStr = new SpannableString(content);
        TextAppearanceSpan span = new TextAppearanceSpan(MainApplication.appContext,R.style.style0);
        spanStr.setSpan(span, 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextAppearanceSpan span1 = new TextAppearanceSpan(MainApplication.appContext,R.style.style1);
        spanStr.setSpan(span1, prefix.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Unlike showJunkFilesFound there is no null check here, so text must be non-null.
        text.setText(spanStr, TextView.BufferType.SPANNABLE);
    }

    /**
     * 显示电池状态
     *
     * @param mAmpsText  剩余电量
     * @param mTempText  温度
     * @param mVoltText  电压
     */
    public static void showBatteryStats(TextView mAmpsText, TextView mTempText, TextView mVoltText, Context context)
    {
        Gson gson=new Gson();
        // Unknowna remains only when neither capacity source is available; a saved battery_details
        // value overrides the design capacity because it is applied second.
        mAmpsText.setText(R.string.Unknowna);
        int level = BatteryInfo2.batteryData.getLevel();
        if(BatteryInfo2.designCapacity!=null) {
            int maxBatteryPower = Integer.parseInt(BatteryInfo2.designCapacity);
            // Uses integer division, so 3000 * 57 / 100 gives 1710mAH; a non-numeric capacity
            // string throws NumberFormatException, which is not caught here.
            mAmpsText.setText((maxBatteryPower * level / 100) + "mAH");
        }

        String batteryDetailsValue = AppPrefs.getBatteryDetails(context);
        if (!batteryDetailsValue.equalsIgnoreCase("")) {
            Battery_Details battery_details = gson.fromJson(batteryDetailsValue, Battery_Details.class);
            int maxBatteryPower = Integer.parseInt(battery_details.getBatterymAH());
            mAmpsText.setText((maxBatteryPower * level / 100) + "mAH");
        }
        // The temperature is divided by 10, so a reading of 325 shows 32.5℃.
        mTempText.setText(Float.parseFloat(String.valueOf(BatteryInfo2.batteryData.getTemperature()))/10f+"\u2103");
        float voltage = BatteryInfo2.batteryData.getVoltage();
        // A reading of 4123 becomes 41.23, rounds to 41, then divides by 10 to show 4.1V, one
        // decimal place.
        mVoltText.setText((float)Math.round(voltage/1000f*10)/10+"V");
    }
}
