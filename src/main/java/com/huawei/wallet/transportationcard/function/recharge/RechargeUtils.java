/*
 * Static helpers for transport-card recharge: finding an unfinished recharge order and posting its
 * id to a Handler, tracking in-flight orders in NFCPreferences, computing commission, picking an
 * order number, reporting analytics and saving the quick-pay switch. In-flight orders live under a
 * key of CommonUtil.hash(value + "recharging"), stored as hashed order ids joined with "|".
 * saveRechargeOrderRecord appends to that list, removeRechargingRecord takes one id out of it, and
 * the unfinished-order query drops the whole entry when the server reports none. The onRecharge
 * methods are thin entry points into those two record methods.
 */
package com.huawei.wallet.transportationcard.function.recharge;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.RechargeMoney;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ApplyOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.model.PayTypeInfo;
import com.huawei.nfc.carrera.ui.bus.util.PayChannelUtil;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class RechargeUtils {
    /**
     * Event key and parameter key for the analytics event that saveQuickPaySwitch sends after
     * storing the switch.
     */
    public static final String BI_KEY_QUICK_PAY_SWITCH = "bi_key_quick_pay_switch";
    public static final String QUICK_PAY_SWITCH_KEY = "quick_pay_switch";
    public static final String TAG = "RechargeUtils";

    public static void reportSwipe(String issuerId, String orderId, int errorCode, String errorMsg) {
        reportSwipeEvent(issuerId, orderId, errorCode, errorMsg);
    }

    /**
     * When no pay type matches the given type, the money's commission is left untouched; true is
     * passed so the amount is used as is, without the times-100 step.
     */
    public static void setCommissionFromPayType(List<PayTypeInfo> payTypeInfos, int type, RechargeMoney money) {
        PayTypeInfo payTypeInfo = PayChannelUtil.getPayTypeInfo(payTypeInfos, type);
        if (payTypeInfo != null) {
            money.setCommission(calculateCommission(money.getRechargeMoney(), payTypeInfo.getCommissionRate(), true));
        }
    }

    /**
     * Returns without posting any message when context or card is null, so a caller waiting on
     * msgType receives nothing in that case.
     */
    public static void queryUnfinishedRechargeOrder(final Context context, final CardListItem cardItem, final Handler handler, final int msgType) {
        if (context == null || cardItem == null) {
            LogC.info("RechargeUtils", "getUnfinishedRechargeOrderId context is null: " + (context == null));
            return;
        }
        CardOperateLogicApi cardOperateLogicApi = LogicApiFactory.getCardOperateLogicApi(context);
        String logMsg = "getUnfinishedRechargeOrderId, check is unfinished order exit, card issue is " + cardItem.getIssuerId() + ", from SwipeActivity";
        LogC.info("RechargeUtils", logMsg);
        // The result comes back later through the callback, which always posts to the handler via
        // sendResult and then reports the outcome.
        cardOperateLogicApi.handleUnfinishedOrderByType(cardItem.getIssuerId(), 17, new QueryAndHandleUnfinishedOrderCallback() {
            @Override
            public void onUnfinishedOrderHandled(int checkAndHandleResult, int payStatus, int errorCodeType, OrderHandleResultInfo result, ErrorInfo errorMsg) {
                // A non-zero result code or a missing result sends an empty order id, and the
                // report carries that non-zero code.
                if (checkAndHandleResult != 0 || result == null) {
                    LogC.error("RechargeUtils", "getUnfinishedRechargeOrderId query failed, resultCode: " + checkAndHandleResult);
                    sendResult("");
                    RechargeUtils.reportSwipe(cardItem.getIssuerId(), "", checkAndHandleResult, "query failed");
                } else if (result.getQueryOrder() == null) {
                    LogC.error("RechargeUtils", "getUnfinishedRechargeOrderId get order is null");
                    sendResult("");
                    RechargeUtils.reportSwipe(cardItem.getIssuerId(), "", checkAndHandleResult, "query order is null");
                } else {
                    String orderId = result.getQueryOrder().getOrderId();
                    // With no unfinished order, the card's whole recharging record is dropped.
                    // This uses the same card-number key as saveRechargeOrderRecord. Both the
                    // handler and the report get an empty order id.
                    if (result.getUnfinishedOrderCount() == 0 || StringUtil.isEmpty(orderId, true)) {
                        LogC.error("RechargeUtils", "getUnfinishedRechargeOrderId no unfinished order");
                        NFCPreferences.getInstance(context).remove(CommonUtil.hash(BusCardNumUtil.getCardNum(context, cardItem.getAid(), 2) + "recharging"));
                        sendResult("");
                        RechargeUtils.reportSwipe(cardItem.getIssuerId(), "", checkAndHandleResult, "no unfinished order");
                        return;
                    }
                    // An unfinished order exists: its id goes to the handler and into the report.
                    sendResult(orderId);
                    RechargeUtils.reportSwipe(cardItem.getIssuerId(), orderId, checkAndHandleResult, "unfinished orders exist.");
                }
            }

            // With a null handler the message is dropped, but the caller still runs reportSwipe
            // afterwards; the order id travels both as msg.obj and in the Bundle next to the
            // issuer id.
            private void sendResult(String orderId) {
                if (handler == null) {
                    LogC.error("RechargeUtils", "getUnfinishedRechargeOrderId handler is null");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("issuerId", cardItem.getIssuerId());
                bundle.putString("orderId", orderId);
                Message msg = handler.obtainMessage();
                msg.obj = orderId;
                msg.setData(bundle);
                msg.what = msgType;
                handler.sendMessage(msg);
            }
        }, logMsg);
    }

    /**
     * Returns false when errCode is one of the listed codes or subCode equals the single listed
     * value; every other pair, including errCode 0, counts as retryable.
     */
    public static boolean isRetryableError(int errCode, int subCode) {
        return errCode != 1301 && errCode != 1304 && errCode != 1305 && errCode != 1307 && errCode != 1306 && errCode != 1308 && errCode != 14 && errCode != 1309 && errCode != 1310 && errCode != 4006 && subCode != 18113011;
    }

    /**
     * Checks in a fixed order: a null order gives "", a payment order gives its request id, and
     * otherwise the first apply order whose product id is "1" gives its order id. A non-empty list
     * with no such entry gives null, while a null or empty list gives "".
     */
    public static String getOrderNo(TrafficOrder trafficOrder) {
        if (trafficOrder == null) {
            LogC.error("RechargeUtils", "BuscardRechargeAcitvity getOrderNo, get orderNo err!");
            return "";
        }
        List<ApplyOrder> applyOrders = trafficOrder.getApplyOrders();
        if (trafficOrder.getPaymentOrder() != null) {
            return trafficOrder.getPaymentOrder().getRequestId();
        }
        if (applyOrders != null && applyOrders.size() >= 1) {
            ApplyOrder mainApplyOrder = null;
            Iterator it = applyOrders.iterator();
            while (true) {
                if (it.hasNext()) {
                    ApplyOrder order = (ApplyOrder) it.next();
                    // Calling equals on the literal means a null product id simply fails to match.
                    if ("1".equals(order.getProductId())) {
                        mainApplyOrder = order;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (mainApplyOrder != null) {
                return mainApplyOrder.getOrderId();
            }
            return null;
        }
        LogC.error("RechargeUtils", "BuscardRechargeAcitvity getOrderNo, get applyOrders err!");
        return "";
    }

    /**
     * Starts and finishes the scene at once; the result is "0" only when errorCode is 0 and "-1"
     * otherwise, with the code also sent as text.
     */
    public static void reportSwipeEvent(String issuerId, String orderId, int errorCode, String errorMsg) {
        HianalyticsSceneInfo sceneInfo = HianalyticsUtil.createSceneInfo("Wallet_003001", issuerId, 0);
        HianalyticsUtil.markSceneStart(sceneInfo);
        HianalyticsUtil.setSceneOrderNo(sceneInfo, orderId);
        HianalyticsUtil.reportSceneResult(sceneInfo, errorCode == 0 ? "0" : "-1", errorCode, String.valueOf(errorCode), "check when swipe, " + errorMsg, "");
    }

    /**
     * With needAlignFen true the amount is used directly, otherwise it is first multiplied by 100;
     * the product with rate is formed in int and then divided by 10000 to zero decimals. Example:
     * recharge 5000, rate 60, true gives 300000 / 10000 = "30"; recharge 50, rate 60, false gives
     * 50*100*60 / 10000 = "30".
     */
    public static String calculateCommission(int recharge, int rate, boolean needAlignFen) {
        return String.valueOf((int) TransportNumberUtil.divide(((needAlignFen ? recharge : recharge * 100) * rate), 10000, 0));
    }

    /**
     * The key is hashed from the first argument plus "recharging"; nothing happens for a null
     * context, an empty order number or a stored list that lacks the hashed id.
     */
    public static void removeRechargingRecord(String issuerId, String orderNo, Context context) {
        if (context == null || StringUtil.isEmpty(orderNo, true)) {
            LogC.info("RechargeUtils", "removePreferences context is null: " + (context == null));
            return;
        }
        String preferenceKey = CommonUtil.hash(issuerId + "recharging");
        String existRecords = NFCPreferences.getInstance(context).getString(preferenceKey, "");
        // contains is a substring test on the whole joined string; the exact per-entry match
        // happens in the loop below.
        if (StringUtil.isEmpty(existRecords, true) || !existRecords.contains(CommonUtil.hash(orderNo))) {
            LogC.info("RechargeUtils", "removePreferences no unfinished records: " + StringUtil.isEmpty(existRecords, true));
            return;
        }
        // The pipe is escaped because String.split takes a regular expression.
        String[] preferenceArray = existRecords.split("\\|");
        int defLength = preferenceArray.length;
        LogC.info("RechargeUtils", "removePreferences array length: " + defLength);
        if (defLength == 0) {
            NFCPreferences.getInstance(context).remove(preferenceKey);
            return;
        }
        String updatePreference = "";
        // Rebuilds the list in its original order without every entry equal to the hashed id; for
        // example "a|b|c" minus b becomes "a|c".
        for (String value : preferenceArray) {
            if (!value.equals(CommonUtil.hash(orderNo))) {
                if (StringUtil.isEmpty(updatePreference, true)) {
                    updatePreference = value;
                } else {
                    updatePreference = updatePreference + "|" + value;
                }
            }
        }
        // An emptied list removes the key instead of storing an empty string.
        if (StringUtil.isEmpty(updatePreference, true)) {
            NFCPreferences.getInstance(context).remove(preferenceKey);
        } else {
            NFCPreferences.getInstance(context).putString(preferenceKey, updatePreference);
        }
    }

    public static void saveRechargeOrderRecord(IssuerInfoItem issuerInfo, String orderNo, Context context) {
        if (context == null || issuerInfo == null || StringUtil.isEmpty(orderNo, true)) {
            LogC.info("RechargeUtils", "setPreferences context is null:" + (context == null) + ", item is null: " + (issuerInfo == null));
            return;
        }
        // This key is formed the same way as the one cleared in queryUnfinishedRechargeOrder: card
        // number read for the issuer's aid, plus "recharging", then hashed.
        String preferenceKey = CommonUtil.hash(BusCardNumUtil.getCardNum(context, issuerInfo.getAid(), 2) + "recharging");
        String existRecords = NFCPreferences.getInstance(context).getString(preferenceKey, "");
        String encryptedOrderId = CommonUtil.hash(orderNo);
        // The first id is stored alone and later ones are appended after "|", for example "h1"
        // then "h1|h2"; an id already found by the substring test is not added again.
        if (StringUtil.isEmpty(existRecords, true)) {
            NFCPreferences.getInstance(context).putString(preferenceKey, encryptedOrderId);
        } else if (existRecords.contains(encryptedOrderId)) {
            LogC.info("RechargeUtils", "setPreferences order has been saved, no more again");
        } else {
            NFCPreferences.getInstance(context).putString(preferenceKey, existRecords + "|" + encryptedOrderId);
        }
    }

    /**
     * Stores "<current millis>|<true or false>" under the caller's key, then reports the switch
     * value; a null context or empty key stores and reports nothing.
     */
    public static void saveQuickPaySwitch(Context context, boolean enable, String spFileKEY) {
        if (context == null) {
            LogC.info(TAG, "saveQuickPaySwitchStatus...context is null");
        } else if (StringUtil.isEmpty(spFileKEY, true)) {
            LogC.info(TAG, "saveQuickPaySwitchStatus...spFileKey is empty");
        } else {
            NFCPreferences.getInstance(context).putString(spFileKEY, System.currentTimeMillis() + "|" + enable);
            LinkedHashMap<String, String> msgs = new LinkedHashMap<>();
            msgs.put(QUICK_PAY_SWITCH_KEY, String.valueOf(enable));
            WalletReportUtil.reportEvent(BI_KEY_QUICK_PAY_SWITCH, msgs);
        }
    }

    /**
     * Starts no payment; it only runs the unfinished-order query and posts its result to the
     * handler.
     */
    public static void recharge(Context context, CardListItem cardItem, Handler handler, int msgType) {
        queryUnfinishedRechargeOrder(context, cardItem, handler, msgType);
    }

    /** A finished order no longer counts as recharging for the card. */
    public static void onRechargeSuccess(String cardNo, String orderNo, Context context) {
        removeRechargingRecord(cardNo, orderNo, context);
    }

    /** A failed order stays recorded as recharging, so it is retried later. */
    public static void onRechargeFailed(IssuerInfoItem issuerInfo, String orderNo, Context context) {
        saveRechargeOrderRecord(issuerInfo, orderNo, context);
    }

    /**
     * Same behaviour as onRechargeFailed, to which it forwards.
     */
    public static void onRechargeFail(IssuerInfoItem issuerInfo, String orderNo, Context context) {
        onRechargeFailed(issuerInfo, orderNo, context);
    }
}
