/*
 * Finishes the hosting Activity when the agreement flow reports that no fragment follows.
 */
package com.huawei.wallet.superaccesscard.impl;

import android.app.Activity;
import android.content.Context;

import com.huawei.wallet.superaccesscard.callback.SwitchFragmentCallBack;

public class AgreementSwitchFragmentCallBack implements SwitchFragmentCallBack {
    public Context context;

    public AgreementSwitchFragmentCallBack(Context context2) {
        this.context = context2;
    }

    @Override // com.huawei.wallet.superaccesscard.callback.SwitchFragmentCallBack
    public void onHasNextFragment(boolean hasNextFragment) {
        Context context2 = this.context;
        // A null or non-Activity context is ignored, and nothing happens while another fragment
        // follows.
        if (context2 != null && !hasNextFragment && (context2 instanceof Activity)) {
            ((Activity) context2).finish();
        }
    }
}
