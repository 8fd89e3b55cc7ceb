package com.huawei.pay.logic.service.account;

import android.os.Handler;

import com.huawei.pay.model.BuyRunnable;
import com.huawei.wallet.model.account.AccountInfo;

/**
 * Queries the payer's account info (wallet info) from the server. The reply reaches handler as
 * successWhat or failWhat; PayInfoCache holds it afterwards.
 */
public interface AccountService {
    void queryAccountInfo(BuyRunnable request, AccountInfo accountInfo, Handler handler, int successWhat,
            int failWhat, Object extra);
}
