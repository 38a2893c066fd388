// Stand-in for the AnimatedGridView library (not served here): a GridView that fades rows out, then removes their items.
package com.tundem.widget.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.tundem.widget.gridview.adapter.AnimatedAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class AnimatedGridView extends GridView {

    public AnimatedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Slides the views of the given rows out over duration ms, then removes their items and redraws. */
    public void animateDeleteRow(Set<Integer> rows, long duration) {
        final AnimatedAdapter adapter = (AnimatedAdapter) getAdapter();
        int columns = Math.max(1, getNumColumns());
        final List<Integer> positions = new ArrayList<>();
        for (int row : rows) {
            for (int p = row * columns; p < (row + 1) * columns && p < adapter.getCount(); p++) {
                positions.add(p);
            }
        }
        Collections.sort(positions, Collections.<Integer>reverseOrder());
        for (int p : positions) {
            View child = getChildAt(p - getFirstVisiblePosition());
            if (child != null) {
                child.animate().alpha(0f).translationX(-child.getWidth()).setDuration(duration);
            }
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int p : positions) {
                    if (p < adapter.getCount()) {
                        adapter.removeItem(p);
                    }
                }
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.animate().cancel();
                    child.setAlpha(1f);
                    child.setTranslationX(0f);
                }
                adapter.notifyDataSetChanged();
            }
        }, duration);
    }
}
