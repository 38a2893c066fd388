/*
 * Shows a full-screen, non-focusable overlay view above other apps through WindowManager, and
 * removes it again while finishing a linked activity. show builds the layout params, creates the
 * RepairRealSuperView once, starts its animation and adds it. setIcon and setAdapter only forward
 * to that view after it exists. dismiss removes the view and finishes the activity given to
 * setActivity, so setActivity has to come before a dismiss that finds a view.
 */
package app.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.brivanix.kuaiya.battermanager.activity.repairbatterylife.GoToFinishActivity;
import com.brivanix.kuaiya.battermanager.bean.AppBean;
import com.brivanix.kuaiya.battermanager.bean.GameApp;
import com.brivanix.kuaiya.battermanager.bean.ProcessInfo;
import com.brivanix.kuaiya.battermanager.common.MainApplication;
import com.brivanix.kuaiya.battermanager.view.RepairRealSuperView;

import java.util.ArrayList;
import java.util.List;

public class RepairWindow {
    /** Android 8 takes only TYPE_APPLICATION_OVERLAY for an app's windows above other apps. */
    public static final int OVERLAY_TYPE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_TOAST;
    private int windowType = OVERLAY_TYPE;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    RepairRealSuperView superView;
    private GoToFinishActivity finishActivity;



    Context context;

    /**
     * Only stores the context and WindowManager; the overlay view and its params wait for show.
     */
    public RepairWindow(Context context){
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.context = context;
    }

    /**
     * MATCH_PARENT in both directions covers the screen. NOT_FOCUSABLE keeps key focus with the
     * app behind, and TRANSPARENT lets unpainted areas show through. The view is created only when
     * none exists, so repeated calls reuse it.
     */
    private void createLayout(Context context){
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                windowType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSPARENT
        );
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        layoutParams.gravity = Gravity.CENTER;
        if(superView == null){
            superView = new RepairRealSuperView(context,null,0);
        }
    }

    /**
     * Ignored before show has created the view, and ignored for a null icon.
     */
    public void setIcon(Drawable icon){
        if(superView != null && icon != null) {
            superView.setIcon(icon);
        }
    }

    public void show() {
        createLayout(context);
        List<ProcessInfo> processInfos;
        List<GameApp> gameApps = new ArrayList<GameApp>();
        // processCache is used when it holds at least one entry; otherwise processList is used,
        // even if it is null.
        if (MainApplication.processCache!=null&&MainApplication.processCache.size()>0) {
            processInfos = MainApplication.processCache;
        }else{
            processInfos = MainApplication.processList;
        }
        if(processInfos != null && processInfos.size() >= 0 ) {
            for (int i = 0; i < processInfos.size(); i++) {
                GameApp gameApp = new GameApp();
                ProcessInfo processInfo = processInfos.get(i);
                gameApp.setName(processInfo.getAppName());
                gameApp.setPackageName(processInfo.getPackName());
                gameApp.setType(1);
                gameApp.drawable = processInfo.getAppIcon();
            }
        }
        // The view is animated and made visible before it is attached. SYSTEM_UI_FLAG_FULLSCREEN
        // hides the status bar while it shows.
        superView.startAnimation();
        superView.setVisibility(View.VISIBLE);
        superView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // A failed addView is only printed; superView stays set, and dismiss removes it only
        // where it was added.
        try {
            windowManager.addView(superView,layoutParams);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * A second call finds superView null and does nothing. Removal is skipped when the view has no
     * parent, as after a failed addView. With no activity set, finish throws NullPointerException
     * after the view has already been cleared.
     */
    public void dismiss(){
        if(superView  != null){
            if (superView.getParent() != null) {
                windowManager.removeView(superView);
            }
            superView = null;
            finishActivity.finish();
        }
    }

    public void setAdapter(List<AppBean> appBeanList){
        // Ignored until show has created the view. The && only reads the list's size when a view
        // exists, and it must be non-null then.
        if(superView != null && appBeanList.size() != 0 ) {
            superView.setAdapter(appBeanList);
        }
    }

    public void setActivity(GoToFinishActivity activity){
        this.finishActivity = activity;
    }




}
