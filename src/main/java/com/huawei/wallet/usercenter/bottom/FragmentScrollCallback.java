/*
 * Lets an implementer hand out the View that scrolls its content.
 */
package com.huawei.wallet.usercenter.bottom;

import android.view.View;

public interface FragmentScrollCallback {
    View getScrollableView();
}
