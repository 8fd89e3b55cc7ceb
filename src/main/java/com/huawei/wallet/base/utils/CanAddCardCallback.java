/*
 * Callback that receives the server's answer on whether a card can be added.
 */
package com.huawei.wallet.base.utils;

import com.huawei.wallet.base.whitecard.server.response.CanAddCardResponse;

public interface CanAddCardCallback {

    void onCanAddCardResult(CanAddCardResponse canAddCardResponse);
}
