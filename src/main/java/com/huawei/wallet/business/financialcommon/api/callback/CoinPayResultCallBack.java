/*
 * Receives two kinds of result, each given as an int code plus a Bundle of extra data.
 */
package com.huawei.wallet.business.financialcommon.api.callback;

import android.os.Bundle;

public interface CoinPayResultCallBack {
    void onCoinResult(int i, Bundle bundle);

    void onResult(int i, Bundle bundle);
}
