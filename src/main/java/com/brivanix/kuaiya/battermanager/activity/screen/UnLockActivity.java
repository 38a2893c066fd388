package com.brivanix.kuaiya.battermanager.activity.screen;

import com.brivanix.kuaiya.battermanager.common.BaseActivity;

/**
 * Base of the lock-screen settings screens (the skin picker); its subclass only overrides the
 * activity's own lifecycle and back handling.
 */
public class UnLockActivity extends BaseActivity {
}
