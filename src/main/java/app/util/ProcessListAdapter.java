/*
 * List adapter that shows each process's app name and icon in a row. Recycled rows are reused
 * through a view holder stored in the row's tag.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.kuaiya.battermanager.bean.ProcessInfo;
import com.brivanix.kuaiya.battermanager.R;

import java.util.List;

public class ProcessListAdapter extends BaseAdapter {

    List<ProcessInfo> processes;

    public ProcessListAdapter(List<ProcessInfo> processes) {
        this.processes = processes;
    }

    @Override
    public int getCount() {
        return processes == null ? 0 : processes.size();
    }

    /**
     * getItem always returns null and getItemId always 0, so callers get no item back through the
     * adapter.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A new row is inflated and its two child views are cached in a holder set as its tag. A
     * recycled row yields that holder back from the tag, so findViewById runs once per row view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProcessListViewHolder holder;
        if(convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_cpu_cooler, null);
            holder = new ProcessListViewHolder();
            holder.name = (TextView)convertView.findViewById(R.id.tv_item_cpu);
            holder.icon = (ImageView)convertView.findViewById(R.id.iv_item_cpu_appicon);
            convertView.setTag(holder);
        }else{
            holder = (ProcessListViewHolder)convertView.getTag();
        }
        holder.name.setText(processes.get(position).getAppName());
        holder.icon.setImageDrawable(processes.get(position).getAppIcon());
        return convertView;
    }


    /**
     * Replaces the list reference without notifying observers; rows change only when the list is
     * next redrawn or notified.
     */
    public void setProcesses(List<ProcessInfo> processes) {
        this.processes = processes;
    }



    static class ProcessListViewHolder{
        TextView name;
        ImageView icon;
    }
}
