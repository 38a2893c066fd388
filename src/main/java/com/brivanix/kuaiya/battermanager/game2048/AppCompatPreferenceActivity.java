/*
 * Gives a PreferenceActivity the support action bar by routing its lifecycle and content view
 * through one AppCompatDelegate, which getDelegate creates on first use. onCreate sets the
 * delegate up before the framework's onCreate runs. The later callbacks hand off to the delegate
 * after the framework's own handling.
 */
package com.brivanix.kuaiya.battermanager.game2048;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;

/**
 * A PreferenceActivity that hosts an AppCompatDelegate, so it gets the support action bar. The
 * activity needs an AppCompat theme.
 */
public abstract class AppCompatPreferenceActivity extends PreferenceActivity {
    private AppCompatDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view factory is installed before super.onCreate, so views inflated from then on come
        // out as their AppCompat versions.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Going through the delegate instead of super lets it place the layout under the support
        // action bar.
        getDelegate().setContentView(layoutResID);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    private AppCompatDelegate getDelegate() {
        if (delegate == null) {
            // Created once and reused for the activity's life; the null second argument means no
            // AppCompatCallback is given.
            delegate = AppCompatDelegate.create(this, null);
        }
        return delegate;
    }
}
