package com.huawei.pay.logic.service.payinfo;

import android.os.Handler;

import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.service.account.AccountService;
import com.huawei.pay.model.BuyRunnable;
import com.huawei.pay.server.business.nopass.NoPassService;
import com.huawei.pay.util.PayLog;
import com.huawei.wallet.model.account.AccountInfo;

/**
 * The pay-info, account-info and no-pass state query over WalletInfoManager's wallet info query (the wallet's
 * usual query flags); the wallet info it keeps is what PayInfoCache reads.
 */
public class PayInfoServiceImpl implements PayInfoService, AccountService, NoPassService {
    @Override
    public void queryPayInfo(BuyRunnable request, AccountInfo accountInfo, Handler handler, int successWhat,
            int failWhat, Object extra) {
        if (accountInfo == null) {
            PayLog.error("queryPayInfo: no account");
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(failWhat, "-1"));
            }
            return;
        }
        WalletInfoManager.getInstance().queryWalletInfo(accountInfo.getUserId(),
                WalletInfoManager.getQueryFlag(false, false), handler, successWhat, failWhat);
    }

    @Override
    public void queryAccountInfo(BuyRunnable request, AccountInfo accountInfo, Handler handler, int successWhat,
            int failWhat, Object extra) {
        queryPayInfo(request, accountInfo, handler, successWhat, failWhat, extra);
    }

    @Override
    public void queryNoPass(BuyRunnable request, AccountInfo accountInfo, Handler handler, int successWhat,
            int failWhat) {
        queryPayInfo(request, accountInfo, handler, successWhat, failWhat, null);
    }
}
