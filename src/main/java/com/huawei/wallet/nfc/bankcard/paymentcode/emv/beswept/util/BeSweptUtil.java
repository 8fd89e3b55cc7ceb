/*
 * Decides whether the EMV payment code may be shown and whether a card is barred from it, runs the
 * authorization dialog that comes before it, formats transaction amounts and rates, and reports
 * analytics events. isShowEMV combines a dictionary switch, the authorization state, the account
 * region, the network state and the location verdict from isChinaLand. It saves its result and the
 * last location under two PaymentCodePreferences keys, and reads them back on the next call.
 * queryLocation can be called beforehand to fill in the location manager's country, which
 * isChinaCountry reads. showAuthDialog posts a dialog to the UI thread, and its buttons report
 * success as 0 and other outcomes as -1 through the caller's callback.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.emv.beswept.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.carddetail.model.TransInfo;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.util.FinancialGetDicDataUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.processor.UnionPayShowAuthDialogProcessor;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.util.CurrencyUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIThread;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BeSweptUtil {
    /**
     * Region codes for isHKOrMFOrTW, which compares against equal literals rather than these
     * constants, so a change here must be made there too.
     */
    public static final String CODE_HK = "1852";
    public static final String CODE_MO = "1853";
    public static final String CODE_TW = "1886";
    /**
     * Country name for isChinaCountry, which also compares against an equal literal rather than
     * this constant.
     */
    public static final String COUNTRY_CHINA = "中国";
    /**
     * Analytics event names: the change event is sent by reportChangeEvent, the dialog events by
     * reportDialogEvent, and the show event by reportShowEvent.
     */
    public static final String EVENT_CHANGE_EMV = "emv_change_event";
    public static final String EVENT_DIALOG_CANCEL_EMV = "emv_dialog_cancel_event";
    public static final String EVENT_DIALOG_CONTINUE_EMV = "emv_dialog_continue_event";
    public static final String EVENT_DIALOG_EMV = "emv_dialog_event";
    public static final String EVENT_SHOW_EMV = "emv_show_event";
    /**
     * isChinaLand and queryLocation both require this permission and the coarse one; if either is
     * missing, the location is not consulted.
     */
    public static final String PERMISSION_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    public static final String PERMISSION_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    public static final String TAG = "BeSweptUtil";

    /**
     * The first digit of the integer rate is the decimal exponent, the remaining digits the mantissa.
     */
    public static String changeRate(String rate) {
        // A null or blank rate gives an empty string rather than a number, so callers must handle
        // "" as "no rate".
        if (StringUtil.isEmpty(rate, true)) {
            LogC.info(TAG, "changeRate rate is null", false);
            return "";
        }
        String result = "";
        try {
            // The rate is truncated to an int before its digits are split, so any fraction is
            // dropped. For example "61234" gives the digits "61234", exponent 6 and mantissa 1234,
            // so the result is 1234 / 10^6, printed as "0.001234".
            String digits = result + Double.valueOf(rate).intValue();
            int length = digits.length();
            // A single digit has no mantissa, so the result stays "". An exponent digit of 0 skips
            // the division and yields "0.0".
            if (length > 1) {
                String exponent = digits.substring(0, 1);
                String mantissa = digits.substring(1, length);
                double d = 0.0d;
                if (Double.parseDouble(exponent) > 0.0d) {
                    d = Double.parseDouble(mantissa) / Math.pow(10.0d, Double.parseDouble(exponent));
                }
                result = result + d;
            }
        } catch (NumberFormatException e) {
            LogC.info(TAG, "changeRate NumberFormatException", false);
        }
        return result;
    }

    public static String convertAmount(String amount, String convRate) {
        // An empty amount gives ""; with no conversion rate the amount is formatted without one.
        return TextUtils.isEmpty(amount) ? "" : TextUtils.isEmpty(convRate) ? MoneyUtils.formatAmount(amount) : MoneyUtils.formatAmountWithRate(amount, convRate);
    }

    public static String formatTransAmount(@NonNull TransInfo transInfo, String amount) {
        // Has a side effect: an empty or "¥" currency code on the passed TransInfo is overwritten
        // with CNY and conversion rate "100" before formatting, and the caller keeps those values.
        if (StringUtil.isNullOrEmpty(transInfo.getCurrencyCode()) || TextUtils.equals("¥", transInfo.getCurrencyCode())) {
            transInfo.setCurrencyCode("CNY");
            transInfo.setConvRt("100");
        }
        return CurrencyUtil.formatWithCurrency(BaseCommonContext.getAppContext(), convertAmount(amount, transInfo.getConvRt()), transInfo.getCurrencyCode(), false);
    }

    public static boolean isChinaCountry(Context context) {
        String country = WalletHmsLocationManager.getInstance().getCountry();
        // With no country known yet (see queryLocation), the location counts as China.
        if (StringUtil.isEmpty(country, true)) {
            LogC.info(TAG, new StringBuilder("mCountry is null,isChinaCountry:").append(true).toString(), false);
            return true;
        }
        // The country is fetched a second time rather than reusing the checked value, and must
        // equal the China constant exactly.
        boolean equals = TextUtils.equals(WalletHmsLocationManager.getInstance().getCountry(), "中国");
        LogC.info(TAG, new StringBuilder("isChinaCountry:").append(equals).toString(), false);
        return equals;
    }

    public static boolean isHKOrMFOrTW() {
        String regionCode = WalletHmsLocationManager.getInstance().getRegionCode();
        // Only an exact match with one of the three region codes counts; a null region code
        // matches none and gives false.
        boolean result = TextUtils.equals(regionCode, "1852") || TextUtils.equals(regionCode, "1853") || TextUtils.equals(regionCode, "1886");
        LogC.info(TAG, new StringBuilder("isHKOrMFOrTW:").append(result).toString(), false);
        return result;
    }

    public static boolean isInBlackList(BaseCardInfo baseCardInfo) {
        LogC.info(TAG, "isInBlackList start", false);
        if (baseCardInfo == null) {
            LogC.info(TAG, "baseCardInfo null,  default set false", false);
            return false;
        }
        // The blacklist is a JSON object from the server dictionary, holding the issuer IDs,
        // product IDs and pay-change card lists as strings.
        String blackList = GetDicUtil.getDicValue("apk.payCodeStrategy", "blackEMVCardList");
        // With no dictionary value every card counts as blacklisted, so the EMV code is blocked
        // until the dictionary arrives.
        if (StringUtil.isEmpty(blackList, true)) {
            LogC.info(TAG, "isInBlackList null,  default set true", false);
            reportShowEvent(new StringBuilder("isInBlackList null, Interception emv").toString());
            return true;
        }
        try {
            JSONObject jSONObject = new JSONObject(blackList);
            String issuerIds = JSONHelper.getString(jSONObject, "cardIssuerId");
            String productIds = JSONHelper.getString(jSONObject, "cardProductId");
            String payChangeCards = JSONHelper.getString(jSONObject, "payChangeCard");
            // Card type 1 is checked only against the pay-change list, and the issuer and product
            // lists never apply to it. contains is a substring test on the raw list string, so an
            // ID that is part of a longer listed ID also matches.
            if (baseCardInfo.getCardType() == 1 && baseCardInfo.getIssuerId() != null && payChangeCards.contains(baseCardInfo.getIssuerId())) {
                LogC.info(TAG, "isInBlackList true, paychange", false);
                reportShowEvent(new StringBuilder("isInBlackList true, Interception paychange").toString());
                return true;
            } else if (baseCardInfo.getCardType() == 1) {
                LogC.info(TAG, "isInBlackList false, paychange", false);
                return false;
            } else {
                // For all other card types, a match on either the issuer ID or the product ID is
                // enough to block the card.
                if ((baseCardInfo.getIssuerId() != null && issuerIds.contains(baseCardInfo.getIssuerId())) || (baseCardInfo.getProductId() != null && productIds.contains(baseCardInfo.getProductId()))) {
                    LogC.info(TAG, "isInBlackList true, union", false);
                    reportShowEvent(new StringBuilder("isInBlackList true, Interception union").toString());
                    return true;
                }
            }
        } catch (JSONException e) {
            LogC.info(TAG, "isInBlackList JsonParseException", false);
        }
        LogC.info(TAG, "isInBlackList false, default", false);
        return false;
    }

    public static boolean isChinaLand(Context context) {
        String str;
        // Both fine and coarse location permissions must be granted before the location is used at
        // all.
        boolean hasPermission = BaseLibUtil.hasPermission(context, PERMISSION_FINE_LOCATION) && BaseLibUtil.hasPermission(context, PERMISSION_COARSE_LOCATION);
        LogC.info(TAG, "hasPermission:" + hasPermission, false);
        // Without permission, or without a fix (latitude or longitude exactly 0), the device is
        // assumed to be in China, so isShowEMV treats it as not having left.
        if (!hasPermission) {
            LogC.info(TAG, new StringBuilder("hasPermission isChinaLand:").append(true).toString(), false);
            return true;
        } else if (WalletHmsLocationManager.getInstance().getLatitude() == 0.0d || WalletHmsLocationManager.getInstance().getLongitude() == 0.0d) {
            LogC.info(TAG, new StringBuilder("WalletHmsLocationManager isChinaLand:").append(true).toString(), false);
            return true;
        } else if (isHKOrMFOrTW()) {
            str = TAG;
            LogC.info(str, new StringBuilder("isHKOrMFOrTW isChinaLand:").append(false).toString(), false);
            return false;
        } else if (isChinaCountry(context)) {
            str = TAG;
            LogC.info(str, new StringBuilder("isChinaCountry isChinaLand:").append(true).toString(), false);
            return true;
        } else {
            LogC.info(TAG, new StringBuilder("isChinaLand:").append(false).toString(), false);
            return false;
        }
    }

    public static boolean isShowEMV(Context context) {
        StringBuffer stringBuffer = new StringBuffer();
        // The early returns here do not call saveEmvState, so the stored show flag and last
        // location stay as they were.
        if (context == null) {
            LogC.info(TAG, "isShowEMV: context is null", false);
            return false;
        } else if (!FinancialGetDicDataUtil.isShowEmvFromDic()) {
            return false;
        } else {
            if (!UnionPayQuickPassAuthUtil.isQuickPassAuthed()) {
                LogC.info(TAG, "isShowEMV: isHuaweiPayAuthed false", false);
                return false;
            } else if (!AccountComonUtil.isChinaAccount()) {
                LogC.info(TAG, "isShowEMV: oversea", false);
                return false;
            } else {
                PaymentCodePreferences preferences = PaymentCodePreferences.getInstance(context);
                boolean show = false;
                boolean curShowEMV = preferences.getBoolean("is_show_emv_code", false);
                LogC.info(TAG, "curShowEMV:" + curShowEMV, false);
                boolean net = NetworkUtil.isNetworkConnected(context);
                boolean available = NetworkUtil.isNetworkAvailable(context);
                boolean isChinaLand = isChinaLand(context);
                // The last location defaults to true (China) when nothing has been saved yet.
                boolean isLastChina = PaymentCodePreferences.getInstance(context).getBoolean("is_last_emv_location", true);
                LogC.info(TAG, "net:" + net + " available:" + available + " isChinaLand:" + isChinaLand + " isLastChina:" + isLastChina, false);
                stringBuffer.append("curShowEMV:" + curShowEMV + ",net:" + net + ",available:" + available + ",isChinaLand:" + isChinaLand + ",isLastChina:" + isLastChina + ",isSupportEMV:true");
                // Without a connected and available network the code is hidden. The current
                // location is still saved, so the next call compares against it.
                if (!net || !available) {
                    saveEmvState(context, false, isChinaLand);
                    return false;
                }
                // Keep showing while the location is unchanged or outside China; start showing after leaving China.
                if (!curShowEMV ? isChinaLand != isLastChina && !isChinaLand : (isChinaLand == isLastChina || !isChinaLand)) {
                    show = true;
                }
                // The decision and the current location are saved every time, and the show event
                // is reported only when the result is true.
                if (show) {
                    saveEmvState(context, true, isChinaLand);
                    reportShowEvent(stringBuffer.append("|isShowEMV=true").toString());
                } else {
                    saveEmvState(context, false, isChinaLand);
                }
                return show;
            }
        }
    }

    public static boolean startSwipeActivityIfDestroyed(Activity activity, int scene, String aid) {
        // Acts only when scene is 21 and the activity is gone or finishing; every other case
        // returns false and leaves the caller to continue.
        if (scene != 21 || !(activity == null || activity.isDestroyed() || activity.isFinishing())) {
            return false;
        }
        LogC.info(TAG, "showAuthDialogForEMV force start swipeActivity", false);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is added:
        // Android requires it when starting an activity from outside an activity. The aid extra
        // selects the card to open.
        SwipeCardProcessUtil.initSwipeIntent(BaseCommonContext.getAppContext(), safeIntent);
        safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        safeIntent.putExtra("jump_src", "card_detail");
        safeIntent.putExtra("isFromPayButton", false);
        safeIntent.putExtra("card_group", "1");
        safeIntent.putExtra("target_transaction_card_aid", aid);
        SafeStartActivityUtil.startActivity(BaseCommonContext.getAppContext(), safeIntent);
        return true;
    }

    @HAInstrumented
    public static void onCancelClick(int scene, CommOneCallback commOneCallback, DialogInterface dialogInterface, int which) {
        LogC.info(TAG, "showAuthDialogForEMV cancel", false);
        // Cancelling reports the dialog event with the scene and then tells the caller -1 (not
        // authorized).
        reportDialogEvent(false, scene);
        commOneCallback.callback(-1);
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    public static void onAuthResult(Activity activity, int scene, String aid, CommOneCallback commOneCallback, int result, UnionPayAuthInfo unionPayAuthInfo, ErrorInfo errorInfo) {
        LogC.info(TAG, "showAuthDialogForEMV authBaseProcessor:" + result, false);
        // For scene 21 with a destroyed activity, the swipe activity is opened directly and the
        // callback is skipped.
        if (startSwipeActivityIfDestroyed(activity, scene, aid)) {
            return;
        }
        // If the activity is finishing, no callback is invoked at all, so callers must not rely on
        // one always arriving.
        if (activity.isFinishing() || activity.isDestroyed()) {
            LogC.warn(TAG, "showAuthDialogForEMV activity is Destroyed", false);
        } else if (result == 0) {
            // A result of 0 from the auth processor is passed on as 0, and any other result as -1.
            commOneCallback.callback(0);
        } else {
            commOneCallback.callback(-1);
        }
    }

    @HAInstrumented
    public static void onContinueClick(int scene, Activity activity, String aid, CommOneCallback commOneCallback, DialogInterface dialogInterface, int which) {
        LogC.info(TAG, "showAuthDialogForEMV continue", false);
        reportDialogEvent(true, scene);
        // The auth request is tagged with the scene for analytics, with auth scene 1 and this
        // entrance type, before the processor runs its own flow.
        UnionPayAuthInfo unionPayAuthInfo = new UnionPayAuthInfo();
        unionPayAuthInfo.setCardBiInfo(new CardBiInfo(scene));
        unionPayAuthInfo.setPetalAuthScene(1);
        unionPayAuthInfo.setFromType("emv_pay_code_entrance");
        // The result comes back asynchronously through onAuthResult, which carries the same
        // activity, scene, aid and callback.
        new UnionPayShowAuthDialogProcessor(activity,
                (result, authInfo, errorInfo) -> onAuthResult(activity, scene, aid, commOneCallback, result, authInfo, errorInfo))
                .startProcess(unionPayAuthInfo);
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    public static void showAuthDialogForEMV(CommOneCallback commOneCallback, Activity activity, int scene, String aid) {
        // An already authorized user gets 0 at once, with no dialog.
        if (UnionPayQuickPassAuthUtil.isQuickPassAuthed()) {
            commOneCallback.callback(0);
        } else if (activity.isFinishing() || activity.isDestroyed()) {
            LogC.warn(TAG, "showAuthDialogForEMV activity is Destroyed", false);
        } else {
            HwDialogInterface createDialog = WidgetBuilder.createDialog(activity);
            // Not cancelable, so the dialog can be left only through one of its two buttons, and
            // each of them reports to the callback.
            createDialog.setCancelable(false);
            createDialog.setMessage(activity.getString(R.string.bankcard_emv_change_dialog_tip));
            createDialog.setNegativeButton(activity.getString(R.string.wb_cancel),
                    (dialogInterface, which) -> onCancelClick(scene, commOneCallback, dialogInterface, which));
            createDialog.setPositiveButton(R.string.dialog_tip_sure,
                    (dialogInterface, which) -> onContinueClick(scene, activity, aid, commOneCallback, dialogInterface, which));
            createDialog.show();
        }
    }

    public static void queryLocation(Context context) {
        // Runs only for China accounts, and only requests a location when permission is granted
        // and no country is cached yet, so repeated calls do not trigger new lookups.
        if (AccountComonUtil.isChinaAccount()) {
            boolean hasPermission = BaseLibUtil.hasPermission(context, PERMISSION_FINE_LOCATION) && BaseLibUtil.hasPermission(context, PERMISSION_COARSE_LOCATION);
            LogC.info(TAG, "queryLocation  hasPermission:" + hasPermission + "  isLastChina:" + PaymentCodePreferences.getInstance(context).getBoolean("is_last_emv_location", true), false);
            if (hasPermission && StringUtil.isEmpty(WalletHmsLocationManager.getInstance().getCountry(), true)) {
                LogC.info(TAG, "queryLocation  dealWithLocation", false);
                WalletHmsLocationManager.getInstance().dealWithLocation(context, TAG, true);
            }
        }
    }

    public static void reportChangeEvent(String content, String desc) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("content", content);
        linkedHashMap.put("desc", desc);
        // The same event and parameters go to both onEvent and onReport.
        WalletHiAnalytics.onEvent(0, EVENT_CHANGE_EMV, linkedHashMap);
        WalletHiAnalytics.onReport(0, EVENT_CHANGE_EMV, linkedHashMap);
    }

    public static void reportDialogEvent(boolean isContinue, int scene) {
        String str;
        if (isContinue) {
            str = EVENT_DIALOG_CONTINUE_EMV;
        } else {
            str = EVENT_DIALOG_CANCEL_EMV;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // The scene number is sent as a string in the desc field.
        linkedHashMap.put("desc", "" + scene);
        WalletHiAnalytics.onEvent(0, str, linkedHashMap);
        WalletHiAnalytics.onReport(0, str, linkedHashMap);
    }

    public static void reportShowEvent(String str) {
        BaseHianalyticsUtil.reportEvent(EVENT_SHOW_EMV, str);
    }

    public static void saveEmvState(Context context, boolean isShow, boolean isChinaLand) {
        // Both keys are written together so that the next isShowEMV call compares against the
        // location used in this decision.
        PaymentCodePreferences.getInstance(context).putBoolean("is_show_emv_code", isShow);
        PaymentCodePreferences.getInstance(context).putBoolean("is_last_emv_location", isChinaLand);
        LogC.info(TAG, "isShowEMV: " + isShow, false);
    }

    public static void showAuthDialog(@NonNull Activity activity, String aid, int scene, @NonNull CommOneCallback<Integer> commOneCallback) {
        // Dialogs must be built on the UI thread, so the work is posted there and this method
        // returns before the user answers.
        UIThread.post(() -> showAuthDialogForEMV(commOneCallback, activity, scene, aid));
    }

    /**
     * Same check as isShowEMV, including its side effects of saving state and reporting analytics.
     */
    public static boolean isShowEmv(Context context) {
        return isShowEMV(context);
    }

    /**
     * Same as isShowEMV, including its state writes.
     */
    public static boolean isEmvQrOpen(Context context) {
        return isShowEMV(context);
    }

    public static boolean isEmvEnabled(Context context) {
        return isShowEMV(context);
    }

    /**
     * Same blacklist check as isInBlackList, and may report a show event.
     */
    public static boolean isBlackCard(BaseCardInfo baseCardInfo) {
        return isInBlackList(baseCardInfo);
    }

    public static boolean isEmvRestricted(BaseCardInfo baseCardInfo) {
        return isInBlackList(baseCardInfo);
    }

    public static boolean isEmvQrExcluded(BaseCardInfo baseCardInfo) {
        return isInBlackList(baseCardInfo);
    }

    /**
     * Like formatTransAmount, this may overwrite the currency code and rate of the passed
     * TransInfo.
     */
    public static String formatAmount(@NonNull TransInfo transInfo, String amount) {
        return formatTransAmount(transInfo, amount);
    }

    /**
     * Same as changeRate; empty or invalid input returns "".
     */
    public static String formatRate(String rate) {
        return changeRate(rate);
    }

    public static void showAuthForEmv(@NonNull Activity activity, String aid, int scene,
            @NonNull CommOneCallback<Integer> commOneCallback) {
        // Posts to the UI thread through showAuthDialog.
        showAuthDialog(activity, aid, scene, commOneCallback);
    }

    /** Reports an EMV switch (content: the page, desc: what changed). */
    public static void logEmv(String content, String desc) {
        // Sends the event under the EMV change name as both an event and a report.
        reportChangeEvent(content, desc);
    }
}
