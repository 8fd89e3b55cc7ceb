/*
 * Callback contract through which a pass-list request reports either an integer failure code or
 * the parsed list response.
 */
package com.huawei.wallet.base.pass.third.server.callback;

import com.huawei.wallet.base.pass.third.server.response.UpdatePassListResponse;

public interface GetPassListCallback {
    void fail(int resultCode);

    void success(UpdatePassListResponse updatePassListResponse);
}
