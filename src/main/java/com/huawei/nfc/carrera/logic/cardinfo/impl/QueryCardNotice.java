/*
 * Produces notice text and fetches card notices for an issuer. The static getUnfinishedOrderNotice
 * reads an issuer extra switch and picks either a message containing the service phone number or a
 * retry message. getCardNotice builds a request and, only for issuers of card type 2 whose card is
 * in the TA store, adds the card number, logical card number and the user's consent flag. It then
 * queries the server synchronously and returns the server's notice list.
 */
package com.huawei.nfc.carrera.logic.cardinfo.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.util.BusCardUtils;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryCardNoticeRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryCardNoticeResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryCardNotice {

    public static final int TRANSFER_CARD_TYPE = 2;

    public static final String TAG = "QueryCardNotice";

    public final Context context;

    public QueryCardNotice(Context context) {
        this.context = context;
    }
    /**
     * The contact-number text, formatted with the issuer's service tel, is the default. It is
     * returned when the switch is empty, when the switch is not valid JSON, or when the switch
     * evaluates to true. Only a switch that parses and evaluates to false yields the retry text;
     * for example, an empty switch string returns the contact-number text.
     */
    public static String getUnfinishedOrderNotice(Context context, String issuerId) {
        String switches =
                BusCardCommonUtil.getIssuerExtraValueFromAppContext(issuerId, "showContactNumInUnFinishOrderNotice");
        String serviceTel = BusCardUtils.getServiceTel(issuerId);
        String center_transactions = context.getString(R.string.transportation_has_unfinished_order_contact_Num, serviceTel);
        if (StringUtil.isEmpty(switches)) {
            LogC.info(TAG, "getUnfinishedOrderNotice showContactNumInUnFinishOrderNotice is empty");
            return center_transactions;
        }
        try {
            JSONObject jsonSwitch = new JSONObject(switches);
            BaseSwitch baseSwitch = new BaseSwitch(jsonSwitch);
            boolean showContactNum = baseSwitch.getSwitchValue(context);
            if (!showContactNum) {
                return context.getString(R.string.nfc_manual_retry_recharge2);
            }
            return center_transactions;
        } catch (JSONException e) {
            LogC.e(TAG, "getUnfinishedOrderNotice JSONException.");
            return center_transactions;
        }
    }

    /**
     * An empty list is returned only when the response is null. A non-zero return code is logged
     * but does not stop the method, which returns the response's cardNotices field as it is.
     */
    public List<CardNotice> getCardNotice(String issuerId, String noticeType) {
        QueryCardNoticeRequest request = new QueryCardNoticeRequest();
        request.setIssuerId(issuerId);
        request.setNoticeContent(noticeType);
        boolean userAgreed = false;
        String noticeTitle = "";
        WalletCardInfoDBManager dbManager = WalletCardInfoDBManager.getInstance(context);
        IssuerInfoItem issuerData = dbManager.getIssuerInfo(issuerId);
        // The consent flag comes from the personalRecommendationSwitch preference, which defaults
        // to true when unset. It is read only for card-type-2 issuers, so for other issuers the
        // logged userAgreed stays false.
        if (issuerData != null && TRANSFER_CARD_TYPE == issuerData.getCardType()) {
            userAgreed = UserCenterPreferences.getInstance(context).getBoolean("personalRecommendationSwitch", true);
            TACardInfo transportCardInfo = WalletTaManager.getOrInitInstance(context).getCard(issuerData.getAid());
            if (transportCardInfo != null) {
                noticeTitle = transportCardInfo.getCardNumber();
                request.setNoticeTitle(noticeTitle);
                request.setNeedConfirm(userAgreed);
                request.setLogicCardNo(transportCardInfo.getLogicCardNo());
            } else {
                LogC.info(TAG, "get ta info null");
            }
        }
        TransportCommonCardServer transportCommonCardServer = new TransportCommonCardServer(context);
        QueryCardNoticeResponse queryCardNoticeResponse = transportCommonCardServer.queryCardNotice(request);
        if (queryCardNoticeResponse == null) {
            return new ArrayList<CardNotice>();
        }
        LogC.info(TAG, "getCardNotice queryCardNoticeResponse returnCode : " + queryCardNoticeResponse.returnCode);
        // The failure event records the issuer, the notice type and the consent flag so that a
        // failed query can be traced to its inputs.
        if (queryCardNoticeResponse.returnCode != 0) {
            Map<String, String> map = new HashMap<String, String>();
            String failReason = "getCardNotice queryCardNoticeResponse fail, error code : " + queryCardNoticeResponse.returnCode;
            map.put("fail_reason", failReason);
            map.put("issuerId", issuerId);
            map.put("noticeType", noticeType);
            if (noticeTitle != null) {
                map.put("userAgreed", Boolean.toString(userAgreed));
            }
            LogC.d(TAG, 907125827, map, failReason, false, false);
        }
        return queryCardNoticeResponse.cardNotices;
    }
}
