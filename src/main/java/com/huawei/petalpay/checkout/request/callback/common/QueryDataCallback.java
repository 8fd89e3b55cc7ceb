/*
 * Reports whether a query finished: no data on success, and an ErrorMessage on failure.
 */
package com.huawei.petalpay.checkout.request.callback.common;

import com.huawei.petalpay.checkout.request.base.ErrorMessage;

public interface QueryDataCallback {

    void onQuerySuccess();

    void onQueryFail(ErrorMessage errorMessage);

}
