/*
 * Exposes an activity, a sub-tab widget and a view pager from whatever UI implements it.
 */
package com.huawei.wallet.pass.membership.common.callback;

import android.app.Activity;

import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;

public interface ICardStoreMainUiCallback {
    Activity getActivity();

    HwSubTabWidget getSubTabWidget();

    HwViewPager getViewPager();
}
