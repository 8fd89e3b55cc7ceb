/*
 * Static registry and router for the bank-card binding flow. registerBindSession stores a caller's
 * BindCardParam, controller, view holder, reporter, data holder and optional promotion model under
 * one generated request key, and every later step finds that session again by the key.
 * dispatchBindCard inspects the card in the param and picks one route: the recommended-bind page,
 * the one-click bank selection, the external combination deeplink, or the manual card-entry page,
 * falling back to manual entry whenever a check fails. Asynchronous lookups (card detail,
 * decryption, one-click bank list, combination support) finish through callbacks that resume
 * routing, several of them posted to the UI thread. Callers must release the session with
 * clearCache and clearSmsController, read from the launching activity's intent.
 */
package com.huawei.petalpay.userapp.function.bindcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.bean.HwpCardInfo;
import com.huawei.petalpay.userapi.api.bean.UnionPayCardInfo;
import com.huawei.petalpay.userapi.api.bindcard.BindCardController;
import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.bindcard.BindCardReportInfo;
import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.api.bindcard.SmsCodeController;
import com.huawei.petalpay.userapi.api.bindcard.SmsCodeParam;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.api.mkt.PromotionCardInfo;
import com.huawei.petalpay.userapi.api.mkt.TradeOrderInfo;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalCommonUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.routerapi.WalletInfoUtil;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.bindcard.promotion.PromotionBindModel;
import com.huawei.petalpay.userapp.function.bindcard.sms.PetalPaySmsCodeActivity;
import com.huawei.petalpay.userapp.function.cardmanager.bean.PromotionCardDetail;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PromotionCardDetailResponse;
import com.huawei.petalpay.userapp.function.cardmanager.task.QueryPromotionCardDetailTask;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalPayUnionAgreement;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalUnionPaySupportBank;
import com.huawei.petalpay.userapp.function.unionpay.view.activity.PetalPayAutoOneClickBindCardActivity;
import com.huawei.petalpay.userapp.function.unionpay.view.activity.PetalPaySelectCardTypeActivity;
import com.huawei.petalpay.userapp.function.withhold.been.SupportPaymentType;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.manager.SyncAllParamCallback;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.function.account.common.ServerResultCode;
import com.huawei.petalpay.usercommon.function.security.model.request.DecodeRequest;
import com.huawei.petalpay.usercommon.function.security.model.response.DecodeResponse;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.function.security.model.task.DecodeAppInfoTask;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.Work;
import com.huawei.petalpay.usercommon.walletapi.WorkManager;
import com.huawei.petalpay.usercommon.walletapi.util.PetalUtil;
import com.huawei.petalpay.usercommon.walletapi.util.ToastManager;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance state: all session data lives in the static maps below, so every flow in the
 * process shares them and tells sessions apart only by request key.
 */
public class BindCardHelper {
    private static final String DECRYPT_TAG = "decryptCardInfo";
    /**
     * These maps all use the request key from registerBindSession. Six of them are filled there
     * and emptied together by clearCache. The SMS controller map is filled separately by
     * putSmsController and emptied only by clearSmsController.
     */
    private static final Map<String, BindCardParam> paramCache;
    private static final Map<String, BindCardController> controllerCache;
    private static final Map<String, BindCardViewHolder> viewHolderCache;
    private static final Map<String, SmsCodeController> smsControllerCache;
    private static final Map<String, BindCardReporter> reporterCache;
    private static final Map<String, PromotionBindModel> promotionModelCache;
    private static final Map<String, BindCardData> dataCache;
    public static int defaultMode = 1;

    static {
        // Initial capacity 2 fits the small number of sessions expected at once; HashMap grows on
        // its own if more keys are registered.
        paramCache = new HashMap<String, BindCardParam>(2);
        controllerCache = new HashMap<String, BindCardController>(2);
        viewHolderCache = new HashMap<String, BindCardViewHolder>(2);
        smsControllerCache = new HashMap<String, SmsCodeController>(2);
        reporterCache = new HashMap<String, BindCardReporter>(2);
        promotionModelCache = new HashMap<String, PromotionBindModel>(2);
        dataCache = new HashMap<String, BindCardData>(2);
    }

    /**
     * Returns 0 for a null param. A transaction type of "COLLECTION" forces 1 whatever scene the
     * param carries, so a param with scene 3 and type "COLLECTION" yields 1. Any other type
     * returns the param's own scene.
     */
    public static int getBindScene(BindCardParam bindParam) {
        if (bindParam == null) {
            return 0;
        }
        if ("COLLECTION".equals(bindParam.getTransType())) {
            return 1;
        }
        return bindParam.getScene();
    }

    /**
     * Copies the display and routing fields of a payment type into a new PetalBankCard. A null
     * input is logged and returns null, so callers must check the result.
     */
    public static PetalBankCard convertFromSupportPaymentType(SupportPaymentType supportType) {
        if (supportType == null) {
            LogPetalPay.info("BindCardHelper", "convertFromSupportPaymentType|supportPaymentType is null", false);
            return null;
        }
        PetalBankCard petalBankCard = new PetalBankCard();
        petalBankCard.setCardNo(supportType.getCardNo());
        petalBankCard.setBankCode(supportType.getBankCode());
        petalBankCard.setBankName(supportType.getBankName());
        petalBankCard.setLogoUrl(supportType.getLogoUrl());
        petalBankCard.setCardType(supportType.getCardType());
        petalBankCard.setCardTag(supportType.getCardTag());
        petalBankCard.setExtInfo(supportType.getExtInfo());
        // The HWP fields are cleared on purpose, so isHwpCombinedBind is false for cards built
        // here and dispatchBindCard never sends them down the combined-card route.
        petalBankCard.setHwpCardInfo(null);
        petalBankCard.setHwpCombinedCard(false);
        petalBankCard.setUnionPayCardInfo(supportType.getUnionPayCardInfo());
        return petalBankCard;
    }

    /**
     * Reads the request key from the intent extra "bind_card_request_key" and looks up the param.
     * A missing key or an unknown session both give null.
     */
    public static BindCardParam getParamFromIntent(@NonNull SafeIntent safeIntent) {
        return getParam(getBindRequestKey(safeIntent));
    }

    /**
     * An empty key is logged and returns null. A non-empty key with no session also returns null,
     * because the map lookup misses.
     */
    public static BindCardViewHolder getViewHolder(String str) {
        if (TextUtils.isEmpty(str)) {
            LogPetalPay.error("BindCardHelper", "getBindCardViewHolder, key is empty");
            return null;
        }
        return viewHolderCache.get(str);
    }

    public static BindCardController getController(String str) {
        if (TextUtils.isEmpty(str)) {
            LogPetalPay.error("BindCardHelper", "getController, key is empty");
            return null;
        }
        return controllerCache.get(str);
    }

    /**
     * Null unless the session was registered with a trade order, since registerBindSession only
     * creates the promotion model when getTradeOrderInfo is non-null.
     */
    public static PromotionBindModel getPromotionModel(String str) {
        if (TextUtils.isEmpty(str)) {
            LogPetalPay.error("BindCardHelper", "getBindCardViewHolder, key is empty");
            return null;
        }
        return promotionModelCache.get(str);
    }

    /**
     * Never returns null: when the key is empty or unknown, findReporter hands back a fresh
     * reporter that belongs to no session.
     */
    public static BindCardReporter getReporter(String str) {
        return findReporter(str, false);
    }

    public static BindCardParam getParam(String str) {
        if (TextUtils.isEmpty(str)) {
            LogPetalPay.error("BindCardHelper", "getReqInfo, key is empty");
            return null;
        }
        return paramCache.get(str);
    }

    public static SmsCodeController getSmsController(String str) {
        if (TextUtils.isEmpty(str)) {
            LogPetalPay.error("BindCardHelper", "getBindCardViewHolder, key is empty");
            return null;
        }
        return smsControllerCache.get(str);
    }

    /**
     * Plain case-sensitive substring test against six fixed markers. "MyWalletKey" matches because
     * it contains "Wallet", while "wallet" in lower case does not match. A null or empty key is
     * always false.
     */
    public static boolean isWalletCardKey(String str) {
        boolean needs = TextUtils.isEmpty(str) ? false : str.contains("HuaweiPayBound") || str.contains("HuaweiPayUnbound") || str.contains("Wallet") || str.contains("HuaweiCard") || str.contains("Loan") || str.contains("Change");
        return needs;
    }

    /**
     * Exact match against two channel names. Null or any other text gives false, and so does a
     * longer string that merely contains one of them.
     */
    public static boolean isBillChannel(String str) {
        boolean equals = TextUtils.equals(str, "BillUnionPay") || TextUtils.equals(str, "BillHuaweiPay");
        return equals;
    }

    /**
     * Any single '*' anywhere counts as masked, so "1234****5678" is true and an all-digit number
     * is false. Null or empty input is false.
     */
    public static boolean isMaskedCardNo(String str) {
        return TextUtils.isEmpty(str) ? false : str.contains("*");
    }

    /**
     * 主动通知界面初始化
     *
     * @param cacheKey 请求唯一标识(bindCardRequestKey)
     */
    private static void notifyInitBeforeLaunch(String cacheKey) {
        // Calls controller.onInit at most once per view holder. All three session objects must be
        // present, otherwise it logs and does nothing. The flag is set before onInit runs, so a
        // nested or repeated launch (for example a fallback to the manual page after a one-click
        // route) skips re-initialising the controller.
        BindCardViewHolder viewHolder = getViewHolder(cacheKey);
        BindCardParam param = getParam(cacheKey);
        BindCardController controller = getController(cacheKey);
        if (controller == null || param == null || viewHolder == null) {
            LogPetalPay.error("BindCardHelper", "notifyInitBeforeLaunch fail with null param");
            return;
        }
        if (viewHolder.isInitNotified()) {
            return;
        }
        LogPetalPay.info("BindCardHelper", "notifyInitBeforeLaunch");
        viewHolder.setInitNotified(true);
        controller.onInit(viewHolder, param);
    }

    /**
     * 更新缓存
     *
     * @param oldKey old key of cache
     * @return new Key of cache
     */
    public static String renewCacheKey(String oldKey) {
        // Generates a fresh transaction id and moves the session's entries to it. Callers must
        // switch to the returned key, because the old key no longer resolves. The SMS controller
        // map is not moved here.
        LogPetalPay.info("BindCardHelper", "swapCacheData");
        String newKey = PetalUtil.generateTransactionId();
        renameCacheKey(oldKey, newKey);
        return newKey;
    }

    /**
     * Builds a card from an account record using the masked account and mobile numbers. When the
     * nested bank info exists, its code, name and logo replace the top-level bank code and name
     * set just before. A null record returns null.
     */
    public static PetalBankCard convertFromAccountDetail(AccountDetail accountDetail) {
        if (accountDetail == null) {
            LogPetalPay.info("BindCardHelper", "convertFromAccountDetail|cardDetail is null", false);
            return null;
        }
        PetalBankCard petalBankCard = new PetalBankCard();
        petalBankCard.setCardNo(accountDetail.getAccountNoMask());
        petalBankCard.setBankCode(accountDetail.getBankCode());
        petalBankCard.setBankName(accountDetail.getBankName());
        if (accountDetail.getBankInfo() != null) {
            petalBankCard.setBankCode(accountDetail.getBankInfo().getBankCode());
            petalBankCard.setBankName(accountDetail.getBankInfo().getBankName());
            petalBankCard.setLogoUrl(accountDetail.getBankInfo().getLogoUrl());
        }
        petalBankCard.setCardType(accountDetail.getAccountType());
        petalBankCard.setCardTag(accountDetail.getCardTag());
        petalBankCard.setExtInfo(accountDetail.getExtInfo());
        petalBankCard.setMobileNo(accountDetail.getMobileNoMask());
        petalBankCard.setHwpCardInfo(accountDetail.getHwpCardInfo());
        // Any non-null HWP card info marks the card as combined. isHwpCombinedBind also needs a
        // non-empty QR token id before dispatchBindCard treats the card as combined.
        petalBankCard.setHwpCombinedCard(accountDetail.getHwpCardInfo() != null);
        petalBankCard.setUnionPayCardInfo(accountDetail.getUnionPayCardInfo());
        return petalBankCard;
    }

    /**
     * Same key rules as the other getters: an empty key is logged and returns null, and an unknown
     * key returns null from the map.
     */
    public static BindCardData getBindCardData(String str) {
        if (TextUtils.isEmpty(str)) {
            LogPetalPay.error("BindCardHelper", "getBindCardDada, key is empty");
            return null;
        }
        return dataCache.get(str);
    }

    /**
     * Used only from onCombineSupportResult when the caller is a PetalPayBaseActivity, so the
     * deeplink result comes back to that activity's own onActivityResult.
     */
    private static void startWalletCombination(Activity activity, BindCardParam bindParam, String key,
                                               int requestCode) {
        jumpWalletCombination(activity, bindParam, key, requestCode);
    }

    /**
     * Entry for the combination-bind route. It notifies init first, so that even an offline
     * failure reaches a controller that has had onInit.
     */
    public static void bindWithNetworkCheck(Activity activity, BindCardParam bindParam, String cacheKey,
                                            int requestCode) {
        notifyInitBeforeLaunch(cacheKey);
        // Offline: show the network toast, cancel with "10504" through the session controller if
        // one exists, and stop without launching anything.
        if (!NetworkUtil.isNetworkConnected(activity)) {
            ToastManager.show(activity, activity.getString(R.string.petalpay_network_fail));
            BindCardController controller = getController(cacheKey);
            if (controller != null) {
                controller.onCancel("10504");
            }
            LogPetalPay.error("BindCardHelper", "no internet");
            return;
        }
        // The support answer arrives through a callback, and checkCombineSupport posts the
        // decision to the UI thread before any activity is started.
        WalletInfoUtil.isSupportBindBankCard(activity, supportBindBankCard -> checkCombineSupport(
            activity, bindParam, cacheKey, requestCode, supportBindBankCard));
    }

    /**
     * Builds the combination deeplink from a fixed prefix plus bankCode, an optional cardType and
     * channel query parameters, and opens it for a result with the given request code. The param
     * must be non-null and carry report info, because getReportInfo() is dereferenced directly.
     */
    private static void jumpWalletCombination(Activity activity, BindCardParam bindParam, String key,
                                              int requestCode) {
        final String actionPrefix =
                "wallet://com.huawei.wallet/openwallet?biz=financial_bankcard" + "&action=com.huawei.wallet.intent"
                        + ".action.NONUM_COMBINATION_BANKCARD";
        final StringBuilder actionBuild = new StringBuilder();
        actionBuild.append(actionPrefix);
        String bankCode = "";
        String cardType = "";
        PetalBankCard bankCard = bindParam.getBankCardInfo();
        if (bankCard != null) {
            bankCode = bankCard.getBankCode();
        }
        if (bankCard != null) {
            cardType = bankCard.getCardType();
        }
        String bindChannel = "WALLET_APP";
        // The channel defaults to "WALLET_APP" and is replaced only when the report info carries a
        // non-null channel; an empty string still replaces it.
        if (null != bindParam.getReportInfo().getChannel()) {
            bindChannel = bindParam.getReportInfo().getChannel();
        }
        actionBuild.append("&bankCode=");
        actionBuild.append(bankCode);
        if (!TextUtils.isEmpty(cardType)) {
            // The card type is translated to the numeric code the deeplink expects: "DE" becomes
            // "2" and any other non-empty type, such as "CR", becomes "1". An empty type leaves
            // out the parameter entirely.
            String returnCardType = "1";
            if ("DE".equals(cardType)) {
                returnCardType = "2";
            }
            actionBuild.append("&cardType=");
            actionBuild.append(returnCardType);
        }
        actionBuild.append("&channel=");
        actionBuild.append(bindChannel);
        PetalCommonUtil.jumpWalletDeeplinkForResult(activity, actionBuild.toString(), requestCode);
    }

    /**
     * 根据key获取埋点对象
     *
     * @param key 请求唯一标识(bindCardRequestKey)
     * @param isNull 是否可以为null
     * @return BindCardReporter
     */
    public static BindCardReporter findReporter(String key, boolean isNull) {
        // With isNull true, a missing key or session returns null so the caller can skip
        // reporting. With isNull false it returns a new reporter with empty report info and no
        // controller. That reporter is not cached, so events sent through it belong to no session.
        if (TextUtils.isEmpty(key)) {
            LogPetalPay.error("BindCardHelper", "getReporter, key is empty");
            if (isNull) {
                return null;
            } else {
                return new BindCardReporter(new BindCardReportInfo(), null);
            }
        }
        BindCardReporter reporter = reporterCache.get(key);
        if (reporter == null) {
            LogPetalPay.error("BindCardHelper", "can not find reporter by key");
            if (isNull) {
                return null;
            } else {
                return new BindCardReporter(new BindCardReportInfo(), null);
            }
        }
        return reporter;
    }

    /**
     * 获取回调入口标识
     */
    public static String getEntranceTag(int entranceType) {
        // Maps entrance types 2, 3, 4 and 5 to fixed tags. Every other value, including 0 and 1,
        // returns null, so callers must handle a missing tag.
        switch (entranceType) {
            case 3 :
                return "OOBE";
            case 4 :
                return "HOTA";
            case 2 :
                return "SPECIAL_NAME";
            case 5 :
                return "UP_REALNAME";
            default:
                return null;
        }
    }

    /**
     * Both keys must be non-empty, otherwise nothing moves. Each entry is removed from the old key
     * and put back under the new key only when the removed value was non-null, so a missing param,
     * controller, view holder, reporter or promotion model stays missing under the new key.
     */
    private static void renameCacheKey(String oldCacheKey, String newCacheKey) {
        if (TextUtils.isEmpty(oldCacheKey) || TextUtils.isEmpty(newCacheKey)) {
            return;
        }
        BindCardParam param = paramCache.remove(oldCacheKey);
        if (param != null) {
            paramCache.put(newCacheKey, param);
        }
        BindCardController controller = controllerCache.remove(oldCacheKey);
        if (controller != null) {
            controllerCache.put(newCacheKey, controller);
        }
        BindCardViewHolder viewHolder = viewHolderCache.remove(oldCacheKey);
        if (viewHolder != null) {
            viewHolderCache.put(newCacheKey, viewHolder);
        }
        BindCardReporter reporter = reporterCache.remove(oldCacheKey);
        if (reporter != null) {
            reporterCache.put(newCacheKey, reporter);
        }
        BindCardData data = dataCache.remove(oldCacheKey);
        if (reporter != null) {
            dataCache.put(newCacheKey, data);
        }
        PromotionBindModel promotionModel = promotionModelCache.remove(oldCacheKey);
        if (promotionModel != null) {
            promotionModelCache.put(newCacheKey, promotionModel);
        }
    }

    /**
     * 判断是否是银联扫码支付方式(可受理渠道)
     *
     * @param supportMode 可受理渠道
     * @return boolean
     */
    public static boolean isUnionChannelMode(int supportMode) {
        // Modes 1 and 7 count as UnionPay scan channels; every other value, including 3, returns
        // false.
        return supportMode == 1 || supportMode == 7;
    }

    /**
     * 判断是否是NetsUnion扫码支付方式(可受理渠道)
     *
     * @param supportMode 可受理渠道
     * @return boolean
     */
    public static boolean isNetsUnionMode(int supportMode) {
        // Modes 2 and 6 count as NetsUnion scan channels, so mode 2 appears in this check and in
        // the one-click channel mapping below.
        return supportMode == 6 || supportMode == 2;
    }

    /**
     * 根据银联和Netspay扫码渠道支持将对应渠道指定上行
     *
     * @param supportMode 可受理渠道
     * @return String
     */
    public static String getOneClickChannel(int supportMode) {
        // Only mode 2 maps to "NetsUnion" and mode 1 to "UnionPay". Modes 3, 6, 7 and all others
        // return "", which resolveBankCardType and isBankUnsupported treat as "no channel
        // constraint".
        LogPetalPay.info("BindCardHelper", "oneClickSupportChannelMode: " + supportMode, false);
        if (supportMode == 2) {
            return "NetsUnion";
        } else if (supportMode == 1) {
            return "UnionPay";
        }
        return "";
    }

    /**
     * The key comes from the activity's own intent, so call this from the activity that was
     * launched with "bind_card_request_key". Only the SMS controller is dropped; the rest of the
     * session needs clearCache.
     */
    public static void clearSmsController(@NonNull Activity activity) {
        SafeIntent safeIntent = new SafeIntent(activity.getIntent());
        String key = getBindRequestKey(safeIntent);
        if (TextUtils.isEmpty(key)) {
            LogPetalPay.error("BindCardHelper", "clearSmsController, key is empty");
            return;
        }
        smsControllerCache.remove(key);
    }

    /**
     * Success needs all three: RESULT_OK, a non-null intent, and the string extra "resultCode"
     * equal to "0000". RESULT_OK with "0002" is false here and true in isBindFailed. A canceled
     * result is false even with "0000".
     */
    public static boolean isBindSuccess(int resultCode, Intent intent) {
        String realResultCode = null;
        if (intent != null) {
            realResultCode = intent.getStringExtra("resultCode");
            LogPetalPay.info("BindCardHelper", "resultCode: " + resultCode + " realResultCode: " + realResultCode);
        }
        return Activity.RESULT_OK == resultCode && intent != null
                && "0000".equals(intent.getStringExtra("resultCode"));
    }

    /**
     * Returns "" unless the mode maps to a channel and the bank has both a secondary channel code
     * and a secondary card type. Example with mode 1 ("UnionPay"): a bank with channelCodeSp
     * "NetsUnion" and cardTypeSp "DE" yields "CR", because a different channel flips the type;
     * with channelCodeSp "UnionPay" it yields "DE" unchanged.
     */
    private static String resolveBankCardType(int supportMode, PetalUnionPaySupportBank bankInfo) {
        String cardType = "";
        String supportChannel = getOneClickChannel(supportMode);
        if (!TextUtils.isEmpty(supportChannel) && bankInfo != null && !TextUtils.isEmpty(
                bankInfo.getChannelCodeSp()) && !TextUtils.isEmpty(bankInfo.getCardTypeSp())) {
            if (!TextUtils.equals(bankInfo.getChannelCodeSp(), supportChannel)) {
                cardType = oppositeCardType(bankInfo.getCardTypeSp());
            } else {
                cardType = bankInfo.getCardTypeSp();
            }
        }

        return cardType;
    }

    /**
     * Same flow as startBindForResult except fromOutside is true, which makes every launched bind
     * page receive the extra LAUNCH_TYPE = 1.
     */
    public static void startOutsideBindCard(@NonNull Activity activity, int requestCode, @NonNull BindCardParam bindParam,
                                            @NonNull BindCardController controller) {
        LogPetalPay.info("BindCardHelper", "outsideStartBindCard, " + bindParam.toString());
        BindCardViewHolder holder = new BindCardViewHolder();
        String cardKey = registerBindSession(bindParam, controller, holder);
        startBindCardActivity(activity, cardKey, requestCode, true);
    }

    /**
     * True only for RESULT_OK with a non-null intent whose "resultCode" extra is "0002".
     */
    public static boolean isBindFailed(int resultCode, Intent intent) {
        if (intent != null) {
            LogPetalPay.info("BindCardHelper", "resultCode: " + resultCode + " realResultCode: " + intent.getStringExtra(
                    "resultCode"));
        }
        return Activity.RESULT_OK == resultCode && intent != null
                && "0002".equals(intent.getStringExtra("resultCode"));
    }

    /**
     * Creates the session and returns its key, the only handle callers get. A plain controller is
     * wrapped in a ControllerDecorator bound to the new key. A controller that is already a
     * decorator is reused and re-pointed at the new key, so it then reports for the latest
     * session. The reporter is built with the wrapped controller.
     */
    public static String registerBindSession(@NonNull BindCardParam bindParam, @NonNull BindCardController controller,
                                             @NonNull BindCardViewHolder holder) {
        String key = PetalUtil.generateTransactionId();
        paramCache.put(key, bindParam);
        // Checking for an existing decorator keeps a controller passed in again from being wrapped
        // twice.
        if (!(controller instanceof ControllerDecorator)) {
            controller = new ControllerDecorator(key, controller);
        } else {
            ((ControllerDecorator) controller).setDataKey(key);
        }
        controllerCache.put(key, controller);
        viewHolderCache.put(key, holder);
        BindCardReporter bindCardReporter = new BindCardReporter(bindParam.getReportInfo(), controller);
        reporterCache.put(key, bindCardReporter);
        BindCardData bindCardData = new BindCardData();
        dataCache.put(key, bindCardData);
        TradeOrderInfo order = bindParam.getTradeOrderInfo();
        if (order != null) {
            PromotionBindModel model = new PromotionBindModel(order);
            promotionModelCache.put(key, model);
        }
        return key;
    }

    /**
     * Used when the caller is not a PetalPayBaseActivity. A Work runs inside a stub activity that
     * opens the combination deeplink and receives its result in place of the caller.
     */
    private static void startBindInStub(Activity activity, final BindCardParam param, final String key,
                                        final int requestCode) {
        WorkManager.getInstance().startWorkForResult(activity, new Work() {
            @Override
            public void onCreate(PetalPayBaseActivity activity, Intent intent) {
                super.onCreate(activity, intent);
                launchWalletCombination(activity, param, key, requestCode);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // Results are handled against the stub activity, so an unrecognised result shows
                // the error dialog on the stub, which then stays open because none of the three
                // checks below match.
                onBindResult(getStubActivity(), key, resultCode, data);
                // The stub is finished only after success, failure or interruption. Any other
                // result code leaves it open showing the dialog.
                if (isBindSuccess(resultCode, data) || isBindFailed(
                    resultCode, data) || isBindInterrupted(resultCode, data)) {
                    finishStubActivity();
                }
            }

            @Override
            public void onInterrupt() {
                // An interrupted stub cancels the session with "10504" before closing, which
                // matches the offline handling in bindWithNetworkCheck.
                BindCardController controller = getController(key);
                if (controller != null) {
                    controller.onCancel("10504");
                }
                finishStubActivity();
            }
        }, requestCode);
    }

    /**
     * A null param is treated as not needing a rebind.
     */
    public static boolean needsAgmtRebind(BindCardParam param) {
        return param != null && param.isAgmtRebind();
    }

    /**
     * Every page this class launches receives this same extra name, so the key is the link from a
     * page back to its session.
     */
    public static String getBindRequestKey(@NonNull SafeIntent intent) {
        return intent.getStringExtra("bind_card_request_key");
    }

    /**
     * Checks run in a fixed order: success calls onSuccess with an empty PetalBankCard, failure
     * calls onFail("10503", ""), interruption calls onCancel("10504"). Any other outcome,
     * including a canceled result or "0003", reaches no controller callback. Without a registered
     * controller nothing happens at all.
     */
    private static void handleBindResult(Activity activity, String cacheKey, int resultCode, Intent data) {
        BindCardController controller = getController(cacheKey);
        if (controller == null) {
            return;
        }
        if (isBindSuccess(resultCode, data)) {
            // The combination route never returns card details, so the controller receives a blank
            // card object and not null.
            controller.onSuccess(2, new PetalBankCard());
            return;
        }
        if (isBindFailed(resultCode, data)) {
            controller.onFail("10503", "");
            return;
        }
        if (isBindInterrupted(resultCode, data)) {
            controller.onCancel("10504");
            return;
        }
        // The fallback dialog needs PetalPayBaseActivity; for any other activity an unrecognised
        // result shows no UI.
        if (activity instanceof PetalPayBaseActivity) {
            ((PetalPayBaseActivity) activity).showDialogTip(12001, "",
                    activity.getString(R.string.petalpay_error_system_error),
                    activity.getString(R.string.petalpay_common_known));
        }
    }

    /**
     * Only "DE" maps to "CR". Everything else, including "CR", null and unknown types, maps to
     * "DE".
     */
    private static String oppositeCardType(String cardType) {
        return "DE".equals(cardType) ? "CR" : "DE";
    }

    /**
     * 分发绑卡请求
     *
     * 将绑卡分为Union Pay方式和非Union Pay方式
     */
    private static void dispatchBindCard(Activity activity, String bindCardRequestKey, int requestCode,
                                         BindCardParam bindCardParam, boolean fromOutside) {
        // Chooses exactly one route; the first match wins. If the card has union-pay info with a
        // bind type, it goes to the union-pay dispatch; an encrypted number plus session key goes
        // to decryption; then come the agreement rebind, the combined HWP card, the
        // "PROMOTION_UNBIND" tag, and a card with both type and bank code. With no card, or a card
        // that matched none of these, a target bank code starts one-click, and otherwise the
        // manual page opens.
        if (TextUtils.isEmpty(bindCardParam.getTransType()) && !PetalPayAccountManager.isAccountOpened(activity)) {
            LogPetalPay.info("BindCardHelper", "set default transType with : AGMT_WITHHOLD");
            bindCardParam.setTransType("AGMT_WITHHOLD");
        }
        PetalBankCard bankCardInfo = bindCardParam.getBankCardInfo();

        // The agreement-rebind and card-based routes below are only reached when the param has a
        // card, so a param with only a rebind flag and no card goes on to the target-bank check.
        if (bankCardInfo != null) {
            UnionPayCardInfo unionPayCardInfo = bankCardInfo.getUnionPayCardInfo();
            if (unionPayCardInfo != null && unionPayCardInfo.getBindCardType() != null) {
                LogPetalPay.info("BindCardHelper", "guide union pay card bind");
                dispatchUnionPayCard(activity, bindCardRequestKey, requestCode, bindCardParam, bankCardInfo,
                    fromOutside);
                return;
            }

            String cardTag = bankCardInfo.getCardTag();

            // 适配老的绑卡路由模式
            String encryptCardNo = bankCardInfo.getEncryptCardNo();
            String sessionKey = bankCardInfo.getSessionKey();

            // Both decryption outcomes end on the manual page with supportMode 1. Success
            // additionally stores the decrypted full card number on the card first.
            if (!TextUtils.isEmpty(encryptCardNo) && !TextUtils.isEmpty(sessionKey)) {
                LogPetalPay.info("BindCardHelper", "fit old bind card route mode");
                decryptCardInfo(activity, encryptCardNo, sessionKey,
                    (String realCardNo) ->
                        onDecryptSuccess(bankCardInfo, bindCardParam, activity,
                            bindCardRequestKey, requestCode, fromOutside, realCardNo),
                    (String resultCode, String displayMsg) -> onDecryptFail(bindCardParam, activity,
                        bindCardRequestKey, requestCode, fromOutside, resultCode, displayMsg));
                return;
            }

            // The rebind route is checked before the combined-card and promotion routes, so a
            // combined card that also needs a rebind goes to the rebind page.
            if (bindCardParam.isAgmtRebind()) {
                routeAgmtRebind(activity, bindCardRequestKey, requestCode, bindCardParam, fromOutside);
                return;
            }
            if (isHwpCombinedBind(bankCardInfo)) {
                routeHwpCombinedBind(activity, bindCardRequestKey, requestCode, bindCardParam, true, fromOutside);
                return;
            }
            // 处理推荐绑定
            if (TextUtils.equals(cardTag, "PROMOTION_UNBIND")) {
                routeRecBindCard(activity, bindCardRequestKey, requestCode, bindCardParam,
                    bankCardInfo, true, fromOutside);
                return;
            }

            // 处理指定银行卡的一键绑定
            if (!TextUtils.isEmpty(bankCardInfo.getCardType()) && !TextUtils.isEmpty(bankCardInfo.getBankCode())) {
                // Reached only when neither the combined-card nor the promotion checks matched,
                // and the card's own type is used as the preferred type for the one-click lookup.
                startOneClickBind(activity, bindCardRequestKey, requestCode, bankCardInfo.getBankCode(), bankCardInfo.getCardType(), bindCardParam, fromOutside);
                return;
            }
        }
        // Here an empty card type is passed, so the one-click matching does not filter by the
        // requested card type.
        if (!TextUtils.isEmpty(bindCardParam.getTargetBankCode())) {
            LogPetalPay.info("BindCardHelper", "has target bankCode");
            startOneClickBind(activity, bindCardRequestKey, requestCode, bindCardParam.getTargetBankCode(), "", bindCardParam, fromOutside);
            return;
        }
        // 跳转手动绑卡页面
        startBindCardFlow(activity, bindCardRequestKey, requestCode, fromOutside);
    }

    /**
     * 根据用户选择的卡的类型过滤支持的银行列表
     */
    public static List<PetalUnionPaySupportBank> filterUnionBanksByType(int supportMode, List<PetalUnionPaySupportBank> unionBanks, String cardTypeSp) {
        // Filters only when cardTypeSp is exactly "DE" or "CR". Any other value returns the input
        // list itself, not a copy. A bank whose resolved type is "" is kept, because
        // isCardTypeAllowed treats an empty type as allowed. Example: with "DE", a bank resolving
        // to "CR" is dropped and one resolving to "DE" or "" is kept.
        List<PetalUnionPaySupportBank> filterBanks = new ArrayList<>();
        if (!TextUtils.equals("DE", cardTypeSp) && !TextUtils.equals("CR", cardTypeSp)) {
            // 无需筛选
            return unionBanks;
        }
        for (PetalUnionPaySupportBank bank : unionBanks) {
            // 判断当前卡是否在，储蓄卡或信用卡范围内
            if (!isCardTypeMismatch(resolveBankCardType(supportMode, bank), cardTypeSp)) {
                filterBanks.add(bank);
            }
        }
        return filterBanks;
    }

    /**
     * Key and param must both exist, otherwise it logs and launches nothing. Event 70 is reported
     * only when the session has a real reporter; findReporter is called with isNull true so that
     * no throwaway reporter is used.
     */
    public static void startBindCardActivity(Activity activity, String key, int requestCode, boolean fromOutside) {
        LogPetalPay.info("BindCardHelper", "startBindCardActivity, fromOutside: " + fromOutside);
        if (TextUtils.isEmpty(key)) {
            LogPetalPay.error("BindCardHelper", "startBindCardActivity key is empty");
            return;
        }
        BindCardParam bindCardParam = paramCache.get(key);
        if (bindCardParam == null) {
            LogPetalPay.error("BindCardHelper", "startBindCardActivity bindCardParam is empty");
            return;
        }
        BindCardReporter reporter = findReporter(key, true);
        if (reporter != null) {
            reporter.reportEventByCode(70);
        }
        dispatchBindCard(activity, key, requestCode, bindCardParam, fromOutside);
    }

    /**
     * The card must carry union-pay info, which is dereferenced without a check. A full account
     * hash gives a "NUM" detail. Otherwise the QR token becomes the hash with type "QRTOKEN", the
     * detail is marked as the combined card, and the card itself is changed. The result always
     * holds exactly one entry.
     */
    public static List<PromotionCardDetail> toPromotionCardDetails(PetalBankCard bankCardInfo) {
        List<PromotionCardDetail> cardDetails = new ArrayList<>();
        UnionPayCardInfo unionPayCardInfo = bankCardInfo.getUnionPayCardInfo();
        boolean isHuaweiCard = false;
        PromotionCardDetail cardDetail = new PromotionCardDetail();
        cardDetail.setBankName(bankCardInfo.getBankName());
        cardDetail.setBankCode(bankCardInfo.getBankCode());
        cardDetail.setCardType(bankCardInfo.getCardType());
        cardDetail.setLogoUrl(bankCardInfo.getLogoUrl());
        cardDetail.setCardNoMask(bankCardInfo.getCardNo());
        if (unionPayCardInfo.getFullAccountNoHash() != null) {
            cardDetail.setBindCardHashType("NUM");
            cardDetail.setBindCardHash(unionPayCardInfo.getFullAccountNoHash());
        } else {
            isHuaweiCard = true;
            cardDetail.setBindCardHashType("QRTOKEN");
            cardDetail.setBindCardHash(unionPayCardInfo.getQrTokenId());
            HwpCardInfo hwpCardInfo = new HwpCardInfo();
            hwpCardInfo.setQrTokenId(unionPayCardInfo.getQrTokenId());
            // Side effect on the input: any HWP info already on the card is replaced by a new
            // object holding only the QR token.
            bankCardInfo.setHwpCardInfo(hwpCardInfo);
        }
        cardDetail.setHuaweiCard(isHuaweiCard);
        cardDetails.add(cardDetail);
        return cardDetails;
    }

    /**
     * Passes the server's result code and display message unchanged to the failure callback.
     */
    private static void callBackDecodeResult(Caller.Two<String, String> onFailed, BaseResponse response) {
        onFailed.onCall(response.getResultCode(), response.getDisplayMsg());
    }

    /**
     * Builds a single-entry list that takes the hash and hash type from the promotion info and the
     * display fields from the card. Unlike toPromotionCardDetails, it does not set the
     * combined-card flag and does not change the card.
     */
    @NonNull
    private static List<PromotionCardDetail> buildPromotionDetails(PetalBankCard bankCardInfo, PromotionCardInfo promotionCardInfo) {
        List<PromotionCardDetail> cardDetails = new ArrayList<>();
        PromotionCardDetail cardDetail = new PromotionCardDetail();
        cardDetail.setBindCardHash(promotionCardInfo.getBindCardHash());
        cardDetail.setBindCardHashType(promotionCardInfo.getBindCardHashType());
        cardDetail.setCardNoMask(bankCardInfo.getCardNo());
        cardDetail.setLogoUrl(bankCardInfo.getLogoUrl());
        cardDetail.setBankName(bankCardInfo.getBankName());
        cardDetail.setCardType(bankCardInfo.getCardType());
        cardDetail.setBankCode(bankCardInfo.getBankCode());
        cardDetails.add(cardDetail);
        return cardDetails;
    }

    /**
     * Runs when the decode task reports a transaction-key response in place of a decode result.
     * That path always ends in onFailed, carrying the key response's code and message, posted to
     * the UI thread.
     */
    private static void postGenTransKeyResult(Caller.Two<String, String> onFailed, GenTransKeyResp response) {
        String errorCode = response.getResultCode();
        LogPetalPay.error("BindCardHelper", "genTransKeyResp result code is " + errorCode, false);
        UIUtil.runOnUIThread(() -> notifyGenTransKeyResult(onFailed, response));
    }

    /**
     * Shortcut that keeps "UNION_BIND" entries, since union binding is passed as supported.
     */
    public static List<PetalUnionPaySupportBank> filterUnionBanks(List<PetalUnionPaySupportBank> unionPayBankList, int supportMode) {
        return filterUnionBanksByMode(unionPayBankList, supportMode, true);
    }

    /**
     * Matches RESULT_OK with "resultCode" equal to "0003". handleBindResult does not test this
     * code, so there such a result falls through to the error dialog.
     */
    public static boolean isAlternateBindResult(int resultCode, Intent intent) {
        if (intent != null) {
            LogPetalPay.info("BindCardHelper", "resultCode: " + resultCode + " realResultCode: " + intent.getStringExtra(
                    "resultCode"));
        }
        return Activity.RESULT_OK == resultCode && intent != null
                && "0003".equals(intent.getStringExtra("resultCode"));
    }

    /**
     * 根据上行渠道筛选绑卡+一键绑卡支持的银行列表
     *
     * @param requestData 统一渠道获取的银行支持列表
     * @param supportMode 可受理的渠道
     * @param supportUnionBindCard 是否支持银联绑卡
     * @return List<PetalUnionPaySupportBank> 筛选后的列表
     */
    public static List<PetalUnionPaySupportBank> filterUnionBanksByMode(List<PetalUnionPaySupportBank> requestData,
        int supportMode, boolean supportUnionBindCard) {
        // A null or empty list is returned as is. When union binding is unsupported, "UNION_BIND"
        // banks are removed into a new list first. Mode 3 then returns everything left; mode 2
        // keeps banks whose channel or secondary channel is "NetsUnion", plus union-bind banks;
        // mode 1 does the same for "UnionPay". Any other mode returns the list unfiltered.
        LogPetalPay.info("BindCardHelper",
            "filter bank list, supportMode: " + supportMode + " supportUnionBindCard: " + supportUnionBindCard, false);
        if (CollectionUtil.isEmpty(requestData)) {
            LogPetalPay.info("BindCardHelper", "not need filter bank list, bankList is empty", false);
            return requestData;
        }

        // The removal runs before the mode check, so even mode 3 loses union-bind banks when they
        // are unsupported.
        if (!supportUnionBindCard) {
            List<PetalUnionPaySupportBank> grayDataList = new ArrayList<>();
            for (PetalUnionPaySupportBank bankInfo : requestData) {
                if (!"UNION_BIND".equals(bankInfo.getBindCardType())) {
                    grayDataList.add(bankInfo);
                }
            }
            requestData = grayDataList;
        }

        // 对全部渠道不做筛选
        if (supportMode == 3) {
            LogPetalPay.info("BindCardHelper", "filter cards that support all.", false);
            return requestData;
        }

        List<PetalUnionPaySupportBank> filterBanks = new ArrayList<>();
        // A union-bind bank passes either channel filter regardless of its channel codes, so with
        // union binding supported it appears in both mode 1 and mode 2 results.
        if (supportMode == 2) {
            // 过滤当前支持NetsUnion扫码的卡
            LogPetalPay.info("BindCardHelper", "filter cards that support nets union");
            for (PetalUnionPaySupportBank bankInfo : requestData) {
                if ("NetsUnion".equals(
                        bankInfo.getChannelCode())
                        || "NetsUnion".equals(
                        bankInfo.getChannelCodeSp())
                        || "UNION_BIND".equals(
                        bankInfo.getBindCardType())) {
                    filterBanks.add(bankInfo);
                }
            }
            return filterBanks;
        } else if (supportMode == 1) {
            // 过滤当前支持银联扫码的卡
            LogPetalPay.info("BindCardHelper", "filter cards that support union pay");
            for (PetalUnionPaySupportBank bankInfo : requestData) {
                if ("UnionPay".equals(
                        bankInfo.getChannelCode())
                        || "UnionPay".equals(
                        bankInfo.getChannelCodeSp())
                        || "UNION_BIND".equals(
                        bankInfo.getBindCardType())) {
                    filterBanks.add(bankInfo);
                }
            }
            return filterBanks;
        }
        return requestData;
    }

    /**
     * True only when the param, its card and a non-empty card number are all present; a masked
     * number counts as present.
     */
    public static boolean hasBankCardNo(BindCardParam bindCardParam) {
        return bindCardParam != null && bindCardParam.getBankCardInfo() != null
                && !TextUtils.isEmpty(bindCardParam.getBankCardInfo().getCardNo());
    }

    /**
     * 根据当前选择的卡的类型筛选可用协议
     *
     * @param requestData 全量协议
     * @param cardType    当前卡的类型
     * @return List<PetalPayUnionAgreement>
     */
    public static List<PetalPayUnionAgreement> filterAgreementsByCardType(List<PetalPayUnionAgreement> requestData,
                                                                          String cardType) {
        // Always returns a new list, empty for null or empty input. With no card type, every
        // agreement is copied. Otherwise it keeps agreements whose type is empty, meaning any card
        // may sign, or equal to the given type: with "CR", agreements typed "CR" or "" are kept
        // and "DE" is dropped.
        if (CollectionUtil.isEmpty(requestData)) {
            return new ArrayList<>();
        }
        List<PetalPayUnionAgreement> allPromotionDetailsList = new ArrayList<>();
        // 卡类型为空时，无需筛选
        if (TextUtils.isEmpty(cardType)) {
            allPromotionDetailsList.addAll(requestData);
            return allPromotionDetailsList;
        }
        for (PetalPayUnionAgreement agreement : requestData) {
            // 返回结果中，卡类型为空表示可用任意类型卡签约
            if (TextUtils.isEmpty(agreement.getCardType()) || TextUtils.equals(agreement.getCardType(), cardType)) {
                allPromotionDetailsList.add(agreement);
            }
        }
        return allPromotionDetailsList;
    }

    /**
     * Needs all three: HWP info present, a non-empty QR token id, and the combined flag. A card
     * built by convertFromSupportPaymentType always fails this check.
     */
    private static boolean isHwpCombinedBind(@NonNull PetalBankCard bankCardInfo) {
        HwpCardInfo hwpCardInfo = bankCardInfo.getHwpCardInfo();
        return hwpCardInfo != null && !TextUtils.isEmpty(hwpCardInfo.getQrTokenId())
                && bankCardInfo.isHwpCombinedCard();
    }

    /**
     * Removes the six session entries created by registerBindSession for the key in this
     * activity's intent. The SMS controller is left in place and needs clearSmsController. With no
     * key in the intent, nothing is removed.
     */
    public static void clearCache(@NonNull Activity activity) {
        SafeIntent safeIntent = new SafeIntent(activity.getIntent());
        String key = getBindRequestKey(safeIntent);
        if (TextUtils.isEmpty(key)) {
            LogPetalPay.error("BindCardHelper", "clearCache, key is empty");
            return;
        }
        paramCache.remove(key);
        controllerCache.remove(key);
        viewHolderCache.remove(key);
        reporterCache.remove(key);
        dataCache.remove(key);
        promotionModelCache.remove(key);
    }

    /**
     * Exact negation of isCardTypeAllowed, so empty types and "AL" never count as a mismatch.
     */
    public static boolean isCardTypeMismatch(String cardType1, String cardType2) {
        return !isCardTypeAllowed(cardType1, cardType2);
    }

    /**
     * 启动HwPay绑卡流程
     */
    public static void startDefaultBindForResult(@NonNull Activity activity, int requestCode, @NonNull BindCardParam bindParam) {
        // Same as startBindForResult, with a new WithResultPageController supplied as the
        // controller.
        LogPetalPay.info("BindCardHelper", "innerStartBindCardForResult default");
        startBindForResult(activity, requestCode, bindParam, new WithResultPageController());
    }

    /**
     * Registers a new session and dispatches it with fromOutside false. Each call creates a
     * separate key, so starting twice leaves two sessions in the caches.
     */
    public static void startBindForResult(@NonNull Activity activity, int requestCode, @NonNull BindCardParam bindParam,
        @NonNull BindCardController controller) {
        LogPetalPay.info("BindCardHelper",
            "innerStartBindCardForResult, requestCode: " + requestCode + ", " + bindParam.toString());
        BindCardViewHolder holder = new BindCardViewHolder();
        String cacheKey = registerBindSession(bindParam, controller, holder);
        startBindCardActivity(activity, cacheKey, requestCode, false);
    }

    /**
     * The SMS controller is stored before the page starts, so the page can find it through the
     * request key it receives. The mobile number is masked before it goes into the intent, and the
     * send time is passed so the page can continue an existing countdown.
     */
    public static void startSmsCodeActivity(Activity activity, int requestCode, @NonNull String bindCardRequestKey,
        SmsCodeParam smsCodeParam, SmsCodeController smsCodeController) {
        LogPetalPay.info("BindCardHelper", "startSmsCodeActivity, " + smsCodeParam.toString());
        putSmsController(bindCardRequestKey, smsCodeController);
        SafeIntent safeIntent = new SafeIntent((Intent) null);
        safeIntent.putExtra("MOBILE_NO", ViewPack.maskMobileNo(smsCodeParam.getMobileNo()));
        safeIntent.putExtra("scene_key", smsCodeParam.getScene());
        safeIntent.putExtra("fromPageId", smsCodeParam.getBiFromPageId());
        safeIntent.putExtra("bind_card_request_key", bindCardRequestKey);
        safeIntent.putExtra("sms_code_send_time", smsCodeParam.getSmsCodeSendTime());
        safeIntent.setClass(activity, PetalPaySmsCodeActivity.class);
        SafeStartActivityUtil.startActivityForResult(activity, safeIntent, requestCode);
    }

    /**
     * Uses the fixed request code 20304, so the caller's onActivityResult must match on that
     * value.
     */
    public static void startBindCard(@NonNull Activity activity, @NonNull BindCardParam bindParam,
                                     @NonNull BindCardController controller) {
        startBindForResult(activity, 20304, bindParam, controller);
    }

    /**
     * Public variant of the deeplink launch; startBindInStub calls it from inside the stub Work.
     */
    public static void launchWalletCombination(Activity activity, BindCardParam bindParam, String cacheKey,
            int requestCode) {
        jumpWalletCombination(activity, bindParam, cacheKey, requestCode);
    }

    /**
     * Logs the support flag and hops to the UI thread, because onCombineSupportResult may start
     * activities.
     */
    private static void checkCombineSupport(Activity activity, BindCardParam bindParam, String cacheKey,
            int requestCode, Boolean supportBindBankCard) {
        LogPetalPay.info("BindCardHelper", "isSupportCombineBindBankCard : " + supportBindBankCard, false);
        UIUtil.runOnUIThread(()
                -> onCombineSupportResult(supportBindBankCard, activity, bindParam, cacheKey, requestCode));
    }

    /**
     * Public hook for a caller's onActivityResult to turn a combination-bind result into
     * controller callbacks.
     */
    public static void onBindResult(Activity activity, String cacheKey, int resultCode, Intent data) {
        handleBindResult(activity, cacheKey, resultCode, data);
    }

    /**
     * The card's union-pay info and bind type must be non-null; dispatchBindCard checks both
     * before calling, and a null string would fail in the switch. The bind type string is first
     * mapped to an int, then routed.
     */
    private static void dispatchUnionPayCard(@NonNull Activity activity, @NonNull String bindCardRequestKey,
                                             int requestCode, @NonNull BindCardParam bindCardParam, @NonNull PetalBankCard bankCardInfo,
                                             boolean fromOutside) {
        String bindCardType = bankCardInfo.getUnionPayCardInfo().getBindCardType();
        LogPetalPay.info("BindCardHelper",
                "deal the type union pay card and the bindCardType is" + bindCardType);
        int bindCardTypeValue = -1;
        // Known bind types map to 0 through 4. An unknown type, like "INPUNT_AGMT" (mapped to 4),
        // has no case in the routing switch below.
        switch (bindCardType) {
            case "ONE_CLICK_NETUNION":
                bindCardTypeValue = 2;
                break;
            case "UNION_BIND":
                bindCardTypeValue = 3;
                break;
            case "INPUNT_AGMT":
                bindCardTypeValue = 4;
                break;
            case "ACCOUNT_NO_HASH":
                bindCardTypeValue = 0;
                break;
            case "QR_TOKEN":
                bindCardTypeValue = 1;
                break;
            default:
                bindCardTypeValue = -1;
        }

        // Types 0 and 1 (account hash or QR token) open the recommended-bind page, type 2 takes
        // the one-click route, and type 3 goes to the network-checked combination route. Each of
        // these returns.
        switch (bindCardTypeValue) {
            case 0:
            case 1:
                routeRecBindCard(activity, bindCardRequestKey, requestCode, bindCardParam, bankCardInfo,
                    true, fromOutside);
                return;
            case 2:
                // Nets pay 一键绑卡
                routeOneClickBind(activity, bindCardRequestKey, requestCode, bankCardInfo.getBankCode(),
                    bankCardInfo.getCardType(), bindCardParam, true, fromOutside);
                return;
            case 3:
                // 银联绑卡
                bindWithNetworkCheck(activity, bindCardParam, bindCardRequestKey, requestCode);
                return;
            default:
                break;
        }
        // Types 4 and -1 fall through to the manual page, restricted to supportMode 1.
        bindCardParam.setSupportMode(1);
        startBindCardFlow(activity, bindCardRequestKey, requestCode, fromOutside);
    }

    /**
     * Decision order: without promotion info, a card with union-pay info opens the recommended
     * page with details built from it, and otherwise the server is asked for card details. With
     * promotion info, a non-empty bind hash opens the page with that hash, an unauthorised card
     * opens it with no details, and an authorised card with no hash takes the one-click route.
     */
    public static void routeRecBindCard(@NonNull Activity activity, @NonNull String bindCardRequestKey,
                                        int requestCode, @NonNull BindCardParam bindCardParam, @NonNull PetalBankCard bankCartInfo,
                                        boolean needUpdateController, boolean fromOutside) {
        LogPetalPay.info("BindCardHelper", "dealRecBindCard");
        PromotionCardInfo promotionInfo = bankCartInfo.getPromotionCardInfo();
        if (promotionInfo == null) {
            if (bankCartInfo.getUnionPayCardInfo() != null) {
                launchRecBindActivity(activity, bindCardRequestKey, requestCode, bindCardParam,
                        BindCardHelper.toPromotionCardDetails(bankCartInfo), needUpdateController,
                        fromOutside);
                return;
            }
            // Asynchronous: onQueryCardDetail or onQueryCardDetailError resumes routing. If the
            // card were null, queryCardDetail would return without calling either callback.
            queryCardDetail(activity, bankCartInfo,
                    promotionCardDetailResponse
                            -> onQueryCardDetail(activity, bindCardRequestKey, requestCode, bindCardParam,
                            needUpdateController, fromOutside, bankCartInfo, promotionCardDetailResponse),
                    (String errorCode, String errorDes)
                            -> onQueryCardDetailError(activity, bindCardRequestKey,
                            requestCode, bindCardParam, needUpdateController, fromOutside, bankCartInfo,
                            errorCode, errorDes));
            return;
        }
        boolean isAuthorized = promotionInfo.isAuthorized();
        LogPetalPay.info("BindCardHelper", "promotionCardInfo isAuthorized: " + isAuthorized, false);
        String bindCardHash = promotionInfo.getBindCardHash();
        if (!TextUtils.isEmpty(bindCardHash)) {
            LogPetalPay.info("BindCardHelper",
                    "promotionCardInfo bindCardHashType is: " + promotionInfo.getBindCardHashType(), false);
            launchRecBindActivity(activity, bindCardRequestKey, requestCode, bindCardParam,
                buildPromotionDetails(bankCartInfo, promotionInfo), needUpdateController, fromOutside);
            return;
        }
        // An unauthorised card with no hash still opens the recommended page, with an empty detail
        // list, so the page itself handles authorisation.
        if (!isAuthorized) {
            launchRecBindActivity(activity, bindCardRequestKey, requestCode, bindCardParam, (List) null,
                    needUpdateController, fromOutside);
            return;
        }
        routeOneClickBind(activity, bindCardRequestKey, requestCode, bankCartInfo.getBankCode(),
                bankCartInfo.getCardType(), bindCardParam, needUpdateController, fromOutside);
    }

    /**
     * The param must have a card, because its fields are read without a null check. The detail
     * list is added only when non-empty. Report fields and the request key go as intent extras,
     * and the card fields as a bundle merged into the same intent.
     */
    private static void launchRecBindActivity(Activity activity, String bindCardRequestKey, int requestCode,
                                              BindCardParam bindCardParam, List<PromotionCardDetail> promotionCardDetails, boolean needUpdateController,
                                              boolean fromOutside) {
        LogPetalPay.info("BindCardHelper", "launchPetalPayRecBindCardActivity start");
        notifyInitBeforeLaunch(bindCardRequestKey);
        Bundle data = new Bundle();
        if (!CollectionUtil.isEmpty(promotionCardDetails)) {
            data.putParcelableArrayList("promotion_card_details",
                    new ArrayList<>(promotionCardDetails));
        }
        PetalBankCard bankCardInfo = bindCardParam.getBankCardInfo();
        data.putString("card_Tag", bankCardInfo.getCardTag());
        data.putString("card_BankCode", bankCardInfo.getBankCode());
        data.putString("card_BankName", bankCardInfo.getBankName());
        data.putString("card_BankType", bankCardInfo.getCardType());
        data.putString("card_BankLogo", bankCardInfo.getLogoUrl());
        data.putString("card_BankNum", bankCardInfo.getCardNo());
        data.putString("card_CardBinNo", bankCardInfo.getCardBinNo());
        PromotionCardInfo promotionCardInfo = bankCardInfo.getPromotionCardInfo();
        if (promotionCardInfo != null) {
            data.putString("card_NoSource", promotionCardInfo.getCardNoSource());
            data.putString("card_Source", promotionCardInfo.getCardSource());
            data.putBoolean("is_huawei_card", promotionCardInfo.isHuaweiCard());
        }
        // "is_huawei_card" may already have been set from the promotion info; writing it again
        // here means the HWP info's value wins when both are present.
        HwpCardInfo hwpCardInfo = bankCardInfo.getHwpCardInfo();
        if (hwpCardInfo != null) {
            data.putParcelable("hwp_card_info", hwpCardInfo);
            data.putBoolean("is_huawei_card", hwpCardInfo.isHuaweiCard());
        }
        // The owner flag tells the page whether it owns the session controller; it is the
        // needUpdateController value the route received.
        Intent intent = new Intent();
        intent.putExtra("bind_card_request_key", bindCardRequestKey);
        intent.putExtra("is_controller_owner", needUpdateController);
        if (fromOutside) {
            intent.putExtra("LAUNCH_TYPE", 1);
        }

        intent.putExtra("channelPage", bindCardParam.getReportInfo().getChannelPage());
        intent.putExtra("channel", bindCardParam.getReportInfo().getChannel());
        intent.putExtra("transactionId", bindCardParam.getReportInfo().getTransactionId());

        intent.setClass(activity, PetalPayRecBindCardActivity.class);// 显式跳转
        intent.putExtras(data);
        SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
    }

    /**
     * 处理协议重新绑卡
     */
    private static void routeAgmtRebind(@NonNull Activity activity, @NonNull String bindCardRequestKey,
                                        int requestCode, @NonNull BindCardParam bindCardParam, boolean fromOutside) {
        // Marks the card with the repeated-bind scene "AGMT_INVALID", then opens the recommended
        // page with one "NUM" detail built from the card's number hash and marked as not the
        // combined card. The page always receives owner true. A null card logs and launches
        // nothing, leaving the flow stopped.
        LogPetalPay.info("BindCardHelper", "dealAgmtRebind");
        PetalBankCard bankCardInfo = bindCardParam.getBankCardInfo();
        if (bankCardInfo == null) {
            LogPetalPay.error("BindCardHelper", "dealAgmtRebind bankCardInfo is null", false);
            return;
        }
        bankCardInfo.setSupportRepeatedBindScene("AGMT_INVALID");
        PromotionCardDetail cardDetail = new PromotionCardDetail();
        cardDetail.setBankName(bankCardInfo.getBankName());
        cardDetail.setBankCode(bankCardInfo.getBankCode());
        cardDetail.setCardType(bankCardInfo.getCardType());
        cardDetail.setLogoUrl(bankCardInfo.getLogoUrl());
        cardDetail.setCardNoMask(bankCardInfo.getCardNo());
        cardDetail.setBindCardHashType("NUM");
        cardDetail.setBindCardHash(bankCardInfo.getCardNoHash());
        cardDetail.setHuaweiCard(false);
        List<PromotionCardDetail> cardDetails = new ArrayList<>();
        cardDetails.add(cardDetail);
        LogPetalPay.info("BindCardHelper", "dealAgmtRebind launch PayRecBindCardActivity");
        launchRecBindActivity(activity, bindCardRequestKey, requestCode, bindCardParam, cardDetails, true,
                fromOutside);
    }

    /**
     * 处理华为支付组合卡绑卡：快捷绑卡、一键绑卡或手动输入卡号绑卡
     */
    private static void routeHwpCombinedBind(@NonNull Activity activity, @NonNull String bindCardRequestKey,
            int requestCode, @NonNull BindCardParam bindCardParam, boolean isHuaweiCard, boolean fromOutside) {
        // Three-way choice: agreement-bind support with a QR token opens the recommended page with
        // no details; otherwise one-click support takes the one-click route; otherwise the manual
        // entry page opens. The isHuaweiCard argument is forwarded as the controller-owner flag. A
        // missing card or HWP info stops silently after logging.
        LogPetalPay.info("BindCardHelper", "dealHwpCombinedBindCard");
        PetalBankCard bankCardInfo = bindCardParam.getBankCardInfo();
        if (bankCardInfo == null || bankCardInfo.getHwpCardInfo() == null) {
            LogPetalPay.error("BindCardHelper", "dealHwpCombinedBindCard bankCardInfo or hwpCardInfo is null", false);
            return;
        }
        HwpCardInfo hwpCardInfo = bankCardInfo.getHwpCardInfo();
        if (hwpCardInfo.isSupportAgmtBind() && !TextUtils.isEmpty(hwpCardInfo.getQrTokenId())) {
            LogPetalPay.info("BindCardHelper", "dealHwpCombinedBindCard launch QuickBindCard ");
            launchRecBindActivity(activity, bindCardRequestKey, requestCode, bindCardParam, (List) null, isHuaweiCard, fromOutside);
        } else if (hwpCardInfo.isSupportOneClickBind()) {
            LogPetalPay.info("BindCardHelper", "dealHwpCombinedBindCard launch OneClickBind ");
            routeOneClickBind(activity, bindCardRequestKey, requestCode, bankCardInfo.getBankCode(),
                    bankCardInfo.getCardType(), bindCardParam, isHuaweiCard, fromOutside);
        } else {
            LogPetalPay.info("BindCardHelper", "dealHwpCombinedBindCard launch InputCardNoBind ");
            launchBindCardActivity(activity, bindCardRequestKey, requestCode, isHuaweiCard, fromOutside);
        }
    }

    /**
     * A non-empty detail list from the server opens the recommended page with those details. An
     * empty or null list falls back to the one-click route for the card's bank code and type.
     */
    private static void onQueryCardDetail(Activity activity, String bindCardRequestKey, int requestCode,
                                          BindCardParam bindCardParam, boolean needUpdateController, boolean fromOutside, PetalBankCard bankCartInfo,
                                          PromotionCardDetailResponse promotionCartDetailResp) {
        List<PromotionCardDetail> promotionCardDetails = promotionCartDetailResp.getPromotionCardDetails();
        boolean hasAccountNo = !CollectionUtil.isEmpty(promotionCardDetails);
        LogPetalPay.info("BindCardHelper", "queryCardDetail,hasAccountNo " + hasAccountNo, false);
        if (hasAccountNo) {
            launchRecBindActivity(activity, bindCardRequestKey, requestCode, bindCardParam,
                    promotionCardDetails, needUpdateController, fromOutside);
        } else {
            routeOneClickBind(activity, bindCardRequestKey, requestCode,
                    bankCartInfo.getBankCode(), bankCartInfo.getCardType(),
                    bindCardParam, needUpdateController, fromOutside);
        }
    }

    /**
     * Error codes that ServerResultCode.isCanReAuth accepts open the recommended page with no
     * details so the user can re-authorise. Every other error takes the one-click route, as in the
     * empty-list case.
     */
    private static void onQueryCardDetailError(Activity activity, String bindCardRequestKey, int requestCode,
                                               BindCardParam bindCardParam, boolean needUpdateController, boolean fromOutside, PetalBankCard bankCartInfo,
                                               String errorCode, String errorDes) {
        LogPetalPay.info("BindCardHelper", "queryCardDetail,errorCode " + errorCode, false);
        if (ServerResultCode.isCanReAuth(errorCode)) {
            launchRecBindActivity(activity, bindCardRequestKey, requestCode, bindCardParam, (List) null,
                    needUpdateController, fromOutside);
        } else {
            routeOneClickBind(activity, bindCardRequestKey, requestCode,
                    bankCartInfo.getBankCode(), bankCartInfo.getCardType(),
                    bindCardParam, needUpdateController, fromOutside);
        }
    }

    /**
     * Builds the bundle for the card-type selection page from the chosen bank. The session param,
     * when present, adds transaction and report data, the page-how code and the limit type. An
     * auto one-click flag together with a non-empty limit card type switches the target to the
     * auto one-click page.
     */
    public static void launchSelectCardType(@NonNull Activity activity, String bindCardRequestKey, int requestCode,
                                            @NonNull PetalUnionPaySupportBank bankCardInfo, boolean needUpdateController, String limitCardTypeKey, boolean fromOutside) {
        LogPetalPay.info("BindCardHelper", "launchPetalPaySelectCardTypeActivity start");
        notifyInitBeforeLaunch(bindCardRequestKey);
        Bundle data = new Bundle();
        data.putString("bind_card_request_key", bindCardRequestKey);
        data.putString("preferCardType", limitCardTypeKey);
        data.putString("bankCode", bankCardInfo.getBankCode());
        if (fromOutside) {
            data.putInt("LAUNCH_TYPE", 1);
        }
        if (bankCardInfo.getBankInfo() != null) {
            data.putString("bankName", bankCardInfo.getBankInfo().getBankName());
        }
        data.putString("cardType", bankCardInfo.getCardType());
        data.putString("channelCode", bankCardInfo.getChannelCode());
        data.putBoolean("is_controller_owner", needUpdateController);
        data.putString("cardTypeSp", bankCardInfo.getCardTypeSp());
        data.putString("channelCodeSp", bankCardInfo.getChannelCodeSp());
        data.putString("showMsg", bankCardInfo.getShowMsg());
        // 从绑卡参数中获取数据存入bundle
        BindCardParam param = getParam(bindCardRequestKey);
        if (param != null) {
            data.putString("flag_trans_type", param.getTransType());
            data.putString("mercOrderNo", param.getMercOrderNo());
            data.putString("entranceTypeKey", param.getReportInfo().getEntranceType());
            data.putString("channel", param.getReportInfo().getChannel());
            // The page-how code is written into the shared report info before the channel page is
            // read, so later reports for this session also carry "09" for UnionPay banks or "10"
            // for any other channel code.
            if ("UnionPay".equals(bankCardInfo.getChannelCode())) {
                param.getReportInfo().setChannelPageHow("09");
            } else {
                param.getReportInfo().setChannelPageHow("10");
            }
            data.putString("channelPage", param.getReportInfo().getChannelPage());
            data.putString("limit_card_type", param.getLimitCardType());
            data.putString("transactionId", param.getReportInfo().getTransactionId());

            // 未指定卡类型时，使用绑卡参数中的优先卡类型
            if (TextUtils.isEmpty(limitCardTypeKey)) {
                // This overwrites the earlier "preferCardType" entry only when the caller gave
                // none; a caller-supplied type takes precedence over the param's.
                data.putString("preferCardType", param.getPreferCardType());
            }
            // A page launched without controller ownership marks the param with one-click scene 1,
            // and this change stays on the cached param.
            if (!needUpdateController) {
                param.setOneClickBindScene(1);
            }
        }

        Intent intent = new Intent();
        intent.putExtras(data);
        // Without a registered param the plain selection page is always used.
        intent.setClass(activity, (param != null && param.isSupportAutoOneClick() && !TextUtils.isEmpty(
                        param.getLimitCardType())) ? PetalPayAutoOneClickBindCardActivity.class
                : PetalPaySelectCardTypeActivity.class);
        SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
    }

    /**
     * One-click entry from dispatchBindCard, always as controller owner.
     */
    private static void startOneClickBind(Activity activity, String bindCardRequestKey, int requestCode,
                                          String bindCardParamBankCode, String bindCardParamCardType,
                                          BindCardParam bindCardParam, boolean fromOutside) {
        routeOneClickBind(activity, bindCardRequestKey, requestCode, bindCardParamBankCode,
                bindCardParamCardType, bindCardParam, true, fromOutside);
    }

    /**
     * Falls back to the manual page with supportMode 1 when the param does not support channel 4
     * or the account is special-cert. Otherwise it fetches the one-click bank list for the param's
     * channel asynchronously and lets matchOneClickBank decide.
     */
    public static void routeOneClickBind(Activity activity, String bindCardRequestKey, int requestCode,
                                         String bankCode, String cardType, BindCardParam bindCardParam, boolean needUpdateController,
                                         boolean fromOutside) {
        LogPetalPay.info("BindCardHelper", "dealOneClickBind");
        if (!bindCardParam.isSupportChannel(4)) {
            LogPetalPay.warn("BindCardHelper", "not support one click bind mode", false);
            bindCardParam.setSupportMode(1);
            startBindCardFlow(activity, bindCardRequestKey, requestCode, fromOutside);
            return;
        }
        if (PetalPayAccountManager.getInstance(activity).isSpecialCert()) {
            LogPetalPay.info("BindCardHelper", "account isSpecialCert not support one click bind");
            bindCardParam.setSupportMode(1);
            startBindCardFlow(activity, bindCardRequestKey, requestCode, fromOutside);
            return;
        }
        // The union-bind flag goes to the list query, so the returned list matches whether the
        // caller can use union binding.
        new BindCardCommonModel().queryOneClickBankList(activity, bindCardParam.getOneClickSupportChannel(),
            list -> matchOneClickBank(bankCode, bindCardParam, cardType,
                activity, bindCardRequestKey, requestCode, fromOutside, needUpdateController, list),
            bindCardParam.isSupportUnionBindCard());
    }

    /**
     * Manual card-entry page with the controller-owner flag set to true.
     */
    public static void startBindCardFlow(Activity activity, String bindCardRequestKey, int requestCode,
                                         boolean fromOutside) {
        launchBindCardActivity(activity, bindCardRequestKey, requestCode, true, fromOutside);
    }

    /**
     * 跳转到绑卡页面
     *
     * @param bindRequestKey      请求唯一标识(bindCardRequestKey)
     * @param requestCode         requestCode
     * @param defaultUpdateFlag   是否为控制器持有者
     * @param fromOutside         fromOutside
     */
    public static void launchBindCardActivity(Activity activity, String bindRequestKey, int requestCode,
            boolean defaultUpdateFlag, boolean fromOutside) {
        // Every route that ends on manual entry passes through here, and each time the init
        // notification runs before the launch.
        LogPetalPay.info("BindCardHelper", "launchPetalBindCardActivity start, fromOutside: " + fromOutside);
        notifyInitBeforeLaunch(bindRequestKey);
        Intent intent = new Intent(activity, PetalPayBindCardActivity.class);
        intent.putExtra("bind_card_request_key", bindRequestKey);
        intent.putExtra("is_controller_owner", defaultUpdateFlag);
        if (fromOutside) {
            intent.putExtra("LAUNCH_TYPE", 1);
        }
        SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
    }

    /**
     * Starts a parameter sync only when no bank info is stored locally. All callback methods are
     * empty, so nothing here waits for or reacts to the outcome.
     */
    private static void preloadBankInfo(Context context) {
        LogPetalPay.info("BindCardHelper", "asyncLoadBankInfo");
        if (!CommonParamInfoManager.getInstance().hasLocalBankInfo()) {
            LogPetalPay.info("BindCardHelper", "has no local bank info");
            CommonParamInfoManager.getInstance().getAndSyncCommonParamsInfo(context, new SyncAllParamCallback() {

                @Override
                public void onSyncParamList(List<ParamInfo> list) {
                }

                @Override
                public void onSyncBankList(List<SupportBankBean> list) {
                }

                @Override
                public void onLocalParamList(List<ParamInfo> list) {
                }

                @Override
                public void onLocalBankList(List<SupportBankBean> list) {
                }

                @Override
                public void onSyncFailed() {
                }
            });
        }
    }

    /**
     * A null card logs and returns without calling onSuccess or onFailed, which leaves the routing
     * chain stopped. Otherwise bank info is preloaded and the detail task runs on the thread pool,
     * reporting through the two callbacks.
     */
    private static void queryCardDetail(Context context, PetalBankCard accountDetail,
                                        @NonNull Caller.One<PromotionCardDetailResponse> onSuccess, @NonNull Caller.Two<String, String> onFailed) {
        LogPetalPay.info("BindCardHelper", "queryCardDetail start", false);
        if (accountDetail == null) {
            LogPetalPay.info("BindCardHelper", "accountDetail is null.", false);
            return;
        }
        preloadBankInfo(context);
        ThreadPoolManagerUtils.execute("BindCardHelper", "queryCardDetail",
                new QueryPromotionCardDetailTask(context, accountDetail, onSuccess, onFailed, false));
    }

    /**
     * Runs the decode task on the thread pool with the card's session key. A transaction-key
     * response goes to postGenTransKeyResult and a decode response to onDecryptResponse, and both
     * paths end on the UI thread.
     */
    private static void decryptCardInfo(Context context, String encryptCardNo, String cardSessionKey,
                                        @NonNull Caller.One<String> onSuccess, @NonNull Caller.Two<String, String> onFailed) {
        LogPetalPay.info("BindCardHelper", "decryptCardInfo start");
        DecodeRequest decodeRequest = new DecodeRequest();
        decodeRequest.setAccountNo(encryptCardNo);
        ThreadPoolManagerUtils.execute("BindCardHelper", DECRYPT_TAG,
            new DecodeAppInfoTask(context, cardSessionKey, decodeRequest,
                (GenTransKeyResp keyResp) -> postGenTransKeyResult(onFailed, keyResp),
                (DecodeResponse decodeResponse) -> onDecryptResponse(onSuccess, onFailed, decodeResponse)));
    }

    /**
     * The result code and message are logged only through the earlier failure paths; this step
     * ignores them and always ends on the manual page with supportMode 1.
     */
    private static void onDecryptFail(BindCardParam bindCardParam, Activity activity, String bindCardRequestKey,
                                      int requestCode, boolean fromOutside, String resultCode, String displayMsg) {
        LogPetalPay.info("BindCardHelper", "decryptCardInfo fail");
        // 解密失败，跳转绑卡页面
        bindCardParam.setSupportMode(1);
        startBindCardFlow(activity, bindCardRequestKey, requestCode, fromOutside);
    }

    /**
     * Stores the decrypted number on the card held by the cached param, so the manual page
     * launched next can read it from the session.
     */
    private static void onDecryptSuccess(PetalBankCard bankCardInfo, BindCardParam bindCardParam, Activity activity,
                                         String bindCardRequestKey, int requestCode, boolean fromOutside, String realCardNo) {
        LogPetalPay.info("BindCardHelper", "decryptCardInfo success");
        bankCardInfo.setFullCardNo(realCardNo);
        bindCardParam.setSupportMode(1);
        startBindCardFlow(activity, bindCardRequestKey, requestCode, fromOutside);
    }

    /**
     * Success needs result code "000000" and a non-empty account number. "000000" with an empty
     * number, or any other code, calls onFailed. Each outcome is posted to the UI thread so
     * callbacks may start activities.
     */
    private static void onDecryptResponse(Caller.One<String> onSuccess, Caller.Two<String, String> onFailed,
        DecodeResponse decodeResponse) {
        if (TextUtils.equals(decodeResponse.getResultCode(), "000000")) {
            LogPetalPay.info("BindCardHelper", "decryptCardInfo success ", false);
            String accountNo = decodeResponse.getAccountNo();
            if (!TextUtils.isEmpty(accountNo)) {
                UIUtil.runOnUIThread(() -> notifyAccountNo(onSuccess, accountNo));
            } else {
                LogPetalPay.error("BindCardHelper", "decryptCardInfo success, but accountNo is null", false);
                UIUtil.runOnUIThread(() -> notifyDecodeResult(onFailed, decodeResponse));
            }
        } else {
            LogPetalPay.error("BindCardHelper",
                "decryptCardInfo failed. result code is " + decodeResponse.getResultCode(), false);
            UIUtil.runOnUIThread(() -> callBackDecodeResult(onFailed, decodeResponse));
        }
    }

    /**
     * Delivers the decrypted number on the UI thread.
     */
    private static void notifyAccountNo(Caller.One<String> onSuccess, String accountNo) {
        onSuccess.onCall(accountNo);
    }

    /**
     * Used for the "000000" case with an empty number, passing on the server's own code and
     * message.
     */
    private static void notifyDecodeResult(Caller.Two<String, String> onFailed, DecodeResponse decodeResponse) {
        onFailed.onCall(decodeResponse.getResultCode(), decodeResponse.getDisplayMsg());
    }

    private static void notifyGenTransKeyResult(Caller.Two<String, String> onFailed, GenTransKeyResp genTransKeyResp) {
        onFailed.onCall(genTransKeyResp.getResultCode(), genTransKeyResp.getDisplayMsg());
    }

    /**
     * Combination binding needs support reported as true and an age-group flag other than "2". A
     * PetalPayBaseActivity opens the deeplink directly; any other activity goes through the stub.
     * Otherwise it falls back to manual entry with supportMode 1, not as controller owner and not
     * marked as an outside launch.
     */
    private static void onCombineSupportResult(Boolean supportBindBankCard, Activity activity,
            BindCardParam bindCardParam, String bindCardRequestKey, int requestCode) {
        if (supportBindBankCard
                && !TextUtils.equals(PetalPayAccountManager.getInstance(activity).getAgeGroupFlag(), "2")) {
            // 独立绑卡
            if (activity instanceof PetalPayBaseActivity) {
                startWalletCombination(activity, bindCardParam, bindCardRequestKey, requestCode);
            } else {
                startBindInStub(activity, bindCardParam, bindCardRequestKey, requestCode);
            }
        } else {
            // 不支持独立绑卡
            bindCardParam.setSupportMode(1);
            launchBindCardActivity(activity, bindCardRequestKey, requestCode, false, false);
        }
    }

    /**
     * Only the first bank with the same bank code is considered, and it decides the whole outcome.
     * An unsupported card type leads to manual entry, a "UNION_BIND" bank to the combination
     * route, and any other bank to the card-type selection page. No matching bank also leads to
     * manual entry with supportMode 1.
     */
    private static void matchOneClickBank(String bankCode, BindCardParam bindCardParam, String cardType,
            Activity activity, String bindCardRequestKey, int requestCode, boolean fromOutside, boolean needUpdateController, List list) {
        for (PetalUnionPaySupportBank bankInfo : (List<PetalUnionPaySupportBank>) list) {
            if (TextUtils.equals(bankInfo.getBankCode(), bankCode)) {
                if (isOneClickCardUnsupported(bindCardParam.getOneClickSupportChannel(), cardType, bankInfo,
                        bindCardParam.getLimitCardType())) {
                    // not support cardType for one click bind
                    LogPetalPay.warn("BindCardHelper", "not support cardType for one click bind bank", false);
                    bindCardParam.setSupportMode(1);
                    startBindCardFlow(activity, bindCardRequestKey, requestCode, fromOutside);
                } else {
                    // A union-bind bank goes to the combination route even from one-click, and the
                    // needUpdateController flag is not passed on there.
                    if ("UNION_BIND".equals(bankInfo.getBindCardType())) {
                        LogPetalPay.warn("BindCardHelper", "support cardType for union bind", false);
                        bindWithNetworkCheck(activity, bindCardParam, bindCardRequestKey, requestCode);
                    } else {
                        LogPetalPay.warn("BindCardHelper", "support cardType for one click bind bank", false);
                        // support cardType for one click bind
                        launchSelectCardType(activity, bindCardRequestKey, requestCode, bankInfo, needUpdateController, cardType, fromOutside);
                    }
                }
                return;
            }
        }
        // not support one click bind
        LogPetalPay.warn("BindCardHelper", "not find target one click bind bank", false);
        // The bank list has no entry for the requested code, so one-click is impossible and the
        // flow restricts itself to supportMode 1.
        bindCardParam.setSupportMode(1);
        startBindCardFlow(activity, bindCardRequestKey, requestCode, fromOutside);
    }

    /**
     * A second call for the same key replaces the earlier controller.
     */
    public static void putSmsController(@NonNull String bindRequestKey, @NonNull SmsCodeController smsController) {
        smsControllerCache.put(bindRequestKey, smsController);
    }

    /**
     * True only for RESULT_OK with a non-null intent whose "resultCode" extra is "0001".
     */
    public static boolean isBindInterrupted(int resultCode, Intent intent) {
        String realResultCode = null;
        if (intent != null) {
            realResultCode = intent.getStringExtra("resultCode");
            LogPetalPay.info("BindCardHelper", "resultCode: " + resultCode + " realResultCode: " + realResultCode);
        }
        return Activity.RESULT_OK == resultCode && intent != null
                && "0001".equals(intent.getStringExtra("resultCode"));
    }

    /**
     * When the mode has no one-click channel (for example 3), the bank is never unsupported here.
     * When it has one, a bank matching on neither channel code is unsupported; a matching bank is
     * unsupported only if its resolved type mismatches the limit. Example: mode 1, bank
     * channelCode "UnionPay", resolved "DE", limit "CR" gives "CR".contains("DE") false, so
     * unsupported.
     */
    private static boolean isBankUnsupported(int supportMode, PetalUnionPaySupportBank bankInfo,
                                             String limitCardType) {
        String supportChannel = getOneClickChannel(supportMode);
        if (!TextUtils.isEmpty(supportChannel) && bankInfo != null) {
            boolean isChannelSupported = TextUtils.equals(bankInfo.getChannelCodeSp(), supportChannel)
                    || TextUtils.equals(bankInfo.getChannelCode(), supportChannel);
            if (isChannelSupported) {
                String cardType = resolveBankCardType(supportMode, bankInfo);
                return isCardTypeMismatch(cardType, limitCardType);
            }
            // not support
            return true;
        }
        return false;
    }

    /**
     * Four independent rejections joined with non-short-circuit '|', so isBankUnsupported is
     * always evaluated. A requested "CR" or "DE" that the bank's type does not allow is rejected.
     * A bank of type "CR" is rejected when the limit does not allow "CR"; with limit "DE",
     * "DE".contains("CR") is false, so it is rejected. The same holds for "DE".
     */
    private static boolean isOneClickCardUnsupported(int supportMode, String cardType, PetalUnionPaySupportBank bankInfo,
                                                     String limitCardType) {
        boolean result = (TextUtils.equals("CR", cardType)
                || TextUtils.equals("DE",
                cardType)) && isCardTypeMismatch(cardType, bankInfo.getCardType());
        boolean noSupport1 = isCardTypeMismatch("CR", limitCardType) && "CR".equals(
                bankInfo.getCardType());
        boolean noSupport2 = isCardTypeMismatch("DE", limitCardType) && "DE".equals(
                bankInfo.getCardType());
        return result | noSupport1 | noSupport2 | isBankUnsupported(supportMode, bankInfo, limitCardType);
    }

    /**
     * Empty on either side allows everything, as does a second type of "AL". Otherwise it is a
     * substring test: ("CR", "DE,CR") is allowed and ("CR", "DE") is not. The argument order
     * matters, because only the second value is searched.
     */
    public static boolean isCardTypeAllowed(String cardType1, String cardType2) {
        if (TextUtils.isEmpty(cardType2) || TextUtils.isEmpty(cardType1)) {
            return true;
        }
        if ("AL".equals(cardType2)) {
            return true;
        }
        return cardType2.contains(cardType1);
    }
}
