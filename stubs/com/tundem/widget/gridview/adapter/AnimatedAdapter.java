// Stand-in for the AnimatedGridView library's adapter (not served here): a list of items, each clickable or not.
package com.tundem.widget.gridview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AnimatedAdapter extends BaseAdapter {
    private final List<Object> items = new ArrayList<>();
    private final List<Boolean> clickable = new ArrayList<>();

    public void addItem(Object data, boolean isClickable) {
        items.add(data);
        clickable.add(isClickable);
    }

    public void removeItem(int position) {
        items.remove(position);
        clickable.remove(position);
    }

    @Override
    public boolean isEnabled(int position) {
        return position >= clickable.size() || clickable.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : new View(parent.getContext());
        view.setEnabled(isEnabled(position));
        return view;
    }
}
