/*
 * Base for icon fragments that switch between a wide and a narrow layout when the configuration
 * changes on a large-screen device, choosing by the current display width. Subclasses supply both
 * layouts. The remaining overrides only forward lifecycle and visibility events to the analytics
 * instrumentation.
 */
package com.huawei.wallet.business.financialcommon.api.base.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;

/**
 * 通用icon基础Fragment
 */
public abstract class CommonIconBaseFragment extends Fragment {
    /**
     * Display width in pixels above which the wide layout is chosen.
     */
    public static final int WIDTH_THRESHOLD = 1500;

    public abstract void setLargeScreenLayout();

    public abstract void setSmallScreenLayout();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Devices that are not large-screen keep their layout on configuration changes.
        if (!WalletPhoneStateUtil.isLargeScreenDevice()) {
            return;
        }
        int screenWidth = UiUtil.getDisplayMetrics(getContext()).widthPixels;
        // A reported width of zero leaves the current layout unchanged.
        if (screenWidth == 0) {
            return;
        }
        // The comparison is strict: 1600 pixels picks the large layout, while exactly 1500 picks
        // the small one.
        if (screenWidth > WIDTH_THRESHOLD) {
            setLargeScreenLayout();
        } else {
            setSmallScreenLayout();
        }
    }

    @HAInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    @HAInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }

    @HAInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @HAInstrumented
    @Override
    public void onResume() {
        super.onResume();
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @HAInstrumented
    @Override
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPauseByFragment(this);
    }
}
