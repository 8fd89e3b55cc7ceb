package com.huawei.pay.logic.service.payinfo;

import android.os.Handler;

import com.huawei.pay.model.BuyRunnable;
import com.huawei.wallet.model.account.AccountInfo;

/**
 * Queries the payer's pay info (wallet info: pay password, fingerprint, cards) from the server.
 * The reply reaches handler as successWhat or failWhat; PayInfoCache holds it afterwards.
 */
public interface PayInfoService {
    void queryPayInfo(BuyRunnable request, AccountInfo accountInfo, Handler handler, int successWhat,
            int failWhat, Object extra);
}
