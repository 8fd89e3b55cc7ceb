/*
 * Receives lost-card dialog outcomes: confirm with a key, chosen entry (may be null) and checkbox
 * state, or cancel.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.view.dialog;

import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.listview.ListBaseInfo;

public interface LostHelperCallback {
    void onConfirm(String str, ListBaseInfo listBaseInfo, boolean z);

    void onNegativeBtnClicked();
}
