/*
 * Callback a list-item presenter implements to receive a tap together with its position and item.
 */
package com.huawei.wallet.cardart.mvvm;

import android.view.View;

public interface BaseMvvmItemPresent<VD> {
    void onItemClick(View view, int i, VD vd);
}
