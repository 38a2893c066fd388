/*
 * Adapter for running processes with CPU and memory figures, in two layouts picked by viewType.
 * Value 3 gives a fixed three-row summary, and any other value gives full rows with a stop button.
 * Position 0 is drawn differently in both layouts: it shows only the cpuPercent text and a default
 * launcher icon, and in the full layout its button is disabled. Rows cache their child views in a
 * RealTimeViewHolder kept as the view's tag, and all views are inflated from the application
 * context.
 */
package app.util;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.kuaiya.battermanager.bean.RealTimeProcessInfo;
import com.brivanix.kuaiya.battermanager.bean.data.Utils;
import com.brivanix.kuaiya.battermanager.common.MainApplication;
import com.brivanix.kuaiya.battermanager.R;

import java.util.List;

/**
 *  实时性能
 */

public class RealTimeAdapter extends BaseAdapter {


    public List<RealTimeProcessInfo> processes;
    public int viewType;


    @Override
    public int getCount() {
        int count = processes==null ? 0 : processes.size();
        // With viewType 3 the count is fixed at 3 even if the list is shorter or null. getItem
        // then returns null for the missing positions, and both builders skip filling such rows.
        // Those rows keep whatever a recycled view showed, or the layout's defaults.
        if (viewType==3) {
            count = 3;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is null or the position is at or past its size.
        return processes != null && position < processes.size() ? processes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (viewType != 3) {
            return buildItemView(position, convertView);
        }
        return buildSizeThreeView(position, convertView);
    }

    /**
     * 顶部3个app
     * @param position
     * @param convertView
     * @return
     */
    private View buildSizeThreeView(int position, View convertView) {
        RealTimeViewHolder holder;
        if (convertView == null) {
            holder = new RealTimeViewHolder();
            convertView = View.inflate(MainApplication.appContext, R.layout.item_real_time_size3, null);
            holder.name = (TextView)convertView.findViewById(R.id.tv_size3_name);
            holder.cpuView = (TextView)convertView.findViewById(R.id.tv_size3_cpu_and_momory);
            holder.icon = (ImageView)convertView.findViewById(R.id.iv_size3_icon);
            convertView.setTag(holder);
        }else {
            holder = (RealTimeViewHolder)convertView.getTag();
        }
        RealTimeProcessInfo process = (RealTimeProcessInfo) getItem(position);

        // Row 0 shows cpuPercent alone with a fixed default icon. Other rows join the localized
        // memory label into one line; for cpuPercent "12%", memorySize "30MB" and label "Memory"
        // it reads "CPU: 12%   Memory:30MB". Those rows use the process's own icon.
        if (position==0) {
            if (process!=null) {
                holder.name.setText(process.appName);
                holder.cpuView.setText(process.cpuPercent);
                holder.icon.setImageDrawable(MainApplication.appContext.getResources().getDrawable(R.mipmap.ic_launcher_default));
            }

        }else {
            if (process!=null) {
                holder.name.setText(process.appName);
                holder.cpuView.setText("CPU: "+process.cpuPercent + "   " +
                        MainApplication.appContext.getResources().getString(R.string.memory) + ":" + process.memorySize);
                holder.icon.setImageDrawable(process.icon);
            }
        }
        return convertView;
    }

    /**
     * Builds a full row. The stop button's background and enabled flag are set on every bind,
     * because recycled rows still carry the previous row's state.
     */
    @NonNull
    private View buildItemView(final int position, View convertView) {
        RealTimeViewHolder holder;
        if (convertView == null) {
            holder = new RealTimeViewHolder();
            convertView = View.inflate(MainApplication.appContext, R.layout.item_real_time, null);
            holder.name = (TextView)convertView.findViewById(R.id.tv_irt_name);
            holder.cpuView = (TextView)convertView.findViewById(R.id.tv_irt_cpu_and_memory);
            holder.stopButton = (TextView)convertView.findViewById(R.id.tv_irt_stop);
            holder.icon = (ImageView)convertView.findViewById(R.id.iv_irt_icon);
            convertView.setTag(holder);
        }else {
            holder = (RealTimeViewHolder)convertView.getTag();
        }
        final RealTimeProcessInfo process = (RealTimeProcessInfo) getItem(position);

        if (position==0) {
            if (process!=null) {
                // Row 0's button always gets the stop-shape background and is disabled.
                holder.stopButton.setBackground(MainApplication.appContext.getResources().getDrawable(R.drawable.shape_btn_raal_stop));
                holder.stopButton.setEnabled(false);
                holder.name.setText(process.appName);
                holder.cpuView.setText(process.cpuPercent);
                holder.icon.setImageDrawable(MainApplication.appContext.getResources().getDrawable(R.mipmap.ic_launcher_default));
            }

        }else {
            if (process!=null) {
                holder.name.setText(process.appName);
                holder.cpuView.setText("CPU: "+process.cpuPercent + "   " +
                        MainApplication.appContext.getResources().getString(R.string.memory) + ":" + process.memorySize);
                holder.icon.setImageDrawable(process.icon);
                // System processes get a disabled button. Other processes get an enabled button
                // whose click logs an analytics event and passes the package name to
                // Utils.showInstalledAppDetails.
                if (process.isSys) {
                    holder.stopButton.setBackground(MainApplication.appContext.getResources().getDrawable(R.drawable.shape_btn_raal_stop));
                    holder.stopButton.setEnabled(false);
                } else {
                    holder.stopButton.setEnabled(true);
                    holder.stopButton.setBackground(MainApplication.appContext.getResources().getDrawable(R.drawable.main_btn_bg));
                    // The listener captures this bind's final process. Rebinding an enabled row
                    // replaces the listener. A disabled row keeps the old listener, but a disabled
                    // view does not receive clicks.
                    holder.stopButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.logEvent("RealTime_stop", "点击");
                            Utils.showInstalledAppDetails(MainApplication.appContext, process.packageName);
                        }
                    });
                }
            }
        }
        return convertView;
    }




    /**
     * A null or empty list is ignored and the previous list stays shown, so this setter cannot
     * clear the adapter.
     */
    public void setProcesses(List<RealTimeProcessInfo> processes) {
        if(processes != null && processes.size() > 0) {
            this.processes = processes;
        }
    }

    static class RealTimeViewHolder{
        TextView name;
        TextView cpuView;
        TextView stopButton;
        ImageView icon;

        /**
         * The private constructor limits creation to code inside RealTimeAdapter.
         */
        private RealTimeViewHolder() {}
    }

    public void setViewType(int viewType) {
        // Takes effect on the next getCount and getView calls; 3 switches to the summary layout.
        this.viewType = viewType;
    }
}
