/*
 * Handles the certify flow's fragment-switch signal, and its only action is to log the flag.
 */
package com.huawei.wallet.superaccesscard.impl;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.superaccesscard.callback.SwitchFragmentCallBack;

public class CertfySwitchFragmentCallBack implements SwitchFragmentCallBack {
    public static final String TAG = CertfySwitchFragmentCallBack.class.getSimpleName();
    public Context context;

    public CertfySwitchFragmentCallBack(Context ct) {
        this.context = ct;
    }

    @Override // com.huawei.wallet.superaccesscard.callback.SwitchFragmentCallBack
    public void onHasNextFragment(boolean hasNextFragment) {
        // With a context set and no next fragment it returns without logging. The log line is
        // written only when a fragment follows or the context is null.
        if (this.context != null && !hasNextFragment) {
            return;
        }
        LogC.infoWithFlag(TAG, "hasNextFragment  " + hasNextFragment, false);
    }
}
