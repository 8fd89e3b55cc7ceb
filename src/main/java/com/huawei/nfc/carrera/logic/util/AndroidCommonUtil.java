/*
 * Static Android helpers for the wallet's payment screens. They format the device location as
 * signed latitude/longitude, ask for location permission, raise window brightness, and check which
 * activity or process is in front. They also route a WebView back press through page script first
 * and compare old and new card records to decide whether anything changed. The methods share no
 * state; each reads only its arguments and system services.
 */
package com.huawei.nfc.carrera.logic.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.WebView;

import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.util.LocationUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.model.QrCodeResult;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.PayCodeBigImageActivity;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.BaseLibUtil;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public final class AndroidCommonUtil {
    /**
     * Flattened component string passed to CommonUtil.isActivityOnTop in dealBaliPayCodeResult.
     */
    public static final String BALI_SWIPE_ACTIVITY = "{com.huawei.wallet/com.huawei.nfc.carrera.ui.swipe.BaliSwipeActivity}";

    public static final String SWIPE_ACTIVITY = "com.huawei.nfc.carrera.ui.swipe.SwipeActivity";

    public static final String TAG = "AndroidCommonUtil";

    /**
     * Parses the latitude and longitude strings from LocationUtil; if either fails to parse, both
     * fall back to 0.0, which formatLocationDiff turns into an empty string.
     */
    public static String getLocationInfo(Context eventCtx) {
        Map<String, String> map = LocationUtil.getLocationMap(eventCtx);
        String latitudeStr = map.get("latitude");
        String lunitudeStr = map.get("longitude");
        double latitude = 0.0D;
        double lunitude = 0.0D;
        try {
            latitude = Double.parseDouble(latitudeStr);
            lunitude = Double.parseDouble(lunitudeStr);
        } catch (NumberFormatException e) {
            LogC.errorWithFlagRaw(TAG, "getLocationInfo  NumberFormatException", false);
            // Both are reset because latitude may already hold a parsed value when only the
            // longitude parse fails.
            latitude = 0.0D;
            lunitude = 0.0D;
        }

        return formatLocationDiff(latitude, lunitude);
    }

    /**
     * format location like +/+ ,for 0.0/0.0 return empty.
     */
    public static String formatLocationDiff(double latitude, double lunitude) {
        String locationVal;
        // Only both coordinates exactly 0.0 count as no location and give an empty string; a
        // single zero coordinate is still formatted.
        if (Double.compare(lunitude, 0.0D) == 0 && Double.compare(latitude, 0.0D) == 0) {
            locationVal = "";
        } else {
            String str = MoneyUtil.formatTwoDecimals(lunitude);
            if (!str.startsWith("-")) {
                str = "+" + str;
            }
            String str2 = MoneyUtil.formatTwoDecimals(latitude);
            if (!str2.startsWith("-")) {
                str2 = "+" + str2;
            }
            // Latitude comes first. For example, if formatTwoDecimals yields "31.20" for latitude
            // and "-121.50" for longitude, the result is "+31.20/-121.50".
            locationVal = str2 + "/" + str;
        }
        return locationVal;
    }

    /**
     * Refreshes the location if both location permissions are granted, otherwise requests them first.
     */
    public static void requestLocationPermission(Activity activity, WalletHmsLocationManager locationManager) {
        if (locationManager == null) {
            LogC.error(TAG, "locationManager is null");
            return;
        }
        // Permissions are checked against the app-wide context from BaseCommonContext, not the
        // activity passed in.
        if (BaseLibUtil.hasPermission(BaseCommonContext.getContext(), "android.permission.ACCESS_FINE_LOCATION")
            && BaseLibUtil.hasPermission(BaseCommonContext.getContext(), "android.permission.ACCESS_COARSE_LOCATION")) {

            locationManager.refreshLocation(activity, TAG, false);
        } else {
            locationManager.requestPermissionsAndRefresh(activity, null);
        }
    }

    public static void setMaxScreenBrightness(Activity activity) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        // Sets the brightness for this window only, on Android's 0 to 1 scale, and leaves the
        // system setting untouched.
        layoutParams.screenBrightness = 0.8F;
        activity.getWindow().setAttributes(layoutParams);
    }

    public static boolean isPaymentCodeTopStack(Context context) {
        String activityName = "";
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for only the most recent task, so the loop sees at most one. That task's top
        // activity is matched against the five payment-code and swipe screens.
        List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(1);
        if (runningTasks == null || runningTasks.isEmpty()) {
            LogC.infoWithFlag(TAG, "isPaymentCodeTopStack == false", false);
            return false;
        }

        for (ActivityManager.RunningTaskInfo task : runningTasks) {
            activityName = task.topActivity.getClassName();
            if (TextUtils.equals("com.huawei.wallet.nfc.bankcard.paymentcode.ui.PaymentCodeActivity", activityName)) {
                return true;
            } else if (TextUtils.equals("com.huawei.wallet.nonpay.activity.NonpayPaymentCodeActivity", activityName)) {
                return true;
            } else if (TextUtils.equals(SWIPE_ACTIVITY, activityName)) {
                return true;
            } else if (TextUtils.equals("com.huawei.nfc.carrera.ui.swipe.SwipeSubProcessActivity", activityName)) {
                return true;
            } else if (TextUtils.equals(PayCodeBigImageActivity.class.getName(), activityName)) {
                return true;
            }
        }

        LogC.infoWithFlag(TAG, "isPaymentCodeTopStack == false", false);
        return false;
    }

    /** Whether this app's process is the one in the foreground (the user sees one of its screens). */
    public static boolean isAppForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null manager or process list counts as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == android.os.Process.myPid()) {
                // Only IMPORTANCE_FOREGROUND counts. A visible but unfocused process returns
                // false, as does a list without this pid.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static void webViewGoBackWithJs(final WebView webView, final Activity activity) {
        if (webView == null || activity == null) {
            LogC.errorWithFlagRaw(TAG, "webViewGoBack webView is null or activity is null", false);
            return;
        }
        // Runs the page's backClick() first. Its result arrives later on the callback, where
        // webViewGoBack decides whether native back navigation is still needed.
        webView.evaluateJavascript("javascript:backClick()", value -> webViewGoBack(webView, activity, value));
    }

    public static void webViewGoBack(WebView webView, Activity activity, String value) {
        LogC.infoWithFlag(TAG, "webViewGoBack backClick value is " + value, false);
        // "true" means the page handled the back press itself. Any other value, including null,
        // falls through to WebView history and then to finishing the activity.
        if (TextUtils.equals("true", value)) {
            return;
        }
        if (webView.canGoBack()) {
            LogC.infoWithFlag(TAG, "webViewGoBack webview.canGoBack() == true", false);
            webView.goBack();
        } else {
            activity.finish();
        }
    }

    /**
     * if bali swipe top, send msg to bali, and return true, else return false.
     */
    public static boolean dealBaliPayCodeResult(Context context, QrCodeResult qrCodeResult) {
        if (CommonUtil.isActivityOnTop(context, BALI_SWIPE_ACTIVITY)) {
            LogC.infoWithFlag(TAG, "dealBaliPayCodeResult bali is top ", false);
            // A null result is replaced by an empty QrCodeResult, so subscribers still receive an
            // event.
            QrCodeResult eventResult = qrCodeResult;
            if (qrCodeResult == null) {
                eventResult = new QrCodeResult();
            }
            EventBus.getDefault().post(eventResult);
            return true;
        } else {
            return false;
        }
    }

    public static boolean isCardInfoDiff(UniCardInfo oldCardInf, UniCardInfo cardInfo,
        Map<String, String> needPictureUrl) {
        // Either card being null counts as changed.
        boolean isDiff = true;
        if (oldCardInf == null || cardInfo == null) {
            return isDiff;
        }

        // The cards count as the same card if their referenceId or their walletCardId match. An
        // empty id on the old card never matches, even when the new one is also empty.
        boolean isSameRefId = false;
        if (!TextUtils.isEmpty(oldCardInf.getReferenceId())) {
            isSameRefId = TextUtils.equals(oldCardInf.getReferenceId(), cardInfo.getReferenceId());
        }

        boolean isSameWalletCardId = false;
        if (!TextUtils.isEmpty(oldCardInf.getWalletCardId())) {
            isSameWalletCardId = TextUtils.equals(oldCardInf.getWalletCardId(), cardInfo.getWalletCardId());
        }
        // The checks run in order and stop at the first difference, which is logged: identity, the
        // three status values, the default flag, the name, then the picture and the bank product
        // id.
        if (!isSameRefId && !isSameWalletCardId) {
            LogC.info(TAG, "cardInfoDiff card not same");
        } else if (!(oldCardInf.getCardStatus() == cardInfo.getCardStatus()
            && oldCardInf.getHuaweiPayStatus() == cardInfo.getHuaweiPayStatus()
            && oldCardInf.getPetalPayStatus() == cardInfo.getPetalPayStatus())) {
            LogC.info(TAG, "cardInfoDiff status is diff");
        } else if (oldCardInf.isDefault() != cardInfo.isDefault()) {
            LogC.info(TAG, "cardInfoDiff default status is diff");
        } else if (!TextUtils.equals(oldCardInf.getName(), cardInfo.getName())) {
            LogC.info(TAG, "cardInfoDiff name is diff");
        } else if ((!TextUtils.equals(oldCardInf.getPictureUrl(), needPictureUrl.get(cardInfo.getWalletCardId())))
            && (!TextUtils.equals(oldCardInf.getPictureUrl(), cardInfo.getPictureUrl()))
            || !TextUtils.equals(oldCardInf.getBankProductID(), cardInfo.getBankProductID())) {
            // Reached when the old picture differs from both needPictureUrl's entry for the new
            // walletCardId and the new picture, or when the bank product ids differ. For example,
            // an old picture "a", a map entry "a" and a new picture "b" is no difference.
            // needPictureUrl must be non-null once every earlier check matches.
            LogC.info(TAG, "cardInfoDiff pictureUrl is diff");
        } else {
            isDiff = false;
        }
        return isDiff;
    }

    public static boolean isCardExtraInfoDiff(DBCombinationBankCardInfo oldCard,
        DBCombinationBankCardInfo newCard) {
        // Either card being null means changed. Otherwise bankProductId3 and then bankIssuerId2
        // are compared, and false is returned only when both are equal.
        boolean isDiff = true;
        if (oldCard == null || newCard == null) {
            return isDiff;
        }

        if (!TextUtils.equals(oldCard.getBankProductId3(), newCard.getBankProductId3())) {
            LogC.info(TAG, "isCardExtraInfoDiff bindChannel not same");
        } else if (!TextUtils.equals(oldCard.getBankIssuerId2(), newCard.getBankIssuerId2())) {
            LogC.info(TAG, "isCardExtraInfoDiff bindExtraCardInfo not same");
        } else {
            isDiff = false;
        }
        return isDiff;
    }
}
