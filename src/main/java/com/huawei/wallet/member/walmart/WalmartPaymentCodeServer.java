/*
 * Sends the payment code request for one gift card. It reads the card number and pass fields from
 * the card bean, packs the pass fields as JSON, and runs WalmartRequestPaymentCodeRunnable on the
 * wallet thread pool with a fresh WalmartPassDynamicUpdateCallback. The callback set through
 * registerServerCallback is captured into that update callback when the request starts.
 */
package com.huawei.wallet.member.walmart;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.protocol.model.SwipeMarketPaymentCardBean;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.member.util.MemberLog;

import java.util.HashMap;
import java.util.Map;

public class WalmartPaymentCodeServer {

    public static final String logTag = WalmartPaymentCodeServer.class.getSimpleName();

    /**
     * Captured by each new update callback; unregisterServerCallback clears this field but not
     * callbacks already handed to running requests.
     */
    public WalmartPaymentCodeCallback callback;

    public WalmartPassDynamicUpdateCallback dynamicUpdateCallback;

    public void registerServerCallback(WalmartPaymentCodeCallback callback) {
        this.callback = callback;
        LogC.infoWithFlag(logTag, "registerServerCallBack", false);
    }

    public void unregisterServerCallback() {
        LogC.infoWithFlag(logTag, "unregisterServerCallBack", false);
        callback = null;
    }

    /**
     * Only a SwipeMarketPaymentCardBean with a non-empty card number produces a request. Anything
     * else, including null, returns before the update callback or task is created, so the caller
     * gets no result.
     */
    public void requestPaymentCodeTaSign(Object mmSwipeMarketPaymentCard, boolean isNeedVerify) {
        MemberLog.logInfo(logTag, "event_01", "requestPaymentCodeTaSign");
        String cardNum = getCardNum(mmSwipeMarketPaymentCard);
        if (TextUtils.isEmpty(cardNum)) {
            MemberLog.logError(logTag, "event_01", "requestPaymentCodeTaSign, card num is empty");
            return;
        }

        String passDataJson = getPassDataInfoJson(mmSwipeMarketPaymentCard);
        // JSON array naming payCode, balance and msg, passed to the runnable as its response field
        // list.
        String encryptRequestFields = "[\"payCode\",\"balance\",\"msg\"]";

        // Each request replaces the previous update callback in this field and ties the result to
        // this card number.
        dynamicUpdateCallback = new WalmartPassDynamicUpdateCallback(cardNum, callback);
        ThreadPoolFactory.executeByType(10010, logTag, "dynamicUpdatePassDataGetTASign",
            new WalmartRequestPaymentCodeRunnable(passDataJson, encryptRequestFields,
                isNeedVerify, dynamicUpdateCallback));
    }

    public final String getCardNum(Object mmSwipeMarketPaymentCard) {
        LogC.info(logTag, "getCardNum");
        String cardNum = "";
        // instanceof is false for null too, so both a null and a foreign object give ''.
        if (!(mmSwipeMarketPaymentCard instanceof SwipeMarketPaymentCardBean)) {
            return cardNum;
        }
        SwipeMarketPaymentCardBean swipeMarketPaymentCardBean = (SwipeMarketPaymentCardBean) mmSwipeMarketPaymentCard;
        cardNum = swipeMarketPaymentCardBean.getCardNumber();
        return cardNum;
    }

    public final String getPassDataInfoJson(Object mmSwipeMarketPaymentCard) {
        LogC.info(logTag, "getPassDataInfo");
        String passDataInfoJson = "";
        if (!(mmSwipeMarketPaymentCard instanceof SwipeMarketPaymentCardBean)) {
            return passDataInfoJson;
        }
        SwipeMarketPaymentCardBean swipeMarketPaymentCardBean =
            (SwipeMarketPaymentCardBean) mmSwipeMarketPaymentCard;
        // Bean fields are reused under other names: card name is the token, number alias the web
        // service URL, holder the organization pass id, type the pass type, bank the serial number
        // and card alias the order number. Expiry is only logged, and walletCardUID is always
        // empty.
        String authorizationToken = swipeMarketPaymentCardBean.getCardName();
        String webServiceURL = swipeMarketPaymentCardBean.getCardNumberAlias();
        String createPassTime = swipeMarketPaymentCardBean.getCardExpiry();
        String organizationPassId = swipeMarketPaymentCardBean.getCardHolder();
        String passTypeIdentifier = swipeMarketPaymentCardBean.getCardType();
        String serialNumber = swipeMarketPaymentCardBean.getCardBank();
        String orderNo = swipeMarketPaymentCardBean.getCardAlias();
        LogC.infoWithFlag(logTag, "getPassDataInfo createPassTime : " + createPassTime, false);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("authorizationToken", authorizationToken);
        paramsMap.put("webServiceURL", webServiceURL);
        paramsMap.put("organizationPassId", organizationPassId);
        paramsMap.put("passTypeIdentifier", passTypeIdentifier);
        paramsMap.put("serialNumber", serialNumber);
        paramsMap.put("orderNo", orderNo);
        paramsMap.put("walletCardUID", "");
        passDataInfoJson = new Gson().toJson(paramsMap);
        return passDataInfoJson;
    }
}
