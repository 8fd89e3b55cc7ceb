package com.caldenex.shexpress.ui.activity;

import android.app.ActionBar;
import android.app.FragmentTransaction;

/** Selecting an action bar tab moves the main pager to that tab. */
final class MainTabListener implements ActionBar.TabListener {
    private final ShMainActivity activity;

    MainTabListener(ShMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        activity.switchToTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
