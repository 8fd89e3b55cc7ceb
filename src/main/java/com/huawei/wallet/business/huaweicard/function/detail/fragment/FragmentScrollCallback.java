/*
 * Contract for a fragment to hand out its scrolling view.
 */
package com.huawei.wallet.business.huaweicard.function.detail.fragment;

import android.view.View;

public interface FragmentScrollCallback {
    View getScrollView();
}
