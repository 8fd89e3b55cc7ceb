/*
 * Callback contract through which a pass-data request reports either an integer failure code or
 * the parsed update response.
 */
package com.huawei.wallet.base.pass.third.server.callback;

import com.huawei.wallet.base.pass.third.server.response.UpdatePassDataResponse;

public interface GetPassDataCallback {
    void fail(int resultCode);

    void success(UpdatePassDataResponse updatePassDataResponse);
}
