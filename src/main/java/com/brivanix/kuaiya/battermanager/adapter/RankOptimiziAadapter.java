/*
 * Shows a ranked BatterySipper list with one feature ad row at adapter position 3. getItemViewType
 * picks the ad layout for that position. bindViewHolder loads the ad there and otherwise shifts
 * later positions down by one to reach the list index. createHolder keeps the parent's context in
 * a field, which the row click listeners later use to open app details.
 */
package com.brivanix.kuaiya.battermanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.bean.data.BatterySipper;
import com.brivanix.kuaiya.battermanager.bean.data.Utils;

import app.util.AdHelper;

import java.util.ArrayList;
import java.util.List;

public class RankOptimiziAadapter extends RecyclerView.Adapter{

    /**
     * Starts empty, so getItemCount returns 0 before setSippers is called.
     */
    private List<BatterySipper> sippers = new ArrayList<>();

    /**
     * Holds the list index of the row most recently bound.
     */
    private int selectedPosition;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((AppHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AppHolder createHolder(ViewGroup parent, int viewType) {
        AppHolder holder = null;
        // Stored on every holder creation; the click listener reads this field rather than the
        // row's own view context.
        context = parent.getContext();
        if (viewType == 0) {
            context = parent.getContext();
            View v = LayoutInflater.from(context).inflate(R.layout.rank_item_layout_white2, parent, false);
            holder = new AppHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.google_ad, parent, false);
            holder = new AdHolder(v);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Ad slot sits at position 3
        if (position == 3) {
            return 1;
        } else {
            return 0;
        }
    }

    public void loadAd(AppHolder holder){
        try {
            // The ad container is looked up by id inside the inflated google_ad layout and passed
            // with the number 2. Any exception is caught and ignored, so a failing ad call does
            // not stop the bind.
            AdHelper.showFeatureAd((FrameLayout) holder.itemView.findViewById(R.id.fl_adView5),2);
        }catch (Exception e){
        }
    }

    public void bindViewHolder(AppHolder holder, int position) {
        // Position 3 exists only when there are four or more entries, and its view type is 1, so
        // the holder here is the AdHolder.
        if (position == 3) {
            loadAd(holder);
        } else {
            if(position > 3){
                // Rows after the ad shift down one, so position 5 reads list index 4.
                position--;
            }
            final BatterySipper sipper = sippers.get(position);
            setSelectedPosition(position);

            if(sipper != null){
                holder.appIcon.setBackgroundDrawable(sipper.getIcon());
                holder.appName.setText(sipper.getName());
                double value = sipper.getPercentOfTotal();
                holder.progressBar.setProgress((int) value);

                holder.batteryValue.setText(formatPercent(value));
                holder.stopButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.showInstalledAppDetails(context, sipper.getPackageName());
                    }
                });
            }
        }
    }

    private String formatPercent(double percentOfTotal) {
        return String.format("%1$.2f%%", percentOfTotal);
    }

    @Override
    public int getItemCount() {
        // The ad row is one more row once there are at least four entries. With 10 sippers,
        // positions 0 to 10 hold the ad at 3 and sippers 0 to 9.
        return sippers.size() > 3 ? sippers.size() + 1 : sippers.size();
    }

    public void setSippers(List<BatterySipper> sippers) {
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

    public void setSelectedPosition(int position){
        this.selectedPosition = position;
    }

}
