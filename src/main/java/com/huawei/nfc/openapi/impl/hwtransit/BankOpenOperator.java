/*
 * Answers status questions from outside callers about adding a bank card, about swipe payment and
 * about online pay, through IHwCallBackService or HuaweiPayStatusCallback. handleGetStatus routes
 * a Bundle by its "event" value to checkSwipStatus or checkCardStatus. handleStatusQuery sends the
 * ONLINEPAY and SIGNCONTRACT events to getPayStatus, which passes its partial error list on to
 * reportStatus. Each path collects errors as maps of errorCode and errorDesc, turns them into JSON
 * with Gson under "resultStr", makes one callback, and most paths also report an event through
 * HwBankOpenServiceUtils. The shared checks hasEmptyParams and checkAccountStatus answer the
 * caller themselves and return true when they have done so; the issuer cache and the cardBound and
 * hasPayChangeCard flags are instance fields that one call writes and the next reads.
 */
package com.huawei.nfc.openapi.impl.hwtransit;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.lifecycle.aidlservice.CupUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitChecker;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.openapi.impl.hwTransitOpen.TransitOpenBase;
import com.huawei.nfc.openapi.impl.openservice.util.HwBankOpenServiceUtils;
import com.huawei.nfc.sdk.service.IHwCallBackService;
import com.huawei.nfc.util.NFCFragmentUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.protocol.listener.HuaweiPayStatusCallback;
import com.huawei.wallet.bankcard.convergence.CombinationBankCardListManager;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.CUPPayCodeControlUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers bank-card status queries through callbacks. cardBound is cleared at the start of each
 * isCardExist call, and hasPayChangeCard at each countSwipCards call that finds cards.
 */
public class BankOpenOperator extends TransitOpenBase {
    public static final String TAG = BankOpenOperator.class.getSimpleName();
    /**
     * Holds the same text as the "swip_check_card" literal that handleGetStatus and the subclass
     * compare against; those comparisons use the literal, not this constant.
     */
    public static final String swipCheckCardEvent = "swip_check_card";
    public final Context context;
    /**
     * Result of the latest isCardExist call: true only after a card matched on number and type
     * and, when a bank name was given, was not rejected by it.
     */
    public boolean cardBound = false;
    /**
     * Written by countSwipCards and read straight afterwards by checkSwipStatus; when the payable
     * list is empty it keeps the value from an earlier call.
     */
    public boolean hasPayChangeCard;
    /**
     * Filled only by getIssuerInfo and never cleared by this class, so an issuer keeps its cached
     * data for the life of this object.
     */
    public Map<String, IssuerInfoItem> issuerInfoCache = new LinkedHashMap();

    public BankOpenOperator(Context context) {
        // Keeping the application context instead of the caller's context means a long-lived
        // operator does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Looks in issuerInfoCache first and queries WalletCardInfoDBManager only on a miss. A found
     * item is stored under its own getIssuerId(), so a later call hits the cache when that id
     * equals the requested one. A null result is not cached, so an unknown issuer goes to the
     * database on every call.
     */
    public final IssuerInfoItem getIssuerInfo(String issuerId) {
        IssuerInfoItem issuerInfo = this.issuerInfoCache.get(issuerId);
        if (issuerInfo == null) {
            String tag = TAG;
            LogC.c(tag, " checkStatus getIssuerInfo cache is miss, query from db. issuerId = " + issuerId, false);
            issuerInfo = WalletCardInfoDBManager.getInstance(this.context).queryIssuerInfo(issuerId);
            if (issuerInfo != null) {
                this.issuerInfoCache.put(issuerInfo.getIssuerId(), issuerInfo);
            } else {
                LogC.m(tag, " checkStatus getIssuerInfo issuerInfo == null", false);
            }
        }
        return issuerInfo;
    }

    /**
     * Runs the device checks for a pay status query and leaves the account checks to reportStatus.
     * When Huawei Pay is unsupported but NFC is supported and no SUPPORT_HUAWEI_PAY key is stored,
     * the query still goes on, with error 10001 added in advance. That same errorOne map is passed
     * on so reportStatus can see it is already in the list.
     */
    public void getPayStatus(String event, HuaweiPayStatusCallback payStatusCallback) {
        List<Map> errors = new ArrayList<>();
        Map<String, Object> errorOne = new HashMap<>();
        NFCPreferences.y(context).o("com.huawei.wallet.for.check.null", "");
        // When ProductConfigUtil.isProductEnabled() is false or PhoneDeviceUtil.isOtherPhone() is true, the caller gets
        // code 2 and no status.
        if (!ProductConfigUtil.isProductEnabled() || PhoneDeviceUtil.isOtherPhone()) {
            LogC.j(TAG, " getStatus ,is not owner ,return fail", false);
            CupUtil.safeStatusCallback(payStatusCallback, 2, null);
            HwBankOpenServiceUtils.reportBankOpenEvent(1, "0003", "GET " + event + "STATUS USER IS NOT OWNER");
            return;
        }
        if (!CupServiceInitCheckerBase.isSupportHuaweiPay(context)) {
            // NFC support state 2 is the only value treated as supported.
            boolean isSupportNFC = NFCFragmentUtil.getNfcSupportState(context) == 2;
            Map<String, ?> allData = NFCPreferences.y(context).c();
            // The SUPPORT_HUAWEI_PAY key only has to be present to fail this check, whatever value
            // is stored under it.
            if (allData.containsKey("com.huawei.nfc.carrera.lifecycle.aidlservice.SUPPORT_HUAWEI_PAY") || !isSupportNFC) {
                LogC.j(TAG, " getStatus , is not SupportHuaweiPay , return fail", false);
                CupUtil.safeStatusCallback(payStatusCallback, 2, null);
                HwBankOpenServiceUtils.reportBankOpenEvent(1, "0003", "GET " + event + "STATUS DEVICES NOT SUPPORT");
                return;
            }
            LogC.m(TAG, " getStatus ,sp not login wallet", false);
            errorOne.put("errorCode", 10001);
            errorOne.put("errorDesc", "user not login");
            errors.add(errorOne);
        }
        reportStatus(event, payStatusCallback, errors, errorOne);
    }

    /**
     * Builds the error list for three account-level checks without making any callback. An empty
     * list means the user is logged in, is under the card limit and has a matching account. The
     * limit entry and the mismatch entry both use code 10009, so only errorDesc tells them apart.
     */
    public List<Map> collectStatusErrors() {
        LogC.c(TAG, "getStatus start ", false);
        List<Map> errors = new ArrayList<>();
        Map<String, Object> errorThree = new HashMap<>();
        Map<String, Object> errorFour = new HashMap<>();
        Map<String, Object> errorTwo = new HashMap<>();
        if (TextUtils.isEmpty(AccountManager.getInstance().getCurrentUserId(this.context))) {
            LogC.c(TAG, "getStatus error ,user is not login , return fail", false);
            errorTwo.put("errorCode", 10001);
            errorTwo.put("errorDesc", "user not login");
            errors.add(errorTwo);
        }
        if (isCardLimitReached()) {
            LogC.c(TAG, "getStatus error ,user card is limit , return fail", false);
            errorThree.put("errorCode", 10009);
            errorThree.put("errorDesc", "card is reach limit");
            errors.add(errorThree);
        }
        if (!isAccountMatch()) {
            LogC.c(TAG, "getStatus error ,user account is not match , return fail", false);
            errorFour.put("errorCode", 10009);
            errorFour.put("errorDesc", "user account not match");
            errors.add(errorFour);
        }
        return errors;
    }

    /**
     * Only the exact events ONLINEPAY and SIGNCONTRACT reach getPayStatus. Any other value, null
     * included, gets code 3 with a resultStr built from 999 and "invalid parameter", and no event
     * is reported.
     */
    public void handleStatusQuery(String event, HuaweiPayStatusCallback payStatusCallback) {

        if (TextUtils.equals("ONLINEPAY", event) || TextUtils.equals(event, "SIGNCONTRACT")) {
            getPayStatus(event, payStatusCallback);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("resultStr", HwBankOpenServiceUtils.buildResultStr(999, "invalid parameter"));
        CupUtil.safeStatusCallback(payStatusCallback, 3, bundle);
        LogC.m(TAG, "invalid parameter:" + event, false);
    }

    // Counts cards usable for swipe payment and records whether a pay-change card exists.
    public final int countSwipCards() {
        List<BaseCardInfo> cardList = CombinationBankCardListManager.getInstance().getPayableBankCardInfoList();
        // A null or empty list returns 0 before hasPayChangeCard is reset, so the flag from the
        // previous call stays in place.
        if (cardList == null || cardList.isEmpty()) {
            return 0;
        }
        this.hasPayChangeCard = false;
        int swipCards = 0;
        for (BaseCardInfo card : cardList) {
            // A card is considered when its status is 2 or when it is not a TACardInfo, so non-TA
            // cards pass whatever their status.
            if ((card.getCardStatus() == 2 || !(card instanceof TACardInfo))) {
                // The pay-change flag is noted for every card considered, even one that is not
                // counted below.
                if (TextUtils.equals(card.getPayChangeFlag(), "1")) {
                    this.hasPayChangeCard = true;
                }
                // Only group type 1 cards that CUPPayCodeControlUtil accepts for QR code are
                // counted. Example: if one considered card is group type 1 and supported, and
                // another has pay-change flag "1" but is not supported, the count is 1 and
                // hasPayChangeCard is true.
                if (card.getCardGroupType() == 1 && CUPPayCodeControlUtil.isCardSupportedForQrCode(card)) {
                    swipCards++;
                }
            }
        }
        return swipCards;
    }

    /**
     * cardBound is cleared on entry, so a true left by an earlier call is not returned when
     * nothing matches now.
     */
    public boolean isCardExist(Bundle params) {
        LogC.m(TAG, " isCardExist --begin", false);
        this.cardBound = false;
        // A null bundle returns false at once.
        if (params == null) {
            LogC.m(TAG, " isCardExist params is null", false);
            return false;
        }
        String cardNum = params.getString("cardNum");
        String cardOrgType = params.getString("cardType");
        String bankName = params.getString("bankName");
        List<BaseCardInfo> baseCardInfoList = CombinationBankCardListManager.getInstance().getCardList();
        // With no cards or an empty cardNum the loop is skipped and the false set on entry is
        // returned.
        if (!(baseCardInfoList == null || baseCardInfoList.isEmpty() || TextUtils.isEmpty(cardNum))) {
            for (BaseCardInfo baseCardInfo : baseCardInfoList) {
                if (baseCardInfo.getCardGroupType() == 1) {
                    // The raw cardNum is masked the way card descriptions are stored before it is compared
                    // with the stored o().
                    if (TextUtils.equals(BankCardCommonUtil.getMaskedCardNum(cardNum), baseCardInfo.getCardDesc())) {
                        LogC.m(TAG, " cardNum is same ", false);
                        // The type is compared as text against the stored card type minus 2; for
                        // example, a stored type 3 matches only the string "1".
                        if (TextUtils.equals(cardOrgType, "" + (baseCardInfo.getCardType() - 2))) {
                            this.cardBound = true;
                            LogC.m(TAG, " cardType is same", false);
                            // When a bank name is given, the match is withdrawn only if the issuer
                            // is found and its name differs; if no issuer is found, the match
                            // stands.
                            if (!TextUtils.isEmpty(bankName)) {
                                IssuerInfoItem bankInfo = getIssuerInfo(baseCardInfo.getIssuerId());
                                if (bankInfo != null && !TextUtils.equals(bankInfo.getName(), bankName)) {
                                    LogC.m(TAG, " bankName is diff", false);
                                    this.cardBound = false;
                                }
                            }
                            // Returns on the first card that still matches; a card rejected by the
                            // bank name check lets the loop go on to later cards.
                            if (this.cardBound) {
                                return this.cardBound;
                            }
                        } else {
                            continue;
                        }
                    }
                }
            }
        }
        return this.cardBound;
    }

    /**
     * The answer comes from NFCPreferences under the MATCH_ACCOUNT key, with true passed alongside
     * it. NonPayBankOpenOperator overrides this to return true, which turns off every mismatch
     * branch in this class.
     */
    public boolean isAccountMatch() {
        return NFCPreferences.y(this.context).w("com.huawei.nfc.carrera.lifecycle.aidlservice.MATCH_ACCOUNT", true);
    }

    /**
     * Returns true only after answering the caller itself with code 3 and error 10006, so callers
     * must return without a second callback. For a non-empty bundle it returns false and changes
     * nothing. The caller's bundle is passed in so it can carry the resultStr.
     */
    public final boolean hasEmptyParams(Bundle bundle, Bundle params, IHwCallBackService callBack) {
        if (params != null && params.size() != 0) {
            return false;
        }
        LogC.j(TAG, "checkStatus , params == null or params size = 0  , return fail", false);
        bundle.putString("resultStr", HwBankOpenServiceUtils.buildResultStr(10006, "params--null or params size = 0"));
        CupUtil.safeCallResult(callBack, 3, bundle);
        HwBankOpenServiceUtils.reportBankOpenEvent(4, "0001", "COMMON CHECK STATUS PARAMS IS NULL");
        return true;
    }

    /**
     * Answers code 9 with an error list when at least one swipe-capable card exists, and code 0
     * with an empty bundle when none does.
     */
    public void checkSwipStatus(Bundle params, IHwCallBackService callBack) {
        Map<String, Object> stringObjectMap = new HashMap<>();
        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        Map<String, Object> errorsResultMap = new HashMap<>();
        List<Map> errorMaps = new ArrayList<>();
        // Each check sends its own callback when it returns true, and the short-circuit keeps
        // checkAccountStatus from running after an empty-params answer.
        if (hasEmptyParams(bundle, params, callBack) || checkAccountStatus(bundle, gson, errorsResultMap, errorMaps, callBack)) {
            return;
        }
        int resultCode;
        int swipCards = countSwipCards();
        if (swipCards > 0) {
            stringObjectMap.put("errorCode", 10011);
            stringObjectMap.put("errorDesc", "check swip .");
            // Exactly one swipe card plus a pay-change card replaces 10011 with 10016 in the same
            // map; with two or more cards, 10011 stays.
            if (swipCards == 1 && this.hasPayChangeCard) {
                stringObjectMap.put("errorCode", 10016);
                stringObjectMap.put("errorDesc", "only_card_is_paychange.");
            }
            errorMaps.add(stringObjectMap);
            errorsResultMap.put("errors", errorMaps);
            bundle.putString("resultStr", gson.toJson(errorsResultMap));
            resultCode = 9;
        } else {
            LogC.m(TAG, "checkStatus , success , return success", false);
            resultCode = 0;
        }
        CupUtil.safeCallResult(callBack, resultCode, bundle);
    }

    /**
     * Returns false, with nothing sent and the maps left as they were, only when a user id is
     * present and isAccountMatch holds. A missing login answers code 0 with error 10001 in
     * resultStr, so the error is in the payload, not in the code. An account mismatch also answers
     * code 0 but adds no resultStr to the bundle.
     */
    public final boolean checkAccountStatus(Bundle bundle, Gson gson, Map<String, Object> errorsResultMap, List<Map> errorMaps, IHwCallBackService callBack) {
        Map<String, Object> errorOne = new HashMap<>();
        if (TextUtils.isEmpty(AccountManager.getInstance().getCurrentUserId(this.context))) {
            LogC.j(TAG, "checkStatus ,user is not login ", false);
            errorOne.put("errorCode", 10001);
            errorOne.put("errorDesc", "user not login");
            errorMaps.add(errorOne);
            errorsResultMap.put("errors", errorMaps);
            bundle.putString("resultStr", gson.toJson(errorsResultMap));
            CupUtil.safeCallResult(callBack, 0, bundle);
            HwBankOpenServiceUtils.reportBankOpenEvent(4, "0002", "COMMON CHECK STATUS ACCOUNT NOT LOGIN");
            return true;
        } else if (isAccountMatch()) {
            return false;
        } else {
            LogC.m(TAG, "checkStatus ,user account not match ", false);
            CupUtil.safeCallResult(callBack, 0, bundle);
            HwBankOpenServiceUtils.reportBankOpenEvent(4, "0002", "COMMON CHECK STATUS ACCOUNT NOT MATCH");
            return true;
        }
    }

    /**
     * The need_check_nxp_space_key flag in UserCenterPreferences, read with false passed as its
     * default, chooses between the two checks; false uses the counts kept in NFCPreferences.
     */
    public final boolean isCardLimitReached() {
        if (UserCenterPreferences.getInstance(this.context).getBoolean("need_check_nxp_space_key", false)) {
            return isNxpCardLimitReached();
        }
        return isTaCardLimitReached();
    }

    // Negative limits disable the corresponding check.
    public final boolean isTaCardLimitReached() {
        int bankcardNumInTa = NFCPreferences.y(this.context).z("bank_card_num_in_ta", 0);
        int taAllCardNumInDb = NFCPreferences.y(this.context).z("card_num_in_ta", 0);
        int totalLimitNum = NFCPreferences.y(this.context).z("com.huawei.nfc.carrera.lifecycle.aidlservice.CARD_LIMIT_TOTAL", 8);
        int bankLimitNum = NFCPreferences.y(this.context).z("com.huawei.nfc.carrera.lifecycle.aidlservice.CARD_LIMIT_BANK", 4);
        // Either limit alone is enough. For example, 4 bank cards against a bank limit of 4 counts
        // as reached even with a total of 3 against 8, while a bank limit of -1 leaves only the
        // total comparison.
        boolean isReachTaCardLimit = (bankLimitNum >= 0 && bankcardNumInTa >= bankLimitNum) || (totalLimitNum >= 0 && taAllCardNumInDb >= totalLimitNum);
        LogC.m(TAG, " localCardNum = " + bankcardNumInTa + ", localTotalNum = " + taAllCardNumInDb + ", totalNum = " + totalLimitNum + ", bankNum = " + bankLimitNum, false);
        return isReachTaCardLimit;
    }

    public final boolean isNxpCardLimitReached() {
        int size = OpenCardUtil.h(this.context);
        boolean isReachNxpCardLimit = !OpenCardUtil.k(this.context, size);
        LogC.m(TAG, "checkNxpCardLimitInfo ,isReachLimit is " + isReachNxpCardLimit, false);
        return isReachNxpCardLimit;
    }

    /**
     * When Huawei Pay is unsupported, the request stops with code 2 only if NFC is also
     * unsupported; with NFC support it goes on. A null bundle or a missing "event" falls through
     * to checkCardStatus, where hasEmptyParams answers the null case.
     */
    public void handleGetStatus(Bundle params, IHwCallBackService callBack) throws RemoteException {
        boolean isSupportNFC = NFCFragmentUtil.getNfcSupportState(this.context) == 2;
        if (!CupServiceInitCheckerBase.isSupportHuaweiPay(this.context)) {
            if (!isSupportNFC) {
                LogC.j(TAG, "getStatus , is not SupportHuaweiPay , return fail", false);
                CupUtil.safeCallResult(callBack, 2, null);
                HwBankOpenServiceUtils.reportBankOpenEvent(4, "0003", "CHECK STATUS NOT SUPPORT HUAWEIPAY");
                return;
            }
            LogC.m(TAG, "getStatus ,sp is not support HuaweiPay but isSupportNFC", false);
        }
        String event = "";
        if (!(params == null || params.getString("event") == null)) {
            event = params.getString("event");
        }
        // Only the exact "swip_check_card" value chooses the swipe check; every other event, empty
        // included, gets the add-card check.
        if (!TextUtils.equals(event, "swip_check_card")) {
            checkCardStatus(params, callBack);
        } else {
            checkSwipStatus(params, callBack);
        }
    }

    /**
     * After the shared checks, collects up to two errors: 10011 when isCardExist finds the card,
     * which also sets cardBound, and 10010 when the card limit is reached. Any error gives code 3
     * with the list in resultStr; no error gives code 0 with an empty bundle.
     */
    public void checkCardStatus(Bundle params, IHwCallBackService callBack) throws RemoteException {
        int resultCode;
        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        Map<String, Object> errorOneMap = new HashMap<>();
        List<Map> errorList = new ArrayList<>();
        Map<String, Object> errorTwo = new HashMap<>();
        Map<String, Object> errorThree = new HashMap<>();
        // Both early exits report their own event, so the report at the end of this method is not
        // sent twice.
        if (hasEmptyParams(bundle, params, callBack) || checkAccountStatus(bundle, gson, errorOneMap, errorList, callBack)) {
            return;
        }
        if (isCardExist(params)) {
            LogC.j(TAG, "checkStatus ,card has bind , return fail", false);
            errorTwo.put("errorCode", 10011);
            errorTwo.put("errorDesc", "card has bind");
            errorList.add(errorTwo);
        }
        if (isCardLimitReached()) {
            LogC.j(TAG, "checkStatus ,cardNum has reach limit , return fail", false);
            errorThree.put("errorCode", 10010);
            errorThree.put("errorDesc", "cardNum has reach limit");
            errorList.add(errorThree);
        }
        if (errorList.isEmpty()) {
            LogC.m(TAG, "checkStatus , success , return success", false);
            resultCode = 0;
        } else {
            LogC.m(TAG, "checkStatus , fail , return fail", false);
            errorOneMap.put("errors", errorList);
            bundle.putString("resultStr", gson.toJson(errorOneMap));
            resultCode = 3;
        }
        CupUtil.safeCallResult(callBack, resultCode, bundle);
        // The report text depends on which error maps were filled. With both errors it reads
        // "COMMON CHECK STATUS NO_PERMISSION card has bind; cardNum has reach limit" at level
        // "0002"; success gives "COMMON CHECK STATUS SUCCESS" at level "0000".
        String logLevelStr;
        String errorDesc = "COMMON CHECK STATUS ";
        if (resultCode == 0) {
            logLevelStr = "0000";
            errorDesc = errorDesc + "SUCCESS";
        } else {
            logLevelStr = "0002";
            errorDesc = errorDesc + "NO_PERMISSION";
            if (!errorTwo.isEmpty()) {
                errorDesc = errorDesc + " card has bind;";
            }
            if (!errorThree.isEmpty()) {
                errorDesc = errorDesc + " cardNum has reach limit";
            }
        }
        HwBankOpenServiceUtils.reportBankOpenEvent(4, logLevelStr, errorDesc);
    }

    /**
     * Finishes a pay status query. It adds the login, account and password errors to the list it
     * is given, attaches the count from HwBankOpenServiceUtils.getBankCardNumInTa as bankCardNum,
     * and always answers code 0, so callers read the outcome from resultStr. The account and
     * password checks run only for a logged-in user.
     */
    public void reportStatus(String event, HuaweiPayStatusCallback payStatusCallback, List<Map> errors, Map<String, Object> errorOne) {
        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        Map<String, Object> errorsRes = new HashMap<>();
        Map<String, Object> errorTwo = new HashMap<>();
        Map<String, Object> errorThree = new HashMap<>();
        // The UnionPay update check only logs; it adds no error and does not change the result.
        if (UPApkInstallOrUpdateUtil.isUpApkUpdateNeeded(this.context)) {
            LogC.m(TAG, " getStatus unionpay is not installed ", false);
        }
        if (TextUtils.isEmpty(AccountManager.getInstance().getCurrentUserId(this.context))) {
            LogC.m(TAG, " getStatus user is not login", false);
            errorOne.put("errorCode", 10001);
            errorOne.put("errorDesc", "user not login");
            // errorOne may already be in the list from getPayStatus; contains compares map
            // contents, so it is not added a second time.
            if (!errors.contains(errorOne)) {
                errors.add(errorOne);
            }
        } else {
            if (!isAccountMatch()) {
                LogC.m(TAG, " getStatus not same user ", false);
                errorTwo.put("errorCode", 10009);
                errorTwo.put("errorDesc", "account not match");
                errors.add(errorTwo);
            }
            if (!CupServiceInitChecker.isSetPayPassWord(this.context)) {
                LogC.m(TAG, " getStatus is not SetPayPassWord ", false);
                errorThree.put("errorCode", 10002);
                errorThree.put("errorDesc", "not set password");
                errors.add(errorThree);
            }
        }
        int queryQuickPayLimitBankCardsNum = HwBankOpenServiceUtils.getBankCardNumInTa(this.context);
        LogC.m(TAG, " getStatus bankCardNum =" + queryQuickPayLimitBankCardsNum, false);
        bundle.putInt("bankCardNum", queryQuickPayLimitBankCardsNum);
        errorsRes.put("errors", errors);
        // If Gson throws NullPointerException, the bundle is still sent with code 0 and
        // bankCardNum but without resultStr.
        try {
            bundle.putString("resultStr", gson.toJson(errorsRes));
        } catch (NullPointerException e) {
            LogC.j(TAG, " getStatus toJson NullPointerException ", false);
        }
        CupUtil.safeStatusCallback(payStatusCallback, 0, bundle);
        // For a logged-in user with no password set and a count of 2, the message reads "event is
        // ONLINEPAY not set password common get statue success cardnum =2".
        HwBankOpenServiceUtils.reportBankOpenEvent(1, "0000", "event is " + event + (errorOne.isEmpty() ? "" : " user not login;") + (errorTwo.isEmpty() ? "" : " account not match;") + (errorThree.isEmpty() ? "" : " not set password") + " common get statue success cardnum =" + queryQuickPayLimitBankCardsNum);
    }
}
