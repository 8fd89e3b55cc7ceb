/*
 * Runs a bank-card binding request on a worker thread and reports the CommonPayServer reply
 * through the caller's callback. bindCard2 schedules doBindCard via ThreadPoolFactory.
 * setProcessPrefix and resetProcessPrefix change the text that fullPrefix adds to the
 * null-callback log message.
 */
package com.huawei.pay.server.payapi.impl.bankcard;

import android.content.Context;

import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.bankcard.BindCardParams;
import com.huawei.pay.server.payapi.iface.bankcard.BindCardResponse;
import com.huawei.pay.server.payapi.iface.bankcard.ICardRxq;
import com.huawei.pay.server.payapi.wallet.common.CommonPayServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class CardRxqImpl implements ICardRxq {
    public static final String LOG_TAG = "CardRxqImpl";
    public String prefix = "";
    /**
     * Empty until setProcessPrefix runs; it then holds prefix followed by LOG_TAG.
     */
    public String fullPrefix = "";

    @Override
    public boolean bindCard2(Context context, BindCardParams params, final IRequestCallback<BindCardResponse> callback) {
        // A null callback is rejected before scheduling, because doBindCard calls it without a
        // check.
        if (callback == null) {
            LogC.printLog(LOG_TAG, fullPrefix + "callback is null in bindCard()", false);
            return false;
        }
        WalletRunnable runnable = () -> doBindCard(params, context, callback);
        ThreadPoolFactory.executeByType(10030, LOG_TAG,
                "queryWalletInfo", runnable);
        // True is returned as soon as the task is handed to the pool, before binding starts.
        return true;
    }

    @Override
    public void resetProcessPrefix() {
        prefix = "";
        fullPrefix = "";
    }

    @Override
    public void setProcessPrefix(String prefix, String processName) {
        this.prefix = prefix;
        // For prefix "P" this stores "PCardRxqImpl".
        this.fullPrefix = prefix + LOG_TAG;
    }

    private static void doBindCard(BindCardParams params, Context context, IRequestCallback callback) {
        CommonPayServer commonPayServer = new CommonPayServer();
        BindCardResponse response = commonPayServer.bindCard(params, context);
        callback.onResult(response);
    }
}
