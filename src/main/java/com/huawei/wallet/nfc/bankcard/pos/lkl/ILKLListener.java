/*
 * Result callback: either an error code and message, or a result Bundle.
 */
package com.huawei.wallet.nfc.bankcard.pos.lkl;

import android.os.Bundle;

public interface ILKLListener {
    void onFail(String errCode, String errMsg);

    void onSuccess(Bundle bundle);
}
