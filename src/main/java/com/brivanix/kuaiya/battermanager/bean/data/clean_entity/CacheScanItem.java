/*
 * Junk-clean row for cache data that combines three sources from the shared clean utility: app
 * cache files, per-package system cache entries and log files. initData shows the row at zero and
 * selected, update pulls the three sizes and shows their sum, scanFinish captures the lists, and
 * cleanJunk removes the data only while the row is selected. cleanJunk relies on the lists that
 * scanFinish stores, so scanFinish must run first.
 */
package com.brivanix.kuaiya.battermanager.bean.data.clean_entity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.bean.CacheListItem;
import com.brivanix.kuaiya.battermanager.view.cleanview.BaseCleanJunScanItem;

import app.util.CleanJunkItem;
import app.util.FileUtils;

import java.io.File;
import java.util.List;

public class CacheScanItem extends BaseCleanJunScanItem {
    private List<File> mAllCacheFile;
    /**
     * System cache entries are only logged here; cleanJunk clears them through clearCache rather
     * than by deleting this list.
     */
    private List<CacheListItem> mAllSysCacheFile;
    private List<File> mAllLogFile;

    public CacheScanItem(Context context, CleanJunkItem mCleanJunkData) {
        super(context, mCleanJunkData);
    }


    @Override
    protected void initData() {
        tvCleanJunkTitle.setText(R.string.junk_cache);
        tvCleanJunkContent.setText(String.format(mContext.getResources().getString(R.string.junk_selected), "0B"));
        tvCleanJunkSize.setText("0B");
        ivCleanJunkIcon.setImageResource(R.mipmap.junk_cache);
        ivCleanJunkDetailIcon.setVisibility(View.INVISIBLE);
        mIsSelected =true;
        cbCleanJunk.setVisibility(View.VISIBLE);
        cbCleanJunk.setChecked(mIsSelected);
        cbCleanJunk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isSelected) {
                // Flips the selection flag on each check change, starting from the true value set
                // above; cleanJunk and getCleanJunkSize both read this flag.
                mIsSelected = !mIsSelected;
            }
        });
    }

    @Override
    public void update() {
        long cacheSize = mCacheCleanUtils.getCacheFileSize();
        long sysCacheSize = mCacheCleanUtils.getSysCacheSize();
        long logSize = mCacheCleanUtils.getLogSize();
        // The stored total counts all three sources, e.g. 1024 + 2048 + 0 bytes gives 3072, which
        // getCleanJunkSize reports while selected.
        mCleanSize = cacheSize + sysCacheSize + logSize;
        String extrasJunkSize = FileUtils.formatSize(cacheSize+sysCacheSize+logSize);
        tvCleanJunkSize.setText(extrasJunkSize);
        tvCleanJunkContent.setText(String.format(mContext.getResources().getString(R.string.junk_selected), extrasJunkSize));
    }

    @Override
    public void scanFinish() {
        mAllCacheFile = mCacheCleanUtils.getCacheFiles();
        for (int i = 0; i < mAllCacheFile.size(); i++) {
            Log.w("MyFotoLog", mAllCacheFile.get(i).getAbsolutePath() + ":" + mAllCacheFile.get(i).length());
        }
        mAllSysCacheFile = mCacheCleanUtils.getSysCacheList();
        for (int i = 0; i < mAllSysCacheFile.size(); i++) {
            Log.w("MyFotoLog", mAllSysCacheFile.get(i).packageName + ":" + mAllSysCacheFile.get(i).cacheSize);
        }
        mAllLogFile = mCacheCleanUtils.getLogFiles();
        for (int i = 0; i < mAllLogFile.size(); i++) {
            Log.w("MyFotoLog", mAllLogFile.get(i).getAbsolutePath() + ":" + mAllLogFile.get(i).length());
        }
    }

    @Override
    public void cleanJunk() {
        if (mIsSelected) {
            // Cache and log files are deleted from the scanFinish lists; the system cache has no
            // list deletion and is cleared by the utility instead.
            deleteFile(mAllCacheFile);
            deleteFile(mAllLogFile);
            mCacheCleanUtils.clearCache();
        }
    }

    @Override
    public long getCleanJunkSize() {
        // Reports 0 when unselected, matching cleanJunk, which then deletes nothing.
        return mIsSelected ? mCleanSize : 0;
    }
}
