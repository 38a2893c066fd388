/*
 * Runs the app under Robolectric as a scripted phone session and prints what a user would see. run
 * first sets up the device from system properties: remote config, memory, battery, brightness,
 * location, installed and running apps, and files in shared storage. It then opens the first
 * screen, performs each step of -Dsteps, and finally writes a PNG of the top screen with its
 * overlays. Between steps, settle advances the main looper in 100 ms rounds and plays the phone's
 * part. It opens started activities of this package, starts and stops services, feeds the location
 * to listeners, and calls report, which prints only what changed. The screens list and the
 * services map are the shared state that top, open, startService and settle read and grow.
 */
package com.brivanix.kuaiya.battermanager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.stub.StubServer;
import app.util.AdManager;
import app.util.HttpClient;

/**
 * The start driver: does the phone's part for the app and prints what a user would see. Not a test.
 * mvn -q test -Dtest=Start -Dscreen=.activity.WeatherActivity -Dextras=isMain=true
 *   -Dbattery=level=57,temperature=312,voltage=4012,plugged=0 -Dconfig=lock_screen_enable=1 -Dmemory=75 (percent in use)
 *   -Dapps=com.example.maps,com.example.chat
 *   -Dsteps="click:cv_cpucooler;wait:3000;back;drawer:nav_today_usage;broadcast:android.intent.action.SCREEN_OFF"
 *   (broadcast:<action>,<extras> and open:<activity>,<extras> send extras too; notification:<id> sends its content intent)
 *   -Dfiles=Download/a.apk=50000,Android/data/com.a/cache/c.tmp=2000
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every activity opened, in the order opened. Finished ones stay in the list, and top walks it
     * from the end.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * Texts of notifications already printed; add returns false for a repeat, so each text is
     * printed once, in first-seen order.
     */
    private final Set<Object> shownNotifications = new LinkedHashSet<>();
    /**
     * One running instance per service class name; startService reuses it, and settle removes it
     * on stop.
     */
    private final Map<String, Service> services = new HashMap<>();
    /**
     * How many toasts have been printed; ShadowToast's count growing past it means a new toast.
     */
    private int shownToasts;
    /**
     * The last screen report printed, so an unchanged screen is not printed again.
     */
    private String lastScreen;
    /**
     * The location from -Dlocation, or null when none was given; settle passes it to
     * network-provider listeners.
     */
    private Location fix;
    /**
     * The latest dialog printed; click steps search inside it while it is showing over the top
     * screen.
     */
    private Dialog shownDialog;

    @Test
    public void run() throws Exception {
        ShadowChoreographer.setPaused(true); // animation frames run as the driver's clock moves, as on a phone
        StubServer server = new StubServer();
        server.start();
        System.setProperty(HttpClient.BASE_URL_PROPERTY, server.baseUrl());
        // -Dconfig pairs go straight into AdManager.CONFIG before any screen opens.
        for (String[] kv : pairs(System.getProperty("config", ""))) AdManager.CONFIG.put(kv[0], kv[1]);
        if (!System.getProperty("memory", "").isEmpty()) {
            // Total memory is 100 MiB and -Dmemory is the percent in use, so the available amount
            // is the rest in MiB: -Dmemory=75 leaves 25 MiB free.
            ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
            memory.totalMem = 100L << 20;
            memory.availMem = (100 - Integer.parseInt(System.getProperty("memory"))) * (1L << 20);
            Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        }
        // Battery defaults before -Dbattery are 80 %, 300 tenths (30.0 ℃), 3900 mV, health good
        // and Li-ion. The -Dbattery keys are the extras' own names (level, temperature, voltage,
        // plugged). The same intent is kept, so battery steps change it further.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3900).putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        putExtras(battery, System.getProperty("battery", ""));
        app.sendStickyBroadcast(battery);
        // A phone has a screen brightness and its mode set.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        // -Dlocation is "latitude,longitude"; anything but two parts leaves the location null and
        // grants no location permission.
        String[] place = System.getProperty("location", "").split(",");
        if (place.length == 2) {
            Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
            fix = new Location(LocationManager.NETWORK_PROVIDER);
            fix.setLatitude(Double.parseDouble(place[0]));
            fix.setLongitude(Double.parseDouble(place[1]));
            fix.setTime(System.currentTimeMillis());
        }
        // -Dapps=com.example.maps,com.example.chat: other apps installed and running (labels are the names' last parts)
        List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>();
        // The app's own process gets pid 1000, and each other app gets 1001 plus the list's size,
        // so the first gets 1002 and the next 1003.
        running.add(process(app.getPackageName(), 1000));
        for (String pkg : System.getProperty("apps", "").split(",")) {
            if (pkg.trim().isEmpty()) continue;
            PackageInfo info = new PackageInfo();
            info.packageName = pkg.trim();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            // The label is the package name after its last dot: com.example.maps becomes maps.
            info.applicationInfo.nonLocalizedLabel = info.packageName.substring(info.packageName.lastIndexOf('.') + 1);
            Shadows.shadowOf(app.getPackageManager()).installPackage(info);
            running.add(process(info.packageName, 1001 + running.size()));
        }
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(running);
        makeFiles(System.getProperty("files", ""));

        String screen = System.getProperty("screen", "");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Without -Dscreen the launcher activity is resolved through the package manager. A
        // -Dscreen starting with a dot is put after the package name, as in
        // .activity.WeatherActivity.
        if (screen.isEmpty()) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ActivityInfo launcher = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
            intent.setComponent(new ComponentName(app, launcher.name));
        } else {
            intent.setComponent(new ComponentName(app.getPackageName(), screen.startsWith(".") ? app.getPackageName() + screen : screen));
        }
        putExtras(intent, System.getProperty("extras", ""));
        open(intent);
        // The first screen gets the same 1.5 s settle as every step after it.
        settle(1500);
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println("\n>>> " + step);
            // The argument is everything after the first colon; back has none.
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            // The top screen is taken before the step, so a step acts on the screen shown when it
            // begins.
            Activity top = top();
            if (step.startsWith("open:")) {
                // The first comma part is the activity name. putExtras gets the whole argument but
                // skips that part, as it has no '='.
                String name = arg.split(",")[0];
                Intent opened = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(app.getPackageName(), name.startsWith(".") ? app.getPackageName() + name : name));
                putExtras(opened, arg);
                open(opened);
            } else if (step.startsWith("click:")) {
                // click:<id> clicks the first view with that id, click:<id>#<n> the n-th (rows of a list)
                String[] idn = arg.split("#");
                List<View> found = new ArrayList<>();
                // a shown dialog of the top screen is on top; its buttons are the platform's (button1 yes, button2 no)
                boolean onDialog = shownDialog != null && shownDialog.isShowing() && screenOf(shownDialog) == top;
                // When the top screen has a showing dialog, the dialog's window is searched
                // instead of the screen's.
                View root = onDialog ? shownDialog.getWindow().getDecorView() : top.getWindow().getDecorView();
                // When a dialog is searched, names beginning with button are looked up among the
                // platform's ids, so click:button1 finds its positive button.
                find(root, top.getResources().getIdentifier(idn[0], "id", onDialog && idn[0].startsWith("button") ? "android" : app.getPackageName()), found);
                // Without #n the first match is clicked. Matches are in tree order, so #n picks
                // the n-th row of a list.
                int n = idn.length > 1 ? Integer.parseInt(idn[1]) : 0;
                if (found.size() <= n) System.out.println("no view " + arg + " on this screen");
                else found.get(n).performClick();
            } else if (step.startsWith("item:")) {
                // item:<list id>#<n> taps row n of a ListView/GridView
                String[] idn = arg.split("#");
                AdapterView<?> list = top.findViewById(top.getResources().getIdentifier(idn[0], "id", app.getPackageName()));
                int n = Integer.parseInt(idn[1]);
                // Only shown rows are children, so row n is child n minus the first visible
                // position; row 12 with row 10 first visible is child 2.
                list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, list.getItemIdAtPosition(n));
            } else if (step.startsWith("drawer:")) {
                NavigationView nav = top.findViewById(R.id.nav_view);
                // performIdentifierAction returns false when no item has that id, and a note is
                // printed instead of failing.
                if (!nav.getMenu().performIdentifierAction(top.getResources().getIdentifier(arg, "id", app.getPackageName()), 0)) {
                    System.out.println("no drawer item " + arg);
                }
            } else if (step.startsWith("broadcast:")) {
                // As with open, the action is the first comma part and only the parts with '='
                // become extras.
                Intent broadcast = new Intent(arg.split(",")[0]);
                putExtras(broadcast, arg);
                app.sendBroadcast(broadcast);
            } else if (step.startsWith("notification:")) {
                // The notification's content intent is sent as a tap would send it; what it starts
                // is picked up by the next settle.
                Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                        .getNotification(Integer.parseInt(arg)).contentIntent.send();
            } else if (step.startsWith("battery:")) {
                // The change is made on the kept battery intent, so values from -Dbattery and
                // earlier battery steps stay unless named again.
                putExtras(battery, arg);
                app.sendStickyBroadcast(battery);
            } else if (step.startsWith("push:")) {
                Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
                putExtras(push, arg);
                // The service run is the one the package declares for the messaging action, found
                // through the package manager, and its onStartCommand gets the push intent.
                startService(app.getPackageManager().resolveService(push, 0).serviceInfo.name, push);
            } else if (step.startsWith("wait:")) {
                settle(Long.parseLong(arg));
                // continue skips the 1.5 s settle that follows other steps, so wait:3000 runs just
                // that time.
                continue;
            } else if (step.equals("back")) {
                top.onBackPressed();
            } else if (step.startsWith("key:")) {
                // A key step sends a down and an up event for the named key code, as a press does.
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.keyCodeFromString(arg)));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.keyCodeFromString(arg)));
            } else if (step.startsWith("menu:")) {
                Shadows.shadowOf(top).clickMenuItem(top.getResources().getIdentifier(arg, "id", app.getPackageName()));
            } else if (step.startsWith("tap:") || step.startsWith("swipe:")) {
                // The argument is doubled before splitting, so a tap's "x,y" becomes "x,y,x,y" and
                // starts and ends at one point. A swipe's "x1,y1,x2,y2" keeps its first four
                // values.
                String[] p = (arg + "," + arg).split(",");
                touch(top, Float.parseFloat(p[0]), Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3]));
            }
            settle(1500);
        }
        Activity last = top();
        if (last != null) {
            View root = last.getWindow().getDecorView().getRootView();
            // createBitmap rejects a zero size, so a screen not yet laid out still gets a 1×1
            // bitmap.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            // Overlay windows are drawn over the screen, as they lie above other apps.
            for (View overlay : overlays()) overlay.draw(canvas);
            // -Dpng sets where the image is written.
            String png = System.getProperty("png", "target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("\nPNG of " + last.getClass().getSimpleName() + ": " + png);
        }
        server.stop();
    }


    /** -Dfiles=Download/a.apk=50000,Android/data/com.a/cache/c.tmp=2000: files of that many bytes in the shared storage. */
    private static void makeFiles(String list) throws Exception {
        // Shared storage is marked mounted before any files are made, even with no -Dfiles.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String[] kv : pairs(list)) {
            // Paths are relative to the external storage directory, and parent folders are made
            // first.
            File file = new File(Environment.getExternalStorageDirectory(), kv[0].trim());
            file.getParentFile().mkdirs();
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                // setLength gives the file its size without writing content: Download/a.apk=50000
                // makes a 50000-byte file.
                out.setLength(Long.parseLong(kv[1].trim()));
            }
        }
    }

    private void open(Intent intent) throws Exception {
        // The component's class must be an Activity subclass, or asSubclass throws.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("\n=== activity started: " + cls.getSimpleName() + extrasOf(intent));
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        // The controller is added before setup, so the new screen counts as top from then on.
        screens.add(controller);
        controller.setup();
    }

    /** A finger down at (x1, y1), moved in five steps and lifted at (x2, y2), in window pixels. */
    private static void touch(Activity top, float x1, float y1, float x2, float y2) {
        // All events share one down time. Moves come every 10 ms at fifths of the way, and the
        // lift comes at 60 ms: a swipe from (0,0) to (100,0) moves through x 20, 40, 60, 80 and
        // 100.
        long t = SystemClock.uptimeMillis();
        View root = top.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 5; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    private void startService(String name, Intent intent) throws Exception {
        Class<? extends Service> cls = Class.forName(name).asSubclass(Service.class);
        System.out.println("\n=== service started: " + cls.getSimpleName() + extrasOf(intent));
        Service running = services.get(name);  // a running service only gets the new start, as on a phone
        // A service is created once, with the intent that first started it.
        if (running == null) services.put(name, running = Robolectric.buildService(cls, intent).create().get());
        running.onStartCommand(intent, 0, 1);
    }

    /** Runs the main looper for the given time, following the activities and services the app starts. */
    private void settle(long millis) throws Exception {
        // Runs millis / 100 + 1 rounds of 100 ms, as done counts up to and including millis:
        // settle(1500) runs 16 rounds, 1.6 s of looper time.
        for (long done = 0; done <= millis; done += 100) {
            // The real 20 ms sleep gives other threads time to run between looper steps.
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ShadowApplication shadow = Shadows.shadowOf(app);
            Intent next;
            List<Intent> started = new ArrayList<>();
            while ((next = shadow.getNextStartedActivity()) != null) started.add(0, next);  // the newest comes first
            // Activities of this package open as screens; others are only printed with their
            // action, component and data.
            for (Intent intent : started) {
                ComponentName c = intent.getComponent();
                if (c != null && c.getPackageName().equals(app.getPackageName())) open(intent);
                else System.out.println("\n=== outside activity asked:" + (intent.getAction() != null ? " " + intent.getAction() : "")
                        + (c != null ? " " + c.flattenToShortString() : "") + (intent.getData() != null ? " " + intent.getData() : ""));
            }
            // Each round empties the queues of started and stopped services, so each start and
            // stop is handled once.
            while ((next = shadow.getNextStartedService()) != null) {
                if (next.getComponent() != null) startService(next.getComponent().getClassName(), next);
            }
            while ((next = shadow.getNextStoppedService()) != null) {
                // The stopped service is looked up by class name, the same key startService uses.
                Service stopped = services.remove(next.getComponent().getClassName());
                if (stopped == null) continue;  // stopping a service that is not running does nothing
                System.out.println("\n=== service stopped: " + next.getComponent());
                stopped.onDestroy();
            }
            LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            // While a network-provider listener is registered and a location was given, it is fed
            // every round. The note is printed only while no last-known location exists, which is
            // the first time.
            if (fix != null && !Shadows.shadowOf(lm).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty()) {
                if (lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) == null) System.out.println("\n=== location fix given: " + fix.getLatitude() + "," + fix.getLongitude());
                Shadows.shadowOf(lm).simulateLocation(fix);
            }
            report();
        }
    }

    /** Prints the toasts and notifications that are new, and the top screen's visible texts when they change. */
    private void report() {
        Activity top = top();
        if (top != null) {
            List<String> texts = new ArrayList<>();
            texts(top.getWindow().getDecorView(), texts);
            // The report joins the visible texts of the top screen and of each overlay into one
            // string, compared with the last one printed.
            String screen = "--- screen " + top.getClass().getSimpleName() + ":\n    " + String.join(" | ", texts);
            for (View overlay : overlays()) {
                List<String> shown = new ArrayList<>();
                texts(overlay, shown);
                screen += "\n--- overlay " + overlay.getClass().getSimpleName() + " (above other apps):\n    " + String.join(" | ", shown);
            }
            if (!screen.equals(lastScreen)) System.out.println(lastScreen = screen);
        }
        // Only the latest toast's text is printed, even if several were shown in one round.
        if (shownToasts < ShadowToast.shownToastCount()) {
            shownToasts = ShadowToast.shownToastCount();
            System.out.println("--- toast: " + ShadowToast.getTextOfLatestToast());
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : Shadows.shadowOf(nm).getAllNotifications()) {
            List<String> custom = new ArrayList<>();
            // A custom content view is inflated with apply so that its texts can be read.
            if (n.contentView != null) texts(n.contentView.apply(app, null), custom);
            String text = n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT)
                    + (n.contentView != null ? " (custom view: " + String.join(" | ", custom) + ")" : "");
            if (shownNotifications.add(text)) System.out.println("--- notification: " + text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog is printed once, when it is new and showing, and then becomes shownDialog for
        // click steps.
        if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
            shownDialog = dialog;
            List<String> texts = new ArrayList<>();
            texts(dialog.getWindow().getDecorView(), texts);
            System.out.println("--- dialog: " + String.join(" | ", texts));
        }
    }

    private Activity top() {
        // The top screen is the newest one that is neither finishing nor destroyed, or null when
        // there is none.
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity a = screens.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    /** The screen a dialog was made on: it goes behind with that screen. */
    private static Activity screenOf(Dialog dialog) {
        Context c = dialog.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return (Activity) c;
    }

    /** The windows shown above other apps (system window types), such as the repair overlay. */
    private List<View> overlays() {
        List<View> out = new ArrayList<>();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            // Window types from FIRST_SYSTEM_WINDOW up are system windows; a screen's own windows
            // lie below that.
            if (((WindowManager.LayoutParams) v.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) out.add(v);
        }
        return out;
    }

    private static ActivityManager.RunningAppProcessInfo process(String pkg, int pid) {
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[]{pkg});
        // The uid is 10000 plus the pid, so the app's own pid 1000 gets uid 11000.
        p.uid = 10000 + pid;
        return p;
    }

    private static void find(View v, int id, List<View> out) {
        // Depth-first with parents before children, so matches keep their order in the view tree.
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), id, out);
    }

    private static void texts(View v, List<String> out) {
        // A view that is not VISIBLE is skipped together with all its children. Line breaks become
        // spaces so each text stays one printed item.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString().replace('\n', ' '));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    private static String extrasOf(Intent intent) {
        // Only the extras' keys are printed, not their values.
        return intent.getExtras() == null ? "" : " " + new ArrayList<>(intent.getExtras().keySet());
    }

    private static List<String[]> pairs(String list) {
        List<String[]> out = new ArrayList<>();
        // Items without '=' are skipped, and the split stops at the first '=', so a value may
        // itself hold '='.
        for (String kv : list.split(",")) if (kv.contains("=")) out.add(kv.split("=", 2));
        return out;
    }

    private static void putExtras(Intent intent, String list) {
        for (String[] kv : pairs(list)) {
            String k = kv[0].trim(), v = kv[1].trim();
            // true or false becomes a boolean, digits with an optional minus become an int, and
            // anything else a string: plugged=0 gives int 0 and isMain=true gives boolean true. A
            // digit string beyond int range throws NumberFormatException.
            if (v.equals("true") || v.equals("false")) intent.putExtra(k, Boolean.parseBoolean(v));
            else if (v.matches("-?\\d+")) intent.putExtra(k, Integer.parseInt(v));
            else intent.putExtra(k, v);
        }
    }
}
