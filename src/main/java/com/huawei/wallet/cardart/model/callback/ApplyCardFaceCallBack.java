/*
 * Callback told the id of a card face that has just been applied.
 */
package com.huawei.wallet.cardart.model.callback;

public interface ApplyCardFaceCallBack {
    void onCardFaceApplied(String faceId);
}
