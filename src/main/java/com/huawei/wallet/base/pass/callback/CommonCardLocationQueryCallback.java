package com.huawei.wallet.base.pass.callback;

import com.huawei.nfc.carrera.server.card.response.CommunityLocationResponse;

/**
 * Result of a community location query.
 */
public interface CommonCardLocationQueryCallback {
    void onLocationQuerySuccess(CommunityLocationResponse response);

    void onLocationQueryFailed(int returnCode);
}
