/*
 * Base for one junk-clean row. The constructor inflates the shared row layout, looks up its views
 * and then calls initData, so subclasses fill in the row only after every view field is set.
 * Subclasses report progress through update and scanFinish, give their size through
 * getCleanJunkSize, and do the removal in cleanJunk; deleteFile is there for them to use.
 */
package com.brivanix.kuaiya.battermanager.view.cleanview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.view.cleanview.expandview.ExpandableLayout;

import app.util.CleanJunkItem;

import java.io.File;
import java.util.List;

/**
 * One row of the junk-clean list: it inflates the row view, finds its parts and leaves the
 * row's texts, sizes and deletion to the subclass.
 */
public abstract class BaseCleanJunScanItem {
    protected Context mContext;
    protected CleanJunkItem mCacheCleanUtils;
    public View mRootView;
    public ExpandableLayout exlyt;
    protected TextView tvCleanJunkTitle;
    protected TextView tvCleanJunkContent;
    protected TextView tvCleanJunkSize;
    protected CheckBox cbCleanJunk;
    protected ImageView ivCleanJunkIcon;
    public ImageView ivCleanJunkDetailIcon;
    protected View vDivider;
    protected boolean mIsSelected;
    protected long mCleanSize;

    public BaseCleanJunScanItem(Context context, CleanJunkItem cleanJunkItem) {
        mContext = context;
        mCacheCleanUtils = cleanJunkItem;
        // Inflated with no parent, so the layout params of the row's root are not applied when it
        // is inflated.
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_item_clean_junk, null);
        exlyt = (ExpandableLayout) mRootView.findViewById(R.id.exlyt_clean_junk);
        tvCleanJunkTitle = (TextView) mRootView.findViewById(R.id.tv_clean_junk_title);
        tvCleanJunkContent = (TextView) mRootView.findViewById(R.id.tv_clean_junk_content);
        tvCleanJunkSize = (TextView) mRootView.findViewById(R.id.tv_clean_junk_size);
        cbCleanJunk = (CheckBox) mRootView.findViewById(R.id.cb_clean_junk);
        ivCleanJunkIcon = (ImageView) mRootView.findViewById(R.id.iv_clean_junk_icon);
        ivCleanJunkDetailIcon = (ImageView) mRootView.findViewById(R.id.iv_clean_junk_detail_icon);
        vDivider = mRootView.findViewById(R.id.v_clean_junk_divider);
        // Runs inside the base constructor, before the subclass's own field initialisers, so
        // initData cannot rely on those fields being set.
        initData();
    }

    protected abstract void initData();

    public abstract void update();

    public abstract void scanFinish();

    public abstract long getCleanJunkSize();

    public abstract void cleanJunk();

    /**
     * Deletes every file of the list, directories with their contents. A null list is skipped.
     */
    protected void deleteFile(List<File> files) {
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteRecursive(file);
        }
    }

    private void deleteRecursive(File file) {
        // listFiles gives null for a plain file or an unreadable directory, which ends the
        // recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        // Children are deleted first because a directory can only be deleted once it is empty; a
        // false result from delete is ignored and the walk carries on.
        file.delete();
    }
}
