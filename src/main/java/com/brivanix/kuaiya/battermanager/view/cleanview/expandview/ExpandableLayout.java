/*
 * Reads its first two children once inflation ends, hides the second and gives the first a click
 * listener that toggles between show and hide. opened alone holds the state. show and hide return
 * early when the state already matches, so openContent and closeContent fire once per real change.
 * Children added in code after inflation are never picked up.
 */
package com.brivanix.kuaiya.battermanager.view.cleanview.expandview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is a header and whose second child is content that a tap on
 * the header shows or hides. The content starts hidden.
 */
public class ExpandableLayout extends LinearLayout {
    private View headerView;
    private View contentView;
    private boolean opened = false;
    private OnHeaderClickedListener listener;

    public interface OnHeaderClickedListener {
        void headerClicked();

        void openContent();

        void closeContent();
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // getChildAt returns null when a child is missing, so with fewer than two children the
        // layout has no toggle or no content, and the null checks below skip it.
        headerView = getChildAt(0);
        contentView = getChildAt(1);
        if (contentView != null) {
            contentView.setVisibility(GONE);
        }
        if (headerView != null) {
            headerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // headerClicked is called on every tap, before the toggle, even when there
                        // is no content to show.
                        listener.headerClicked();
                    }
                    if (opened) {
                        hide();
                    } else {
                        show();
                    }
                }
            });
        }
    }

    public void setOnHeaderClickedListener(OnHeaderClickedListener listener) {
        this.listener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    private void show() {
        if (contentView == null || opened) {
            return;
        }
        opened = true;
        contentView.setVisibility(VISIBLE);
        if (listener != null) {
            listener.openContent();
        }
    }

    /**
     * This is public so callers can close the content from outside, while opening happens only
     * through a header tap.
     */
    public void hide() {
        if (contentView == null || !opened) {
            return;
        }
        opened = false;
        contentView.setVisibility(GONE);
        if (listener != null) {
            listener.closeContent();
        }
    }
}
