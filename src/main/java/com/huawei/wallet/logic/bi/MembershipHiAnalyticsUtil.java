/*
 * Builds membership and gift-card analytics events and hands each one to WalletHiAnalytics.onEvent
 * under one of the event-name constants below. Every parameter map starts from buildCommonParams.
 * That method first adds user keys through putUserSerialCode, then device id, device type, app
 * version and a millisecond timestamp, in that insertion order. Most reports then add a passGroup
 * looked up through PassCommonRouteApi. The String-only entry points take the context from
 * PayCommonContext and stop when it is null or when LicenseCommonUtil.isAcceptAgreement() returns
 * false. Except reportCardConsume, they do the lookup and send in a ThreadPoolFactory task, while
 * the Context overloads do the same work synchronously on the caller's thread.
 */
package com.huawei.wallet.logic.bi;

import android.content.Context;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.route.WalletRouter;
import com.huawei.wallet.route.passcommon.PassCommonRouteApi;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;

public class MembershipHiAnalyticsUtil {
    /**
     * TAG serves as the log tag and also as the tag argument of every ThreadPoolFactory.execute
     * call in this class.
     */
    public static final String TAG = "MembershipHiAnalyticsUtil";

    public static final int DEFAULT_VALUE = 0;

    /**
     * Event names are passed as the second argument of onEvent, and each report method sends
     * exactly one of them. CARD_CONSUME is the one name sent by two methods, reportCardConsume and
     * reportMembershipConsume.
     */
    public static final String CARD_BIND_EVENT = "membership_card_bind_event";

    public static final String GIFT_CARD_PURCHASE = "membership_gift_card_purchase";

    public static final String GIFT_CARD_DELETE = "membership_gift_card_delete";

    public static final String GIFT_CARD_EXPENDITURE = "membership_gift_card_expenditure";

    /**
     * Sent only by reportMkSwipeUserClickState, together with its userClickState value.
     */
    public static final String SWIPE_CLICK_WALMART_CARD_STATE = "membership_swipe_click_walmart_card_state";

    public static final String CARD_CONSUME = "membership_card_consume";

    public static final String CARD_JUMP_RESOURCE = "membership_card_jump_resource";

    public static final String CARD_JUMP_REGISTERED = "membership_card_jump_registered";

    public static final String CARD_JUMP_DELETE = "membership_card_jump_delete";

    public static final String CARD_CLICK = "membership_card_click";

    public static final String CARD_CLICK_BTN_INFO = "membership_card_click_btn_info";

    public static final String CARD_ON_DETAIL = "membership_card_on_detail";

    public static final String GIFT_SELECT_MONEY_BUY = "membership_gift_select_money_buy";

    public static final String GIFT_SNAPPING_UP = "membership_gift_snapping_up";

    /**
     * Returns a raw LinkedHashMap built by buildCommonParams, so each call yields a new map.
     * Callers that assign it to LinkedHashMap<String, String> get an unchecked conversion but the
     * same keys.
     */
    public static LinkedHashMap getCommonParams(Context context) {
        return buildCommonParams(context);
    }

    public static LinkedHashMap<String, String> buildCommonParams(Context context) {
        // A LinkedHashMap keeps insertion order. Keys therefore appear as the user keys, then
        // udid, deviceType, version and time, then whatever the calling report adds.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // This must run first to keep the user keys at the front. If it bails out (null context,
        // no user id, or a caught exception), the map lacks those keys and the device keys below
        // are still added.
        putUserSerialCode(context, map);

        map.put("udid", PhoneDeviceUtil.getUdid(context));
        map.put("deviceType", PhoneDeviceUtil.getDeviceType());
        map.put("version", PackageUtil.getVersionName(context));
        // The timestamp is taken when the map is built, not when the event is sent. For example,
        // reportGiftCardPurchase builds on the caller's thread, so time is the call moment.
        // reportMembershipClick builds inside its pooled task, so time is when that task runs.
        map.put("time", String.valueOf(System.currentTimeMillis()));
        return map;
    }

    // Adds the encrypted user id, its SHA-256 hash and the user id itself to the report parameters.
    public static void putUserSerialCode(Context context, LinkedHashMap<String, String> map) {
        // The null-context check comes before the account lookup and the encryption, which both
        // follow it. The map passed in is left exactly as it was.
        if (context == null) {
            LogC.error(TAG, "putUserSerialCode: context is null.", false);
            return;
        }
        // A null user id returns silently without a log line, so the report goes out with only the
        // device keys.
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        if (userId == null) {
            return;
        }
        try {
            // UTF-8 is a charset every Java platform must support. The
            // UnsupportedEncodingException branch below is therefore not expected to run in
            // practice.
            byte[] byteUserId = userId.getBytes("UTF-8");
            WalletTaManager manager = WalletTaManager.getInstance(context);
            // encryptData receives the plain id and the hex string of its UTF-8 bytes. It also
            // receives WalletTaManager.getDefaultDisperFactor() and two zero arguments. All three
            // puts come after this call, so a throw here leaves the map with none of the user
            // keys.
            String encryptUserId = manager.encryptData(userId,
                HexByteHelper.byteArrayToHexString(byteUserId),
                WalletTaManager.getDefaultDisperFactor(),
                0,
                0);
            LogC.info(TAG, "putUserSerialCode encryptPass success", false);

            // Appending "" turns a null result into the four-character string "null" instead of
            // putting a null value. The same holds for the two puts after it.
            map.put("UserSerialCode", encryptUserId + "");
            map.put("UserBySha256", SHA.b(userId) + "");
            map.put("UserId", userId + "");
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.error(TAG, "putUserSerialCode WalletTaSystemErrorException", false);
        } catch (UnsupportedEncodingException e2) {
            LogC.error(TAG, "putUserSerialCode UnsupportedEncodingException", false);
        }
    }

    /**
     * Runs entirely on the calling thread and checks neither a null context nor the agreement.
     * reportGiftCardDelete(String) makes those checks and then calls this overload from a pool
     * task.
     */
    public static void reportGiftCardDelete(Context context, String passType) {
        PassCommonRouteApi passCommonRouteApi = WalletRouter.getPassCommonRouteApi(context);

        // Without the route API no passGroup can be resolved, so the event is dropped rather than
        // sent without it.
        if (null == passCommonRouteApi) {
            LogC.error(TAG, "onReportGiftCardDelete passCommonRouteApi is null", false);
            return;
        }

        // The map is built only after the route API check passes. A dropped event therefore never
        // triggers the user-id encryption.
        LinkedHashMap<String, String> map = buildCommonParams(context);
        // getPassGroup is called with the raw passType; passGroup is put before passType, so both
        // follow the common keys in that order.
        map.put("passGroup", passCommonRouteApi.getPassGroup(passType));
        map.put("passType", passType);

        // Every onEvent call in this class passes 1 as the first argument.
        WalletHiAnalytics.onEvent(1, GIFT_CARD_DELETE, map);
    }

    /**
     * Follows the same steps as reportGiftCardDelete(Context, String). Only the log text and the
     * GIFT_CARD_EXPENDITURE event name differ.
     */
    public static void reportGiftCardExpenditure(Context context, String passType) {
        PassCommonRouteApi passCommonRouteApi = WalletRouter.getPassCommonRouteApi(context);

        if (null == passCommonRouteApi) {
            LogC.error(TAG, "onReportGiftCardExpenditure passCommonRouteApi is null", false);
            return;
        }

        LinkedHashMap<String, String> map = buildCommonParams(context);
        map.put("passGroup", passCommonRouteApi.getPassGroup(passType));
        map.put("passType", passType);

        // Sent synchronously: when this returns, onEvent has already been called on the current
        // thread.
        WalletHiAnalytics.onEvent(1, GIFT_CARD_EXPENDITURE, map);
    }

    /**
     * Same synchronous pattern, sending GIFT_SELECT_MONEY_BUY. The pool task in
     * reportGiftSelectMoneyAndBuy(String) calls it after that method's context and agreement
     * checks.
     */
    public static void reportGiftSelectMoneyAndBuy(Context context, String passType) {
        PassCommonRouteApi passCommonRouteApi = WalletRouter.getPassCommonRouteApi(context);

        if (null == passCommonRouteApi) {
            LogC.error(TAG, "onReportGiftSelectMoneyAndBuy passCommonRouteApi is null", false);
            return;
        }

        LinkedHashMap<String, String> map = buildCommonParams(context);
        map.put("passGroup", passCommonRouteApi.getPassGroup(passType));
        map.put("passType", passType);

        WalletHiAnalytics.onEvent(1, GIFT_SELECT_MONEY_BUY, map);
    }

    /**
     * Same synchronous pattern, sending GIFT_SNAPPING_UP. It is reached from the pool task in
     * reportGiftSnappingUp(String).
     */
    public static void reportGiftSnappingUp(Context context, String passType) {
        PassCommonRouteApi passCommonRouteApi = WalletRouter.getPassCommonRouteApi(context);

        if (null == passCommonRouteApi) {
            LogC.error(TAG, "onReportGiftSnappingUp passCommonRouteApi is null", false);
            return;
        }

        LinkedHashMap<String, String> map = buildCommonParams(context);
        map.put("passGroup", passCommonRouteApi.getPassGroup(passType));
        map.put("passType", passType);

        WalletHiAnalytics.onEvent(1, GIFT_SNAPPING_UP, map);
    }

    public static void reportGiftCardDelete(String passType) {
        // Uses the application-wide context held by PayCommonContext, so callers need no Context
        // of their own.
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.error(TAG, "onReportGiftCardDelete: context is null.", false);
            return;
        }

        // The agreement is checked on the calling thread. The route lookup, parameter building and
        // send happen later in the pooled task.
        if (LicenseCommonUtil.isAcceptAgreement()) {
            // The lambda passes two arguments, so it resolves to the Context overload rather than
            // calling this method again. Every submission here passes the same 10010 first
            // argument.
            ThreadPoolFactory.execute(10010,
                TAG,
                "onReportGiftCardDelete",
                () -> reportGiftCardDelete(context, passType));
            // "success" only means the task was handed to the pool. The task can still drop the
            // event if the route API turns out to be null.
            LogC.info(TAG, "onReportGiftCardDelete success", false);
        } else {
            LogC.error(TAG, "onReportGiftCardDelete isAcceptAgreement false", false);
        }
    }

    /**
     * Mirrors reportGiftCardDelete(String). The difference is that a null context and a false
     * agreement are logged at warn level and the submit at debug level.
     */
    public static void reportGiftCardExpenditure(String passType) {
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.warn(TAG, "onReportGiftCardExpenditure: context is null.");
            return;
        }

        if (LicenseCommonUtil.isAcceptAgreement()) {
            ThreadPoolFactory.execute(10010,
                TAG,
                "onReportGiftCardExpenditure",
                () -> reportGiftCardExpenditure(context, passType));
            // Like the other submit logs, this is written before the task has run.
            LogC.debug(TAG, "onReportGiftCardExpenditure success");
        } else {
            LogC.warn(TAG, "onReportGiftCardExpenditure isAcceptAgreement false");
        }
    }

    public static void reportGiftCardPurchase(String passType,
                                              String cardTitle,
                                              String cardValue,
                                              int purchaseStatus,
                                              String serialNumber) {
        // Context and agreement are both checked before any work, so a rejected call neither
        // builds a map nor submits a task.
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.error(TAG, "onReportGiftCardPurchase: context is null.", false);
            return;
        }
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.error(TAG, "onReportGiftCardPurchase isAcceptAgreement false", false);
            return;
        }

        // The common parameters, including the user-id encryption, are built on the calling thread
        // before submission. The time key therefore records the call moment, not the send moment.
        LinkedHashMap<String, String> map = buildCommonParams(context);
        map.put("passType", passType);
        map.put("cardTitle", cardTitle);
        map.put("cardValue", cardValue);
        // purchaseStatus becomes its decimal string, e.g. 1 becomes "1". Null String arguments are
        // put as null values, which LinkedHashMap accepts.
        map.put("purchaseStatus", String.valueOf(purchaseStatus));
        map.put("serialNumber", serialNumber);

        // After submission this thread touches the map no more, so the task is its only user from
        // then on.
        ThreadPoolFactory.execute(10010,
            TAG,
            "onReportGiftCardPurchase",
            new WalletRunnable() {
                @Override
                public void run() {
                    // The route API is looked up on the pool thread. When it is null the
                    // already-built map is discarded and nothing is sent.
                    PassCommonRouteApi passCommonRouteApi = WalletRouter.getPassCommonRouteApi(context);

                    if (null == passCommonRouteApi) {
                        LogC.error(TAG, "onReportGiftCardPurchase passCommonRouteApi is null", false);
                        return;
                    }

                    // passGroup is put last in key order here, because all other keys were added
                    // before submission.
                    map.put("passGroup", passCommonRouteApi.getPassGroup(passType));
                    WalletHiAnalytics.onEvent(1, GIFT_CARD_PURCHASE, map);
                }
            });

        // Logged right after submission, independent of whether the task later sends or drops the
        // event.
        LogC.info(TAG, "onReportGiftCardPurchase success", false);
    }

    public static void reportGiftSelectMoneyAndBuy(String passType) {
        // Same shape as the other String-only gift reports: checks on this thread, then the
        // Context overload runs in a pool task.
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.error(TAG, "onReportGiftSelectMoneyAndBuy: context is null.", false);
            return;
        }

        if (LicenseCommonUtil.isAcceptAgreement()) {
            ThreadPoolFactory.execute(10010,
                TAG,
                "onReportGiftSelectMoneyAndBuy",
                () -> reportGiftSelectMoneyAndBuy(context, passType));
            LogC.info(TAG, "onReportGiftSelectMoneyAndBuy success", false);
        } else {
            LogC.error(TAG, "onReportGiftSelectMoneyAndBuy isAcceptAgreement false", false);
        }
    }

    public static void reportGiftSnappingUp(String passType) {
        // Same guard order: null context first, then the agreement, both before anything is
        // queued.
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.error(TAG, "onReportGiftSnappingUp: context is null.", false);
            return;
        }

        if (LicenseCommonUtil.isAcceptAgreement()) {
            ThreadPoolFactory.execute(10010,
                TAG,
                "onReportGiftSnappingUp",
                () -> reportGiftSnappingUp(context, passType));
            LogC.info(TAG, "onReportGiftSnappingUp success", false);
        } else {
            LogC.error(TAG, "onReportGiftSnappingUp isAcceptAgreement false", false);
        }
    }

    public static void reportMembershipBtnClickInfo(String passType,
                                                    String btnClickFlag,
                                                    String btnClickName) {
        // Nothing is built on the calling thread. Only the two guards run here before the task is
        // queued.
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.error(TAG, "onReportMembershipBtnClickInfo: context is null.", false);
            return;
        }
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.error(TAG, "onReportMembershipBtnClickInfo isAcceptAgreement false", false);
            return;
        }

        // The whole map, including the common parameters and the user-id encryption, is built
        // inside the task. The time key thus reflects when the task runs.
        ThreadPoolFactory.execute(10010,
            TAG,
            "onReportMembershipBtnClickInfo",
            new WalletRunnable() {
                @Override
                public void run() {
                    PassCommonRouteApi passCommonRouteApi = WalletRouter.getPassCommonRouteApi(context);

                    if (null == passCommonRouteApi) {
                        LogC.error(TAG, "onReportMembershipBtnClickInfo passCommonRouteApi is null", false);
                        return;
                    }

                    // getCommonParams returns a raw map, and the assignment to the typed variable
                    // is unchecked. The keys are the same as those from buildCommonParams.
                    LinkedHashMap<String, String> map = getCommonParams(context);
                    map.put("passGroup", passCommonRouteApi.getPassGroup(passType));
                    map.put("passType", passType);
                    // btnClickFlag and btnClickName are put exactly as given, after passGroup and
                    // passType.
                    map.put("btnClickFlag", btnClickFlag);
                    map.put("btnClickName", btnClickName);
                    WalletHiAnalytics.onEvent(1, CARD_CLICK_BTN_INFO, map);
                }
            });
        LogC.info(TAG, "onReportMembershipBtnClickInfo success", false);
    }

    public static void reportMembershipCardBind(String passType,
                                                String cardTitle,
                                                int bindStatus,
                                                int bindSource,
                                                String jumpSource) {
        // Guards match the other reports; a rejected call logs and returns before building
        // anything.
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.error(TAG, "onReportMembershipCardBind: context is null.", false);
            return;
        }
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.error(TAG, "onReportMembershipCardBind isAcceptAgreement false", false);
            return;
        }

        // The map is built before submission, so its time key is the call moment. Only passGroup
        // is added later, on the pool thread.
        LinkedHashMap<String, String> map = buildCommonParams(context);
        map.put("passType", passType);
        map.put("cardTitle", cardTitle);
        map.put("jumpSource", jumpSource);
        // Both ints become decimal strings, e.g. bindStatus 0 becomes "0" and bindSource 3 becomes
        // "3".
        map.put("bindStatus", String.valueOf(bindStatus));
        map.put("bindSource", String.valueOf(bindSource));

        ThreadPoolFactory.execute(10010,
            TAG,
            "onReportMembershipCardBind",
            new WalletRunnable() {
                @Override
                public void run() {
                    PassCommonRouteApi passCommonRouteApi = WalletRouter.getPassCommonRouteApi(context);

                    if (null == passCommonRouteApi) {
                        LogC.error(TAG, "onReportMembershipCardBind passCommonRouteApi is null", false);
                        return;
                    }

                    // As in the purchase report, passGroup ends up as the final key because the
                    // task appends it after the caller-built keys.
                    map.put("passGroup", passCommonRouteApi.getPassGroup(passType));
                    WalletHiAnalytics.onEvent(1, CARD_BIND_EVENT, map);
                }
            });
        LogC.info(TAG, "onReportMembershipCardBind success", false);
    }

    public static void reportMembershipClick(String passType) {
        // Builds nothing on this thread; the map is created inside the task after the route check.
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.error(TAG, "onReportMembershipClick: context is null.", false);
            return;
        }

        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.error(TAG, "onReportMembershipClick isAcceptAgreement false", false);
            return;
        }

        ThreadPoolFactory.execute(10010,
            TAG,
            "onReportMembershipClick",
            new WalletRunnable() {
                @Override
                public void run() {
                    PassCommonRouteApi passCommonRouteApi = WalletRouter.getPassCommonRouteApi(context);

                    if (null == passCommonRouteApi) {
                        LogC.error(TAG, "onReportMembershipClick passCommonRouteApi is null", false);
                        return;
                    }

                    // A new map per task, so concurrent reports never share parameter maps.
                    LinkedHashMap<String, String> map = getCommonParams(context);
                    map.put("passGroup", passCommonRouteApi.getPassGroup(passType));
                    map.put("passType", passType);
                    WalletHiAnalytics.onEvent(1, CARD_CLICK, map);
                }
            });

        // Written after queuing, before the click event is actually sent.
        LogC.info(TAG, "onReportMembershipClick success", false);
    }

    /**
     * Unlike the other String-only reports, this one uses no pool task and no route API lookup. It
     * sends no passGroup or passType, but cardType, shop and value as given.
     */
    public static void reportCardConsume(String cardType, String shop, String value, int consumeStatus){
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.error(TAG, "onReportMembershipConsume: context is null.", false);
            return;
        }
        // Its log texts match those of reportMembershipConsume, so the two cannot be told apart in
        // the log.
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.error(TAG, "onReportMembershipConsume isAcceptAgreement false", false);
            return;
        }
        // The user-id encryption in buildCommonParams runs on the calling thread here.
        LinkedHashMap<String, String> map = buildCommonParams(context);
        map.put("cardType", cardType);
        map.put("shop", shop);
        map.put("value", value);
        // consumeStatus becomes its decimal string, e.g. -1 becomes "-1".
        map.put("consumeStatus", String.valueOf(consumeStatus));

        // onEvent is called directly on the caller's thread, so the caller waits for it to return.
        WalletHiAnalytics.onEvent(1, CARD_CONSUME, map);
        LogC.info(TAG, "onReportMembershipConsume success", false);
    }


    public static void reportMembershipConsume(String passType,
                                               String cardTitle,
                                               String extra,
                                               String shop,
                                               String value,
                                               int consumeStatus) {
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.error(TAG, "onReportMembershipConsume: context is null.", false);
            return;
        }
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.error(TAG, "onReportMembershipConsume isAcceptAgreement false", false);
            return;
        }

        // This CARD_CONSUME event holds passType, cardTitle and consumeStatus plus the later
        // passGroup. It shares its event name with reportCardConsume, whose map has cardType, shop
        // and value instead.
        LinkedHashMap<String, String> map = buildCommonParams(context);
        map.put("passType", passType);
        map.put("cardTitle", cardTitle);
        map.put("consumeStatus", String.valueOf(consumeStatus));

        // Only the route lookup and the send are deferred to the pool; the map was built on the
        // calling thread.
        ThreadPoolFactory.execute(10010,
            TAG,
            "onReportMembershipConsume",
            new WalletRunnable() {
                @Override
                public void run() {
                    PassCommonRouteApi passCommonRouteApi = WalletRouter.getPassCommonRouteApi(context);

                    if (null == passCommonRouteApi) {
                        LogC.error(TAG, "onReportMembershipConsume passCommonRouteApi is null", false);
                        return;
                    }

                    map.put("passGroup", passCommonRouteApi.getPassGroup(passType));
                    WalletHiAnalytics.onEvent(1, CARD_CONSUME, map);
                }
            });
        LogC.info(TAG, "onReportMembershipConsume success", false);
    }

    public static void reportMembershipDelete(String passType) {
        // Guard order as elsewhere: a missing context is reported before the agreement is even
        // checked.
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.error(TAG, "onReportMembershipDelete: context is null.", false);
            return;
        }
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.error(TAG, "onReportMembershipDelete isAcceptAgreement false", false);
            return;
        }

        // The CARD_JUMP_DELETE map is built entirely inside the task, after the route API check
        // succeeds.
        ThreadPoolFactory.execute(10010,
            TAG,
            "onReportMembershipDelete",
            new WalletRunnable() {
                @Override
                public void run() {
                    PassCommonRouteApi passCommonRouteApi = WalletRouter.getPassCommonRouteApi(context);

                    if (null == passCommonRouteApi) {
                        LogC.error(TAG, "onReportMembershipDelete passCommonRouteApi is null", false);
                        return;
                    }

                    // A new map is created per run via getCommonParams, with passGroup and
                    // passType appended in that order.
                    LinkedHashMap<String, String> map = getCommonParams(context);
                    map.put("passGroup", passCommonRouteApi.getPassGroup(passType));
                    map.put("passType", passType);
                    WalletHiAnalytics.onEvent(1, CARD_JUMP_DELETE, map);
                }
            });
        LogC.info(TAG, "onReportMembershipDelete success", false);
    }

    public static void reportMembershipJumpRegistered(String passType, String jumpSource) {
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.error(TAG, "onReportMembershipJumpRegistered: context is null.", false);
            return;
        }
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.error(TAG, "onReportMembershipJumpRegistered isAcceptAgreement false", false);
            return;
        }

        // jumpSource is put as given next to passType before submission. The task later appends
        // passGroup and sends CARD_JUMP_REGISTERED.
        LinkedHashMap<String, String> map = buildCommonParams(context);
        map.put("passType", passType);
        map.put("jumpSource", jumpSource);

        ThreadPoolFactory.execute(10010,
            TAG,
            "onReportMembershipJumpRegistered",
            new WalletRunnable() {
                @Override
                public void run() {
                    PassCommonRouteApi passCommonRouteApi = WalletRouter.getPassCommonRouteApi(context);

                    // On a null route API the caller-built map is dropped and no event is sent.
                    if (null == passCommonRouteApi) {
                        LogC.error(TAG,
                            "onReportMembershipJumpRegistered passCommonRouteApi is null", false);
                        return;
                    }

                    map.put("passGroup", passCommonRouteApi.getPassGroup(passType));
                    WalletHiAnalytics.onEvent(1, CARD_JUMP_REGISTERED, map);
                }
            });

        LogC.info(TAG, "onReportMembershipJumpRegistered success", false);
    }

    public static void reportMembershipJumpResource(String passType, String jumpSource) {
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.error(TAG, "onReportMembershipJumpResource: context is null.", false);
            return;
        }
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.error(TAG, "onReportMembershipJumpResource isAcceptAgreement false", false);
            return;
        }

        // Same structure as reportMembershipJumpRegistered, sending CARD_JUMP_RESOURCE instead.
        LinkedHashMap<String, String> map = buildCommonParams(context);
        map.put("passType", passType);
        map.put("jumpSource", jumpSource);

        ThreadPoolFactory.execute(10010,
            TAG,
            "onReportMembershipJumpResource",
            new WalletRunnable() {
                @Override
                public void run() {
                    PassCommonRouteApi passCommonRouteApi = WalletRouter.getPassCommonRouteApi(context);

                    if (null == passCommonRouteApi) {
                        LogC.error(TAG, "onReportMembershipJumpResource passCommonRouteApi is null", false);
                        return;
                    }

                    // passGroup is appended on the pool thread, after the keys put before
                    // submission.
                    map.put("passGroup", passCommonRouteApi.getPassGroup(passType));
                    WalletHiAnalytics.onEvent(1, CARD_JUMP_RESOURCE, map);
                }
            });

        LogC.info(TAG, "onReportMembershipJumpResource success", false);
    }

    public static void reportMembershipOnDetail(String passType) {
        // The detail-view report builds its whole map inside the task, like reportMembershipClick.
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.error(TAG, "onReportMembershipOnDetail: context is null.", false);
            return;
        }

        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.error(TAG, "onReportMembershipOnDetail isAcceptAgreement false", false);
            return;
        }

        ThreadPoolFactory.execute(10010,
            TAG,
            "onReportMembershipOnDetail",
            new WalletRunnable() {
                @Override
                public void run() {
                    PassCommonRouteApi passCommonRouteApi = WalletRouter.getPassCommonRouteApi(context);

                    if (null == passCommonRouteApi) {
                        LogC.error(TAG, "onReportMembershipOnDetail passCommonRouteApi is null", false);
                        return;
                    }

                    // Key order: common keys, then passGroup, then passType.
                    LinkedHashMap<String, String> map = getCommonParams(context);
                    map.put("passGroup", passCommonRouteApi.getPassGroup(passType));
                    map.put("passType", passType);
                    WalletHiAnalytics.onEvent(1, CARD_ON_DETAIL, map);
                }
            });

        LogC.info(TAG, "onReportMembershipOnDetail success", false);
    }

    public static void reportMkSwipeUserClickState(String passType, int userClickState) {
        // The null-context log text differs from the other methods, but the guard behaves the same
        // way.
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.error(TAG, "onReportMkSwipeUserClickState null == context", false);
            return;
        }

        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.error(TAG, "onReportMkSwipeUserClickState isAcceptAgreement false", false);
            return;
        }

        // Built before submission with passType and userClickState. userClickState becomes its
        // decimal string, e.g. 2 becomes "2".
        LinkedHashMap<String, String> map = buildCommonParams(context);
        map.put("passType", passType);
        map.put("userClickState", String.valueOf(userClickState));

        ThreadPoolFactory.execute(10010,
            TAG,
            "onReportMkSwipeUserClickState",
            new WalletRunnable() {
                @Override
                public void run() {
                    PassCommonRouteApi passCommonRouteApi = WalletRouter.getPassCommonRouteApi(context);

                    if (null == passCommonRouteApi) {
                        LogC.error(TAG,
                            "onReportMkSwipeUserClickState passCommonRouteApi is null", false);
                        return;
                    }

                    // The task adds passGroup last and sends SWIPE_CLICK_WALMART_CARD_STATE.
                    map.put("passGroup", passCommonRouteApi.getPassGroup(passType));
                    WalletHiAnalytics.onEvent(1, SWIPE_CLICK_WALMART_CARD_STATE, map);
                }
            });

        LogC.info(TAG, "onReportMkSwipeUserClickState success", false);
    }

    // The reports under the names their callers use.
    public static void onReportMembershipClick(String passType) { reportMembershipClick(passType); }
    /**
     * Each forwarder adds no checks of its own. Null-context and agreement handling, and the
     * choice of thread, are those of the report method it calls.
     */
    public static void onReportMembershipOnDetail(String passType) { reportMembershipOnDetail(passType); }
    public static void onReportMembershipDelete(String passType) { reportMembershipDelete(passType); }
    public static void onReportGiftCardExpenditure(String passType) { reportGiftCardExpenditure(passType); }
    public static void onReportGiftCardDelete(String passType) { reportGiftCardDelete(passType); }
    public static void onReportMkSwipeUserClickState(String passType, int userClickState) { reportMkSwipeUserClickState(passType, userClickState); }
    /**
     * Arguments are passed through unchanged and in the same order.
     */
    public static void onReportMembershipBtnClickInfo(String passType, String btnClickFlag, String btnClickName) {
        reportMembershipBtnClickInfo(passType, btnClickFlag, btnClickName);
    }
    /**
     * All five arguments are forwarded in order to reportMembershipCardBind.
     */
    public static void onReportMembershipCardBind(String passType, String cardTitle, int bindStatus, int bindSource, String jumpSource) {
        reportMembershipCardBind(passType, cardTitle, bindStatus, bindSource, jumpSource);
    }
    /**
     * All five arguments are forwarded in order to reportGiftCardPurchase.
     */
    public static void onReportGiftCardPurchase(String passType, String cardTitle, String cardValue, int purchaseStatus, String serialNumber) {
        reportGiftCardPurchase(passType, cardTitle, cardValue, purchaseStatus, serialNumber);
    }
}
