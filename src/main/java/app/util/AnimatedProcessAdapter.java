/*
 * Grid adapter that shows one app icon per process, built on AnimatedAdapter. setProcesses
 * supplies the list that getCount, getItem and getView read, and addItem and removeItem change
 * that same list. Each cell reuses a recycled view or inflates a layout holding a single
 * ImageView, then passes the call on to the superclass.
 */
package app.util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivanix.kuaiya.battermanager.bean.ProcessInfo;
import com.brivanix.kuaiya.battermanager.R;
import com.tundem.widget.gridview.adapter.AnimatedAdapter;

import java.util.List;

public class AnimatedProcessAdapter extends AnimatedAdapter {

    private Context context;
    List<ProcessInfo> processes;
    int itemLimit = 6;

    /**
     * Only the local list shrinks. An out-of-range position or a null list raises an exception
     * that is printed and swallowed, so the call never fails outward.
     */
    @Override
    public void removeItem(int position) {
        try {
            processes.remove(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The superclass is told first, then the item is cast and appended. Data that is not a
     * ProcessInfo throws ClassCastException after super already holds it, and a null list throws
     * NullPointerException.
     */
    @Override
    public void addItem(Object data, boolean isClickable) {
        super.addItem(data, isClickable);
        processes.add((ProcessInfo) data);
    }

    @Override
    public int getCount() {
        return processes != null ? processes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return processes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setProcesses(List<ProcessInfo> processes) {
        this.processes = processes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The context is taken from the parent on every call and kept in the field, so it reflects
        // the last parent that asked for a view.
        context = parent.getContext();
        View itemView;
        if(convertView != null) {
            itemView = convertView;
        } else {
            itemView = View.inflate(context, R.layout.simple_iamgeview, null);
        }
        ImageView imageView = (ImageView)itemView.findViewById(R.id.simple_iv);
        imageView.setImageDrawable(processes.get(position).getAppIcon());
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params != null) {
            Log.d("imageView", params.width + " " + params.height);
        } else {
            Log.d("imageView", "null");
        }
        // The superclass receives the original (possibly null) convert view.
        super.getView(position, convertView, parent);
        // Whatever super.getView returns is discarded; the locally built itemView is what the grid
        // shows.
        return itemView;
    }

}
