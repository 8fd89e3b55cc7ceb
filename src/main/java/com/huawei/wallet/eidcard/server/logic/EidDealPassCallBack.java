/*
 * Signals that handling of the eID pass has finished.
 */
package com.huawei.wallet.eidcard.server.logic;

public interface EidDealPassCallBack {
    void onDealPassComplete();
}
