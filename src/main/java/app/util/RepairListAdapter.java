/*
 * List adapter that shows each process's app name and icon in a row, caching the row's child views
 * in a holder kept in its tag. getItem returns null and getItemId returns 0, so items are not
 * exposed through the adapter.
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

public class RepairListAdapter extends BaseAdapter {

    private  List<ProcessInfo> processes;

    @Override
    public int getCount() {
        return processes == null ? 0 : processes.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RepairViewHolder holder;
        if(convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_repairbattery, null);
            holder = new RepairViewHolder();
            holder.icon = (ImageView)convertView.findViewById(R.id.iv_ir_icon);
            holder.name = (TextView)convertView.findViewById(R.id.tv_ir_name);
            convertView.setTag(holder);
        }else{
            holder = (RepairViewHolder) convertView.getTag();
        }
        // ListView asks only for positions below getCount, which is 0 while the list is null, so
        // this get runs only after setProcesses has supplied a non-null list.
        ProcessInfo processInfo = processes.get(position);
        holder.name.setText(processInfo.getAppName());
        // The icon is set as the ImageView's background rather than its image, so it stretches to
        // the view's bounds instead of following its scaleType.
        holder.icon.setBackground(processInfo.getAppIcon());
        return convertView;
    }


    /**
     * Replaces the list without calling notifyDataSetChanged.
     */
    public void setProcesses(List<ProcessInfo> processes) {
        this.processes = processes;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class RepairViewHolder{
        TextView name;
        ImageView icon;
    }
}
