/*
 * Shows one expandable row of a junk-clean screen for APK files found by a scan, lets the user
 * tick each APK, and deletes the ticked files. The APK list comes from
 * mCacheCleanUtils.getApkInfoList and is reloaded in update and scanFinish. Ticks live in the
 * static selectedMap, keyed by list position. The inner adapter marks every position the first
 * time it reports a non-empty list, and checkbox clicks then toggle entries while moving
 * totalSelectedSize and rewriting the header labels. getCleanJunkSize reports that running total,
 * and cleanJunk deletes the files at ticked positions.
 */
package app.util;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivanix.kuaiya.battermanager.utils.ApkInfo;
import com.brivanix.kuaiya.battermanager.view.cleanview.BaseCleanJunScanItem;
import com.brivanix.kuaiya.battermanager.view.cleanview.expandview.ExpandableLayout;
import com.brivanix.kuaiya.battermanager.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ApkJunkItem extends BaseCleanJunScanItem {

    private ListView junkDetailsList;
    private JunkDetailsAdapter adapter;
    /**
     * Static, so it is shared by every instance; its positions match apkInfos only while the list
     * keeps its order.
     */
    private static HashMap<Integer, Boolean> selectedMap = new HashMap<>();
    /**
     * Cleared by the adapter's first getCount on a non-empty list, so select-all runs once per
     * instance.
     */
    boolean initialSelectionPending = true;
    private List<ApkInfo> apkInfos;
    /**
     * Running byte total of ticked APKs, raised by select-all and changed by each checkbox click.
     */
    private long totalSelectedSize = 0;

    public ApkJunkItem(Context context, CleanJunkItem cleanJunkItem) {
        super(context, cleanJunkItem);
        apkInfos = mCacheCleanUtils.getApkInfoList();
    }

    /**
     * Clears the map, then marks every position and adds each size, rewriting both labels on every
     * pass so they end on the full total; e.g. sizes of 2 MB and 3 MB leave both labels at 5 MB.
     */
    private void selectAllJunk() {
        selectedMap.clear();
        for (int i = 0; i < apkInfos.size(); i++) {
            totalSelectedSize += apkInfos.get(i).size;
            String storeString = Formatter.formatFileSize(mContext, totalSelectedSize);
            String selectedLabel = String.format(mContext.getResources().getString(R.string.junk_selected),
                    Formatter.formatFileSize(mContext, totalSelectedSize));
            tvCleanJunkContent.setText(selectedLabel);
            tvCleanJunkSize.setText(storeString);
            getSelectedMap().put(i, true);
        }
    }

    public static HashMap<Integer, Boolean> getSelectedMap() {
        return selectedMap;
    }

    public static void setSelectedMap(HashMap<Integer, Boolean> map) {
        selectedMap = map;
    }

    @Override
    protected void initData() {
        vDivider.setVisibility(View.GONE);
        tvCleanJunkContent.setVisibility(View.VISIBLE);
        tvCleanJunkTitle.setText(R.string.junk_apk);
        String selectedLabel = String.format(mContext.getResources().getString(R.string.junk_selected),"0B");
        tvCleanJunkContent.setText(selectedLabel);
        tvCleanJunkSize.setText("0B");
        // The row's own checkbox stays hidden while APKs are listed; the details icon shows the
        // row can expand.
        cbCleanJunk.setVisibility(View.INVISIBLE);
        ivCleanJunkIcon.setImageResource(R.mipmap.jun_apk);
        ivCleanJunkDetailIcon.setVisibility(View.VISIBLE);
        junkDetailsList = (ListView) mRootView.findViewById(R.id.lv_junk_details);
        adapter = new JunkDetailsAdapter(ApkJunkItem.this);
        junkDetailsList.setAdapter(adapter);
        // Only the arrow icon reacts to opening and closing; a plain header click does nothing.
        exlyt.setOnHeaderClickedListener(new ExpandableLayout.OnHeaderClickedListener() {
            @Override
            public void headerClicked() {

            }

            @Override
            public void openContent() {
                ivCleanJunkDetailIcon.setImageResource(R.mipmap.junk_details_close);
            }

            @Override
            public void closeContent() {
                ivCleanJunkDetailIcon.setImageResource(R.mipmap.junk_details_open);
            }
        });
    }

    @Override
    public void update() {

        if (apkInfos != null && apkInfos.size() > 0) {
            mCleanSize = 0;
            for (int i = 0; i < apkInfos.size(); i++) {
                if (apkInfos.get(i).isSelected) {
                }
            }
        } else {
            // With no list yet, the list is reloaded from the scan and the details are redrawn;
            // any exception is printed and ignored.
            try {
                apkInfos = mCacheCleanUtils.getApkInfoList();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void scanFinish() {
        // Reloading here picks up the APKs the finished scan found before the list is redrawn.
        apkInfos = mCacheCleanUtils.getApkInfoList();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        // Matches only the text "0B" that initData set, which stays while no APK was found. In
        // that case the row switches to an unchecked checkbox with no details icon.
        if ("0B".equals(tvCleanJunkSize.getText().toString())) {
            cbCleanJunk.setVisibility(View.VISIBLE);
            cbCleanJunk.setChecked(false);
            ivCleanJunkDetailIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public long getCleanJunkSize() {
        mCleanSize = 0;
        // Reports the running total of ticked sizes, also stored into the inherited mCleanSize.
        mCleanSize = totalSelectedSize;
        return mCleanSize;
    }

    @Override
    public void cleanJunk() {
        // Nothing is deleted when no list was loaded or it is empty.
        if (apkInfos == null || apkInfos.size() == 0) {
            return;
        }
        // Walks every listed APK and deletes each one flagged in selectedMap; a position with no
        // key is unselected. A failed delete is logged and the loop goes on.
        for (int i = 0; i < apkInfos.size(); i++) {
            if (Boolean.TRUE.equals(selectedMap.get(i))) {
                try {
                    FileUtils.deleteFile(new File(apkInfos.get(i).apkPath));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adapter over apkInfos. It reads the outer item's fields directly and calls scanItem.update
     * after each toggle.
     */
    class JunkDetailsAdapter extends BaseAdapter {
        private BaseCleanJunScanItem scanItem;

        public JunkDetailsAdapter(BaseCleanJunScanItem scanItem) {
            this.scanItem = scanItem;

        }

        @Override
        public int getCount() {
            if (apkInfos != null) {
                // getCount has a side effect: the first call that sees APKs runs select-all, so
                // the map is filled once the list first has data.
                if (initialSelectionPending && apkInfos.size() != 0) {
                    initialSelectionPending = false;
                    selectAllJunk();
                }
                return apkInfos.size();
            } else {
                return 0;
            }

        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // A row is inflated only when no recycled view is given, and its child views are
            // cached in a ViewHolder tag so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.view_item_junk_details, null);

                mViewHolder = new ViewHolder();
                mViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_junk_details);
                mViewHolder.sizeText = (TextView) convertView.findViewById(R.id.tv_junk_details_size);
                mViewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_junk_details_name);
                mViewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_junk_details_icon);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // A damaged APK has no usable name or icon, so a generic label and image are shown.
            if (apkInfos.get(position).isDamaged == false) {
                mViewHolder.nameText.setText(apkInfos.get(position).appName);
                mViewHolder.icon.setImageDrawable(apkInfos.get(position).icon);
            } else {
                mViewHolder.nameText.setText(parent.getContext().getResources().getString(R.string.damaged_apk));
                mViewHolder.icon.setImageResource(R.mipmap.junk_damaged_apk);
            }
            // The checkbox state comes from selectedMap, which select-all and the clicks below
            // change; a position with no key is unselected.
            mViewHolder.checkBox.setChecked(Boolean.TRUE.equals(selectedMap.get(position)));
            // The per-row size uses FileUtils.formatSize, while the header labels use
            // Formatter.formatFileSize.
            mViewHolder.sizeText.setText("" + FileUtils.formatSize(apkInfos.get(position).size));
            // A new listener is set on every bind, so a recycled checkbox acts on the position it
            // now shows.
            mViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks do nothing until select-all has filled the map.
                    if (selectedMap != null && selectedMap.size() > 0) {
                        if (Boolean.TRUE.equals(selectedMap.get(position))) {
                            // Unticking subtracts the APK's size; e.g. a 5 MB total with a 2 MB
                            // APK unticked drops to 3 MB.
                            totalSelectedSize -= apkInfos.get(position).size;
                            String storeString = Formatter.formatFileSize(mContext, totalSelectedSize);
                            String selectedLabel = String.format(mContext.getResources().getString(R.string.junk_selected),
                                    Formatter.formatFileSize(mContext, totalSelectedSize));
                            tvCleanJunkContent.setText(selectedLabel);
                            tvCleanJunkSize.setText(storeString);
                            selectedMap.put(position, false);
                            ApkJunkItem.setSelectedMap(selectedMap);
                        } else {
                            // Ticking adds the size back and updates both labels the same way.
                            totalSelectedSize += apkInfos.get(position).size;
                            String storeString = Formatter.formatFileSize(mContext, totalSelectedSize);
                            String selectedLabel = String.format(mContext.getResources().getString(R.string.junk_selected),
                                    Formatter.formatFileSize(mContext, totalSelectedSize));
                            tvCleanJunkContent.setText(selectedLabel);
                            tvCleanJunkSize.setText(storeString);
                            selectedMap.put(position, true);
                            ApkJunkItem.setSelectedMap(selectedMap);
                        }
                        // scanItem is this outer item, so its update runs after every toggle.
                        scanItem.update();
                    }
                }
            });

            return convertView;
        }

        /**
         * ViewHolder
         */
        class ViewHolder {
            private CheckBox checkBox;
            private ImageView icon;
            private TextView sizeText, nameText;
        }
    }
}
