/*
 * Inflates the battery-repair screen into a frame and wires up a spinning ring image, an app icon,
 * two buttons and a 4-column RecyclerView of apps; the animated grid from the same layout is
 * hidden at once. Callers drive the view from outside: setIcon drops in an icon, startAnimation
 * and stopAnimation control the ring, and setAdapter fills the list. Both buttons start an
 * activity from the application context and then dismiss MainApplication's serviceHolder, so the
 * view expects to be shown and removed by that holder rather than by an activity.
 */
package com.brivanix.kuaiya.battermanager.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.activity.repairbatterylife.RepairFinishActivity;
import com.brivanix.kuaiya.battermanager.activity.repairbatterylife.RepariBatteryLifeActivity;
import com.brivanix.kuaiya.battermanager.adapter.GameGridAdapter;
import com.brivanix.kuaiya.battermanager.bean.AppBean;
import com.brivanix.kuaiya.battermanager.common.MainApplication;
import com.tundem.widget.gridview.AnimatedGridView;

import app.util.AnimConstants;
import app.util.DensityUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class RepairRealSuperView extends FrameLayout{
    Context context;
    public ImageView mIvAnim;
    public ImageView mIvIcon;
    public RecyclerView mRlv;
    private Button mbtCancel;
    private ImageView ivBackToastView;
    private AnimatedGridView mGv;

    public RepairRealSuperView(Context context) {
        this(context, null);
    }

    public RepairRealSuperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so init runs exactly once per instance whichever one
     * is used.
     */
    public RepairRealSuperView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutInflater.inflate(R.layout.activity_repari_battery_life_rela, this);
        mIvAnim = findViewById(R.id.iv_arblr_anim);
        mbtCancel = findViewById(R.id.bt_arblr);
        mIvIcon = findViewById(R.id.iv_arblr_logo);
        ivBackToastView = findViewById(R.id.iv_back_toastview);
        mRlv = findViewById(R.id.rv_arblr);
        mGv = findViewById(R.id.gv_arblr);
        // Only the RecyclerView shows apps; the AnimatedGridView from the layout stays out of the
        // way.
        mGv.setVisibility(GONE);
        ivBackToastView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start comes from the application context, which has no task of its own, so
                // FLAG_ACTIVITY_NEW_TASK is required. Dismissing the holder afterwards takes this
                // view off screen.
                MainApplication.appContext.startActivity(new Intent(MainApplication.appContext, RepariBatteryLifeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                MainApplication.appContext.serviceHolder.dismiss();
            }
        });
        mbtCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the back button, this launch carries isRblRA_interrupt set to true.
                MainApplication.appContext.startActivity(new Intent(MainApplication.appContext, RepairFinishActivity.class).putExtra("isRblRA_interrupt", true).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                MainApplication.appContext.serviceHolder.dismiss();
            }
        });
    }

    /**
     * A null icon falls back to the default launcher image loaded through Glide, so the slot is
     * never left empty.
     */
    public void setIcon(Drawable icon){
        if(icon == null){
            Glide.with(MainApplication.appContext).load(R.mipmap.ic_launcher_default).into(mIvIcon);
        }else{
            mIvIcon.setImageDrawable(icon);
        }
        // The icon drops in from 100 dp above its place while fading from 20% to full opacity.
        // Both animations last 300 ms less than AnimConstants.duration, and fillAfter keeps the
        // final position and alpha.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -DensityUtils.dpToPx(getContext(), 100), 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);

        translateAnimation.setDuration(AnimConstants.duration - 300);
        alphaAnimation.setDuration(AnimConstants.duration - 300);
        translateAnimation.setFillAfter(true);
        alphaAnimation.setFillAfter(true);

        // Passing true makes both animations in the set share one interpolator, so the slide and
        // the fade stay in step.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);

        mIvIcon.startAnimation(animationSet);
    }

    public void startAnimation() {
        // Pivots at the image's own centre. Each full turn takes 3 s and it repeats forever; the
        // linear interpolator keeps the speed even, so there is no ease-in pause between turns.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        mIvAnim.startAnimation(rotateAnimation);
    }

    public void stopAnimation() {
        // Clearing the animation puts the ring back at its unrotated angle; it does not freeze at
        // the current one.
        mIvAnim.clearAnimation();
    }

    /**
     * Each call builds a new layout manager and adapter, replacing whatever the list showed
     * before.
     */
    public void setAdapter(List<AppBean> list ){
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,4);

        gridLayoutManager.setAutoMeasureEnabled(true);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        mRlv.setHasFixedSize(true);
        // With nested scrolling off, the list does not report its scrolls to the parent as nested
        // scroll events.
        mRlv.setNestedScrollingEnabled(false);
        mRlv.setLayoutManager(gridLayoutManager);
        GameGridAdapter adapter = new GameGridAdapter(context,list);
        mRlv.setAdapter(adapter);
    }
}
