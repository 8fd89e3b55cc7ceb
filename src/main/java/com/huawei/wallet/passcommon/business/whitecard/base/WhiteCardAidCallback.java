package com.huawei.wallet.passcommon.business.whitecard.base;

/**
 * Receives the aid (or pass id) a white card operation produced; implementors override one of
 * the two names.
 */
public interface WhiteCardAidCallback {
    default void returnAid(String aid) {
        onAidResult(aid);
    }

    default void onAidResult(String aid) {
    }
}
