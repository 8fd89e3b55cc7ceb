/*
 * Shows a page with a fixed layout and no presenters or setup, and turns on analytics tracking for
 * the page under its class name as the prefix tag.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.view.ViewGroup;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;

/**
 * Active Offline Page
 *
 */
public class ActiveOfflineActivity extends BaseMvpActivity {
    public static final String TAG = "ActiveOfflineActivity";

    @Override
    public boolean isBiEnabled() {
        return true;
    }

    /**
     * The decor view is the root of the whole window, so tracking covers every view on the page.
     */
    @Override
    public ViewGroup getBiRootView() {
        return (ViewGroup) getWindow().getDecorView();
    }

    @Override
    public String getPrefixTag() {
        return "ActiveOfflineActivity";
    }

    @Override
    public void init() {

    }

    @Override
    public void addPresenters() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_active_offline;
    }
}
