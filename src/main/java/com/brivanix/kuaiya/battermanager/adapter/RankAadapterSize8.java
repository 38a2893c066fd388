/*
 * Shows at most the first eight BatterySipper entries as ranked rows of a single view type. Each
 * row's button passes the entry's package name to Utils.showInstalledAppDetails. getItemCount caps
 * the row count and bindViewHolder reads the entry at the same position, so no position shifting
 * is needed.
 */
package com.brivanix.kuaiya.battermanager.adapter;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.bean.data.BatterySipper;
import com.brivanix.kuaiya.battermanager.bean.data.Utils;

import java.util.List;

public class RankAadapterSize8 extends RecyclerView.Adapter{

    private List<BatterySipper> sippers;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((AppHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AppHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rank_item_layout, parent, false);
        return new AppHolder(v);
    }

    public void bindViewHolder(AppHolder holder, int position) {
        final BatterySipper sipper = sippers.get(position);
        if(sipper != null){
            holder.appIcon.setBackgroundDrawable(sipper.getIcon());
            holder.appName.setText(sipper.getName());
            double value = sipper.getPercentOfTotal();
            // The bar gets the percent truncated to an int, while the text keeps two decimals.
            holder.progressBar.setProgress((int) value);
            holder.batteryValue.setText(formatPercent(value));
            // On API level 25 (N_MR1) and above, the percent text and bar are hidden. The name
            // grows to 20 scaled pixels, the default unit of setTextSize.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1){
                holder.batteryValue.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.appName.setTextSize(20);
            }
            holder.stopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this row's sipper and holder. Rebinding replaces it,
                    // so a recycled row does not open an earlier entry.
                    Utils.showInstalledAppDetails(holder.appName.getContext(), sipper.getPackageName());
                }
            });
        }
    }

    private String formatPercent(double percentOfTotal) {
        return String.format("%1$.2f%%", percentOfTotal);
    }

    @Override
    public int getItemCount() {
        int count;
        // Before setSippers is called the list is null and the adapter shows no rows.
        if(sippers == null){
            count = 0;
        }else{
            // Show at most 8 entries
            count = sippers.size();
            // For example, 12 entries give 8 rows and 5 entries give 5.
            if(count > 8){
                count = 8;
            }
        }
        return count;
    }

    public void setSippers(List<BatterySipper> sippers){
        this.sippers = sippers;
    }

    class AppHolder extends RecyclerView.ViewHolder {

        ImageView appIcon;

        TextView appName;

        ProgressBar progressBar;

        TextView batteryValue;

        TextView stopButton;

        public AppHolder(View v) {
            super(v);
            appIcon = (ImageView) v.findViewById(R.id.app_icon);
            appName = (TextView) v.findViewById(R.id.app_name);
            progressBar = (ProgressBar) v.findViewById(R.id.progressbar);
            batteryValue = (TextView) v.findViewById(R.id.battery_value);
            stopButton = (TextView) v.findViewById(R.id.stop_btn);
        }

    }

}
