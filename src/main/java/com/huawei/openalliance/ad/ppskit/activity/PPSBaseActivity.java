package com.huawei.openalliance.ad.ppskit.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the kit's screens: builds the layout on create and shows the title and subtitle the
 * screen names, if any.
 */
public abstract class PPSBaseActivity extends Activity {
    /** The root of the screen's layout, set by {@link #initLayout()}. */
    protected View mRootView;

    public String getTag() {
        return getClass().getSimpleName();
    }

    /** The package of the app that opened the screen. */
    public String getCallerPackageName() {
        return getCallingPackage();
    }

    /** Sets the screen's content view. */
    public void initLayout() {
    }

    public String getTitleText() {
        return null;
    }

    public String getSubtitleText() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        String title = getTitleText();
        if (title != null) {
            setTitle(title);
        }
        ActionBar actionBar = getActionBar();
        String subtitle = getSubtitleText();
        if (actionBar != null && subtitle != null) {
            actionBar.setSubtitle(subtitle);
        }
    }
}
