/*
 * Reports the result of fetching pass JWT data: an error code and message, or the string.
 */
package com.huawei.wallet.pass.common.logic.callback;

public interface GetPassJwtDataCallBack {
    void onError(int i, String str);

    void success(String str);
}
