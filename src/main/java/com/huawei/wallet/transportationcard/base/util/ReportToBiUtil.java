/*
 * Builds key-value payloads for transport-card BI events and sends each through
 * WalletReportUtil.reportBIEvent, while LogTransUtil.reportToBi logs the same map when logging is
 * enabled. Most methods are thin entry points that pick an event id and a description, then pass
 * through reportEvent, reportPromoCardVisible or reportPromoQuery. The two channel methods instead
 * send a DiffMarketChannelBean whose link field carries a small JSON object. LinkedHashMap keeps
 * keys in insertion order, so the logged JSON lists fields in the order they were put.
 */
package com.huawei.wallet.transportationcard.base.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.GiftCardListItem;
import com.huawei.nfc.carrera.server.card.model.ActivityCardInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.common.share.model.DiffMarketChannelBean;
import com.huawei.wallet.passcommon.common.share.utils.DiffMarketChannelReportManager;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.util.WalletReportUtil;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportToBiUtil {
    /**
     * Result codes written to the internal_errcode field of promo-card query events.
     */
    public static final int CODE_EMPTY = -28000001;

    public static final int CODE_FAILURE = -28000002;

    public static final int CODE_SUCCESS = -28000000;

    public static final int CODE_UNKNOWN = -28000003;

    public static final String EVENT_RETENTION_ACTIVATION = "noprepaycard_promo_retention_activation";

    public static final String EVENT_SECOND_CARD_PACKAGE_PROMO_VISIBLE = "Transportation_Function_Second_Card_Package_Page_Promo_Card_Visible";

    public static final String EVENT_CARD_PACKAGE_PROMO_VISIBLE = "Transportation_Function_Card_Package_Page_Promo_Card_Visible";

    public static final String EVENT_MY_CARD_PROMO_VISIBLE = "Transportation_Function_My_Card_Page_Promo_Card_Visible";

    public static final String EVENT_BIND_CARD_RESULT = "Transportation_Function_Bind_Card_Result";

    public static final String TAG = "ReportToBiUtil";

    public static final String EVENT_QUERY_PROMO_CARD = "Transportation_Function_Query_Promo_Card";

    public static final String PAGE_REMAIN_FRAGMENT = "NoPrepayPrivilegeRemainFragment";

    /**
     * A JSONException while filling the object is only logged; the bean is still sent with
     * whatever fields were added.
     */
    public static void aiTouchReportToBI(String issuerId, String activityName, Context context) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("issuerId", issuerId);
            jSONObject.put("activityName", activityName);
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, " aiTouchReportToBI JSONException error", false);
        }
        // The fixed channel name and code identify this entry point in the channel report.
        DiffMarketChannelBean diffMarketChannelBean = new DiffMarketChannelBean();
        diffMarketChannelBean.setChannelName("H5_JUMP_TO_BUS_CARD_PROVISION_ACTION");
        diffMarketChannelBean.setChannelCode("airTouch");
        diffMarketChannelBean.setChannelLink(jSONObject.toString());
        DiffMarketChannelReportManager.reportDiffMarketChannel(context, diffMarketChannelBean);
        LogC.info(TAG, " aiTouchReportToBI reportPassRebateBi，issuerId:" + issuerId + ", activityName:" + activityName);
    }

    /**
     * Follows the same flow as aiTouchReportToBI, but with a different fixed channel name and code
     * plus an "opencard" channel tag.
     */
    public static void memberReportToBI(String issuerId, String activityName, Context context) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("issuerId", issuerId);
            jSONObject.put("activityName", activityName);
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, " memberReportToBI JSONException error", false);
        }
        DiffMarketChannelBean diffMarketChannelBean = new DiffMarketChannelBean();
        diffMarketChannelBean.setChannelName("transportCard");
        diffMarketChannelBean.setChannelCode("member");
        diffMarketChannelBean.setChannelTag("opencard");
        diffMarketChannelBean.setChannelLink(jSONObject.toString());
        DiffMarketChannelReportManager.reportDiffMarketChannel(context, diffMarketChannelBean);
        LogC.info(TAG, " memberReportToBIReportToBI reportPassRebateBi，issuerId:" + issuerId + ", activityName:" + activityName);
    }

    public static void reportBindCardResult(String issuerId, String activityCode, String mainChannel, String subChannel, String result, Object errorCode) {
        // String.valueOf turns a null errorCode into the text "null", which is not empty, so
        // internal_errcode is always present for this event.
        reportEvent(EVENT_BIND_CARD_RESULT, issuerId, activityCode, mainChannel, subChannel, "bind card result:" + result, String.valueOf(errorCode));
    }

    public static void reportRetentionActivation(String issuerId, String mainChannel, String subChannel, String activityCode, boolean success) {
        // Success maps to error code "0" and failure to "-1".
        reportEvent(EVENT_RETENTION_ACTIVATION, issuerId, activityCode, mainChannel, subChannel, "click ACTIVE in remain dialog.", success ? "0" : "-1");
    }

    public static void reportPromoCardVisible(String eventId, String issuerId, ActivityCardInfo activityCardInfo, String activityCode, String actionDesc) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("issue_id", issuerId);
        // Activity code falls back from the card info, to the given code, to the locally stored gift card
        if (activityCardInfo != null && !TextUtils.isEmpty(activityCardInfo.getActivityCode())) {
            linkedHashMap.put("activityCode", activityCardInfo.getActivityCode());
        }
        // This step puts the given code even when it is empty or null, so the key exists from here
        // on. The next step overwrites it only when a gift card is found.
        if (TextUtils.isEmpty(linkedHashMap.get("activityCode"))) {
            linkedHashMap.put("activityCode", activityCode);
        }
        if (TextUtils.isEmpty(linkedHashMap.get("activityCode"))) {
            // As a last resort the locally stored gift card for this issuer is used; if there is
            // none, the map keeps the empty or null value from the previous step.
            GiftCardListItem giftCardListItem = NoPrePayCardUtil.getGiftCardListItem(issuerId);
            if (giftCardListItem != null) {
                linkedHashMap.put("activityCode", giftCardListItem.getActivityCode());
            }
        }
        linkedHashMap.put("actionDesc", actionDesc);
        WalletReportUtil.reportBIEvent(eventId, linkedHashMap);
        LogTransUtil.reportToBi(eventId, linkedHashMap);
    }

    public static void reportMyCardPromoVisible(String issuerId, ActivityCardInfo activityCardInfo, String activityCode) {
        reportPromoCardVisible(EVENT_MY_CARD_PROMO_VISIBLE, issuerId, activityCardInfo, activityCode, "my card card page promo card visible.");
    }

    /**
     * Issuer and channel fields are always put, even when null, while activityCode, actionDesc and
     * internal_errcode are added only when non-empty. Callers therefore pass null or "" to leave
     * those out.
     */
    public static void reportEvent(String eventId, String issuerId, String activityCode, String mainChannel, String subChannel, String actionDesc, String errorCode) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("issue_id", issuerId);
        linkedHashMap.put("mainChannel", mainChannel);
        linkedHashMap.put("subChannel", subChannel);
        if (!TextUtils.isEmpty(activityCode)) {
            linkedHashMap.put("activityCode", activityCode);
        }
        if (!TextUtils.isEmpty(actionDesc)) {
            linkedHashMap.put("actionDesc", actionDesc);
        }
        if (!TextUtils.isEmpty(errorCode)) {
            linkedHashMap.put("internal_errcode", errorCode);
        }
        WalletReportUtil.reportBIEvent(eventId, linkedHashMap);
        LogTransUtil.reportToBi(eventId, linkedHashMap);
    }

    public static void reportRemainDialogShow(String issuerId, String mainChannel, String subChannel, String activityCode) {
        // The page name doubles as the event id, and the null error code leaves internal_errcode
        // out of the payload.
        reportEvent(PAGE_REMAIN_FRAGMENT, issuerId, activityCode, mainChannel, subChannel, "show ACTIVE in remain dialog.", null);
    }

    public static void reportCardPackagePromoVisible(String page, String issuerId, ActivityCardInfo activityCardInfo, String activityCode) {
        String eventId;
        String actionDesc;
        // Any other page, including null, is reported as the second card package page.
        if ("CardPackageActivity".equals(page)) {
            eventId = EVENT_CARD_PACKAGE_PROMO_VISIBLE;
            actionDesc = "card package page promo card visible.";
        } else {
            eventId = EVENT_SECOND_CARD_PACKAGE_PROMO_VISIBLE;
            actionDesc = "second card package page promo card visible.";
        }
        reportPromoCardVisible(eventId, issuerId, activityCardInfo, activityCode, actionDesc);
    }

    /**
     * Fills the caller's map in place, so afterwards the map also holds channel, actionDesc and
     * transactionId.
     */
    public static void reportPromoQuery(long transactionId, @NonNull LinkedHashMap<String, String> linkedHashMap, String page, String actionDesc) {
        if ("MainActivity".equals(page)) {
            linkedHashMap.put("channel", page);
        } else {
            linkedHashMap.put("channel", "swipePage");
        }
        // Reads back the channel just stored, e.g. a start query from any page other than
        // MainActivity gets "Start of querying the promo card, from swipePage".
        linkedHashMap.put("actionDesc", actionDesc + ", from " + linkedHashMap.get("channel"));
        linkedHashMap.put("transactionId", String.valueOf(transactionId));
        // This literal matches EVENT_QUERY_PROMO_CARD.
        WalletReportUtil.reportBIEvent("Transportation_Function_Query_Promo_Card", linkedHashMap);
        LogTransUtil.reportToBi("Transportation_Function_Query_Promo_Card", linkedHashMap);
    }

    public static void reportQueryEnd(long transactionId, String page, int errorCode) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("internal_errcode", String.valueOf(errorCode));
        reportPromoQuery(transactionId, linkedHashMap, page, "End of querying the promo card");
    }

    public static void reportQueryEndWithCards(long transactionId, List<CardListItem> list, String page) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        // A null or empty list is reported with CODE_EMPTY and no card fields.
        if (ListUtils.isEmpty(list)) {
            linkedHashMap.put("internal_errcode", String.valueOf(CODE_EMPTY));
        } else {
            // This literal equals CODE_SUCCESS.
            linkedHashMap.put("internal_errcode", String.valueOf(-28000000));
            linkedHashMap.put("promo_card_num", String.valueOf(list.size()));
            StringBuilder sb = new StringBuilder();
            StringBuilder sb2 = new StringBuilder();
            // Both strings keep one slot per card so they line up by position: cards A (gift, code
            // X), B (not a gift card) and C (gift, code Z) give issue_id "A;B;C" and activityCode
            // "X;;Z".
            for (int i = 0; i < list.size(); i++) {
                CardListItem cardListItem = list.get(i);
                if (i == 0) {
                    sb.append(cardListItem.getIssuerId());
                } else {
                    sb.append(";");
                    sb.append(cardListItem.getIssuerId());
                    sb2.append(";");
                }
                if (cardListItem instanceof GiftCardListItem) {
                    sb2.append(((GiftCardListItem) cardListItem).getActivityCode());
                }
            }
            linkedHashMap.put("issue_id", sb.toString());
            linkedHashMap.put("activityCode", sb2.toString());
        }
        reportPromoQuery(transactionId, linkedHashMap, page, "End of querying the promo card");
    }

    public static void reportQueryStart(long transactionId, String page) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        // The start event carries "0" rather than one of the CODE_ constants.
        linkedHashMap.put("internal_errcode", "0");
        reportPromoQuery(transactionId, linkedHashMap, page, "Start of querying the promo card");
    }
}
