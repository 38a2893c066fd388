/*
 * Shows a two-column grid of lock-screen themes and an on/off switch for the lock screen. The grid
 * is filled first from a JSON file cached in app storage, then from a remote theme list. onResume
 * calls updateLockState, which syncs the switch with the stored isHomeScreenLock flag, shows the
 * cached list, starts the download and attaches pull-to-refresh. The download callback writes the
 * fetched JSON over the cache file when it holds themes, then redraws the grid on the UI thread.
 * Pulling down repeats only the download.
 */
package com.brivanix.kuaiya.battermanager.activity.screen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivanix.kuaiya.battermanager.MainActivity;
import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.adapter.RvLockAdapter;
import com.brivanix.kuaiya.battermanager.bean.data.ScreenThemeEntity;
import com.brivanix.kuaiya.battermanager.common.MainApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import app.util.AdHelper;
import app.util.AdManager;
import app.util.Analytics;
import app.util.HttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;
import app.util.SharedPrefs;
import app.util.ToastUtils;
import app.util.ToolbarUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class LockScreenSkinActvitiy extends UnLockActivity implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.rv_lock)
    RecyclerView mRvLock;
    @Bind(R.id.srl)
    SwipeRefreshLayout mSrl;
    @Bind(R.id.tv_switch)
    TextView mSwitchText;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.sw_enable_lockscreen)
    SwitchCompat swEnableLockscreen;
    @Bind(R.id.fl_google_mar10)
    FrameLayout flGoogleMar10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen_actvitiy);
        // bind must come after setContentView because the fields are looked up in the inflated
        // layout. The toolbar set-up on the next line needs the bound toolbar.
        ButterKnife.bind(this);
        ToolbarUtils.setupToolbar(getString(R.string.lock_screen), toolbar, this);
        Analytics.getInstance(this).logEvent("锁屏设置界面","页面开启");
        AdManager.getInstance(MainApplication.appContext).load(12);
        AdHelper.showBottomAd(flGoogleMar10,"非充电锁屏主题选择页面");
    }

    /**
     * Back always starts the main screen and closes this one, instead of returning to whatever
     * screen was below it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Runs on every resume, so the switch picks up changes to the flag made elsewhere. The cache
     * load and the download also repeat each time the screen returns.
     */
    private void updateLockState(){
        SwitchCompat isEnable = (SwitchCompat) findViewById(R.id.sw_enable_lockscreen);
        boolean isHomeScreenLock = SharedPrefs.getBooleanDefault("isHomeScreenLock", false);
        isEnable.setChecked(isHomeScreenLock);
        mSwitchText.setText(isHomeScreenLock ? R.string.ON : R.string.OFF);
        isEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle is decided from the stored flag, not from the switch's checked state,
                // so the label and the flag flip together on each click.
                if (!SharedPrefs.getBooleanDefault("isHomeScreenLock", false)) {
                    Analytics.getInstance(MainApplication.appContext).logEvent("主页锁屏被打开", "点击");
                    SharedPrefs.putBooleanDefault("isHomeScreenLock", true);
                    mSwitchText.setText(R.string.ON);
                } else {
                    SharedPrefs.putBooleanDefault("isHomeScreenLock", false);
                    Analytics.getInstance(MainApplication.appContext).logEvent("主页锁屏被关闭", "点击");
                    mSwitchText.setText(R.string.OFF);
                }

            }
        });
        //首次打开先显示第一次缓存数据
        loadLocalThemes();
        //再拉去新的缓存
        requestThemeList();

        setupRefresh();

    }

    /**
     * One fixed path in the app's private files directory, shared by the reader and by the
     * download callback that writes it.
     */
    private File getLocalThemeFile(){
        return new File(getFilesDir()  .getAbsolutePath() +"/local_theme.json");
    }

    /**
     * With no cache file yet, only the network-unavailable toast appears and the grid is left
     * untouched. A read error is ignored and also leaves the grid as it was.
     */
    private void loadLocalThemes(){
        File f = getLocalThemeFile();
        if(f.exists()){
            Gson gson = new Gson();
            try (FileReader reader = new FileReader(f)) {
                Type listType = new TypeToken<ArrayList<ScreenThemeEntity>>() {
                }.getType();
                showThemes(gson.fromJson(new JsonReader(reader), listType));
            } catch (IOException e) {

            }
        }else{
            ToastUtils.showSingletonToast(getString(R.string.network_noavailable));
        }
    }

    // 将主题列表显示出来
    private void showThemes(ArrayList<ScreenThemeEntity> themeList){
        // Each call builds a new two-column layout manager and a new adapter, replacing whatever
        // the grid showed before.
        GridLayoutManager builder = new GridLayoutManager(MainApplication.appContext, 2);
        mRvLock.setLayoutManager(builder);
        RvLockAdapter adapter = new RvLockAdapter(this, themeList);
        mRvLock.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateLockState();
    }

    private void setupRefresh() {
        mSrl.setOnRefreshListener(this);
        mSrl.setColorSchemeColors(getResources().getColor(android.R.color.holo_green_dark),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));
    }

    /**
     * Callbacks arrive off the UI thread, so every view change goes through runOnUiThread. On
     * failure, or an answer holding no themes, only the spinner stops, and the list already shown
     * stays.
     */
    public void requestThemeList() {
        final String url = "https://storage.example/theme_lock/theme_list.json";
        final HttpClient client = new HttpClient();
        final Request request;
        final Request.Builder builder = new Request.Builder().url(url);
        request = builder.build();
        // The request is queued and this method returns at once, so the refresh spinner keeps
        // turning until one of the two callbacks stops it.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSrl.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The whole body is read into one string, which is parsed and, if it yields
                // themes, saved unchanged.
                final String json = response.body().string();
                if (json != null) {
                    final ArrayList<ScreenThemeEntity> themeList = parseThemes(json);
                    //存json到本地
                    if(themeList != null && themeList.size()>0){
                        // Only a list with at least one theme replaces the cache, so a bad or
                        // empty answer leaves the last file that parsed for loadLocalThemes.
                        File fr = getLocalThemeFile();
                        FileOutputStream fos = new FileOutputStream(fr);
                        fos.write(json.getBytes());
                        fos.flush();
                        fos.close();
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSrl.setRefreshing(false);
                            if (themeList != null && themeList.size() > 0) {
                                showThemes(themeList);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns whatever Gson builds from the text. If parsing throws, the exception is printed and
     * the empty list created first is returned. Callers test both null and size before using the
     * result.
     */
    public ArrayList<ScreenThemeEntity> parseThemes(String json){
        ArrayList<ScreenThemeEntity> list = new ArrayList<>();
        try{
            Gson gson = new Gson();
            list = gson.fromJson(json, new TypeToken<ArrayList<ScreenThemeEntity>>(){}.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Pull-to-refresh only refetches; it does not reread the cache file or the switch flag.
     */
    @Override
    public void onRefresh() {
        requestThemeList();
    }
}
