// Stand-in for the AnimatedGridView library's adapter (not served here): the add and remove hooks its grid calls; a subclass holds the items.
package com.tundem.widget.gridview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class AnimatedAdapter extends BaseAdapter {

    public void addItem(Object data, boolean isClickable) {
    }

    public abstract void removeItem(int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
