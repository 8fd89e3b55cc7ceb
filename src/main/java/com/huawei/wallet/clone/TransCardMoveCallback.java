/*
 * Receives the TransCardMoveResult once a card move finishes.
 */
package com.huawei.wallet.clone;

import com.huawei.wallet.clone.bean.TransCardMoveResult;

public interface TransCardMoveCallback {
    void onCardMoveResult(TransCardMoveResult result);
}
