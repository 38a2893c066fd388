/*
 * Junk-clean row for thumbnail files: update shows the thumbnail size from the shared clean
 * utility and keeps it as the cleanable amount, scanFinish stores the thumbnail file list, and
 * cleanJunk deletes that list only while the row is selected.
 */
package com.brivanix.kuaiya.battermanager.bean.data.clean_entity;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.view.cleanview.BaseCleanJunScanItem;

import app.util.CleanJunkItem;
import app.util.FileUtils;

import java.io.File;
import java.util.List;

public class ThumbnailScanItem extends BaseCleanJunScanItem {
    private List<File> mAllThumbnailFile;

    public ThumbnailScanItem(Context context, CleanJunkItem mCleanJunkData) {
        super(context, mCleanJunkData);
    }


    @Override
    protected void initData() {
        tvCleanJunkTitle.setText(R.string.junk_thumbnail);
        tvCleanJunkContent.setText(String.format(mContext.getResources().getString(R.string.junk_selected), "0B"));
        tvCleanJunkSize.setText("0B");
        ivCleanJunkIcon.setImageResource(R.mipmap.junk_thumbnail);
        ivCleanJunkDetailIcon.setVisibility(View.INVISIBLE);
        mIsSelected =true;
        cbCleanJunk.setVisibility(View.VISIBLE);
        cbCleanJunk.setChecked(mIsSelected);
        cbCleanJunk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isSelected) {
                // Flips the selection flag on each check change, starting from the true value set
                // above.
                mIsSelected = !mIsSelected;
            }
        });
    }

    @Override
    public void update() {
        long thumbnailSize = mCacheCleanUtils.getThumbnailSize();
        String formatSize = FileUtils.formatSize(thumbnailSize);
        // Stored unformatted; the formatted string feeds only the two text views.
        mCleanSize = thumbnailSize;
        tvCleanJunkSize.setText(formatSize);
        tvCleanJunkContent.setText(String.format(mContext.getResources().getString(R.string.junk_selected), formatSize));
    }

    @Override
    public void scanFinish() {
        mAllThumbnailFile = mCacheCleanUtils.getThumbnailFiles();
    }

    @Override
    public void cleanJunk() {
        if (mIsSelected) {
            // Uses the list from scanFinish, which must run before this for the list to be set.
            deleteFile(mAllThumbnailFile);
        }
    }

    @Override
    public long getCleanJunkSize() {
        // Unselected rows report 0, in line with cleanJunk deleting nothing then.
        return mIsSelected ? mCleanSize : 0;
    }
}
