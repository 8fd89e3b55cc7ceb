/*
 * Abstract base for fragments shown as sub pages of a navigation container; it supplies no
 * replacement root view and turns the window observer off.
 */
package com.huawei.wallet.business.financialcommon.api.base.inter;

import android.view.ViewGroup;

import com.huawei.wallet.base.bi.BaseAnalysisFragment;

/**
 * Base fragment of navigation sub pages
 */
public abstract class NavigationBaseFragment extends BaseAnalysisFragment implements IConvergenceSubFragment {
    @Override
    public ViewGroup updateParentTheRootView() {
        return null;
    }

    @Override
    public boolean needOpenWindowObserver() {
        return false;
    }
}
