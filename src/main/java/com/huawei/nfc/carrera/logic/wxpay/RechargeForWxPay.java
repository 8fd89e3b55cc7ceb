package com.huawei.nfc.carrera.logic.wxpay;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Finishes bus-card recharges paid with WeChat whose result never reached the recharge screen
 * (the screen went away while WeChat ran, so WXPayManager still waits). The wallet card page calls
 * this when it is built and refreshed: the unfinished recharge orders of the bus cards in the TA
 * are then queried, as BuscardRechargeAcitvity does when it gets the focus back.
 */
public final class RechargeForWxPay {
    private static final String TAG = "RechargeForWxPay";

    /** Order type of a recharge, as BuscardRechargeAcitvity queries it. */
    private static final int ORDER_TYPE_RECHARGE = 1;

    private RechargeForWxPay() {
    }

    /**
     * @param activity the page that asks
     * @param isHandle whether the unfinished orders found are also handled (the card recharged)
     */
    public static void rechargeForWxPay(Activity activity, boolean isHandle) {
        if (activity == null || !WXPayManager.getInstance().isWaitingResult()) {
            return;
        }
        // Cleared first, so a refresh while the query runs does not start it again.
        WXPayManager.getInstance().setWaitingResult(false);
        List<TACardInfo> busCards = WalletTaManager.getInstance(activity).getTransCardList();
        if (busCards == null || busCards.isEmpty()) {
            LogC.i(TAG, "rechargeForWxPay, no bus card", false);
            return;
        }
        CardOperateLogicApi api = LogicApiFactory.createCardOperateLogicApi(activity.getApplicationContext());
        QueryAndHandleUnfinishedOrderCallback callback = (result, count, handled, info, errorInfo) ->
            LogC.i(TAG, "rechargeForWxPay, unfinished orders result " + result + ", handled " + handled, false);
        Set<String> issuers = new HashSet<>();
        for (TACardInfo card : busCards) {
            String issuerId = card.getIssuerId();
            if (!TextUtils.isEmpty(issuerId) && issuers.add(issuerId)) {
                api.queryAndHandleUnfinishedOrders(issuerId, ORDER_TYPE_RECHARGE, isHandle, callback,
                    "Use queryAndHandleUnfinishedOrders, because a WeChat pay result is still pending, from RechargeForWxPay");
            }
        }
    }
}
