/*
 * Abstract base for sub-fragments of a convergence host: it keeps a locale-change flag and
 * forwards lifecycle and visibility callbacks to the FragmentInstrumentation hooks. onCreate
 * records the current locale, and onConfigurationChanged compares each new locale with it.
 * onLanguageChange sets the flag directly. isLocaleChanged reports the flag until
 * onLocaleChangeHandled clears it.
 */
package com.huawei.wallet.business.financialcommon.api.base.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.base.inter.IConvergenceSubFragment;

import java.util.Locale;

/**
 * FinancialConvergenceBaseFragment
 */
public abstract class FinancialConvergenceBaseFragment extends Fragment implements IConvergenceSubFragment {
    /**
     * SUB_TAB_KEY
     */
    public static final String SUB_TAB_KEY = "subTab";

    /**
     * Set when the locale differs from lastLocale or by onLanguageChange; any configuration change
     * with an unchanged locale recomputes it as false.
     */
    public boolean localeChanged = false;

    /**
     * Null until onCreate, and while null onConfigurationChanged never reports a change.
     */
    public Locale lastLocale;

    /**
     * isLocaleChanged
     *
     * @return 布尔结果
     */
    public boolean isLocaleChanged() {
        return localeChanged;
    }

    public abstract void initView();

    /**
     * Re-fits the page's bottom space to the navigation bar; a page without a footer has nothing to fit.
     */
    public void refreshBottomMargin() {
    }

    @Override
    public abstract View getFragmentView();

    @Override
    public abstract void onSubFragmentShow();

    @Override
    public abstract void handleSafeIntent(SafeIntent safeIntent);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Locale newLocale = newConfig.locale;
        // Example: recorded en_US and new zh_CN give true, and the recorded locale becomes zh_CN,
        // so a second change to zh_CN gives false.
        localeChanged = lastLocale != null && !lastLocale.equals(newLocale);
        if (localeChanged) {
            lastLocale = newLocale;
        }
    }

    /**
     * 获取查询失败结果
     *
     * @param desc desc
     */
    public abstract void onQueryFail(String desc);

    /**
     * onLocaleChangeHandled
     */
    public void onLocaleChangeHandled() {
        localeChanged = false;
    }

    /**
     * The host's language change: isLocaleChanged reports it until onLocaleChangeHandled.
     */
    public void onLanguageChange() {
        localeChanged = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captures the starting locale so the first configuration change has something to compare
        // against.
        Configuration configuration = getResources().getConfiguration();
        lastLocale = configuration.locale;
    }

    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each overridden lifecycle method calls super first, then the matching instrumentation
        // hook with the same arguments.
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @Override
    @HAInstrumented
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onResume() {
        super.onResume();
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }
}
