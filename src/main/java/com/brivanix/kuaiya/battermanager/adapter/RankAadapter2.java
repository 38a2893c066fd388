/*
 * Shows a ranked list of BatterySipper entries in a RecyclerView, with ad rows at adapter
 * positions 3 and 13. getItemViewType marks those two positions, and createHolder inflates the ad
 * layout for them. bindViewHolder either passes the holder to AdHelper or turns the position back
 * into a list index by removing the ad rows before it. getItemCount adds the matching extra rows
 * so the positions line up with the list.
 */
package com.brivanix.kuaiya.battermanager.adapter;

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

import app.util.AdHelper;

import java.util.List;

public class RankAadapter2 extends RecyclerView.Adapter{

    private List<BatterySipper> sippers;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast works for both view types because AdHolder extends AppHolder.
        bindViewHolder((AppHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AppHolder createHolder(ViewGroup parent, int viewType) {
        AppHolder holder = null;
        // View type 0 is a list row; any other type, here only 1, gets the ad layout wrapped in an
        // AdHolder.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rank_item_layout, parent, false);
            holder = new AppHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.google_ad, parent, false);
            holder = new AdHolder(v);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Ad slots sit at positions 3 and 13
        if (position == 3 || position == 13) {
            return 1;
        } else {
            return 0;
        }
    }

    public void bindViewHolder(AppHolder holder, int position) {
        // Tested first because an AdHolder is also an AppHolder.
        if (holder instanceof AdHolder) {
            if(position == 3){
                // Each ad slot passes its own number to AdHelper: 5 for position 3 and 1 for
                // position 13.
                AdHelper.showHolderAd(holder, 5);
            }else {
                AdHelper.showHolderAd(holder,1);
            }
        } else {
            // Skip over the ad slots to get the list index
            if(position > 13){
                // The later slot is removed first, so the second test sees the shifted value.
                // Position 14 becomes 13, then 12, which is the thirteenth list entry.
                position--;
            }
            if(position > 3){
                position--;
            }
            final BatterySipper sipper = sippers.get(position);

            if(sipper != null){
                holder.appIcon.setBackgroundDrawable(sipper.getIcon());
                holder.appName.setText(sipper.getName());
                double value = sipper.getPercentOfTotal();
                // The bar gets the percent truncated to an int, so 37.86 shows as 37 while the
                // text keeps 37.86%.
                holder.progressBar.setProgress((int) value);

                holder.batteryValue.setText(formatPercent(value));
                holder.stopButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.showInstalledAppDetails(holder.appName.getContext(), sipper.getPackageName());
                    }
                });
            }
        }
    }

    private String formatPercent(double percentOfTotal) {
        // Gives two decimals and a literal percent sign in the default locale, so the decimal
        // separator may be a comma.
        return String.format("%1$.2f%%", percentOfTotal);
    }

    @Override
    public int getItemCount() {
        int count;
        if(sippers == null){
            count = 0;
        }else{
            // Reserve extra rows for the ad slots
            count = sippers.size();
            // The second test runs on the count already bumped here. So 12 entries give 13 and
            // then 14 rows: positions 0 to 13, with ads at 3 and 13 and the last entry at 12.
            if(count > 3){
                count++;
            }
            if(count > 12){
                count++;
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

    class AdHolder extends AppHolder {
        public AdHolder(View v) {
            super(v);
        }
    }



}
