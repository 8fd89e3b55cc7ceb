/*
 * Listener that BindHanglvServerHelper notifies of a failed bind, a connection, and each
 * boarding-status reply value taken from arg1.
 */
package com.huawei.wallet.eidcard.util;

public interface BoardingCheckCallBack {
    void onBindFailed();

    void onBoardingResult(int i);

    void onServiceConnect();
}
