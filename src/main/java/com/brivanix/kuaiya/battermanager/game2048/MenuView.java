/*
 * Builds a centered vertical column of buttons from the R.array.game_modes strings and reports
 * which one is tapped. Each click passes that button's index in the array to the listener set
 * through setListener; until one is set, taps do nothing.
 */
package com.brivanix.kuaiya.battermanager.game2048;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brivanix.kuaiya.battermanager.R;

/**
 * The game's start menu: one button per entry of R.array.game_modes, in order. The button's index
 * is passed to the listener: 0 classic, 1 timed, 2 place-the-tiles, 3 big board, 4 scoreboard.
 */
public class MenuView extends LinearLayout {
    private OnMenuSelectListener listener;

    public interface OnMenuSelectListener {
        void onMenuSelect(int gameMode);
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        String[] modes = getResources().getStringArray(R.array.game_modes);
        // 8 dp in pixels; at a density of 2.0 the margin is 16 px.
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < modes.length; i++) {
            // A final copy made for each pass, so each click handler reports its own index, not
            // the loop's last value.
            final int mode = i;
            Button button = new Button(context);
            button.setText(modes[i]);
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(Color.parseColor("#8f7a66"));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMenuSelect(mode);
                    }
                }
            });
            // Every button is 220 dp wide whatever its text, so the column lines up.
            LayoutParams params = new LayoutParams((int) (220 * getResources().getDisplayMetrics().density),
                    LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            addView(button, params);
        }
    }

    public void setListener(OnMenuSelectListener listener) {
        this.listener = listener;
    }
}
