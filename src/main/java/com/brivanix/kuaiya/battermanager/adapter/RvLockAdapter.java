/*
 * Lists lock screen themes as image tiles, with a built-in default at position 0 and each
 * ScreenThemeEntity after it. The selection lives in SharedPrefs under SELECTED_THEME_ID. A tile
 * click writes the theme's id, or an empty string for the default, logs an Analytics event and
 * redraws every row. refresh then shows the check mark on the matching row. Theme images load
 * through Glide from each entity's image URL, while the default uses a bundled drawable.
 */
package com.brivanix.kuaiya.battermanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.bean.data.ScreenThemeEntity;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.util.Analytics;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import app.util.SharedPrefs;
import com.bumptech.glide.request.animation.GlideAnimation;

import java.util.ArrayList;

public class RvLockAdapter extends RecyclerView.Adapter {
    private ArrayList<ScreenThemeEntity> themes =  new ArrayList<>();

    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ListHoldewer) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The given context inflates rows and drives Glide, and the list is kept by reference.
     */
    public RvLockAdapter(Context context, ArrayList<ScreenThemeEntity> themes) {
        this.themes = themes;
        this.context = context;
    }

    public ListHoldewer createHolder(ViewGroup parent, int viewType) {
        // 创建viewHolder部分
        View v = LayoutInflater.from(context).inflate(R.layout.lock_item, parent, false);
        return new ListHoldewer(v);
    }

    public void bindViewHolder(ListHoldewer holder, int position) {
        // Position 0 is the default theme, the rest map to themes shifted by one
        if(position == 0){
            // The holder keeps its theme so that the click listener, made once per holder, acts on
            // the row currently bound to it.
            holder.setTheme(null);
        }else {
            holder.setTheme(themes.get(position - 1));
        }
        holder.refresh(position);
    }

    @Override
    public int getItemCount() {
        int count;
        // A null or empty theme list still gives one row, the default tile.
        if(themes == null || themes.size() == 0 || themes.size() == 0){
            count = 1;
        }else {
            count = themes.size() + 1;
        }
        return count;
    }

    /**
     * This is an inner class, not a static one, so it reads the adapter's themes and context and
     * can call notifyDataSetChanged.
     */
    public class ListHoldewer extends RecyclerView.ViewHolder {

        private final ImageView themeImage;
        private final ImageView checkedIcon;
        private final View loadingView;

        public void setTheme(ScreenThemeEntity theme) {
            this.theme = theme;
        }

        private ScreenThemeEntity theme;

        public ListHoldewer(View v) {
            super(v);

            this.themeImage = (ImageView) v.findViewById(R.id.iv_lock_item);
            this.checkedIcon = (ImageView) v.findViewById(R.id.iv_checked);
            this.loadingView = v.findViewById(R.id.pw_loading);
            themeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(theme == null){
                        SharedPrefs.putStringDefault("SELECTED_THEME_ID","");
                        Analytics.logEvent("默认图片被选择", "选择");
                    } else {
                        SharedPrefs.putStringDefault("SELECTED_THEME_ID", theme.getThemeId());
                        Analytics.logEvent("图片" + theme.getThemeId() + "被选择", "选择");
                    }
                    // A full redraw is needed because the old check mark may be on any other row.
                    notifyDataSetChanged();
                }
            });
        }

        public void refresh(int position) {
            if(themes == null){
                return;
            }
            String selectedThemeId = SharedPrefs.getStringDefault("SELECTED_THEME_ID", "");
            // Hidden first so a recycled row does not keep an old check mark.
            checkedIcon.setVisibility(View.GONE);
            // An empty stored id means the default is selected. With 3 themes and a stored id
            // equal to the second theme's, only position 2 shows the mark.
            if(TextUtils.isEmpty(selectedThemeId) && position == 0){
                checkedIcon.setVisibility(View.VISIBLE);
            }else if(position > 0 && themes.get(position - 1).getThemeId().equals(selectedThemeId)){

                checkedIcon.setVisibility(View.VISIBLE);
            }

            if(themes.size() == 0){
                themeImage.setImageResource(R.drawable.lock_1);
            }else if(themes.size() != 0){
                if(position == 0){
                    themeImage.setImageResource(R.drawable.lock_1);
                }else {
                    // DiskCacheStrategy.ALL lets Glide keep downloaded images on disk. The loading
                    // view is hidden only when onResourceReady runs.
                    Glide.with(context).load(themes.get(position - 1).getImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(new ViewTarget<ImageView, GlideDrawable>(themeImage) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                            themeImage.setImageDrawable(resource);
                            loadingView.setVisibility(View.GONE);
                        }
                    });
                }
            }

        }
    }
}
