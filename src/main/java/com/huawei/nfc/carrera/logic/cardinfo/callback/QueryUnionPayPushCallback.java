/*
 * Callback that receives the UnionPay push query response.
 */
package com.huawei.nfc.carrera.logic.cardinfo.callback;

import com.huawei.nfc.carrera.server.card.response.QueryUnionPayPushResponse;

public interface QueryUnionPayPushCallback extends BaseCallback {
    void handleQueryUnionPayPushResponse(QueryUnionPayPushResponse queryUnionPayPushResponse);
}
