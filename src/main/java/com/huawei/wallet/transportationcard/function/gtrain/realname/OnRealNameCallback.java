/*
 * Receives the server's real-name detail response once RealNameAuth finishes its background query.
 */
package com.huawei.wallet.transportationcard.function.gtrain.realname;

import com.huawei.wallet.passcommon.business.interaction.server.response.RealNameResponse;

public interface OnRealNameCallback {
    void onResult(RealNameResponse realNameResponse);
}
