package com.huawei.pay.server.business.nopass;

import android.os.Handler;

import com.huawei.pay.model.BuyRunnable;
import com.huawei.wallet.model.account.AccountInfo;

/**
 * Queries the payer's no-pass payment state (part of the wallet info) from the server; the reply
 * reaches handler as successWhat or failWhat.
 */
public interface NoPassService {
    void queryNoPass(BuyRunnable request, AccountInfo accountInfo, Handler handler, int successWhat, int failWhat);
}
