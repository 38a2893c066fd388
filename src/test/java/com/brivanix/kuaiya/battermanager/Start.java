package com.brivanix.kuaiya.battermanager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.stub.StubServer;
import app.util.AdManager;
import app.util.HttpClient;

/**
 * The start driver: does the phone's part for the app and prints what a user would see. Not a test.
 * mvn -q test -Dtest=Start -Dscreen=.activity.WeatherActivity -Dextras=isMain=true
 *   -Dbattery=level=57,temperature=312,voltage=4012,plugged=0 -Dconfig=lock_screen_enable=1
 *   -Dsteps="click:ll_am_cpu;wait:3000;back;drawer:nav_rank;broadcast:android.intent.action.SCREEN_OFF"
 *   -Dapps=com.a=Alpha,com.b=Beta -Dfiles=Download/a.apk=50000,Android/data/com.a/cache/c.tmp=2000
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final Set<Object> shownNotifications = new LinkedHashSet<>();
    private int shownToasts;

    @Test
    public void run() throws Exception {
        StubServer server = new StubServer();
        server.start();
        System.setProperty(HttpClient.BASE_URL_PROPERTY, server.baseUrl());
        for (String[] kv : pairs(System.getProperty("config", ""))) AdManager.CONFIG.put(kv[0], kv[1]);
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3900).putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        putExtras(battery, System.getProperty("battery", ""));
        app.sendStickyBroadcast(battery);
        installApps(System.getProperty("apps", ""));
        makeFiles(System.getProperty("files", ""));

        String screen = System.getProperty("screen", "");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (screen.isEmpty()) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ActivityInfo launcher = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
            intent.setComponent(new ComponentName(app, launcher.name));
        } else {
            intent.setComponent(new ComponentName(app.getPackageName(), screen.startsWith(".") ? app.getPackageName() + screen : screen));
        }
        putExtras(intent, System.getProperty("extras", ""));
        open(intent);
        settle(1500);
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println("\n>>> " + step);
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            Activity top = top();
            if (step.startsWith("click:")) {
                View v = top.findViewById(top.getResources().getIdentifier(arg, "id", app.getPackageName()));
                if (v == null) System.out.println("no view " + arg + " on this screen");
                else v.performClick();
            } else if (step.startsWith("drawer:")) {
                NavigationView nav = top.findViewById(R.id.nav_view);
                nav.getMenu().performIdentifierAction(top.getResources().getIdentifier(arg, "id", app.getPackageName()), 0);
            } else if (step.startsWith("broadcast:")) {
                app.sendBroadcast(new Intent(arg));
            } else if (step.startsWith("battery:")) {
                putExtras(battery, arg);
                app.sendStickyBroadcast(battery);
            } else if (step.startsWith("push:")) {
                Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
                putExtras(push, arg);
                startService(app.getPackageManager().resolveService(push, 0).serviceInfo.name, push);
            } else if (step.startsWith("wait:")) {
                settle(Long.parseLong(arg));
                continue;
            } else if (step.equals("back")) {
                top.onBackPressed();
            } else if (step.startsWith("key:")) {
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.keyCodeFromString(arg)));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.keyCodeFromString(arg)));
            }
            settle(1500);
        }
        Activity last = top();
        if (last != null) {
            View root = last.getWindow().getDecorView().getRootView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String png = System.getProperty("png", "target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("\nPNG of " + last.getClass().getSimpleName() + ": " + png);
        }
        server.stop();
    }

    /** -Dapps=com.a=Alpha,com.b=Beta: installed user apps, each with a running process. */
    private void installApps(String list) {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        int pid = 1000;
        for (String[] kv : pairs(list)) {
            PackageInfo info = new PackageInfo();
            info.packageName = kv[0].trim();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = kv[1].trim();
            Shadows.shadowOf(app.getPackageManager()).installPackage(info);
            processes.add(new ActivityManager.RunningAppProcessInfo(info.packageName, ++pid, new String[]{info.packageName}));
        }
        if (!processes.isEmpty()) Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
    }

    /** -Dfiles=Download/a.apk=50000,Android/data/com.a/cache/c.tmp=2000: files of that many bytes in the shared storage. */
    private static void makeFiles(String list) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String[] kv : pairs(list)) {
            File file = new File(Environment.getExternalStorageDirectory(), kv[0].trim());
            file.getParentFile().mkdirs();
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(Long.parseLong(kv[1].trim()));
            }
        }
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("\n=== activity started: " + cls.getSimpleName() + extrasOf(intent));
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        screens.add(controller);
        controller.setup();
    }

    private void startService(String name, Intent intent) throws Exception {
        Class<? extends Service> cls = Class.forName(name).asSubclass(Service.class);
        System.out.println("\n=== service started: " + cls.getSimpleName() + extrasOf(intent));
        Robolectric.buildService(cls, intent).create().startCommand(0, 1);
    }

    /** Runs the main looper for the given time, following the activities and services the app starts. */
    private void settle(long millis) throws Exception {
        for (long done = 0; done <= millis; done += 100) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ShadowApplication shadow = Shadows.shadowOf(app);
            Intent next;
            while ((next = shadow.getNextStartedActivity()) != null) {
                ComponentName c = next.getComponent();
                if (c != null && c.getPackageName().equals(app.getPackageName())) open(next);
                else System.out.println("\n=== outside activity asked: " + next);
            }
            while ((next = shadow.getNextStartedService()) != null) {
                if (next.getComponent() != null) startService(next.getComponent().getClassName(), next);
            }
            while ((next = shadow.getNextStoppedService()) != null) System.out.println("\n=== service stopped: " + next.getComponent());
            report();
        }
        Activity top = top();
        if (top != null) {
            System.out.println("--- screen " + top.getClass().getSimpleName() + ":");
            List<String> texts = new ArrayList<>();
            texts(top.getWindow().getDecorView(), texts);
            System.out.println("    " + String.join(" | ", texts));
        }
    }

    private void report() {
        if (shownToasts < ShadowToast.shownToastCount()) {
            shownToasts = ShadowToast.shownToastCount();
            System.out.println("--- toast: " + ShadowToast.getTextOfLatestToast());
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : Shadows.shadowOf(nm).getAllNotifications()) {
            String text = n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT)
                    + (n.contentView != null ? " (custom view)" : "");
            if (shownNotifications.add(text)) System.out.println("--- notification: " + text);
        }
    }

    private Activity top() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity a = screens.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    private static void texts(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString().replace('\n', ' '));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    private static String extrasOf(Intent intent) {
        return intent.getExtras() == null ? "" : " " + new ArrayList<>(intent.getExtras().keySet());
    }

    private static List<String[]> pairs(String list) {
        List<String[]> out = new ArrayList<>();
        for (String kv : list.split(",")) if (kv.contains("=")) out.add(kv.split("=", 2));
        return out;
    }

    private static void putExtras(Intent intent, String list) {
        for (String[] kv : pairs(list)) {
            String k = kv[0].trim(), v = kv[1].trim();
            if (v.equals("true") || v.equals("false")) intent.putExtra(k, Boolean.parseBoolean(v));
            else if (v.matches("-?\\d+")) intent.putExtra(k, Integer.parseInt(v));
            else intent.putExtra(k, v);
        }
    }
}
