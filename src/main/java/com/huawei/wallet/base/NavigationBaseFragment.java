/*
 * Abstract fragment base that leaves the content view, SafeIntent handling, view setup and page
 * refresh to subclasses. It answers false to needOpenWindowObserver and null to
 * updateParentTheRootView.
 */
package com.huawei.wallet.base;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bi.BaseAnalysisFragment;

public abstract class NavigationBaseFragment extends BaseAnalysisFragment {
    public static final String SHOW_HUAWEICARD_ACTION = "android.huawei.action.ACTION_SHOW_HUAWEICARD";

    public static final String GO_BACK_HOME_TAB_KEY = "func_go_back_to_home_tab";

    public abstract View getContentView();

    public abstract void handleSafeIntent(SafeIntent intent);

    public abstract void initViews();

    @Override
    public boolean needOpenWindowObserver() {
        return false;
    }

    public abstract void refreshPage();

    @Override
    public ViewGroup updateParentTheRootView() {
        return null;
    }
}
