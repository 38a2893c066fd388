/*
 * Lists apps with their share of battery use, inserting one ad row at adapter position 3 once
 * there are more than three entries. getItemViewType, getItemCount and bindItem share that rule:
 * position 3 gets the ad layout and the ad view, and every later position maps back one step into
 * the list given to setSippers. Each app row shows an icon, a name, a progress bar and a
 * percentage. Its button passes the package name to Utils.showInstalledAppDetails.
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

public class CpuCooleriAadapter extends RecyclerView.Adapter {

    private List<BatterySipper> sippers = new ArrayList<>();
    private Context context;
    private int selectedPosition;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    /**
     * The parent's context is kept in a field because row click handlers use it later. AdHolder
     * subclasses ItemHolder, so both row kinds pass the cast in onBindViewHolder.
     */
    public ItemHolder buildViewHolder(ViewGroup parent, int viewType) {
        ItemHolder holder = null;
        if (viewType == 0) { // 应用任务项目
            context = parent.getContext();
            View itemView = LayoutInflater.from(context).inflate(
                    R.layout.rank_item_layout_white2, parent, false);
            holder = new ItemHolder(itemView);
        } else { // 广告项目
            context = parent.getContext();
            View itemView = LayoutInflater.from(context).inflate(
                    R.layout.google_ad, parent, false);
            holder = new AdHolder(itemView);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 3 ? 1 : 0;
    }

    /**
     * Any exception while finding the frame or showing the ad is swallowed, which leaves the row
     * empty.
     */
    public void showAd(ItemHolder holder) {
        try {
            FrameLayout frameLayout = (FrameLayout) holder.itemView.findViewById(R.id.fl_adView5);
            AdHelper.showFeatureAd(frameLayout, 8);
        }
        catch (Exception ex) {

        }
    }

    public void bindItem(ItemHolder holder, int position) {
        final BatterySipper sipper;
        final int realPos;
        if (position == 3) {
            showAd(holder);
        }
        else {
            // Example with five apps: the item count is 6. Positions 0 to 2 read entries 0 to 2,
            // position 3 is the ad, and positions 4 and 5 read entries 3 and 4.
            realPos = position > 3 ? position-1 : position;
            sipper = sippers.get(realPos);
            setSelectedPosition(realPos);
            if (sipper != null) {
                holder.icon.setBackgroundDrawable(sipper.getIcon());
                holder.name.setText(sipper.getName());
                // The bar takes the percentage truncated to an int, so 7.5 shows as 7. The text
                // keeps two decimals, as in 7.50%.
                final double value = sipper.getPercentOfTotal();
                holder.progress.setProgress((int) value);
                holder.batteryValue.setText(formatPercent(value));
                holder.stopButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the context stored when the holder was built.
                        Utils.showInstalledAppDetails(context, sipper.getPackageName());
                    }
                });
            }
        }
    }

    private String formatPercent(double d) {
        return String.format("%1$.2f%%", d);
    }

    @Override
    public int getItemCount() {
        int cnt = 0;
        cnt = sippers.size();
        // The ad row at position 3 is one more row once there are at least four entries.
        if (cnt > 3) {
            cnt++;
        }
        // With three entries the count stays 3 and position 3 never exists. With four entries it
        // becomes 5.
        return cnt;
    }

    /**
     * Swaps the list reference without notifying the RecyclerView, so callers must request a
     * redraw themselves.
     */
    public void setSippers(List<BatterySipper> s) {
        sippers = s;
    }

    public void setSelectedPosition(int position) { this.selectedPosition = position; }

    class ItemHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name; //应用名称
        ProgressBar progress;
        TextView batteryValue;
        TextView stopButton;
        public ItemHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.app_icon);
            name = (TextView) itemView.findViewById(R.id.app_name);
            progress = (ProgressBar) itemView.findViewById(R.id.progressbar);
            batteryValue = (TextView)itemView.findViewById(R.id.battery_value);
            stopButton = (TextView)itemView.findViewById(R.id.stop_btn);
        }
    }

    class AdHolder extends ItemHolder {
        public AdHolder(View itemView) {
            super(itemView);
        }
    }
}
