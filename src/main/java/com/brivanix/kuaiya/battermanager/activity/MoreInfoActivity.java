/*
 * Builds one two-line row per installed package, with the label on the first line and the package
 * plus version on the second. The package count is shown above the list.
 */
package com.brivanix.kuaiya.battermanager.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.common.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.ToolbarUtils;

/**
 * "More info" of the scan result: lists what the virus scan goes through, the installed apps,
 * with each one's name, package and version.
 */
public class MoreInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_info);
        ToolbarUtils.setupToolbar(getString(R.string.more_info_title), (Toolbar) findViewById(R.id.toolbar), this);

        PackageManager packageManager = getPackageManager();
        // Flag 0 returns every installed package, system ones included, and this list's size is
        // the count shown.
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        // Each row map's keys must match the from array given to SimpleAdapter, which maps "name"
        // to text1 and "details" to text2.
        List<Map<String, String>> rows = new ArrayList<>();
        for (PackageInfo info : packages) {
            Map<String, String> row = new HashMap<>();
            // loadLabel returns a CharSequence; String.valueOf turns it into the String the
            // adapter binds.
            row.put("name", String.valueOf(info.applicationInfo.loadLabel(packageManager)));
            row.put("details", info.packageName + "  " + getString(R.string.more_info_version, info.versionName));
            rows.add(row);
        }
        ((TextView) findViewById(R.id.tv_more_info_count)).setText(String.format(getString(R.string.scanned_files), packages.size()));
        ((ListView) findViewById(R.id.lv_more_info)).setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "details"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
