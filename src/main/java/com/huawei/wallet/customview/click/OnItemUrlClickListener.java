/*
 * Callback for an item click that passes the clicked view with thirdUrl and nfcFlag strings.
 */
package com.huawei.wallet.customview.click;

import android.view.View;

public interface OnItemUrlClickListener {
    void onItemUrlClick(View view, String thirdUrl, String nfcFlag);
}
