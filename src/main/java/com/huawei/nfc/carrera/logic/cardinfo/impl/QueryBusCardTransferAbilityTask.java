/*
 * Asks a server whether the transit card of a given issuer can be transferred, and reports the
 * outcome both as a return value and through a refresher callback. queryTransferAbility first
 * resolves the issuer's AID and uses it to load the card from the wallet TA store. It then builds
 * a request from the account name, the chip's CPLC and the card number, sends it synchronously,
 * and maps the server's return code to a result passed to notifyResult. Results reach the callback
 * only when both the refresher and the callback fields are non-null; otherwise the query still
 * runs and returns its info object.
 */
package com.huawei.nfc.carrera.logic.cardinfo.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardTransferAbilityCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardTransferAbilityInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.bus.util.ErrorTranslateUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryCardTransferAbilityRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryCardTransferAbilityResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;

import java.util.HashMap;
import java.util.Map;

public class QueryBusCardTransferAbilityTask {
    public static final int DEFAULT_ERROR_CODE = 201;

    public static final String TAG = "QueryBusCardTransferAbilityTask";

    public CardInfoRefresher cardInfoRefresher;

    public QueryCardTransferAbilityCallback callback;

    public final Context context;

    public QueryBusCardTransferAbilityTask(Context context, CardInfoRefresher cardInfoRefresher,
                                           QueryCardTransferAbilityCallback callback) {
        this.context = context;
        this.cardInfoRefresher = cardInfoRefresher;
        this.callback = callback;
    }

    /**
     * Blocks the calling thread for the server round trip. If the issuer is unknown or the TA
     * store has no card for its AID, it returns an empty info object and notifies nobody. In every
     * other case exactly one notify call is made before the same object is returned, and the
     * object is filled only when the return code is 0.
     */
    public CardTransferAbilityInfo queryTransferAbility(String issuerId) {
        CardTransferAbilityInfo cardinfo = new CardTransferAbilityInfo();
        String deviceId = NFCAccountManager.getAccountName2();
        // The CPLC is read from the secure element before the card lookup, so it is read even when
        // the method later returns early.
        String cplc = ESEApiFactory.createESEApi(context).queryCplc();
        BaseCardInfo transportCardInfo = null;
        IssuerInfoItem info = Router.getCardInfoManager(context).queryIssuerInfo(issuerId);
        if (info != null) {
            transportCardInfo = WalletTaManager.getOrInitInstance(context).getCardByAid(info.getAid());
        }
        if (transportCardInfo == null) {
            return cardinfo;
        }
        String accessNo = transportCardInfo.getCardNumber();
        QueryCardTransferAbilityRequest request = new QueryCardTransferAbilityRequest();
        request.setUserId(deviceId);
        request.setDeviceType("HuaweiHandphone");
        request.setCplc(cplc);
        request.setIssuerId(issuerId);
        request.setCardNumber(accessNo);
        TransportCommonCardServer server = new TransportCommonCardServer(context);
        QueryCardTransferAbilityResponse queryCardTransferAbilityResponse =
                server.queryCardTransferAbility(request);
        LogC.info(TAG, "getCardTransferAbility queryCardTransferAbilityResponse returnCode : " + queryCardTransferAbilityResponse.returnCode);
        // The server's original code is translated once, with DEFAULT_ERROR_CODE as the fallback,
        // and passed as resultCode on every failure branch; the success branch ignores it and
        // reports 0 instead.
        int newResultCode = ErrorTranslateUtil.translateErrorCode(DEFAULT_ERROR_CODE, queryCardTransferAbilityResponse.getOriginResultCode());
        LogC.info(TAG, "getCardTransferAbility queryCardTransferAbilityResponse newResultCode : " + newResultCode);
        if (queryCardTransferAbilityResponse.returnCode == 0) {
            LogC.info(TAG, "getCardTransferAbility queryCardTransferAbilityResponse transferAbility : " + queryCardTransferAbilityResponse.getSourceCardId());
            cardinfo.setTransferAbility(queryCardTransferAbilityResponse.getSourceCardId());
            cardinfo.setTransferStatus(queryCardTransferAbilityResponse.getTargetCardId());
            cardinfo.setEventId(queryCardTransferAbilityResponse.getTransferId());
            cardinfo.setMaxCardmoveNum(queryCardTransferAbilityResponse.getBalanceBefore());
            cardinfo.setFeeCardmoveNum(queryCardTransferAbilityResponse.getBalanceAfter());
            cardinfo.setExpireDaysOut(queryCardTransferAbilityResponse.getTransferCount());
            cardinfo.setExpireDaysIn(queryCardTransferAbilityResponse.getTransferLimit());
            cardinfo.setCurrentCardmoveTimes(queryCardTransferAbilityResponse.getRemainingDays());
            cardinfo.setCycle(queryCardTransferAbilityResponse.getTransferOrderNo());
            cardinfo.setFee(queryCardTransferAbilityResponse.getFee());
            cardinfo.setPayTimePoint(queryCardTransferAbilityResponse.getTransferMessage());
            // On success, 0 is passed as both the result and the result code, with no error info.
            notifySuccess(0, cardinfo);
        } else if (queryCardTransferAbilityResponse.returnCode == -4) {
            Map<String, String> map = new HashMap<>();
            String errorMsg = "getCardTransferAbility queryCardTransferAbilityResponse server overload 503";
            map.put("fail_reason", errorMsg);
            LogC.d(TAG, 907125826, map, errorMsg, false, false);
            notifyResult(-1, null, newResultCode,  queryCardTransferAbilityResponse.getErrorInfo());
        } else if (queryCardTransferAbilityResponse.returnCode == -1
                || queryCardTransferAbilityResponse.returnCode == -2) {
            LogC.e(TAG, "getCardTransferAbility queryCardTransferAbility " + queryCardTransferAbilityResponse.returnCode);
            notifyResult(-2, null, newResultCode,  queryCardTransferAbilityResponse.getErrorInfo());
        } else {
            Map<String, String> map = new HashMap<>();
            String errorMsg = "getCardTransferAbility queryCardTransferAbilityResponse fail, error code : " + queryCardTransferAbilityResponse.returnCode;
            map.put("fail_reason", errorMsg);
            LogC.d(TAG, 907125827, map, errorMsg, false, false);
            notifyResult(-1, null, newResultCode,  queryCardTransferAbilityResponse.getErrorInfo());
        }
        return cardinfo;
    }

    /**
     * Reuses the result as the resultCode argument and passes no error info, so a success call of
     * notifySuccess(0, info) reaches the refresher as (0, info, 0, null).
     */
    public final void notifySuccess(int result, CardTransferAbilityInfo cardInfo) {
        if (cardInfoRefresher == null || callback == null) {
            return;
        }
        notifyResult(result, cardInfo, result, null);
    }

    /**
     * The result is logged before the null guard, so a task built without a refresher or callback
     * still leaves a trace. Delivery is handed to cardInfoRefresher together with the callback it
     * should invoke.
     */
    public final void notifyResult(int result, CardTransferAbilityInfo cardInfo, int resultCode, ErrorInfo errorInfo) {
        LogC.info(TAG, "QueryCardTransferAbilityTask resultCode:" + result);
        if (cardInfoRefresher == null ||
                callback == null) {
            return;
        }
        cardInfoRefresher.sendTransferAbilityResult(result, cardInfo, resultCode, errorInfo, callback);
    }
}
