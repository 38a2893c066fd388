/*
 * Junk-clean row for leftover directories reported by the shared clean utility. update shows the
 * residual size and stores it as the cleanable amount, scanFinish captures the unused directory
 * list and prepares ResidualHelper with the context, and cleanJunk deletes that list only while
 * the row is selected.
 */
package com.brivanix.kuaiya.battermanager.bean.data.clean_entity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.view.cleanview.BaseCleanJunScanItem;

import app.util.CleanJunkItem;
import app.util.FileUtils;
import app.util.ResidualHelper;

import java.io.File;
import java.util.List;

public class ResidualScanItem extends BaseCleanJunScanItem {
    private List<File> mAllUnusedDir;

    public ResidualScanItem(Context context, CleanJunkItem mCleanJunkData) {
        super(context, mCleanJunkData);
    }


    @Override
    protected void initData() {
        tvCleanJunkTitle.setText(R.string.junk_residual);
        tvCleanJunkContent.setText(String.format(mContext.getResources().getString(R.string.junk_selected), "0B"));
        tvCleanJunkSize.setText("0B");
        ivCleanJunkIcon.setImageResource(R.mipmap.junk_residual);
        ivCleanJunkDetailIcon.setVisibility(View.INVISIBLE);
        mIsSelected =true;
        cbCleanJunk.setVisibility(View.VISIBLE);
        cbCleanJunk.setChecked(mIsSelected);
        cbCleanJunk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isSelected) {
                // Flips the selection flag on each check change, starting from the true value set
                // above; cleanJunk and getCleanJunkSize read it.
                mIsSelected = !mIsSelected;
            }
        });
    }

    @Override
    public void update() {
        long residual = mCacheCleanUtils.getResidualSize();
        // Only the residual size counts, so getCleanJunkSize returns exactly this value while
        // selected.
        mCleanSize = residual;
        String formatSize = FileUtils.formatSize(residual);
        tvCleanJunkSize.setText(formatSize);
        tvCleanJunkContent.setText(String.format(mContext.getResources().getString(R.string.junk_selected), formatSize));
    }

    @Override
    public void scanFinish() {
        mAllUnusedDir = mCacheCleanUtils.getUnusedDirs();
        ResidualHelper.prepare(mContext);
        for (int i = 0; i < mAllUnusedDir.size(); i++) {
            // Logs each directory path with its formatted size; this loop does not change the
            // list.
            Log.w("MyFotoLog", "Residual : --- : "+mAllUnusedDir.get(i).getAbsolutePath() + ":" + FileUtils.formatSize(mAllUnusedDir.get(i)));
        }
    }

    @Override
    public void cleanJunk() {
        if (mIsSelected) {
            // Deletes the directory list stored by scanFinish, so scanFinish must have run for it
            // to be set.
            deleteFile(mAllUnusedDir);
        }
    }

    @Override
    public long getCleanJunkSize() {
        return mIsSelected ? mCleanSize : 0;
    }
}
