/*
 * Callback that receives the result of an ad-id lookup, which may be null.
 */
package com.huawei.wallet.pps.callback;

import com.huawei.wallet.pps.db.PpsAdIdEntity;

public interface QueryPpsAdIdCallback {
    public void onResult(PpsAdIdEntity result);
}
