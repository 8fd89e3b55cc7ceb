/*
 * Static helpers for the pay change screens, plus a small instance part reached through
 * getInstance. Account checks read bank account state from MultiPayChangeAccountManage and flags
 * from two preference stores, MutilPayChangeSPUtil and PayChangeSPUtil, under keys such as
 * "Merge_Multi_Bank_List", "is_open_petal_pay_sp" and "is_support_paychange_sp". Result page
 * helpers fill a SafeIntent aimed at PaychangeResultPageActivity and start it with
 * REQUEST_CODE_RESULT. ID card helpers query CertificateManagerUtil asynchronously and, on a
 * non-empty answer, hand the first pass id to PaychangeJumpPageUtil. The rest masks, formats or
 * parses strings for display and requests, and needs no shared state.
 */
package com.huawei.wallet.business.paychange.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.ui.certificate.CertificateManagerUtil;
import com.huawei.nfc.carrera.ui.certificate.CertificatePersonalInformation;
import com.huawei.nfc.carrera.ui.certificate.CertificateResponseInfo;
import com.huawei.nfc.carrera.ui.certificate.IDCardCallBack;
import com.huawei.nfc.carrera.util.LocationUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.FaceManager;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.financialcommon.api.constant.PayChangeCommonConstant;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.FailResultInfo;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.module.EidInfoBean;
import com.huawei.wallet.business.paychange.base.module.homepage.MultiBankAccountInfo;
import com.huawei.wallet.business.paychange.base.util.resultpage.PaychangeResultPageActivity;
import com.huawei.wallet.business.paychange.base.util.uiutil.PaychangeUiUtil;
import com.huawei.wallet.business.paychange.function.convergence.constant.BankFlagInfo;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.model.BankConfigModel;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.util.CallBack;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.crypto.AES;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Mixes static helpers with a few instance methods (activity finishing, auth type names,
 * encryption) that are reached only through the holder-backed singleton.
 */
public class PayChangeCommonUtil {
    public static final int PIN_LENGTH = 6;

    public static final String LOG_TAG = "PayChangeCommonUtil";

    public static final String MASK_CHAR = "*";

    /**
     * anonymousPhoneNum masks a number only when it has exactly this many characters.
     */
    public static final int MOBILE_NUMBER_LEN = 11;

    /**
     * maskFullCardNumber needs at least this many characters; a shorter number yields null.
     */
    public static final int CARD_NUMBER_LEN = 16;

    /**
     * Matches case 1 of getAuthTypeName, which maps to "finger"; case 2 maps to "finger_v2".
     */
    public static final int AUTH_TYPE_FP = 1;

    public static final int AUTH_TYPE_FP_V2 = 2;

    /**
     * Same values as FLAG_ONE and FLAG_TWO, which getOwnIdCard and getPackageCardInfo pass as the
     * query type to CertificateManagerUtil.queryCertificateInfo.
     */
    public static final int ID_CARD_QUERY_OWN = 1;

    public static final int ID_CARD_QUERY_PACKAGE = 2;

    /**
     * Request code used by every result page start and by openAccountPage, so a caller's
     * onActivityResult can recognise what comes back from these screens.
     */
    public static final int REQUEST_CODE_RESULT = 11001;

    public static final String MASKED_STRING = "****";

    public static final String TEL_TEXT = "tel:";

    /**
     * An ID shorter than this cannot hold the four birth-year characters read by
     * isLegalAgeForOpenAccount.
     */
    public static final int MIN_ID_CARD_LENGTH = 10;

    public static final int FLAG_ONE = 1;

    /**
     * Used both as a certificate query type and as the count of cent digits in formatAmountCents.
     */
    public static final int FLAG_TWO = 2;

    public static final int FLAG_FOUR = 4;

    /**
     * The JVM initialises PayChangeCommonUtilInstance only on first access, and class
     * initialisation runs once, so every caller gets the same object without locking.
     */
    public static PayChangeCommonUtil getInstance() {
        return PayChangeCommonUtilInstance.instance;
    }

    /**
     * Only builds the intent and does not start it, so callers can add extras or flags first;
     * startResultPageWithState starts it as is. errorCode is always set to an empty string here.
     */
    public static SafeIntent buildResultIntent(Activity activity, boolean isSuccess, String head, String result,
        String desc) {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.putExtra("success", isSuccess);
        safeIntent.putExtra("head", head);
        safeIntent.putExtra("result", result);
        safeIntent.putExtra("resultDesc", desc);
        safeIntent.putExtra("errorCode", "");
        safeIntent.setClass(activity, PaychangeResultPageActivity.class);
        return safeIntent;
    }

    /**
     * Nine codes count as opened: "0", "1", "2", "3", "4", "6", "7", "8" and "9". "5", null and
     * any other value give false. The set differs from isAccountStatusCodeValid: "5" is valid
     * there but not opened here, and "6" to "9" are opened here but not valid there.
     */
    public static boolean isAccountStatusOpened(String accountStatus) {
        LogPayChange.logWarn(LOG_TAG, "isAccountOpened, accountStatus=" + accountStatus, false);

        return TextUtils.equals(accountStatus, "0")
            || TextUtils.equals(accountStatus, "1")
            || TextUtils.equals(accountStatus, "2")
            || TextUtils.equals(accountStatus, "4")
            || TextUtils.equals(accountStatus, "7")
            || TextUtils.equals(accountStatus, "3")
            || TextUtils.equals(accountStatus, "8")
            || TextUtils.equals(accountStatus, "9")
            || TextUtils.equals(accountStatus, "6");
    }

    /**
     * Works on the account list currently held by MultiPayChangeAccountManage, so the answer is
     * only as fresh as that list.
     */
    public static boolean isAnyAccountOpened() {
        List<MultiBankAccountInfo> merageBankInfos = MultiPayChangeAccountManage.getInstance().getMultiBankAccountList();
        return isAnyBankAccountOpened(merageBankInfos);
    }

    public static boolean isBankAccountOpened(String bankId) {
        LogPayChange.logWarn(LOG_TAG, "isBankAccountOpened, bankId = " + bankId, false);

        return isAccountStatusOpened(MultiPayChangeAccountManage.getInstance().getAccountStatus(bankId));
    }

    /**
     * A null or empty list gives false. The loop returns at the first opened account. Each entry
     * must have a non-null main page account info, since its status is read without a check.
     */
    public static boolean isAnyBankAccountOpened(List<MultiBankAccountInfo> merageBankInfos) {
        if (!Util.isListEmpty(merageBankInfos)) {
            for (MultiBankAccountInfo bankAccountInfo : merageBankInfos) {
                if (isAccountStatusOpened(bankAccountInfo.getMainPageAccountInfo().getStatus())) {
                    LogPayChange.logWarn(LOG_TAG, "isBankAccountOpened true", false);
                    return true;
                }
            }
        }
        LogPayChange.logWarn(LOG_TAG, "isBankAccountOpened false", false);
        return false;
    }

    /**
     * The stored value is decrypted before parsing. Only a value that parses as a JSON array with
     * at least one element gives true.
     */
    public static boolean isMergeBankListExist(Context context) {
        String bankListInfo = MutilPayChangeSPUtil.getInstance(context)
            .getDecryptedString("", "Merge_Multi_Bank_List", "");

        // 验证bankListInfo是否为空,不为空，则验证是否为json数组
        if (TextUtils.isEmpty(bankListInfo)) {
            LogPayChange.logDebugPair(LOG_TAG, "isExitMainPageSupportInfoInfoValue, bankListInfoSp is empty", false);
            return false;
        } else {
            try {
                // JSON that parses but holds an empty array still gives false through the size
                // check below.
                JsonArray mainDataJsonArray = JsonParser.parseString(bankListInfo).getAsJsonArray();
                if (null == mainDataJsonArray || 0 == mainDataJsonArray.size()) {
                    LogPayChange.logDebugPair(LOG_TAG,
                        "isExitMainPageSupportInfoInfoValue, array is null", false);
                    return false;
                }
            } catch (JsonSyntaxException e) {
                LogPayChange.logDebug(LOG_TAG, "JsonSyntaxException", false);
                return false;
            }
            return true;
        }

    }

    /**
     * All three product checks are exact, case-sensitive matches; TextUtils.equals gives false for
     * null, so a missing code is never treated as a match.
     */
    public static boolean isFundFinancialOpen(String prodTypeCode) {
        if (TextUtils.equals(prodTypeCode, "Fund_financial_open")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isHuaweiCardFinancialOpen(String prodTypeCode) {
        return TextUtils.equals(prodTypeCode, "HuaweiCard_financial_open");
    }

    public static boolean isHuaweiCardZeroQuotaUse(String status) {
        if (TextUtils.equals(status, "HuaweiCard_zero_quota_use")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares the enum that formString returns for the raw sign source with LOAN; isNeedDebitCard
     * and isExternalJump build on this same conversion.
     */
    public static boolean isLoanSignSource(String signSource) {
        return CoinConstants.SignSource.formString(signSource) == CoinConstants.SignSource.LOAN;
    }

    /**
     * A loan signs its repayment to a debit card, so the add-card page takes debit cards only.
     */
    public static boolean isNeedDebitCard(String signSource) {
        return isLoanSignSource(signSource);
    }

    /**
     * A sign source other than the pay change account itself (loan, lite card): the page was opened
     * from another business, so the stored account mobile is not taken.
     */
    public static boolean isExternalJump(String signSource) {
        CoinConstants.SignSource source = CoinConstants.SignSource.formString(signSource);
        return source == CoinConstants.SignSource.LOAN || source == CoinConstants.SignSource.LITE;
    }

    /**
     * The sources other businesses open pay change pages with (PayChangeCommonConstant.Source).
     */
    public static boolean isEntranceSource(String source) {
        return TextUtils.equals(source, PayChangeCommonConstant.Source.FORTUNE_FUND_USE)
            || TextUtils.equals(source, PayChangeCommonConstant.Source.FUND_FINANCIAL_SIGN)
            || TextUtils.equals(source, PayChangeCommonConstant.Source.HUAWEI_CARD_ZERO_QUOTA_USE);
    }

    /**
     * The activity (red packet) account is held at CMBC, the bank id every activity screen uses.
     */
    public static boolean isActivityBank(String bankId) {
        return TextUtils.equals("CMBC", bankId);
    }

    /**
     * Reads characters 6 to 9 as the birth year. In the year of the eighteenth birthday, characters
     * 10 to 13 (month and day) must not be after today. Blank or shorter IDs are rejected.
     */
    public static boolean isLegalAgeForOpenAccount(String idNum) {
        if (!StringUtil.isEmpty(idNum, true)) {
            // 这里正常的身份证必须是大于等于10位
            if (idNum.length() < MIN_ID_CARD_LENGTH) {
                return false;
            }
            // With a standard ID layout, characters 10 to 13 are the month and day, read only in
            // the eighteenth year below.
            String adulthoodYear = idNum.substring(6, 10);
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            int idCardYear = 0;
            try {
                idCardYear = Integer.parseInt(adulthoodYear);
            } catch (NumberFormatException e) {
                LogPayChange.logDebug(LOG_TAG, "isLegalAgeForOpenAccount NumberFormatException", false);
                return false;
            }
            // Age here is a difference of calendar years only; the birthday check below narrows
            // the case where the difference is exactly 18.
            int age = currentYear - idCardYear;
            Calendar today = Calendar.getInstance();
            // Today becomes month times 100 plus day. For example, an ID with "0715" in characters
            // 10 to 13, on a day whose value is 610, gives 715 > 610, so the check fails.
            // isDigitsOnly runs first, so the parseInt that follows never sees letters.
            if (age == 18 && (idNum.length() < 14 || !TextUtils.isDigitsOnly(idNum.substring(10, 14))
                    || Integer.parseInt(idNum.substring(10, 14))
                    > (today.get(Calendar.MONTH) + 1) * 100 + today.get(Calendar.DAY_OF_MONTH))) {
                return false;
            }
            // A difference above 18 passes without looking at the birthday; a negative difference
            // from a future year falls in this branch and fails.
            if (age < 18) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * A card counts as the pay change card when its nickname is exactly "1" and its issuer
     * resolves to providerId, compared case-insensitively. The loop does not stop at the first
     * hit, and providerId must be non-null once the card list is non-empty.
     */
    public static boolean isPayChangeCardExist(Context context, String providerId) {
        boolean isExist = false;
        List<BaseCardInfo> list = WalletCardInfoManagerUtil.getCardList(context);
        if (!Util.isListEmpty(list)) {
            for (BaseCardInfo cardInfo : list) {
                if (TextUtils.equals("1", cardInfo.getCardNickname()) && providerId.equalsIgnoreCase(
                    getCoinBankId(cardInfo.getBankIssuerId()))) {
                    isExist = true;
                }
            }
        }
        LogPayChange.logWarn(LOG_TAG, "isPayChangeCardExist " + isExist, false);
        return isExist;
    }

    /**
     * A blank issuer id gives "" at once, without consulting either configuration source.
     */
    public static String getCoinBankId(String issuerId) {
        if (TextUtils.isEmpty(issuerId)) {
            LogPayChange.logDebug(LOG_TAG, "getCoinBankId issuerId is empty", false);
            return "";
        }
        // 卡面配置中查不到时，再从银行配置中查找
        String bankId = CardGlUtil.getBankIdByIssuerId(issuerId);
        return TextUtils.isEmpty(bankId) ? BankConfigModel.getBankId(issuerId) : bankId;
    }

    /**
     * The value defaults to false when the key has never been written; use isSetPetalAccountOpened
     * to tell that case apart from a stored false.
     */
    public static boolean isPetalAccountOpened(Context context) {
        boolean isOpened = PayChangeSPUtil.getInstance(context)
            .getBooleanValue("is_open_petal_pay_sp", false);
        LogPayChange.logWarn(LOG_TAG, "isPetalAccountOpened, isOpen=" + isOpened, false);
        return isOpened;
    }

    public static void setPetalAccountOpened(Context context, boolean isOpen) {
        LogPayChange.logWarn(LOG_TAG, "setPetalAccountOpened, isOpen=" + isOpen, false);
        PayChangeSPUtil.getInstance(context).putBooleanValue("is_open_petal_pay_sp", isOpen);
    }

    /**
     * The id is upper-cased with Locale.ENGLISH, so "cmb" and "CMB" give the same name and
     * locale-specific case rules such as the Turkish dotted i cannot change the match. An unknown
     * or empty id gives "".
     */
    public static String returnBankName(Context context, String bankId) {
        LogPayChange.logWarn(LOG_TAG, "returnBankName,bankId:" + bankId, false);
        if (TextUtils.isEmpty(bankId)) {
            return "";
        }
        switch (bankId.toUpperCase(Locale.ENGLISH)) {
            case "CGB":
                return context.getString(R.string.paychange_open_account_cbg);
            case "CMB":
                return context.getString(R.string.paychange_open_account_cmb);
            case "CMBC":
                return context.getString(R.string.paychange_open_account_cmbc);
            case "ICBC":
                return context.getString(R.string.paychange_open_account_icbc);
            case "CITIC":
                return context.getString(R.string.paychange_open_account_bbva);
            default:
                return "";
        }
    }

    /**
     * Requires both that the key exists and that its decrypted value is a non-empty JSON array, so
     * a key holding "[]" or broken data still gives false.
     */
    public static boolean isSetMultiBankAccountData(Context context) {
        boolean isHasValue = MutilPayChangeSPUtil.getInstance(context)
            .hasKey("", "Merge_Multi_Bank_List");

        boolean isExitValue = isMergeBankListExist(context);

        LogPayChange.logWarn(LOG_TAG,
            "isSetMultiBankAccountData, isHasValue:" + isHasValue + ", isExitValue:" + isExitValue,
            false);
        return isHasValue && isExitValue;
    }

    public static boolean isSetPetalAccountOpened(Context context) {
        boolean isHash = PayChangeSPUtil.getInstance(context)
            .hasKey("is_open_petal_pay_sp");
        LogPayChange.logWarn(LOG_TAG, "isSetPetalAccountOpened, isHasValue:" + isHash, false);
        return isHash;
    }

    /**
     * Checks only that the key exists, not its value; isSupportPayChangeSpValid checks the value.
     * It reads a different store and key from isSupportPayChange, which uses
     * "is_support_paychange" in PayChangeSPUtil.
     */
    public static boolean isSetSupportPayChange(Context context) {
        boolean isHash = MutilPayChangeSPUtil.getInstance(context)
            .hasKey("", "is_support_paychange_sp");
        LogPayChange.logWarn(LOG_TAG, "isSetSupportPayChange, isHasValue:" + isHash, false);
        return isHash;
    }

    public static boolean isFingerprintOrFaceAvailable(Context context) {
        // 指纹设备可用
        return FingerPrintManager.getInstance().isFingerprintAvailable() ||
            // 人脸可用
            FaceManager.getInstance(context).isFaceAvailable();
    }

    /**
     * 获取开关变量的值，如果不存在，返回false
     */
    public static boolean getBankFlagValue(List<BankFlagInfo> bankFlagInfoList, String key) {
        boolean result = false;
        if (ListUtils.isEmpty(bankFlagInfoList) || TextUtils.isEmpty(key)) {
            return result;
        }

        // The first entry whose key matches decides the result. Boolean.valueOf is true only for
        // "true" in any case, so values such as "1" or "yes" read as false.
        for (BankFlagInfo tmpBankFlagInfo : bankFlagInfoList) {
            if (key.equals(tmpBankFlagInfo.getKey())) {
                return Boolean.valueOf(tmpBankFlagInfo.getValue());
            }
        }
        return result;
    }

    public static boolean isSupportPayChange(Context context) {
        // A missing key returns "", which Boolean.valueOf turns into false.
        String strValue = PayChangeSPUtil.getInstance(context).getStringValue("is_support_paychange", "");
        return Boolean.valueOf(strValue);
    }

    /**
     * "0" to "5" are valid; anything else, including null, is not. See isAccountStatusOpened for
     * how the two code sets differ.
     */
    public static boolean isAccountStatusCodeValid(String statusCode) {
        boolean statusOpenCodeValid = "0".equals(statusCode)
            || "1".equals(statusCode)
            || "2".equals(statusCode);
        boolean statusWaitCodeValid = "3".equals(statusCode)
            || "4".equals(statusCode)
            || "5".equals(statusCode);
        return statusOpenCodeValid || statusWaitCodeValid;
    }

    /**
     * Always a failure page. codeMsg and source are put only when non-empty, so the result page
     * sees them as absent rather than as empty strings. A null resultInfo starts nothing.
     */
    @Deprecated
    public static void startFailResultPage(final Activity activity, FailResultInfo resultInfo) {
        if (resultInfo == null) {
            LogPayChange.logWarn(LOG_TAG, "resultInfo is null", false);
            return;
        }
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.putExtra("success", false);
        safeIntent.putExtra("head", resultInfo.getHead());
        safeIntent.putExtra("result", resultInfo.getResult());
        safeIntent.putExtra("resultDesc", resultInfo.getResultDesc());
        safeIntent.putExtra("errorCode", resultInfo.getErrorCode());
        if (!TextUtils.isEmpty(resultInfo.getCodeMsg())) {
            safeIntent.putExtra("codeMsg", resultInfo.getCodeMsg());
        }
        if (!TextUtils.isEmpty(resultInfo.getSource())) {
            safeIntent.putExtra("source", resultInfo.getSource());
        }
        safeIntent.setClass(activity, PaychangeResultPageActivity.class);
        SafeStartActivityUtil.startActivityForResultPlain(activity, safeIntent, REQUEST_CODE_RESULT);
    }

    /**
     * Also always a failure page, whatever its name; unlike startFailResultPage it has no null
     * handling because it takes plain strings.
     */
    @Deprecated
    public static void startResultPage(final Activity activity, String head, String result, String desc,
        String errorCode) {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.putExtra("success", false);
        safeIntent.putExtra("head", head);
        safeIntent.putExtra("result", result);
        safeIntent.putExtra("resultDesc", desc);
        safeIntent.putExtra("errorCode", errorCode);
        safeIntent.setClass(activity, PaychangeResultPageActivity.class);
        SafeStartActivityUtil.startActivityForResultPlain(activity, safeIntent, REQUEST_CODE_RESULT);
    }

    /**
     * Like startFailResultPage but takes its success state from resultInfo and may add bankId.
     */
    public static void startMultiResultPage(final Activity activity, MultiResultInfo resultInfo) {
        if (resultInfo == null) {
            LogPayChange.logWarn(LOG_TAG, "resultInfo is null", false);
            return;
        }

        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.putExtra("success", resultInfo.isSuccess());
        safeIntent.putExtra("head", resultInfo.getHead());
        safeIntent.putExtra("result", resultInfo.getResult());
        safeIntent.putExtra("resultDesc", resultInfo.getResultDesc());
        safeIntent.putExtra("errorCode", resultInfo.getErrorCode());
        if (!TextUtils.isEmpty(resultInfo.getCodeMsg())) {
            safeIntent.putExtra("codeMsg", resultInfo.getCodeMsg());
        }

        if (!TextUtils.isEmpty(resultInfo.getSource())) {
            safeIntent.putExtra("source", resultInfo.getSource());
        }
        if (!TextUtils.isEmpty(resultInfo.getBankId())) {
            safeIntent.putExtra("bankId", resultInfo.getBankId());
        }

        safeIntent.setClass(activity, PaychangeResultPageActivity.class);
        // FLAG_ACTIVITY_SINGLE_TOP lets Android reuse a result page already at the top of the
        // task, delivering the intent to it instead of stacking a second copy.
        safeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SafeStartActivityUtil.startActivityForResultPlain(activity, safeIntent, REQUEST_CODE_RESULT);
    }

    public static boolean isActivityInvalid(final Activity activity) {
        // The null check comes first, so a null activity never reaches isFinishing or isDestroyed.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static void startResultPageWithState(final Activity activity, boolean isSuccess, String head, String result,
        String desc) {
        SafeIntent safeIntent = buildResultIntent(activity, isSuccess, head, result, desc);
        SafeStartActivityUtil.startActivityForResultPlain(activity, safeIntent, REQUEST_CODE_RESULT);
    }

    /**
     * The primary pattern key is tried first; only an empty result (no asset, no group or no
     * match) falls back to the backup key. If both fail, the result is "".
     */
    public static String parseSmsCode(Context context, String data) {
        String smsRegex = matchSmsRegex(context, data, "OtpCodeRegex");
        if (TextUtils.isEmpty(smsRegex)) {
            LogPayChange.logWarn(LOG_TAG,
                "parseSmsCode smsRegex is OtpCodeRegexBackUp", false);
            smsRegex = matchSmsRegex(context, data, "OtpCodeRegexBackUp");
        }
        LogPayChange.logWarn(LOG_TAG, "parseSmsCode smsRegex is OtpCodeRegex", false);
        return smsRegex;
    }

    /**
     * nextInt(9) yields 0 to 8, so the added digits are never 9. For example, input "123456" with
     * draws 4 and 7 gives "41234567", two characters longer than the input.
     */
    public static String wrapRandomDigits(String input) {
        Random random = SecureCommonUtil.getSecureRandom();
        int start = random.nextInt(9);
        int end = random.nextInt(9);
        return start + input + end;
    }

    /**
     * Only return code 0 reports true; a null response or any other code reports false. The
     * callback fires from inside CertificateManagerUtil, not before this method returns, and it
     * must be non-null.
     */
    public static void checkIdCard(Activity mActivity, final boolean isBackCamera, final CallBack<Boolean> callback) {
        if (isBackCamera) {
            CertificateManagerUtil.checkIdCardByBack(mActivity, 1, new IDCardCallBack() {
                @Override
                public void onResult(CertificateResponseInfo responseInfo) {
                    if (responseInfo != null && responseInfo.getReturnCode() == 0) {
                        callback.onResult(true);
                    } else {
                        callback.onResult(false);
                    }
                }
            });
        } else {
            CertificateManagerUtil.checkIdCardByFront(mActivity, 1, new IDCardCallBack() {
                @Override
                public void onResult(CertificateResponseInfo responseInfo) {
                    if (responseInfo != null && responseInfo.getReturnCode() == 0) {
                        callback.onResult(true);
                    } else {
                        callback.onResult(false);
                    }
                }
            });
        }
    }

    public static String getFormattedString(Context mContext, int stringId, String originalAmount) {
        // In an RTL layout the yen sign is stripped from the format and prefixed to the amount
        // instead, so "¥%s" becomes "%s" with argument "¥12.00". Sign and number are then wrapped
        // together and kept in order. Otherwise the resource's own formatting is used.
        if (PaychangeUiUtil.isRtlLayout()) {
            String fmtStr = mContext.getResources().getString(stringId).replace("\u00a5", "");
            // Locale.ENGLISH keeps the format machinery from localising anything. The wrapping
            // step checks UiUtil.isRtlLanguage, a different test from the layout check above, so
            // an RTL layout under a non-RTL language gets the moved sign without bidi wrapping.
            return String.format(Locale.ENGLISH, fmtStr,
                wrapLtrUnicode("\u00a5" + originalAmount));
        }
        return mContext.getResources().getString(stringId, originalAmount);
    }

    public static String getFormattedStringWithSymbol(Context mContext, int stringId, String originalAmount,
        String data, boolean isNeedAddSymbol) {
        String defaultFmt = mContext.getResources().getString(stringId);
        return formatWithYen(defaultFmt, originalAmount, data, isNeedAddSymbol);
    }

    public static String wrapLtrUnicode(String input) {
        if (UiUtil.isRtlLanguage()) {
            return BidiFormatter.getInstance().unicodeWrap(input, TextDirectionHeuristics.LTR);
        }
        return input;
    }

    /**
     * Every yen sign is removed from the format, which must then take two string arguments. For
     * example, "¥%s off, pay ¥%s" with yenAmount "5.00", priceString "20.00" and isNeedAddSymbol
     * true gives "¥5.00 off, pay ¥20.00"; with false the second part is plain "20.00".
     */
    public static String formatWithYen(String format, String yenAmount, String priceString, boolean isNeedAddSymbol) {
        String tmpValue = isNeedAddSymbol ? wrapLtrUnicode("\u00a5" + priceString) : priceString;
        return String.format(Locale.ENGLISH,
            format.replace("\u00a5", ""),
            wrapLtrUnicode("\u00a5" + yenAmount), tmpValue);
    }

    /**
     * Only the ASCII space is removed; tabs and other whitespace stay. Null and empty input are
     * returned unchanged.
     */
    public static String removeSpaces(String data) {
        if (TextUtils.isEmpty(data)) {
            return data;
        }
        return data.replaceAll(" ", "");
    }

    /**
     * Inserts a decimal point two digits from the right of a cents string. "5" gives "0.05", "50"
     * gives "0.50" and "12345" gives "123.45". Whatever isZeroAmount accepts as zero gives "0.00"
     * directly.
     */
    public static String formatAmountCents(String amountCents) {
        if (PaychangeMoneyUtil.getInstance().isZeroAmount(amountCents)) {
            return "0.00";
        }

        int amount = amountCents.length();
        StringBuilder sb = new StringBuilder();
        if (amount == 1) {
            sb.append("0");
            sb.append(".");
            sb.append("0");
            sb.append(amountCents);
        } else if (amount == FLAG_TWO) {
            sb.append("0");
            sb.append(".");
            sb.append(amountCents);
        } else {
            sb.append(amountCents.substring(0, amount - FLAG_TWO));
            sb.append(".");
            sb.append(amountCents.substring(amount - FLAG_TWO));
        }
        return sb.toString();
    }

    public static void getOwnIdCard(final Activity activity, final EidInfoBean eidInfoBean, final int scene) {
        // Query type FLAG_ONE. Only the first pass id is used, and an empty or null answer does
        // nothing, with no failure report to the caller.
        CertificateManagerUtil.queryCertificateInfo(activity, 1, FLAG_ONE, 2, new IDCardCallBack() {
            @Override
            public void onResult(CertificateResponseInfo responseInfo) {
                LogPayChange.logWarn(LOG_TAG, "getOwnIdCard package card info exist ", false);
                if (responseInfo != null && responseInfo.getPassIdList() != null && responseInfo.getPassIdList()
                    .size() > 0) {
                    if (activity != null) {
                        PaychangeJumpPageUtil.getInstance()
                            .jumpToEidOcrWithFront(activity, responseInfo
                                .getPassIdList().get(0), eidInfoBean, scene);
                    }
                }
            }
        });
    }

    /**
     * Always returns null; the Object return type exists only so it fits the PrivilegedAction
     * lambda in getReflectIntField.
     */
    public static Object setFieldAccessible(Field field) {
        field.setAccessible(true);
        return null;
    }

    public static int getReflectIntField(String className, String field) {
        try {
            Class<?> clz = Class.forName(className);
            // getField finds only public fields, inherited ones included. Reading with a null
            // target works only for a static field; an instance field throws NullPointerException,
            // which the RuntimeException branch turns into -1.
            Field f = clz.getField(field);
            AccessController.doPrivileged((PrivilegedAction<Object>) () -> setFieldAccessible(f));
            return f.getInt(null);
        } catch (ClassNotFoundException e) {
            LogPayChange.logWarn(LOG_TAG, "getReflactField ClassNotFoundException", false);
        } catch (IllegalAccessException e) {
            LogPayChange.logWarn(LOG_TAG, "getReflactField IllegalAccessException", false);
        } catch (NoSuchFieldException e) {
            LogPayChange.logWarn(LOG_TAG, "getReflactField NoSuchFieldException", false);
        } catch (SecurityException e) {
            LogPayChange.logWarn(LOG_TAG, "getReflactField SecurityException", false);
        } catch (RuntimeException e) {
            LogPayChange.logWarn(LOG_TAG, "getReflactField RuntimeException", false);
        }
        // -1 comes back for every failure listed above.
        return -1;
    }

    /**
     * Returns true when the caller should ignore the tap: either there is no network (a toast is
     * shown) or the same id was tapped again too fast. The network check runs first, so an offline
     * tap always gets the toast. false means go ahead.
     */
    public static boolean checkNetworkAndClick(Context context, int id) {
        if (!NetworkUtil.isNetworkConnected(context)) {
            ToastManager.showToastText(context, context.getResources().getString(R.string.card_network_fail));
            return true;
        }
        if (WalletDoubleClickUtil.isRepeatIntClick(id)) {
            LogPayChange.logDebugPair("DoubleClickListener", "onClick is fast click", false);
            return true;
        }
        return false;
    }

    public static void dialHotline(Context context, String bankId) {
        // A blank hotline ends the method silently, with no report and no dialer.
        if (StringUtil.isEmpty(MultiPayChangeAccountManage.getInstance().getBankHotLine(bankId), true)) {
            return;
        }
        PayChangeBiReportUtil.reportOpenBi(context, LOG_TAG, bankId, "success",
            "action_paychange_accountmanage_detail_hotline");
        Uri uri = Uri.parse(TEL_TEXT + MultiPayChangeAccountManage.getInstance().getBankHotLine(bankId));
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        SafeStartActivityUtil.startActivity(context, new SafeIntent(new Intent(Intent.ACTION_DIAL, uri)));
    }

    /**
     * A single-button notice that cannot be dismissed by tapping outside; its button only logs and
     * reports the click.
     */
    public static void showNotSupportDialog(Context context) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(context);
        dialog.setMessage(R.string.bankcard_open_add_card_not_support);
        dialog.setPositiveButton(R.string.hwpay_dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                LogPayChange.logDebug(LOG_TAG, " current device does not support huaweipay ", false);
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void getPackageCardInfo(final Activity activity, final EidInfoBean eidInfoBean,
        final CallBack<CertificateResponseInfo> callback, final int scene) {
        // Query type FLAG_TWO. The callback runs before the jump, and only when the answer has at
        // least one pass id and the activity is non-null. Otherwise the callback is never called,
        // so callers must not wait on it.
        CertificateManagerUtil.queryCertificateInfo(activity, 1, FLAG_TWO, 2, new IDCardCallBack() {
            @Override
            public void onResult(CertificateResponseInfo responseInfo) {
                LogPayChange.logWarn(LOG_TAG, "get package card info exist ", false);
                if (responseInfo != null && responseInfo.getPassIdList() != null && responseInfo.getPassIdList()
                    .size() > 0) {
                    if (activity != null) {
                        callback.onResult(responseInfo);
                        PaychangeJumpPageUtil.getInstance()
                            .jumpToEidOcrWithFront(activity, responseInfo
                                .getPassIdList().get(0), eidInfoBean, scene);
                    }
                }
            }
        });
    }

    /**
     * Keeps only the last character and masks the rest, so the length is preserved: "abc" gives
     * "**c" and a single character gives "*". Blank input gives "".
     */
    public static String anonymousName(String xname) {
        LogPayChange.logWarn(LOG_TAG, "anonymousName", false);
        if (StringUtil.isEmpty(xname, true)) {
            return "";
        }
        int len = xname.length();
        StringBuffer name = new StringBuffer();
        if (len > 1) {
            for (int i = 0; i < len - 1; i++) {
                name.append("*");
            }
            name.append(xname.charAt(len - 1));
        } else {
            name.append("*");
        }
        String result = name.toString();
        LogPayChange.logWarn(LOG_TAG, "anonymousName end", false);
        return result;
    }

    public static String anonymousIdNum(String idNum) {
        LogPayChange.logWarn(LOG_TAG, "anonymousIdNum", false);
        if (StringUtil.isEmpty(idNum, true)) {
            return "";
        }
        int len = idNum.length();
        StringBuffer buffer = new StringBuffer();
        // 保留前3位和后4位，中间用*代替
        if (len > 7) {
            buffer.append(idNum.substring(0, 3));
            for (int i = 3; i < len - 4; i++) {
                buffer.append("*");
            }
            buffer.append(idNum.substring(len - 4));
        }
        String result = buffer.toString();
        LogPayChange.logWarn(LOG_TAG, "anonymousName end", false);
        return result;
    }

    public static String anonymousPhoneNum(String phoneNum) {
        if (StringUtil.isEmpty(phoneNum, true)) {
            return "";
        }
        // Only an 11-character number is masked, for example "12345678901" to "123****8901". Any
        // other length returns null, while blank input returns "", so callers must handle both.
        return phoneNum.length() == MOBILE_NUMBER_LEN
            ? phoneNum.substring(0, 3) + MASKED_STRING + phoneNum.substring(phoneNum.length() - 4) : null;
    }

    /**
     * Needs more than four characters, so exactly four gives "". maskCardNumber accepts four.
     */
    public static String maskCardNumberWithMark(String cardNum) {
        if (TextUtils.isEmpty(cardNum) || cardNum.length() <= FLAG_FOUR) {
            LogPayChange.logWarn(LOG_TAG, "cardNum length is error", false);
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // U+200E is a left-to-right mark, so the stars and the digits keep their order inside RTL
        // text. "1234567890" gives the mark followed by "****7890".
        sb.append("\u200e");
        sb.append("****");
        sb.append(cardNum.substring(cardNum.length() - FLAG_FOUR, cardNum.length()));

        return sb.toString();
    }

    public static String maskCardNumber(String cardNum) {
        if (StringUtil.isEmpty(cardNum, true)) {
            return "";
        }
        // Four or more characters give "**** " plus the last four; fewer return null, and blank
        // returns "".
        return cardNum.length() >= FLAG_FOUR ? "**** " + StringUtil.getLastFourChars(cardNum) : null;
    }

    public static String maskFullCardNumber(String cardNum) {
        if (StringUtil.isEmpty(cardNum, true)) {
            return "";
        }
        // The first and last four characters are kept and the middle is always shown as two groups
        // of stars, whatever its length. "1234567890123456" gives "1234 **** **** 3456".
        return cardNum.length() >= CARD_NUMBER_LEN
            ? cardNum.substring(0, 4) + " **** **** " + cardNum.substring(cardNum.length() - 4) : null;
    }

    /**
     * Reads the regex stored under the key smsReferName in constants.properties and returns capture group 1 of the first
     * match. groupCount() is checked before matching, so a pattern without a capturing group
     * returns "" at once. A missing asset, no group or no match all return "".
     */
    public static String matchSmsRegex(Context context, String data, String smsReferName) {
        String smsRegex = AssetsReadUtil.readConstantProp(context, smsReferName);
        if (TextUtils.isEmpty(smsRegex)) {
            LogPayChange.logDebug(LOG_TAG, "smsRegex is null !", false);
            return "";
        }
        LogPayChange.logWarn(LOG_TAG, "smsRegex is " + smsRegex, false);
        // The stored pattern is compiled on every call, and the data is matched as given, without
        // removing spaces first.
        Pattern p = Pattern.compile(smsRegex);
        Matcher m = p.matcher(data);
        if (m.groupCount() <= 0) {
            LogPayChange.logDebug(LOG_TAG, "have no smsRegex group !", false);
            return "";
        }
        String otpCodeGroup = "";
        try {
            if (m.find()) {
                LogPayChange.logWarn(LOG_TAG, "start match", false);
                otpCodeGroup = m.group(1);
            }
        } catch (IndexOutOfBoundsException e) {
            LogPayChange.logWarn(LOG_TAG, "parseSmsCode: IndexOutOfBoundsException", false);
        }
        return otpCodeGroup;

    }

    /**
     * Returns 0, the first card's position, when bindId is empty, the list is null or empty, or no
     * card matches, as well as when the first card matches.
     */
    public static int getBindCardIndex(List<BindCardInfo> bindCardList, String bindId) {
        if (TextUtils.isEmpty(bindId) || bindCardList == null || bindCardList.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < bindCardList.size(); i++) {
            if (bindId.equals(bindCardList.get(i)
                .getBindId())) {
                return i;
            }
        }
        return 0;
    }

    public static int getBundleSize(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        // writeValue also writes a type tag ahead of the bundle, so the count is slightly above
        // the bundle's own payload. The parcel is recycled only after marshall has copied the
        // bytes out.
        parcel.writeValue(bundle);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes.length;
    }

    /**
     * Empty or null input gives null, but input with no supported entry gives an empty list, so
     * callers must handle both. Kept entries keep their original order, and only values reading
     * "true" in any case are kept.
     */
    public static List<BankFlagInfo> filterSupportedProducts(List<BankFlagInfo> originBankFlagInfoList) {
        if (ListUtils.isEmpty(originBankFlagInfoList)) {
            LogPayChange.logDebug(LOG_TAG, "filterSupportedProducts failed, originBankFlagInfoList is empty!",
                false);
            return null;
        }

        List<BankFlagInfo> filterBankFlagInfoList = new ArrayList<>();
        for (BankFlagInfo tmpBankFlagInfo : originBankFlagInfoList) {
            boolean isSupport = Boolean.valueOf(tmpBankFlagInfo.getValue());
            if (isSupport) {
                LogPayChange.logInfo(LOG_TAG,
                    "filterSupportedProducts, " + tmpBankFlagInfo.getKey() + " is support!", false);
                filterBankFlagInfoList.add(tmpBankFlagInfo);
            }
        }

        LogPayChange.logWarn(LOG_TAG, "filterSupportedProducts, before filter size = "
            + originBankFlagInfoList.size() + ", after filter size = " + filterBankFlagInfoList.size(), false);

        return filterBankFlagInfoList;
    }

    public static String getLocationInfo(Context context) {
        Map<String, Object> locationMap = LocationUtil.getLocation(context);
        String latitude = (String) locationMap.get("latitude");
        String longitude = (String) locationMap.get("longitude");

        double longitudeValue;
        double latitudeValue;
        // If either coordinate fails to parse, both are reset to zero, so a half-parsed location
        // is never reported.
        try {
            latitudeValue = Double.parseDouble(latitude);
            longitudeValue = Double.parseDouble(longitude);
        } catch (NumberFormatException e) {
            longitudeValue = 0.0;
            latitudeValue = 0.0;
            LogPayChange.logDebug(LOG_TAG, "getLocationInfo  NumberFormatException", false);
        }

        // 格式为"+纬度/+经度"，没有位置时返回空串
        String result = "";
        // Exactly (0, 0) counts as no location. A non-negative value gets a leading "+"; a
        // negative one keeps the "-" from formatDouble. Latitude comes first in the result even
        // though longitude is formatted first.
        if (Double.compare(longitudeValue, 0.0) != 0 || Double.compare(latitudeValue, 0.0) != 0) {
            String longitudeStr = MoneyUtil.formatDouble(longitudeValue);
            if (!longitudeStr.startsWith("-")) {
                longitudeStr = "+" + longitudeStr;
            }
            String latitudeStr = MoneyUtil.formatDouble(latitudeValue);
            if (!latitudeStr.startsWith("-")) {
                latitudeStr = "+" + latitudeStr;
            }
            result = latitudeStr + "/" + longitudeStr;
        }

        return result;
    }

    public static boolean isSupportPayChangeSp(Context context) {
        // The default "false" means a missing key reads as not supported. parseBoolean is true
        // only for "true" in any case.
        String strValue = MutilPayChangeSPUtil.getInstance(context)
            .getString("", "is_support_paychange_sp", "false");

        boolean result = false;
        try {
            result = Boolean.parseBoolean(strValue);
        } catch (NumberFormatException e) {
            LogPayChange.logDebug(LOG_TAG, "isSupportPaychangeSp NumberFormatException", false);
        }

        LogPayChange.logWarn(LOG_TAG,
            "getSupportPayChange, isSupportPayChangeSp:" + result, false);
        return result;
    }

    /**
     * The stored support flag is valid when it reads "true" or "false".
     */
    public static boolean isSupportPayChangeSpValid(Context context) {
        // Unlike isSupportPayChangeSp, the default here is "", so a missing key counts as invalid.
        // The comparison is case-sensitive, so "TRUE" is also invalid.
        String value = MutilPayChangeSPUtil.getInstance(context).getString("", "is_support_paychange_sp", "");
        return "true".equals(value) || "false".equals(value);
    }

    /**
     * Only an activity can wait for a result; any other context is started directly.
     */
    public static boolean canStartDirectly(Context context) {
        return !(context instanceof Activity);
    }

    /**
     * The task's root page is kept, so leaving it does not close the app.
     */
    public static boolean shouldKeepPage(Activity activity) {
        return activity.isTaskRoot();
    }

    public static String formatString(Context context, int stringId, String arg) {
        return context.getString(stringId, arg);
    }

    public static void openAccountPage(Activity activity, String bankId) {
        // Starts the open account page with REQUEST_CODE_RESULT, so its result reaches the caller
        // together with the result pages started here.
        PaychangeJumpPageUtil.getInstance().jumpToMergeOpenAccount(activity, bankId, REQUEST_CODE_RESULT, false, "");
    }

    /**
     * Width of a cover item in the two-column layout: the screen less both side margins and the
     * gap, halved.
     */
    public static int getTwoColumnsCoverItemWidth(Context context, int margin, float gap) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // For example, widthPixels 1080, margin 48 and gap 24 give (1080 - 96 - 24) / 2 = 480. The
        // cast truncates, so a width of 1081 also gives 480.
        return (int) ((screenWidth - margin * 2 - gap) / 2);
    }

    public static int getCoverItemWidth(Context context, int marginStart, int marginEnd) {
        // For example, 1080 - 48 - 48 gives 984; nothing stops the result from going negative if
        // the margins exceed the screen width.
        return context.getResources().getDisplayMetrics().widthPixels - marginStart - marginEnd;
    }

    public String encryptAes(String key, String iv, String content) {
        // The transformation string is passed explicitly, so CBC mode with PKCS5 padding is fixed
        // here rather than left to AES.encrypt's default.
        return AES.encrypt(key, iv, content, "AES/CBC/PKCS5Padding");
    }

    public static class PayChangeCommonUtilInstance {
        public static final PayChangeCommonUtil instance = new PayChangeCommonUtil();
    }

    /**
     * Returns true for a class whose name contains the pay change package and is not listed in
     * finishNames, meaning it should be finished. contains is used, not startsWith, so the package
     * text may appear anywhere in the name. A null varargs array means no exclusions.
     */
    public final boolean conformSkip(String currClsName, String... finishNames) {
        if (!currClsName.contains("com.huawei.wallet.business.paychange")) {
            return false;
        }
        if (null != finishNames) {
            for (String name : finishNames) {
                LogPayChange.logWarn(LOG_TAG, "finishAll not finishname" + name, false);
                if (TextUtils.equals(name, currClsName)) {
                    return false;
                }
            }
        }
        return true;
    }

    public void finishPayChangeActivities(String... finishNames) {
        // Activities outside the pay change package, and those named in finishNames, are left
        // open.
        for (Activity activity : WalletActivityManager.getActivities()) {
            if (conformSkip(activity.getClass()
                .getName(), finishNames)) {
                activity.finish();
            }
        }
    }

    /**
     * Covers 1 (AUTH_TYPE_FP) as "finger", 2 (AUTH_TYPE_FP_V2) and 3 as "finger_v2", and 0 as
     * "pass"; any other value gives "".
     */
    public String getAuthTypeName(int authType) {
        switch (authType) {
            case 1:
                return "finger";
            case 2:
            case 3:
                return "finger_v2";
            case 0:
                return "pass";
            default:
                return "";
        }
    }

    public String encryptWithKey(String aesKey, String data) {
        // Builds "0-AES-" plus key, ":" and data, then encrypts the whole string with the
        // financial key. For example, key "k" and data "d" produce "0-AES-k:d" before encryption.
        String aesInfo = "0" + "-" + "AES" + "-" +
                aesKey + ":" + data;
        return EncryptionUtil.encryptWithFinancialKey(aesInfo);
    }
}
