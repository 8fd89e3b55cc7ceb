/*
 * Routes incoming transit-card intents to the right screen, choosing the target by the "goal"
 * extra. transitOpenRouter reads goal, smartScenes and issuerId and resets the shared static
 * flags. It then branches to online-pay auth, the transit main page, top-up, add-card or the
 * coupon flows, and hands every other goal to dispatchGoal. The top-up and smart-scene paths read
 * the card list from WalletTaManager to pick recharge, entrust recharge, add-card or the main
 * page; entrust paths query the server on a pool thread and continue in onQueryEntrustCallBack.
 * isSmartScenes, isSupportHuaweiPay and isAbnormalScenes are static and set per launch, and later
 * methods read them, so transitOpenRouter must run first.
 */
package com.huawei.wallet.transportationcard.function.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import com.huawei.nfc.carrera.server.card.task.QueryAutoRechargeRunnable;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.base.util.TransportJumpUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.AutoRechargeActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.BusCardTradeRecordActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.AutoRechargeUtil;
import com.huawei.wallet.transportationcard.function.coupon.view.CouponRedeemActivity;
import com.huawei.wallet.transportationcard.function.coupon.view.MyCouponActivity;
import com.huawei.wallet.transportationcard.function.onlinepay.view.TransportOnlinepayActivity;
import com.huawei.wallet.transportationcard.function.postpaidcard.view.UnsubscribeWarningActivity;
import com.huawei.wallet.transportationcard.function.recharge.china.view.EntrustRechargeDetailActivity;
import com.huawei.wallet.transportationcard.function.recharge.china.view.SwipeRechargeActivity;
import com.huawei.wallet.transportationcard.function.smartassistant.TransportSmartAssistantUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.JumpActivityUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TransportEntrance {
    public static final String ACTION_ADD_BUS_CARD = "com.huawei.transportationcard.intent.action.ADDBUSCARD";

    public static final String ACTION_BUY_TICKET = "com.huawei.wallet.transit.action.BUY_TICKET";

    public static final String ACTION_CANCEL_SERVICE = "cxkservice.cancel";

    public static final String ACTION_CARD_DETAIL = "com.huawei.wallet.transit.action.CARD_DETAIL";

    public static final String ACTION_MY_CARD = "com.huawei.wallet.transit.action.MY_CARD";

    public static final String ACTION_RECORD = "com.huawei.wallet.transit.action.RECORD";

    public static final String ACTION_REFUND_RECORD = "com.huawei.wallet.transit.action.REFUND_RECORD";

    public static final String ACTION_TICKET_LIST = "com.huawei.wallet.transit.action.TICKE_TLIST";

    public static final String ACTION_TOPUP = "com.huawei.wallet.transit.action.TOPUP";

    public static final String ACTION_UNSUBSCRIBE = "com.huawei.wallet.transit.action.UNSUBSCRIBE";

    public static final String CHANNEL_KEY = "channel";

    public static final String COUPON_USE_GOAL = "coupon.use";

    public static final String EXTEND_KEY = "extend";

    public static final String GOAL_KEY = "goal";

    public static final String NFC_ENTRANCE_ACTIVITY = "com.huawei.nfc.NFCEntranceActivity";

    public static final String ONLINEPAY_AUTH_GOAL = "onlinepay.auth";

    public static final String TAG = "TransportEntrance";

    public static final String TRANS_USE_COUPON_GOAL = "trans.use.coupon";

    /**
     * Static, so it keeps its value across launches until transitOpenRouter resets it to false.
     * Recharge and smart-scene checks set it to true when the requested card is missing or
     * unusable, and jumpToTrafficMain copies it into the "abnormalScenes" extra, so it must be set
     * before that call.
     */
    public static boolean isAbnormalScenes = false;

    /**
     * True when the launching intent carries a non-blank "smartScenes" extra; when it is false,
     * reportToBI sends nothing.
     */
    public static boolean isSmartScenes;

    /**
     * Cached once per launch in transitOpenRouter and read only as a field of the analytics event.
     */
    public static boolean isSupportHuaweiPay;

    /**
     * requestCode is used only by the online-pay auth branch, which starts its activity for a
     * result; every other branch starts activities normally.
     */
    public static void transitOpenRouter(Activity activity, Intent intent, int requestCode) {
        if (activity == null || intent == null) {
            LogC.error(TAG, "activity or intent is null");
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        String goal = TransportCommonUtil.getStringExtra(safeIntent, GOAL_KEY);
        LogC.info(TAG, "The entrance goal is " + goal);
        String smartScenes = TransportCommonUtil.getStringExtra(safeIntent, "smartScenes");
        isSmartScenes = !StringUtil.isEmpty(smartScenes, true);
        LogC.infoWithFlag(TAG, "transitOpenRouter isSmart: " + isSmartScenes, false);
        // Runs before any routing so that a scene "2" launch stores the subscription flag before
        // reportToBI reads it.
        checkHasSubscribed(activity, smartScenes);
        isSupportHuaweiPay = CommonUtil.isSupportHuaweiPay();
        String issuerId = TransportCommonUtil.getStringExtra(safeIntent, "issuerId");
        // Reset on each launch because the field is static and would otherwise carry a value left
        // from an earlier route.
        isAbnormalScenes = false;
        if (ONLINEPAY_AUTH_GOAL.equals(goal)) {
            // The caller's own intent is redirected, so all of its extras reach
            // TransportOnlinepayActivity unchanged.
            intent.setClass(activity, TransportOnlinepayActivity.class);
            SafeStartTransActivityUtil.startActivityForResult(activity, intent, requestCode);
        } else if ("com.huawei.wallet.trans.MAIN".equals(goal)) {
            // Smart-assistant launches may need wallet card checks before the main page opens;
            // plain launches go straight there.
            if (isSmartScenes) {
                LogC.info(TAG, "transitOpenRouter the scenes is " + smartScenes);
                handleSmartScenes(safeIntent, smartScenes, activity, issuerId);
                return;
            }
            jumpToTrafficMain(issuerId, safeIntent, activity, smartScenes);
        } else if (ACTION_TOPUP.equals(goal)) {
            dealRechargeScenes(safeIntent, smartScenes, issuerId, activity);
        } else if (ACTION_ADD_BUS_CARD.equals(goal)) {
            reportToBI(safeIntent, smartScenes, issuerId,
                    "TransportationCard_IntelligentAssistant_BindBusCardSwitchActivity", activity);
            jumpToBusCardSwitch(safeIntent, activity);
        } else if (COUPON_USE_GOAL.equals(goal)) {
            // jumpToCouponAddCard does not finish the activity itself, so it is finished here
            // after the start.
            jumpToCouponAddCard(activity, TransportCommonUtil.getStringExtra(safeIntent, "extend"));
            activity.finish();
        } else if (TextUtils.equals(goal, TRANS_USE_COUPON_GOAL)) {
            jumpToAddCardForCoupon(activity, safeIntent);
        } else {
            // Any other goal, including a missing one, goes to dispatchGoal, which only finishes
            // the activity when it recognises nothing.
            dispatchGoal(activity, safeIntent, goal);
        }
    }

    /**
     * Handles the goals that transitOpenRouter does not match. A null or unknown goal reaches the
     * final branch and finishes the activity without starting anything.
     */
    public static void dispatchGoal(Activity activity, SafeIntent safeIntent, String goal) {
        if ("coupon.query".equals(goal)) {
            jumpToMyCoupon(activity, safeIntent);
        } else if ("coupon.redeem".equals(goal)) {
            jumpToCouponRedeem(activity, safeIntent);
        } else if (ACTION_MY_CARD.equals(goal)) {
            jumpToCardList(activity, safeIntent);
        } else if (ACTION_RECORD.equals(goal)) {
            jumpToBusCardTradeRecord(activity, safeIntent);
        } else if (ACTION_UNSUBSCRIBE.equals(goal)) {
            jumpToUnsubscribe(activity, safeIntent);
        } else if (ACTION_CANCEL_SERVICE.equals(goal)) {
            jumpToCancelService(activity, safeIntent);
        } else {
            activity.finish();
        }
    }

    /**
     * Only ever sets the stored subscription flag to true, and only for scene "2"; this method
     * never clears it. Example: scene "2" with the flag false writes true; scene "4" leaves the
     * flag as it was.
     */
    public static void checkHasSubscribed(Activity activity, String smartScenes) {
        boolean hasSubscribed = NFCPreferences.getInstance(activity)
                .getBoolean("BusCard_SmartAssistent_Subscription", false);
        boolean isDynamic = "2".equals(smartScenes);
        LogC.info(TAG, "checkHasSubscribed hasSubscribed: " + hasSubscribed + ", isDynamic: " + isDynamic);
        if (!hasSubscribed && isDynamic) {
            NFCPreferences.getInstance(activity).putBoolean("BusCard_SmartAssistent_Subscription", true);
        }
    }

    /**
     * Used for smart scene "3". A null card list, meaning the read failed, goes to the main page.
     * An empty list goes to the add-card screen. Otherwise the method counts cards whose group and
     * status both equal 2. Example: two cards, one with group 2 and status 1 and one with group 1
     * and status 2, give a count of 0, so the user is sent to add a card.
     */
    public static void prepareJumpToNextFromSmart(SafeIntent safeIntent, String smartScenes, String issuerId,
            Activity activity) {
        List<TACardInfo> cardList = WalletTaManager.getInstance(activity).getCardList();
        if (cardList == null) {
            LogC.info(TAG, "transitOpenRouter get List from TA is null ");
            jumpToTrafficMain(issuerId, safeIntent, activity, smartScenes);
        } else if (Util.isEmpty(cardList)) {
            LogC.info(TAG, "prepareJumpToNextFromSmart no card in wallet ");
            reportToBI(safeIntent, smartScenes, issuerId,
                    "TransportationCard_IntelligentAssistant_BindBusCardSwitchActivity", activity);
            jumpToBusCardSwitch(safeIntent, activity);
        } else {
            int availableCount = 0;
            for (TACardInfo cardInfo : cardList) {
                if (2 == ((BaseCardInfo) cardInfo).getCardGroup() &&
                        2 == ((BaseCardInfo) cardInfo).getCardStatus()) {
                    availableCount++;
                }
            }
            LogC.info(TAG,
                    "prepareJumpToNextFromSmart " + "available traffic card is null: "
                            + (availableCount == 0 ? true : false));
            if (availableCount == 0) {
                // The analytics event is reported before the jump because jumpToBusCardSwitch does
                // not report one itself.
                reportToBI(safeIntent, smartScenes, issuerId,
                        "TransportationCard_IntelligentAssistant_BindBusCardSwitchActivity", activity);
                jumpToBusCardSwitch(safeIntent, activity);
                return;
            }
            jumpToTrafficMain(issuerId, safeIntent, activity, smartScenes);
        }
    }

    /**
     * Applies the same combined flag value as the comment above, replacing any flags already on
     * the intent. Scenes "1" and "2" compute isAbnormalScenes first. Scene "3" checks for usable
     * cards. Every other value, such as "4", opens the main page directly.
     */
    public static void handleSmartScenes(SafeIntent safeIntent, String smartScenes, Activity activity,
            String issuerId) {
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
        safeIntent.setFlags(268468224);
        if ("2".equals(smartScenes) || "1".equals(smartScenes)) {
            // Must come before jumpToTrafficMain, which writes the current value of
            // isAbnormalScenes into the intent it starts.
            isAbnormalScenes = setScenesStatus(issuerId, smartScenes, activity);
            jumpToTrafficMain(issuerId, safeIntent, activity, smartScenes);
        } else if ("3".equals(smartScenes)) {
            prepareJumpToNextFromSmart(safeIntent, smartScenes, issuerId, activity);
        } else {
            jumpToTrafficMain(issuerId, safeIntent, activity, smartScenes);
        }
    }

    /**
     * Resolves a top-up request. If entrustType, logicCardNo and cutovertype are all present, the
     * exact card is matched in dealEntrustCard. Otherwise the card is found by issuer alone and
     * checked for existence, status, logic number, entrust type and account ownership, in that
     * order. Any failure opens the main page, usually with isAbnormalScenes set.
     */
    public static void dealRechargeScenes(SafeIntent safeIntent, String smartScenes, String issuerId,
            Activity activity) {
        safeIntent.setFlags(268468224);
        // The card list is read with the application context rather than the activity.
        List<TACardInfo> cardList = WalletTaManager.getInstance(BaseCommonContext.getContext()).getCardList();
        String entrustType = TransportCommonUtil.getStringExtra(safeIntent, "entrustType");
        String logicCardNo = TransportCommonUtil.getStringExtra(safeIntent, "logicCardNo");
        String cutoverType = TransportCommonUtil.getStringExtra(safeIntent, "cutovertype");
        if (!TextUtils.isEmpty(entrustType) && !TextUtils.isEmpty(logicCardNo) && !TextUtils.isEmpty(cutoverType)) {
            dealEntrustCard(cardList, safeIntent, smartScenes, issuerId, logicCardNo, entrustType, cutoverType,
                    activity);
        } else if (Util.isEmpty(cardList)) {
            // The log records whether the read returned null or an empty list; both cases take
            // this abnormal branch.
            LogC.info(TAG, "dealRechargeScenes no card in wallet，get list failed: "
                    + (cardList == null ? true : false));
            isAbnormalScenes = true;
            jumpToTrafficMain(issuerId, safeIntent, activity, smartScenes);
        } else {
            String cardNum = "";
            String cardUserId = cardNum;
            int found = 0;
            int available = 0;
            // Every card with a matching issuer overwrites the values, so the last match in list
            // order wins. A blank issuerId matches nothing. Example: issuerId "A" with cards [A
            // status 2, B] gives found 1, available 1, and A's logic number and user id.
            for (TACardInfo cardInfo : cardList) {
                if (!StringUtil.isEmpty(issuerId, true) && issuerId.equals(cardInfo.getBankIssuerId())) {
                    available = 2 == cardInfo.getCardStatus() ? 1 : 0;
                    cardNum = cardInfo.getLogicCardNum();
                    cardUserId = cardInfo.getUserId();
                    found = 1;
                }
            }
            if (found == 0) {
                LogC.info(TAG, "dealRechargeScenes card not exit");
                isAbnormalScenes = true;
                jumpToTrafficMain(issuerId, safeIntent, activity, smartScenes);
            } else if (available == 0) {
                LogC.info(TAG, "dealRechargeScenes card is not available ");
                jumpToTrafficMain(issuerId, safeIntent, activity, smartScenes);
            } else {
                boolean isEntrust = "1".equals(entrustType) || "2".equals(entrustType);
                if (StringUtil.isEmpty(cardNum, true)) {
                    LogC.info(TAG, "dealRechargeScenes no logicNum ");
                    isAbnormalScenes = true;
                    jumpToTrafficMain(issuerId, safeIntent, activity, smartScenes);
                } else if (StringUtil.isEmpty(entrustType, true)) {
                    jumpToTransportRecharge(safeIntent, activity, issuerId, smartScenes);
                } else {
                    AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
                    // For entrust types "1" and "2", the card's user id must match the signed-in
                    // account. A mismatch opens the main page flagged abnormal. With no account,
                    // the method returns without starting or finishing anything.
                    if (isEntrust) {
                        if (accountInfo == null) {
                            LogC.info(TAG, "dealRechargeScenes account info is null ");
                            return;
                        } else if (!TextUtils.equals(accountInfo.getUserId(), cardUserId)) {
                            isAbnormalScenes = true;
                            jumpToTrafficMain(issuerId, safeIntent, activity, smartScenes);
                            return;
                        }
                    }
                    if ("1".equals(entrustType)) {
                        jumpToAutoRecharge(safeIntent, activity, issuerId, cardNum, smartScenes);
                    } else if ("2".equals(entrustType)) {
                        jumpToQueryEntrust(safeIntent, activity, issuerId, cardNum, smartScenes, "");
                    } else {
                        jumpToTransportRecharge(safeIntent, activity, issuerId, smartScenes);
                    }
                }
            }
        }
    }

    /**
     * Matches on both issuer and logic card number. An empty list opens the add-card screen, and a
     * card that is not found sends the user to the wallet home. A matching card with a status
     * other than 2 opens the main page. Otherwise entrust type "1" leads to auto recharge and "2"
     * to the entrust query.
     */
    public static void dealEntrustCard(List<TACardInfo> cardList, SafeIntent safeIntent, String smartScenes,
        String issuerId, String logicCardNo, String entrustType, String cutoverType, Activity activity) {
        if (Util.isEmpty(cardList)) {
            jumpToBusCardSwitch(safeIntent, activity);
            return;
        }
        boolean isAvailable = false;
        boolean isFound = false;
        for (TACardInfo cardInfo : cardList) {
            if (!StringUtil.isEmpty(issuerId, true) && issuerId.equals(cardInfo.getBankIssuerId())
                    && logicCardNo.equals(cardInfo.getLogicCardNum())) {
                isAvailable = 2 == cardInfo.getCardStatus();
                isFound = true;
            }
        }
        if (isFound) {
            if (!isAvailable) {
                LogC.info(TAG, "card is not available ");
                jumpToTrafficMain(issuerId, safeIntent, activity, smartScenes);
            } else if ("1".equals(entrustType)) {
                jumpToAutoRecharge(safeIntent, activity, issuerId, logicCardNo, smartScenes);
            } else if ("2".equals(entrustType)) {
                // Only the query path receives cutoverType; the auto-recharge path later queries
                // with an empty cutover type.
                jumpToQueryEntrust(safeIntent, activity, issuerId, logicCardNo, smartScenes, cutoverType);
            }
        } else {
            CommonUtil.startWalletHome(BaseCommonContext.getContext(), null);
            activity.finish();
        }
    }

    /**
     * Builds a new add-card intent limited to this app's package, so only the coupon-related
     * extras are carried over. The "cardType" extra is parsed to an int through
     * TransportNumberUtil.
     */
    public static void jumpToAddCardForCoupon(Activity activity, SafeIntent safeIntent) {
        SafeIntent addCardIntent = new SafeIntent(new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD"));
        ActivityUtil.setIntentPackage(addCardIntent, activity.getPackageName());
        String cardType = TransportCommonUtil.getStringExtra(safeIntent, "cardType");
        String couponType = TransportCommonUtil.getStringExtra(safeIntent, "couponType");
        String supportIssuerIds = TransportCommonUtil.getStringExtra(safeIntent, "supportIssuerIds");
        addCardIntent.putExtra("key_nfc_add_card_type", TransportNumberUtil.parseInt(cardType));
        addCardIntent.putExtra("coupon_supp_type", couponType);
        addCardIntent.putExtra("coupon_supp_card_issuer", supportIssuerIds);
        addCardIntent.putExtra("start_from_my_coupon", true);
        SafeStartTransActivityUtil.startActivity(activity, addCardIntent);
        activity.finish();
    }

    /**
     * Continues the route once QueryAutoRechargeRunnable returns. The starting activity has
     * already been finished, so a failed query or a null list ends with no navigation. Only the
     * first record is examined. Statuses other than "0", "2" and "12" go straight to the setup
     * screen without saving. Otherwise the record is saved and hasEntrustedRecharge decides
     * between the detail screen and the setup screen.
     */
    public static void onQueryEntrustCallBack(final String logicCardNo, final Activity activity,
        final SafeIntent safeIntent, final String issuerId, final String entrustType, final String smartScenes,
        final String cutoverType, int resultCode, List<AutoRecharge> list) {
        if (resultCode != 0 || list == null) {
            LogC.info(TAG, "getEntrustStatusFromNet onQueryAutoRechargeCallBack failed, resultCode" + resultCode);
            return;
        }
        if (list.isEmpty()) {
            jumpToEntrustRechargeNext(safeIntent, activity, issuerId, entrustType, smartScenes);
        } else {
            AutoRecharge autoRecharge = list.get(0);
            String status = autoRecharge.getStatus();
            if (!TextUtils.equals(status, "0") && !TextUtils.equals(status, "2") && !TextUtils.equals(status, "12")) {
                jumpToEntrustRechargeNext(safeIntent, activity, issuerId, entrustType, smartScenes);
                return;
            }
            // Stored before hasEntrustedRecharge is called, so the check sees the record just
            // returned by the server.
            AutoRechargeUtil.saveEntrustInfo(activity, autoRecharge.getLogicCardNo(), autoRecharge);
            LogC.info(TAG, "getEntrustStatusFromNet onQueryAutoRechargeCallBack success");
            boolean hasEntrustedRecharge = AutoRechargeUtil.hasEntrustedRecharge(activity, entrustType, logicCardNo);
            LogC.info(TAG, "getEntrustStatusFromNet onQueryAutoRechargeCallBack swipeRechargeHasEntrusted: " +
                hasEntrustedRecharge);
            // Without a cutover type, the result depends only on whether an entrust already
            // exists.
            if (TextUtils.isEmpty(cutoverType)) {
                if (hasEntrustedRecharge) {
                    jumpToEntrustRechargeDetail(safeIntent, activity, logicCardNo, entrustType, issuerId,
                        smartScenes);
                } else {
                    jumpToEntrustRechargeNext(safeIntent, activity, issuerId, entrustType, smartScenes);
                }
            } else if (!hasEntrustedRecharge) {
                if (TextUtils.equals(status, "12")) {
                    safeIntent.putExtra("jump_src", "jump_src_reminder");
                    jumpToEntrustRechargeNext(safeIntent, activity, issuerId, entrustType, smartScenes);
                } else if (TextUtils.equals(status, "2")) {
                    jumpToEntrustRechargeNext(safeIntent, activity, issuerId, entrustType, smartScenes);
                }
            } else {
                // With an existing entrust, a "precutover" type plus a positive
                // needShowPreCutoverConfig check, based on the stored sign time, opens setup as a
                // reminder; any other case opens the detail screen.
                String preCutoverConfig = AutoRechargeUtil.getSignTime(logicCardNo);
                if (cutoverType.equals("precutover")
                    && AutoRechargeUtil.needShowPreCutoverConfig(issuerId, preCutoverConfig)) {
                    safeIntent.putExtra("jump_src", "jump_src_reminder");
                    jumpToEntrustRechargeNext(safeIntent, activity, issuerId, entrustType, smartScenes);
                } else {
                    jumpToEntrustRechargeDetail(safeIntent, activity, logicCardNo, entrustType, issuerId,
                        smartScenes);
                }
            }
        }
    }

    /**
     * Returns "" when the key is absent or the text is not valid JSON. getString turns non-string
     * values such as numbers into their string form.
     */
    public static String getJsonValue(String json, String key) {
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has(key)) {
                value = jsonObject.getString(key);
            }
        } catch (JSONException unused) {
            LogC.errorWithFlag(TAG, "getValue, JSONException", true);
        }
        return value;
    }

    /**
     * Always requests add-card type 2 in a fixed package. issuerIds and couponType come from the
     * "extend" JSON, and a missing key yields "". The caller must finish the activity.
     */
    public static void jumpToCouponAddCard(Activity activity, String extend) {
        SafeIntent safeIntent = new SafeIntent(new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD"));
        ActivityUtil.setIntentPackage(safeIntent, "com.huawei.wallet");
        safeIntent.putExtra("key_nfc_add_card_type", 2);
        String issuerIds = getJsonValue(extend, "issuerIds");
        String couponType = getJsonValue(extend, "couponType");
        safeIntent.putExtra("coupon_supp_card_issuer", issuerIds);
        safeIntent.putExtra("coupon_supp_type", couponType);
        safeIntent.putExtra("start_from_my_coupon", true);
        SafeStartTransActivityUtil.startActivity(activity, safeIntent);
    }

    /**
     * Clears the cached entrust info for the card, then runs the server query for this single card
     * number on a pool thread. The lambda captures every routing argument so that
     * onQueryEntrustCallBack can pick the next screen once the result arrives.
     */
    public static void queryEntrustStatus(String logicCardNo, Activity activity, SafeIntent safeIntent,
        String issuerId, String entrustType, String smartScenes, String cutoverType) {
        ArrayList cardNoList = new ArrayList();
        cardNoList.add(logicCardNo);
        AutoRechargeUtil.clearEntrustInfo(activity, logicCardNo);
        ThreadPoolFactory.executeByType(10010, TAG, "getEntrustStatusFromNet", new QueryAutoRechargeRunnable(activity,
            (resultCode, rechargeList) -> onQueryEntrustCallBack(logicCardNo, activity, safeIntent, issuerId,
                entrustType, smartScenes, cutoverType, resultCode, rechargeList),
            cardNoList));
    }

    /**
     * When the support check fails, shows a toast and finishes without navigating. Otherwise the
     * incoming intent and all its extras are redirected to MyCouponActivity with caching turned
     * off.
     */
    public static void jumpToMyCoupon(Activity activity, SafeIntent safeIntent) {
        if (!CommonUtil.isSupportHuaweiPay()) {
            ToastManager.showToastText(activity,
                activity.getString(R.string.transportation_card_not_compatible_card_can_add_global));
            activity.finish();
            return;
        }
        ActivityUtil.setIntentPackage(safeIntent, "com.huawei.wallet");
        safeIntent.setClass(activity, MyCouponActivity.class);
        safeIntent.putExtra("isNeedCache", false);
        SafeStartTransActivityUtil.startActivity(activity, safeIntent);
        activity.finish();
    }

    /**
     * The issuerId extra only decides whether to open the card-list tab; its value is not passed
     * on. Both branches finish the activity.
     */
    public static void jumpToCardList(Activity activity, SafeIntent safeIntent) {
        String issuerId = TransportCommonUtil.getStringExtra(safeIntent, "issuerId");
        if (!TextUtils.isEmpty(issuerId)) {
            SafeBundle safeBundle = new SafeBundle();
            safeBundle.W0("key_jump_tab", "TrafficCardListFragment");
            TransportJumpUtil.loadBundleAndOpenTrafficCard(activity, safeBundle.i());
            activity.finish();
            return;
        }
        LogC.info(TAG, "issuerId is null");
        activity.finish();
    }

    /**
     * Only issuers accepted by isCardTypeSevenById continue. The new intent carries just the
     * issuerId, not the caller's other extras.
     */
    public static void jumpToUnsubscribe(Activity activity, SafeIntent safeIntent) {
        String issuerId = TransportCommonUtil.getStringExtra(safeIntent, "issuerId");
        if (!IssuerInfoUtils.isCardTypeSevenById(activity, issuerId)) {
            LogC.error(TAG, "illegal issuerId");
            activity.finish();
            return;
        }
        SafeIntent unsubscribeIntent = new SafeIntent(new Intent());
        unsubscribeIntent.setClass(activity, UnsubscribeWarningActivity.class);
        unsubscribeIntent.putExtra("issuerId", issuerId);
        SafeStartTransActivityUtil.startActivity(activity, unsubscribeIntent);
        activity.finish();
    }

    public static void jumpToCancelService(Activity activity, SafeIntent safeIntent) {
        // An empty or missing jumpsource defaults to "hwPay", so the flag is true unless some
        // other source is given. Example: missing gives true; "other" gives false.
        JumpActivityUtil.jumpToServiceManager(TransportCommonUtil.getStringExtra(safeIntent, "issuerId"),
            "hwPay".equals(StringUtil.defaultIfEmpty(TransportCommonUtil.getStringExtra(safeIntent, "jumpsource"), "hwPay")));
        activity.finish();
    }

    /**
     * Redirects the incoming intent, extras included, to CouponRedeemActivity.
     */
    public static void jumpToCouponRedeem(Activity activity, SafeIntent safeIntent) {
        ActivityUtil.setIntentPackage(safeIntent, "com.huawei.wallet");
        safeIntent.setClass(activity, CouponRedeemActivity.class);
        SafeStartTransActivityUtil.startActivity(activity, safeIntent);
        activity.finish();
    }

    /**
     * Opens the trade record of the first card whose issuer id and logic number both equal the
     * extras. TextUtils.equals treats two nulls as equal, so a missing cardNo matches only a card
     * with no logic number. A null card list is handled as empty. With no match, a toast names the
     * issuer from the database, or shows an empty name if none is stored.
     */
    public static void jumpToBusCardTradeRecord(Activity activity, SafeIntent safeIntent) {
        String issuerId = TransportCommonUtil.getStringExtra(safeIntent, "issuerId");
        if (TextUtils.isEmpty(issuerId)) {
            LogC.info(TAG, "issuerId is null");
            activity.finish();
            return;
        }
        Context context = BaseCommonContext.getContext();
        String cardNo = TransportCommonUtil.getStringExtra(safeIntent, "cardNo");
        List<TACardInfo> cardList = WalletTaManager.getInstance(context).getCardList();
        for (TACardInfo cardInfo : cardList == null ? new ArrayList<TACardInfo>() : cardList) {
            if (cardInfo == null) {
                LogC.info(TAG, "jump2BusCardTradeRecordActivity, card is null.");
            } else if (!TextUtils.equals(cardInfo.getBankIssuerId(), issuerId)
                    || !TextUtils.equals(cardInfo.getLogicCardNum(), cardNo)) {
                LogC.info(TAG, "jump2BusCardTradeRecordActivity, issuerId or cardNo is not the same.");
            } else {
                // Started with the application context rather than the activity, and given only
                // the matched card's fields as extras.
                SafeIntent recordIntent = new SafeIntent(new Intent(context, BusCardTradeRecordActivity.class));
                recordIntent.putExtra("enter_type", 0);
                recordIntent.putExtra("traffic_card_issuerId", cardInfo.getBankIssuerId());
                recordIntent.putExtra("appletAid", cardInfo.getAid());
                recordIntent.putExtra("cardNo", cardInfo.getLogicCardNum());
                SafeStartTransActivityUtil.startActivity(context, recordIntent);
                activity.finish();
                return;
            }
        }
        IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(issuerId);
        ToastManager.showToastText(context, context.getString(R.string.transportation_no_avaliable_card_global,
            new Object[]{issuerInfo == null ? "" : issuerInfo.getIssuerName()}));
        activity.finish();
    }

    /**
     * Sends nothing outside smart-assistant launches. LinkedHashMap keeps the keys in insertion
     * order. uid is "" when no account is signed in, and cardEventName is included only when
     * present.
     */
    public static void reportToBI(SafeIntent safeIntent, String smartScenes, String issuerId, String operation,
            Activity activity) {
        if (!isSmartScenes) {
            LogC.infoWithFlag(TAG, "reportToBI not smart assistant, no report", false);
            return;
        }
        LinkedHashMap biMap = new LinkedHashMap();
        biMap.put("isSupportHuaweiPay", String.valueOf(isSupportHuaweiPay));
        biMap.put("issue_id", issuerId);
        biMap.put("opreation", operation);
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        String userId = "";
        if (accountInfo != null) {
            userId = accountInfo.getUserId();
        } else {
            LogC.infoWithFlag(TAG, "reportToBI account is null", false);
        }
        biMap.put("uid", userId);
        // Scene "4" is reported as "2" once the subscription flag is stored. Example: "4" with the
        // flag true reports "2"; "4" with the flag false reports "4".
        boolean isFourthScenes = "4".equals(smartScenes);
        if (NFCPreferences.getInstance(activity.getApplicationContext())
                .getBoolean("BusCard_SmartAssistent_Subscription", false) && isFourthScenes) {
            biMap.put("smartScenes", "2");
        } else {
            biMap.put("smartScenes", smartScenes);
        }
        String cardEventName = TransportCommonUtil.getStringExtra(safeIntent, "cardEventName");
        if (!StringUtil.isEmpty(cardEventName, true)) {
            biMap.put("cardEventName", cardEventName);
        }
        NfcHianalyticsUtil.reportSmartAssistantEvent("START_FROM_SMART_ASSISTANT", biMap);
    }

    // Returns true when the specified card cannot be found for the given scene
    public static boolean setScenesStatus(String issuerId, String smartScenes, Activity activity) {
        // A blank issuerId returns false, so the main page opens unflagged. Any scene other than
        // "2" returns true without reading cards; from handleSmartScenes that means scene "1".
        if (StringUtil.isEmpty(issuerId, true)) {
            LogC.info(TAG, "setScenesStatus no card specified ");
            return false;
        } else if (!"2".equals(smartScenes)) {
            return true;
        } else {
            // For scene "2", any card with the issuer counts as present, whatever its status.
            List<TACardInfo> cardList = WalletTaManager.getInstance(activity).getCardList();
            if (Util.isEmpty(cardList)) {
                LogC.info(TAG, "setScenesStatus no card in wallet，get list failed: "
                        + (cardList == null ? true : false));
                return true;
            }
            for (TACardInfo cardInfo : cardList) {
                if (TextUtils.equals(issuerId, cardInfo.getBankIssuerId())) {
                    LogC.info(TAG, "setScenesStatus has specified card");
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * The entrust type is fixed to "2". The activity is finished at once, and the next screen is
     * started later from the query callback.
     */
    public static void jumpToQueryEntrust(SafeIntent safeIntent, Activity activity, String issuerId,
        String logicCardNo, String smartScenes, String cutoverType) {
        LogC.info(TAG, "jumpToAutoRecharge query entrust, issuerId: " + issuerId + ", smartScenes: " + smartScenes);
        queryEntrustStatus(logicCardNo, activity, safeIntent, issuerId, "2", smartScenes, cutoverType);
        activity.finish();
    }

    /**
     * Checks the local entrust cache first; only when no entrust is recorded does the flow fall
     * back to the server query.
     */
    public static void jumpToAutoRecharge(SafeIntent safeIntent, Activity activity, String issuerId,
        String logicCardNo, String smartScenes) {
        boolean hasEntrustedRecharge = AutoRechargeUtil.hasEntrustedRecharge(activity, "1", logicCardNo);
        LogC.info(TAG, "jumpToAutoRecharge autoRechargeHasEntrusted: " + hasEntrustedRecharge);
        if (hasEntrustedRecharge) {
            jumpToEntrustRechargeDetail(safeIntent, activity, logicCardNo, "1", issuerId, smartScenes);
        } else {
            queryEntrustStatus(logicCardNo, activity, safeIntent, issuerId, "1", smartScenes, "");
        }
        activity.finish();
    }

    /**
     * Reports analytics, which does nothing outside smart scenes, and copies isAbnormalScenes into
     * the intent, so callers must set that flag first. With a non-blank issuerId the entrance
     * activity opens the card-detail action for that issuer; otherwise it opens the transit main
     * action.
     */
    public static void jumpToTrafficMain(String issuerId, SafeIntent safeIntent, Activity activity,
            String smartScenes) {
        LogC.infoWithFlag(TAG, "JumpToTrafficMain issuerId: " + issuerId, false);
        reportToBI(safeIntent, smartScenes, issuerId, "TransportationCard_IntelligentAssistant_TrafficMainActivity",
                activity);
        String udid = TransportCommonUtil.getStringExtra(safeIntent, "udid");
        if (!StringUtil.isEmpty(udid, true)) {
            safeIntent.putExtra("udid", udid);
        }
        safeIntent.putExtra("abnormalScenes", isAbnormalScenes);
        if (!StringUtil.isEmpty(issuerId, true)) {
            Bundle bundle = new Bundle();
            bundle.putString("issuerId", issuerId);
            safeIntent.putExtras(bundle);
            safeIntent.setAction(ACTION_CARD_DETAIL);
            safeIntent.setClassName(activity, NFC_ENTRANCE_ACTIVITY);
        } else {
            safeIntent.setAction("com.huawei.wallet.trans.MAIN");
            safeIntent.setClassName(activity, NFC_ENTRANCE_ACTIVITY);
        }
        LogC.infoWithFlag(TAG, " jumpToTrafficMain isAbnormalScenes: " + isAbnormalScenes, false);
        SafeStartTransActivityUtil.startActivity(activity, safeIntent);
        activity.finish();
    }

    /**
     * If isShIssuerSignatureValid returns true, the main page opens flagged abnormal. Cards
     * without prepay go to the main page unflagged. Otherwise the entrance activity is opened on
     * the top-up action, with the smart-assistant channel and source extras set.
     */
    public static void jumpToTransportRecharge(SafeIntent safeIntent, Activity activity, String issuerId,
            String smartScenes) {
        if (IssuerInfoUtils.isShIssuerSignatureValid(activity, issuerId)) {
            isAbnormalScenes = true;
            jumpToTrafficMain(issuerId, safeIntent, activity, smartScenes);
        } else if (IssuerInfoUtils.isNoPrePayCardById(BaseCommonContext.getContext(), issuerId)) {
            jumpToTrafficMain(issuerId, safeIntent, activity, smartScenes);
        } else {
            reportToBI(safeIntent, smartScenes, issuerId,
                "TransportationCard_IntelligentAssistant_TransportationCardRechargeActivity", activity);
            safeIntent.setClassName(activity, NFC_ENTRANCE_ACTIVITY);
            safeIntent.setAction(ACTION_TOPUP);
            safeIntent.putExtra("issuerId", issuerId);
            safeIntent.putExtra("channel", "startFromSmartAssistant");
            safeIntent.putExtra("traffic_enter_source", "startFromSmartAssistant");
            // Flags are replaced only for scene types accepted by isSmartSceneType; otherwise the
            // flags already on the intent are kept.
            if (TransportSmartAssistantUtil.isSmartSceneType(smartScenes)) {
                safeIntent.setFlags(268468224);
            }
            SafeStartTransActivityUtil.startActivity(activity, safeIntent);
            activity.finish();
        }
    }

    /**
     * Always requests add-card type 2 through the entrance activity. This method does not report
     * analytics, so callers report before calling it.
     */
    public static void jumpToBusCardSwitch(SafeIntent safeIntent, Activity activity) {
        LogC.infoWithFlag(TAG, " jumpToBusCardSwitch will go to card list ", false);
        safeIntent.setClassName(activity, NFC_ENTRANCE_ACTIVITY);
        safeIntent.setAction("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        safeIntent.putExtra("key_nfc_add_card_type", 2);
        safeIntent.putExtra("channel", "startFromSmartAssistant");
        SafeStartTransActivityUtil.startActivity(activity, safeIntent);
        activity.finish();
    }

    public static void jumpToEntrustRechargeDetail(SafeIntent safeIntent, Activity activity, String logicCardNo,
        String entrustType, String issuerId, String smartScenes) {
        // The analytics scene is fixed to "2" whatever smartScenes holds, though reportToBI still
        // sends nothing unless isSmartScenes is set.
        reportToBI(safeIntent, "2", issuerId,
            "TransportationCard_IntelligentAssistant_EntrustRechargeDetailActivity", activity);
        safeIntent.setClass(activity, EntrustRechargeDetailActivity.class);
        safeIntent.putExtra("logicCardNo", logicCardNo);
        safeIntent.putExtra("entrustType", entrustType);
        safeIntent.putExtra("cardType", 1);
        // For smart scene types the flags are set to the new-task, clear-task value; otherwise any
        // flags set earlier in the route, such as by dealRechargeScenes, are cleared to 0.
        if (TransportSmartAssistantUtil.isSmartSceneType(smartScenes)) {
            safeIntent.setFlags(268468224);
        } else if (safeIntent.getFlags() != 0) {
            safeIntent.setFlags(0);
        }
        SafeStartTransActivityUtil.startActivity(activity, safeIntent);
        activity.finish();
    }

    /**
     * Type "2" opens SwipeRechargeActivity; type "1" opens AutoRechargeActivity in open mode with
     * an empty pay channel and amount 0. Any other type only logs, yet the activity is still
     * finished.
     */
    public static void jumpToEntrustRechargeNext(SafeIntent safeIntent, Activity activity, String issuerId,
        String entrustType, String smartScenes) {
        if ("2".equals(entrustType)) {
            reportToBI(safeIntent, "2", issuerId, "TransportationCard_IntelligentAssistant_SwipeRechargeActivity",
                activity);
            safeIntent.setClass(activity, SwipeRechargeActivity.class);
            safeIntent.putExtra("issuerId", issuerId);
            if (TransportSmartAssistantUtil.isSmartSceneType(smartScenes)) {
                safeIntent.setFlags(268468224);
            } else if (safeIntent.getFlags() != 0) {
                safeIntent.setFlags(0);
            }
            SafeStartTransActivityUtil.startActivity(activity, safeIntent);
        } else if ("1".equals(entrustType)) {
            reportToBI(safeIntent, "2", issuerId, "TransportationCard_IntelligentAssistant_AutoRechargeActivity",
                activity);
            safeIntent.setClass(activity, AutoRechargeActivity.class);
            safeIntent.putExtra("issuerId", issuerId);
            safeIntent.putExtra("isOpen", true);
            safeIntent.putExtra("payChannel", "");
            safeIntent.putExtra("rechargeAmount", 0);
            // Unlike the type "2" branch, the existing flags are left unchanged when the scene
            // type is not a smart one.
            if (TransportSmartAssistantUtil.isSmartSceneType(smartScenes)) {
                safeIntent.setFlags(268468224);
            }
            SafeStartTransActivityUtil.startActivity(activity, safeIntent);
        } else {
            LogC.info(TAG, "jumpToEntrustRechargeNext type: " + entrustType);
        }
        activity.finish();
    }
}
