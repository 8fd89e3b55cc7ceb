/*
 * Maps an action name to a freshly built operator for the transit open API. Callers then run the
 * action through execute on the returned operator. A new instance is created on every call, and an
 * unrecognised action yields null, so callers must check for null before use.
 */
package com.huawei.wallet.transportationcard.function.hwtransitopen.doaction;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.openapi.impl.hwTransitOpen.CloudTransferInOperator;
import com.huawei.nfc.openapi.impl.hwTransitOpen.CloudTransferOutOperator;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * Factory for create action operator.
 */
public class TransitActionEntrance {
    public static final String TAG = "TransitActionEntrance";

    /**
     * 入口方法.
     */
    public static TransitActionBaseOperator createOperator(String action, Context context, Handler handler) {
        // TextUtils.equals is null-safe, so a null action matches no branch and falls through to
        // the logged null return.
        if (TextUtils.equals("getWalletAccountId", action)) {
            return new GetOpenIdOperator(context, handler);
        } else if (TextUtils.equals("readCardEnroll", action)) {
            return new ReadCardEnrollOperator(context, handler);
        } else if (TextUtils.equals("getCardList", action)) {
            return new GetCardStatusOperator(context, handler);
        } else if (TextUtils.equals("cardSession", action)) {
            return new DoCardSessionActionOperator(context, handler);
        } else if (TextUtils.equals("buyProduct", action)) {
            return new BuyProductActionOperator(context, handler);
        } else if (TextUtils.equals("parkCard", action)) {
            // parkCard and restoreCard are served by the cloud transfer operators from the openapi
            // package rather than this one.
            return new CloudTransferOutOperator(context, handler);
        } else if (TextUtils.equals("restoreCard", action)) {
            return new CloudTransferInOperator(context, handler);
        } else if (TextUtils.equals("upgradeDESFire", action)) {
            return new UpgradeDESFireOperator(context, handler);
        } else if (TextUtils.equals("setNfcPaymentEnv", action)) {
            return new SetNfcDefaultPayAppOperator(context, handler);
        } else if (TextUtils.equals("getCurrencyCode", action)) {
            return new GetCurrencyCodeActionOperator(context, handler);
        } else if (TextUtils.equals("confirmCardStatus", action)) {
            return new ConfirmCardStatusOperator(context, handler);
        } else {
            LogC.info(TAG, "no action operator return");
            return null;
        }
    }

    /**
     * Same as createOperator; it only delegates.
     */
    public static TransitActionBaseOperator getActionOperator(String action, Context context, Handler handler) {
        return createOperator(action, context, handler);
    }
}
