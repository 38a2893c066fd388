/*
 * Supplies three tabs of BatteryCenterFragment pages to a ViewPager. Both constructors build the
 * three fragments up front, each with a "current_page" argument of 1, 2 or 3, and getItem returns
 * them for positions 0, 1 and 2. refresh calls refreshData on all three held instances, and page
 * titles come from the activity's string resources.
 */
package com.brivanix.kuaiya.battermanager.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.fragment.tvc.BatteryCenterFragment;
import com.brivanix.kuaiya.battermanager.activity.TVCActivity;

public class TVCPagerAdapter extends FragmentPagerAdapter {

    /**
     * Index of the final tab; getCount derives the page count from it.
     */
    final int lastPage = 2;
    Activity activity;
    BatteryCenterFragment informationFragment;
    BatteryCenterFragment timeFragment;
    BatteryCenterFragment usageFragment;

    public TVCPagerAdapter(FragmentManager fm, Activity activity) {
        super(fm);
        this.activity = activity;
        informationFragment = new BatteryCenterFragment(this.activity);
        Bundle b1 = new Bundle();
        b1.putInt("current_page", 1);
        // The arguments are set before the fragment is attached, as Fragment.setArguments
        // requires.
        informationFragment.setArguments(b1);

        timeFragment = new BatteryCenterFragment(this.activity);
        Bundle b2 = new Bundle();
        b2.putInt("current_page", 2);
        timeFragment.setArguments(b2);

        usageFragment = new BatteryCenterFragment(this.activity);
        Bundle b3 = new Bundle();
        b3.putInt("current_page", 3);
        usageFragment.setArguments(b3);
    }

    /**
     * Same setup as the Activity constructor; the TVCActivity argument is stored as the activity.
     */
    public TVCPagerAdapter(FragmentManager fm, TVCActivity activity) {
        // Java picks this overload for a TVCActivity argument because it is the more specific
        // type.
        super(fm);
        this.activity = activity;
        informationFragment = new BatteryCenterFragment(this.activity);
        Bundle b1 = new Bundle();
        b1.putInt("current_page", 1);
        informationFragment.setArguments(b1);

        timeFragment = new BatteryCenterFragment(this.activity);
        Bundle b2 = new Bundle();
        b2.putInt("current_page", 2);
        timeFragment.setArguments(b2);

        usageFragment = new BatteryCenterFragment(this.activity);
        Bundle b3 = new Bundle();
        b3.putInt("current_page", 3);
        usageFragment.setArguments(b3);
    }

    /**
     * Refreshes all three fragments, including tabs not currently shown.
     */
    public void refresh(){
        informationFragment.refreshData();
        timeFragment.refreshData();
        usageFragment.refreshData();
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        android.support.v4.app.Fragment fragment;
        if (position == 0) {
            fragment = informationFragment;
        } else if (position == 1) {
            fragment = timeFragment;
        } else {
            fragment = usageFragment;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = "";
        // A position outside 0 to 2 matches no case and gets an empty title.
        switch (position) {
            case 0:
                title = activity.getString(R.string.tab_information_title);
                break;
            case 1:
                title = activity.getString(R.string.tab_time_title);
                break;
            case 2:
                title = activity.getString(R.string.tab_today_usage);
                break;
        }
        return title;
    }

    @Override
    public int getCount() {
        // The last page index plus one gives 3, matching the three fragments and titles.
        return this.lastPage + 1;
    }
}
