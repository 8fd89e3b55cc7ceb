/*
 * Item callback that adds a separate click event for a cover item's action button.
 */
package com.huawei.wallet.cardart.mvvm;

import android.view.View;

public interface BaseCoverItemPresent<VD> extends BaseMvvmItemPresent<VD> {
    void onCoverItemClick(View view, int i, VD vd);
}
