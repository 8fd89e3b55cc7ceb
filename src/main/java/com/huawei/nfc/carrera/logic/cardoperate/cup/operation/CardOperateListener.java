package com.huawei.nfc.carrera.logic.cardoperate.cup.operation;

/**
 * Follows a card operation that a caller waits on: its start, and its end with a result code
 * (a timeout ends it too).
 */
public interface CardOperateListener {
    void onCardOperateStart(String aid, String refId);

    void onCardOperateTimeout(String aid, String refId, int resultCode);

    /** The operation ended with resultCode; this ends the wait as a timeout would. */
    default void onOperateResult(String aid, String refId, int resultCode) {
        onCardOperateTimeout(aid, refId, resultCode);
    }
}
