/*
 * Tests the junk scan and clean on Robolectric's external storage. Files of set sizes are placed
 * under known folders, JunkCleanActivity scans them into one row per kind, and the ticks in those
 * rows decide what the clean deletes. Two tests drive CleanJunkItem directly on its own thread.
 * They poll a listener's event list to check how stopScan ends a walk and when the APK list is
 * handed over.
 */
package com.brivanix.kuaiya.battermanager.activity;

import static com.brivanix.kuaiya.battermanager.activity.OptimizeJobsTest.idle;
import static com.brivanix.kuaiya.battermanager.activity.OptimizeJobsTest.installApps;
import static com.brivanix.kuaiya.battermanager.activity.OptimizeJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.brivanix.kuaiya.battermanager.MainActivity;
import com.brivanix.kuaiya.battermanager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import app.util.CleanJunkItem;
import app.util.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private File root;

    @Before
    public void setUp() throws Exception {
        OptimizeJobsTest.reset();
        // Storage is reported as mounted, and root is the shadow's external directory; every path
        // given to file resolves under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = Environment.getExternalStorageDirectory();
    }

    /**
     * Makes a sparse file of exactly the given length, creating its folders first. Nothing is
     * written into it, because the tests only look at sizes.
     */
    private File file(String path, long bytes) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(bytes);
        }
        return file;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private JunkCleanActivity open(String mode) {
        return Robolectric.buildActivity(JunkCleanActivity.class, new Intent(app, JunkCleanActivity.class).putExtra(mode, true)).setup().get();
    }

    @Test
    public void scanShowsEachKindAndCleanDeletesOnlyWhatIsTicked() throws Exception {
        // com.a is installed but com.gone is not. The 70 KB under com.gone therefore shows up as a
        // row of its own, apart from com.a's cache.
        installApps(app, "com.a");
        File cache = file("Android/data/com.a/cache/c.tmp", 300 * 1024);
        File thumb = file("DCIM/.thumbnails/t1.jpg", 20 * 1024);
        File log = file("logs/app.log", 5 * 1024);
        file("Android/data/com.gone/files/x.dat", 70 * 1024);
        File apkA = file("Download/a.apk", 1000000);
        File apkB = file("Music/b.apk", 500000);
        JunkCleanActivity a = open("main2clean");
        idle(1000);
        ViewGroup rows = a.findViewById(R.id.llyt_clean_item);
        assertEquals(app.getString(R.string.junk_scan_comp), ((TextView) a.findViewById(R.id.tv_scan_dir)).getText().toString());
        // Row 0 adds the app cache and the log: 300 KB + 5 KB = 305.00KB. Row 3 holds both APKs,
        // 1,000,000 + 500,000 bytes, which its selection label shows as 1.50 MB by dividing by
        // 1,000,000.
        assertEquals("305.00KB", text(rows.getChildAt(0), R.id.tv_clean_junk_size));
        assertEquals("Selected: 305.00KB", text(rows.getChildAt(0), R.id.tv_clean_junk_content));
        assertEquals("20.00KB", text(rows.getChildAt(1), R.id.tv_clean_junk_size));
        assertEquals("70.00KB", text(rows.getChildAt(2), R.id.tv_clean_junk_size));
        assertEquals("Selected: 1.50 MB", text(rows.getChildAt(3), R.id.tv_clean_junk_content));

        // untick the thumbnails, open the APK row and untick one APK
        tap(rows.getChildAt(1).findViewById(R.id.cb_clean_junk));
        // The first child of the expandable layout is its header. Tapping it opens the APK list,
        // and the half-second idle lets the list's rows be laid out.
        tap(((ViewGroup) rows.getChildAt(3).findViewById(R.id.exlyt_clean_junk)).getChildAt(0));
        idle(500);
        ListView apks = rows.getChildAt(3).findViewById(R.id.lv_junk_details);
        assertEquals(2, apks.getChildCount());
        // The two rows come in no fixed order, so b is found by size: b.apk's 500,000 bytes show
        // as 500000 / 1024 = 488.28KB.
        int b = text(apks.getChildAt(0), R.id.tv_junk_details_size).equals("488.28KB") ? 0 : 1;
        tap(apks.getChildAt(b).findViewById(R.id.cb_junk_details));
        // With b.apk unticked, only a.apk's 1,000,000 bytes remain selected.
        assertEquals("Selected: 1.00 MB", text(rows.getChildAt(3), R.id.tv_clean_junk_content));
        // a row drawn again shows the selection that the clean will use
        assertFalse(((CheckBox) apks.getAdapter().getView(b, null, apks).findViewById(R.id.cb_junk_details)).isChecked());
        assertTrue(((CheckBox) apks.getAdapter().getView(1 - b, null, apks).findViewById(R.id.cb_junk_details)).isChecked());

        tap(a.findViewById(R.id.btn_junk_clean));
        idle(4000);
        assertFalse(cache.exists() || log.exists() || apkA.exists() || new File(root, "Android/data/com.gone").exists());
        assertTrue(thumb.exists() && apkB.exists());
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_junk_finish).getVisibility());
        // The cleaned size adds up what was deleted. That is 300 + 5 + 70 KB = 384,000 bytes, plus
        // 1,000,000 for a.apk. Then 1,384,000 / 1,048,576 = 1.32MB, so this label divides by 1024
        // twice, unlike the selection label.
        assertEquals("Cleaned 1.32MB files", ((TextView) a.findViewById(R.id.tv_clean_finish_size2)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_main2clean).getVisibility());
        // The app count is only checked to fall between 12 and 16.
        assertTrue(((TextView) a.findViewById(R.id.tv_cpucoolor_tv1)).getText().toString().matches("1[2-6] auto-start apps.*"));

        tap(a.findViewById(R.id.cv_cpucooler));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isCleanToCool", false) && next.getBooleanExtra("isJunClean", false));
    }

    @Test
    public void anEmptyScanGoesStraightToTheFinish() throws Exception {
        // A cooler click time of now keeps that card hidden. With no files placed, cpu2clean goes
        // to the finish with its done button.
        SharedPrefs.putLong(app, "cpu_cool_click_time", System.currentTimeMillis());
        JunkCleanActivity a = open("cpu2clean");
        idle(4000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_junk_finish).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_junk_clean_comp).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_main2clean).getVisibility());
        // the cooler card stays away for five minutes after it was used
        assertEquals(View.GONE, a.findViewById(R.id.cv_cpucooler).getVisibility());
    }

    @Test
    public void stopScanEndsTheWalkWithWhatWasFound() throws Exception {
        file("a/b/c/old.log", 1000);
        final CleanJunkItem scanner = new CleanJunkItem(app);
        final List<String> events = new ArrayList<>();
        scanner.setScanListener(new CleanJunkItem.ScanListener() {
            // Stopping from the first progress callback ends the walk before the deeper old.log is
            // counted. The listener still gets stop and then finish, in that order.
            @Override public void onScanProgress() { events.add("progress"); scanner.stopScan(); }
            @Override public void onScanStop() { events.add("stop"); }
            @Override public void onScanFinish() { events.add("finish"); }
        });
        scanner.startScan();
        // The scan runs on its own thread, so the test polls for up to 100 × 50 ms = 5 s.
        for (int i = 0; i < 100 && !events.contains("finish"); i++) Thread.sleep(50);
        assertEquals("[progress, stop, finish]", events.toString());
        assertEquals(0, scanner.getLogSize());
    }

    @Test
    public void apksOfManyFoldersReachTheApkRowAsOneWholeListAtTheEnd() throws Exception {
        file("Download/a.apk", 1000);
        file("Music/old/b.apk", 2000);
        final CleanJunkItem scanner = new CleanJunkItem(app);
        final List<String> lists = new ArrayList<>();
        scanner.setScanListener(new CleanJunkItem.ScanListener() {
            // Each progress report records the current APK list size. Every one reads 0, and more
            // than two come before finish reports 2, so both APKs arrive together only at the end.
            @Override public void onScanProgress() { lists.add("" + scanner.getApkInfoList().size()); }
            @Override public void onScanStop() { }
            @Override public void onScanFinish() { lists.add("end " + scanner.getApkInfoList().size()); }
        });
        scanner.startScan();
        for (int i = 0; i < 100 && !lists.contains("end 2"); i++) Thread.sleep(50);
        // the APK row ticks the whole of the first non-empty list it is given
        assertEquals("end 2", lists.remove(lists.size() - 1));
        assertTrue(lists.size() > 2 && new java.util.HashSet<>(lists).equals(java.util.Collections.singleton("0")));
    }
}
