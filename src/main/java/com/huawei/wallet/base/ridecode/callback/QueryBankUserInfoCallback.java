/*
 * One method delivering a result code, customer number and card status.
 */
package com.huawei.wallet.base.ridecode.callback;

public interface QueryBankUserInfoCallback {
    void onUserInfoQueried(int resultCode, String customerNumber, String cardStatus);
}
