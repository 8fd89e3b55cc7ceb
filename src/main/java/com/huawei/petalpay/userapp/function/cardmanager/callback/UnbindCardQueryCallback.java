/*
 * Callback for an account query before unbinding that returns either the account or an error code
 * with a message.
 */
package com.huawei.petalpay.userapp.function.cardmanager.callback;

import com.huawei.petalpay.usercommon.base.bean.AccountDetail;

public interface UnbindCardQueryCallback {
    void onAccountQueried(AccountDetail response);

    void onQueryFail(String errorCode, String errMsg);
}
