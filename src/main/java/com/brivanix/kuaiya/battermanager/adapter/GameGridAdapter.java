/*
 * Shows a list of AppBean entries as grid cells, each with an icon and a name, using the context
 * and list passed to the two-argument constructor.
 */
package com.brivanix.kuaiya.battermanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.bean.AppBean;

import java.util.List;

public class GameGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<AppBean> apps;

    /**
     * Leaves context and apps null. Both inflating and counting use them, so they must be assigned
     * before the adapter is attached.
     */
    public GameGridAdapter() {
    }

    public GameGridAdapter(Context context, List<AppBean> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the stored context, not the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_game_gird_layout, parent, false);
        return new GridHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GridHolder) {
            // An entry with no icon drawable gets the default launcher image instead.
            if (apps.get(position).icLauncher == null) {
                (((GridHolder) holder).icon).setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_launcher_default));
            } else {
                (((GridHolder) holder).icon).setImageDrawable(apps.get(position).icLauncher);
            }
            (((GridHolder) holder).name).setText(apps.get(position).appName);
        }
    }

    @Override
    public int getItemCount() {
        // The item count is the list size, with no header or extra rows.
        return apps.size();
    }

    /**
     * Holds the three views looked up once for each inflated cell.
     */
    class GridHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView size;

        public GridHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_grid_icon);
            name = (TextView) itemView.findViewById(R.id.tv_grid_name);
            size = (TextView) itemView.findViewById(R.id.tv_grid_size);
        }
    }
}
