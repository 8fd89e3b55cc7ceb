/*
 * Sorts scanned QR text into contact cards (MECARD or vCard), which open a card page, and URL
 * results. URL results must match the configured wallet QR URL, are split into path parts by
 * getStrGroup, and must map to a product code whose app is installed. processSqrcodeResult is the
 * entry point: it runs the checks in a fixed order and reports each outcome through two listeners,
 * with numeric codes on failure, keeping the listener and application context it receives in
 * static fields. dealWithQrcodeApp then opens the code's app, passes its info to an event
 * listener, or starts the download page.
 */
package com.huawei.wallet.ui.qrcode.scankit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.wallet.base.module.webview.whitelist.UrlLoadWhiteListUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.report.QrCodeBiEventReportUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

import java.util.Locale;

public class QrcodeUrlHelper {
    public static final String TAG = "QrcodeUrlHelper";
    public static final String VCARD_PREFIX = "BEGIN:VCARD";
    /**
     * Set by processSqrcodeResult from the caller's application context and passed to the
     * product-code check.
     */
    public static Context appContext = null;
    public static final String MECARD_PREFIX = "MECARD:";
    /**
     * Replaced on every processSqrcodeResult call, before any null check, so it holds the listener
     * of the most recent scan.
     */
    public static IScanKitListener scanKitListener = null;

    // Splits "scheme://host/a/b" into its "/"-separated parts after the scheme; null when there is no such path.
    public static String[] getStrGroup(String scanQrcodeResult) {
        String[] qrcodeUrlSplit = null;
        String[] strGroupSplit = null;
        if (TextUtils.isEmpty(scanQrcodeResult)) {
            LogC.warn(TAG, "QrcodeUrlHelper getStrGroup scanQrcodeResult is null.", false);
        } else {
            if (scanQrcodeResult.indexOf(":") != -1) {
                qrcodeUrlSplit = scanQrcodeResult.split(":");
            }
            LogC.info(TAG, new StringBuilder().append("QrcodeUrlHelper getStrGroup: ").append(qrcodeUrlSplit == null ? "qrcodeUrl is null." : "qrcodeUrl is not null.").toString(), false);
            String strGroup = qrcodeUrlSplit != null && qrcodeUrlSplit.length >= 2 ? qrcodeUrlSplit[1].substring(2) : null;
            // A part with no "/" (a bare host) gives null here, not a one-element array.
            if (!TextUtils.isEmpty(strGroup) && strGroup.indexOf("/") != -1) {
                strGroupSplit = strGroup.split("/");
            }
        }
        return strGroupSplit;
    }

    /**
     * A result that is not the wallet's own QR code URL: it goes to the scan-fail handling.
     */
    public static boolean isScanFailResult(String scanQrcodeResult) {
        return !isHuaWeiQrcode(scanQrcodeResult);
    }

    /**
     * Checks the result against a one-entry list holding the configured QR URL, using the web-view
     * whitelist rule; how URLs are compared is decided by UrlLoadWhiteListUtil.
     */
    public static boolean isHuaWeiQrcode(String scanQrcodeResult) {
        String[] qrcodeUrlPath = new String[1];
        qrcodeUrlPath[0] = CfgUrlProperties.getQrcodeUrl(BaseCommonContext.getContext());
        if (UrlLoadWhiteListUtil.isUrlInWhiteList(scanQrcodeResult, java.util.Arrays.asList(qrcodeUrlPath), "QrcodeUrlHelper")) {
            LogC.info(TAG, "QrcodeUrlHelper isHuaWeiQrcode true.", false);
            return true;
        }
        LogC.info(TAG, "QrcodeUrlHelper isHuaWeiQrcode false.", false);
        return false;
    }

    public static boolean isLocalSupportCode(Context context, String qResult) {
        if (TextUtils.isEmpty(qResult)) {
            LogC.debug(TAG, "isLocalSupportCode qResult is null.", false);
            return false;
        }
        QrcodeConstant qrcodeConstant = null;
        String[] splitGroup = getStrGroup(qResult);
        // The second path part is the product code: for "host/p/xyz" the lookup uses "p", and
        // fewer than three parts means no lookup and false.
        if (splitGroup != null && splitGroup.length >= 3) {
            qrcodeConstant = QrcodeConstant.forCode(splitGroup[1]);
        }
        if (qrcodeConstant == null) {
            LogC.debug(TAG, "isLocalSupportCode qrcodeConstant is null.", false);
            return false;
        }
        // Support here means the code's app package is installed on the device.
        if (Util.isPackageInstalled(context, qrcodeConstant.appPackage)) {
            LogC.info(TAG, "isLocalSupportCode true.", false);
            return true;
        }
        LogC.info(TAG, "isLocalSupportCode false.", false);
        return false;
    }

    public static boolean isMECard(String rawText) {
        if (TextUtils.isEmpty(rawText)) {
            LogC.debug(TAG, "isMECard rawText is null.", false);
            return false;
        }
        if (rawText.startsWith(MECARD_PREFIX)) {
            return true;
        }
        return false;
    }

    /**
     * True only when the lowercased second path part is a known short code and isLocalSupportCode
     * holds. Because that check needs three parts, a two-part path such as "host/p" always gives
     * false.
     */
    public static boolean isSupportProduceCode(Context context, String scanQrcodeResult) {
        String[] splitValue = getStrGroup(scanQrcodeResult);
        if (splitValue == null) {
            LogC.warn(TAG, "QrcodeUrlHelper isSupportProduceCode splitValue is null.", false);
            return false;
        }
        boolean isLocalSupport = isLocalSupportCode(context, scanQrcodeResult);
        LogC.info(TAG, "QrcodeUrlHelper isSupportProduceCode isLocalSupport " + isLocalSupport, false);
        LogC.info(TAG, "QrcodeUrlHelper isSupportProduceCode splitValue length: " + splitValue.length, false);
        if (splitValue.length < 2 || !QrcodeConstant.getInstance().getShortCodes().contains(splitValue[1].toLowerCase(Locale.getDefault())) || !isLocalSupport) {
            return false;
        }
        return true;
    }

    /**
     * Checks only the part count: at least three "/"-separated parts after the scheme, without
     * looking at their content.
     */
    public static boolean isFormatOk(String scanQrcodeResult) {
        if (TextUtils.isEmpty(scanQrcodeResult)) {
            LogC.debug(TAG, "QrcodeUrlHelper isFormatOk scanQrcodeResult is null.", false);
            return false;
        }
        String[] strGroup = getStrGroup(scanQrcodeResult);
        if (strGroup == null || strGroup.length < 3) {
            LogC.info(TAG, "QrcodeUrlHelper isFormatOk scanQrcodeResult format false.", false);
            return false;
        }
        LogC.info(TAG, "QrcodeUrlHelper isFormatOk scanQrcodeResult format true.", false);
        return true;
    }

    public static boolean isVCard(String rawText) {
        if (TextUtils.isEmpty(rawText)) {
            LogC.debug(TAG, "isVCard rawText is null.", false);
            return false;
        }
        if (rawText.startsWith(VCARD_PREFIX)) {
            return true;
        }
        return false;
    }

    /**
     * Order matters: contact cards are recognised before the wallet URL check, so MECARD or vCard
     * text succeeds without matching the configured URL. Failure codes: 4003 empty text, 4001 not
     * the wallet URL, 4007 fewer than three path parts, 4002 wallet URL without a usable product
     * code.
     */
    public static void processSqrcodeResult(Context context, String scanQrcodeResult, IScanKitListener iScanKitListener, IHandlerResultListener iHandlerResultListener) {
        scanKitListener = iScanKitListener;
        if (context == null) {
            LogC.warn(TAG, "processSqrcodeResult context is null.", false);
            return;
        }
        if (iHandlerResultListener == null) {
            LogC.warn(TAG, "processSqrcodeResult iHandlerResultListener is null.", false);
            return;
        }
        // Stored before any branch so the product-code check below can use it.
        appContext = context.getApplicationContext();
        if (TextUtils.isEmpty(scanQrcodeResult)) {
            LogC.warn(TAG, "processSqrcodeResult scanQrcodeResult is null.", false);
            iHandlerResultListener.onHandlerFail(4003);
            iScanKitListener.onError(4003, scanQrcodeResult);
            return;
        }
        if (isMECard(scanQrcodeResult)) {
            LogC.info(TAG, "is MECard.", false);
            // Both success callbacks fire before the card page is started.
            iHandlerResultListener.onHandlerSuccess();
            iScanKitListener.onSuccess();
            startContactPage(context, scanQrcodeResult, 301);
        } else if (isVCard(scanQrcodeResult)) {
            LogC.info(TAG, "QrcodeUrlHelper is VCard.", false);
            iHandlerResultListener.onHandlerSuccess();
            iScanKitListener.onSuccess();
            startContactPage(context, scanQrcodeResult, 302);
        } else if (!isHuaWeiQrcode(scanQrcodeResult)) {
            LogC.warn(TAG, "QrcodeUrlHelper processSqrcodeResult not huawei qrcode.", false);
            iHandlerResultListener.onHandlerFail(4001);
            iScanKitListener.onError(4001, scanQrcodeResult);
        } else if (!isFormatOk(scanQrcodeResult)) {
            LogC.warn(TAG, "ScanQrcodeManger processSqrcodeResult qrcodeUrl format error.", false);
            iHandlerResultListener.onHandlerFail(4007);
            iScanKitListener.onError(4007, scanQrcodeResult);
        } else if (isSupportProduceCode(appContext, scanQrcodeResult)) {
            iHandlerResultListener.onHandlerSuccess();
        } else {
            LogC.warn(TAG, "QrcodeUrlHelper processSqrcodeResult is huawei qrcode, but not support.", false);
            iHandlerResultListener.onHandlerFail(4002);
        }
    }

    /**
     * Starts QRCardActivity with the parsed card under the extra key "bundleKeyMEVcard"; a missing
     * activity is logged and not rethrown.
     */
    public static void showMevCardPage(Context context, MEVCard meVCard) {
        if (context == null) {
            LogC.debug(TAG, "QrcodeUrlHelper showMevCardpage context is null.", false);
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setClass(context, QRCardActivity.class);
            intent.putExtra("bundleKeyMEVcard", meVCard);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            SafeStartActivityUtil.safeStartActivity(context, intent);
        } catch (ActivityNotFoundException e) {
            LogC.warn(TAG, "QrcodeUrlHelper showMevCardpage ActivityNotFoundException: ", false);
        }
    }

    /**
     * Type 301 parses MECARD text and 302 parses vCard text. Any other type still reports the
     * analytics event but opens nothing.
     */
    public static void startContactPage(Context context, String scanQrcodeResult, int type) {
        if (context == null) {
            LogC.warn(TAG, "QrcodeUrlHelper startContactPage context is null.", false);
        } else if (TextUtils.isEmpty(scanQrcodeResult)) {
            LogC.debug(TAG, "QrcodeUrlHelper startContactPage scanQrcodeResult is null.", false);
        } else {
            // Reported once for each accepted card, before the text is parsed.
            QrCodeBiEventReportUtil.reportEvent("Wallet_363005", "", "", "3659");
            if (301 == type) {
                MEVCard card = new MEVCard();
                card.parseMeCard(scanQrcodeResult);
                showMevCardPage(context, card);
            } else if (302 == type) {
                MEVCard card = new MEVCard();
                card.parseVCard(scanQrcodeResult);
                showMevCardPage(context, card);
            }
        }
    }

    /**
     * Opens the app of a scanned product code when it is installed, else its download page.
     * With isNeedBack the installed case hands the info to the listener callBackId instead of
     * opening the app, and the download page gets that id to report back to.
     */
    public static void dealWithQrcodeApp(Context context, QrcodeAppInfo qrcodeAppInfo, boolean isNeedBack, String callBackId) {
        if (context == null || qrcodeAppInfo == null) {
            LogC.warn(TAG, "QrcodeUrlHelper dealWithQrcodeApp context or app info is null.", false);
            return;
        }
        // The installed case never reaches the download page; it returns after the branch below.
        if (Util.isPackageInstalled(context, qrcodeAppInfo.getPackageName())) {
            if (!isNeedBack) {
                JumpManager.getInstance().jumpToActivity(context.getApplicationContext(),
                        qrcodeAppInfo.getPackageName(), qrcodeAppInfo.getQrcodeAppOperationInfo());
            } else if (!TextUtils.isEmpty(callBackId)) {
                EventDispatchManager.getInstance().notifyListener(callBackId, qrcodeAppInfo);
                // After this single notification, every registered event listener is removed, not
                // only the one for callBackId.
                EventDispatchManager.getInstance().removeAllEventListener();
            }
            return;
        }
        // DownActivity reads the app info under QrcodeConstant.KEY_APP_INFO.
        Intent intent = new Intent(context, DownActivity.class);
        intent.putExtra(QrcodeConstant.KEY_APP_INFO, qrcodeAppInfo);
        if (isNeedBack) {
            intent.putExtra("intent_event_callback_id", callBackId);
        }
        // A non-Activity context needs a new task to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        SafeStartActivityUtil.startActivity(context, intent);
    }
}
