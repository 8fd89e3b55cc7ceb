/*
 * Routes a decoded QR string to its handler: contact cards open QRCardActivity, and codes whose
 * host is on the app's whitelist and whose path names a known, installed app lead to that app or
 * to a download page. processSqrcodeResult runs its checks in a fixed order and reports each
 * outcome twice, to the IHandlerResultListener and through EventDispatchManager under scanEventId,
 * whose listener is then removed. Most checks rest on getStrGroup, which cuts the text after the
 * scheme into "/" segments; segment 1 names the app and segment 2 carries the operation info. The
 * static mContext holds the application context from the latest call.
 */
package com.huawei.qrcode.logic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.qrcode.DownActivity;
import com.huawei.qrcode.R;
import com.huawei.qrcode.constant.QrcodeConstant;
import com.huawei.qrcode.contacts.MEVCard;
import com.huawei.qrcode.contacts.QRCardActivity;
import com.huawei.qrcode.logic.jump.JumpManager;
import com.huawei.qrcode.model.QrcodeAppInfo;
import com.huawei.qrcode.server.query.RestClientQuery;
import com.huawei.qrcode.util.LogX;
import com.huawei.qrcode.util.PackageUtil;
import com.huawei.qrcode.util.Util;
import com.huawei.secure.android.common.webview.UriUtil;

import java.util.Locale;

/**
 * QrcodeUrlHelper
 */
public class QrcodeUrlHelper {

    /**
     * Application context saved by each processSqrcodeResult call that passes its null checks;
     * because it is static, all callers share it.
     */
    private static Context mContext;

    /**
     *
     * @param context As Context
     * @param scanEventId As String
     * @param scanQrcodeResult As String
     * @param iHandlerResultListener As IHandlerResultListener
     */
    public static void processSqrcodeResult(Context context, String scanEventId,
                                            String scanQrcodeResult, IHandlerResultListener iHandlerResultListener) {
        // A null context or listener returns without sending any event for scanEventId.
        if (context == null) {
            LogX.e("QrcodeUrlHelper processSqrcodeResult context is null.", false);
            return;
        }

        if (iHandlerResultListener == null) {
            LogX.e(
                    "QrcodeUrlHelper processSqrcodeResult iHandlerResultListener is null.", false);
            return;
        }

        mContext = context.getApplicationContext();

        // Each failure reports its code through onHandlerFail and notifyEventiListener, then
        // removes the scanEventId listener; the codes are 4003 for empty input, 4001 for a host
        // not on the whitelist, 4007 for fewer than three segments and 4002 for an app that is
        // unknown or not installed.
        if (TextUtils.isEmpty(scanQrcodeResult)) {
            LogX.e("QrcodeUrlHelper processSqrcodeResult scanQrcodeResult is null.", false);
            iHandlerResultListener.onHandlerFail(4003);
            EventDispatchManager.getInstance().notifyEventiListener(scanEventId,
                    4003, scanQrcodeResult);
            EventDispatchManager.getInstance().removeEventListener(scanEventId);
            return;
        }

        // Card formats are checked before the host test, so a MECard or vCard needs no whitelisted
        // host; success is reported before the contact page opens, with type 301 for MECard and
        // 302 for vCard.
        if (com.huawei.wallet.ui.qrcode.scankit.QrcodeUrlHelper.isMECard(scanQrcodeResult)) {
            LogX.i("QrcodeUrlHelper is MECard.", false);
            notifyIdentifySuccess(iHandlerResultListener, scanEventId, scanQrcodeResult);
            startContactPage(context, scanQrcodeResult, 301);
            return;
        }

        if (com.huawei.wallet.ui.qrcode.scankit.QrcodeUrlHelper.isVCard(scanQrcodeResult)) {
            LogX.i("QrcodeUrlHelper is VCard.", false);
            notifyIdentifySuccess(iHandlerResultListener, scanEventId, scanQrcodeResult);
            startContactPage(context, scanQrcodeResult, 302);
            return;
        }

        if (!isHuaWeiQrcode(context, scanQrcodeResult)) {
            LogX.e("QrcodeUrlHelper processSqrcodeResult not huawei qrcode.", false);
            iHandlerResultListener.onHandlerFail(4001);
            EventDispatchManager.getInstance().notifyEventiListener(scanEventId,
                    4001, scanQrcodeResult);
            EventDispatchManager.getInstance().removeEventListener(scanEventId);
            return;
        }

        if (!isUrlFormatOk(scanQrcodeResult)) {
            LogX.e("ScanQrcodeManger processSqrcodeResult qrcodeUrl format error.", false);
            iHandlerResultListener.onHandlerFail(4007);
            EventDispatchManager.getInstance().notifyEventiListener(scanEventId,
                    4007, scanQrcodeResult);
            EventDispatchManager.getInstance().removeEventListener(scanEventId);
            return;
        }

        // On this path the handler and the listener for scanEventId both hear of the failure, and
        // the listener is removed.
        if (!isSupportProduceCode(mContext, scanQrcodeResult)) {
            LogX.e(
                    "QrcodeUrlHelper processSqrcodeResult is huawei qrcode, but not support."
                    , false);
            iHandlerResultListener.onHandlerFail(4002);
            EventDispatchManager.getInstance().notifyEventiListener(scanEventId,
                    4002, scanQrcodeResult);
            EventDispatchManager.getInstance().removeEventListener(scanEventId);
            return;
        }

        // Only a code that passes every check reaches parseSqrcode, with isNeedBack false, so
        // dealWithQrcodeApp jumps or shows the download page instead of answering a callback.
        notifyIdentifySuccess(iHandlerResultListener, scanEventId, scanQrcodeResult);

        parseSqrcode(context, scanQrcodeResult, false, "");
    }

    /**
     * Can also be called directly with isNeedBack true and a callBackId, in which case
     * dealWithQrcodeApp answers through EventDispatchManager. The "ROOT_DOWN" address from
     * RestClientQuery is prefixed to the app's download path; with fewer than three segments or an
     * unknown app, nothing happens beyond a log line.
     */
    public static void parseSqrcode(Context context, String scanQrcodeResult, boolean isNeedBack, String callBackId) {
        RestClientQuery restClientQuery = RestClientQuery.getInstance(context);
        String rootDown = restClientQuery.getAddrFromGrsBySyn("ROOT_DOWN");

        String[] qrcodeSplit = getStrGroup(scanQrcodeResult);
        if (qrcodeSplit != null && qrcodeSplit.length >= 3) {
            QrcodeAppInfo qrcodeAppInfo = getQrcodeInfo(qrcodeSplit[1], qrcodeSplit[2], rootDown);
            if (qrcodeAppInfo != null) {
                dealWithQrcodeApp(context, qrcodeAppInfo, isNeedBack, callBackId);
            } else {
                LogX.d("QrcodeUrlHelper parseSqrcode qrcodeAppInfo is null.", false);
            }
        }
    }

    /**
     * Jumps to the installed app or opens the download page
     *
     * @param context
     * @param qrcodeAppInfo
     */
    public static void dealWithQrcodeApp(Context context, QrcodeAppInfo qrcodeAppInfo, boolean isNeedBack, String callBackId) {
        // Four outcomes: installed with no callback jumps through JumpManager using segment 2's
        // operation info; installed with a callback and a non-empty callBackId passes
        // qrcodeAppInfo to that listener and then clears all listeners; installed with a callback
        // but an empty id does nothing; not installed opens DownActivity.
        if (Util.isPackageHasInstalled(context, qrcodeAppInfo.getQrcodeAppPackage())) {
            if (!isNeedBack) {
                JumpManager.getInstance().jumpToActivity(context.getApplicationContext(), qrcodeAppInfo.getQrcodeAppPackage(), qrcodeAppInfo.getQrcodeAppOperationInfo());
            } else if (!TextUtils.isEmpty(callBackId)) {
                LogX.i("QrcodeUrlHelper dealWithQrcodeApp.", false);
                EventDispatchManager.getInstance().notifyListener(callBackId, qrcodeAppInfo);
                EventDispatchManager.getInstance().removeAllEventListener();
            }
        } else {
            try {
                Intent einten = new Intent();
                einten.setClass(context, DownActivity.class);
                einten.putExtra("qrcodeAppInfo", qrcodeAppInfo);
                LogX.i("QrcodeUrlHelper isNeedBack is " + isNeedBack, false);
                // With a callback, DownActivity receives the id, and the listener is sent 4005
                // with an empty payload before the page starts.
                if (isNeedBack) {
                    einten.putExtra("intent_event_callback_id", callBackId);

                    EventDispatchManager.getInstance().notifyEventiListener(callBackId, 4005, "");
                }

                // Starting an activity from a non-Activity context, such as the application
                // context, requires FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    einten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                context.startActivity(einten);
            } catch (ActivityNotFoundException e) {
                LogX.e("QrcodeUrlHelper ActivityNotFoundException", false);
            }

        }
    }

    /**
     * Builds the app info for the code
     *
     * @param packageName
     * @param operationInfo
     * @param rootDown
     * @return
     */
    private static QrcodeAppInfo getQrcodeInfo(String packageName, String operationInfo, String rootDown) {
        // Returns null when segment 1 matches no QrcodeConstant; otherwise it fills in the
        // package, appid and operation info, and sets the download url to rootDown followed by the
        // constant's downUrl.
        QrcodeConstant qrcodeConstant = QrcodeConstant.getQrcodeConstant(packageName);

        QrcodeAppInfo result = null;

        if (qrcodeConstant != null) {
            result = new QrcodeAppInfo();

            result.setQrcodeAppPackage(qrcodeConstant.pkgName);
            result.setQrcodeAppDownUrl(rootDown + qrcodeConstant.downUrl);
            result.setAppid(qrcodeConstant.appid);
            result.setQrcodeAppOperationInfo(operationInfo);
        } else {
            LogX.e("QrcodeUrlHelper getQrcodeInfo qrcodeConstant is null.", false);
        }
        return result;
    }

    /**
     * Whether the ScanQrCodeResults belong to the Huawei domain
     *
     * @param context
     * @param scanQrcodeResult
     * @return
     */
    public static boolean isHuaWeiQrcode(Context context, String scanQrcodeResult) {
        if (context == null) {
            return false;
        }

        // The whitelist holds the single host from the hw_qrcode_flag string resource, and
        // UriUtil.isUrlHostInWhitelist decides the match; a null context gives false.
        String[] qrcodeFlag = new String[1];
        qrcodeFlag[0] = context.getResources().getString(R.string.hw_qrcode_flag);

        boolean isHuaWeiQrcode = UriUtil.isUrlHostInWhitelist(scanQrcodeResult, qrcodeFlag);

        if (isHuaWeiQrcode) {
            LogX.i("QrcodeUrlHelper isHuaWeiQrcode true.", false);
            return true;
        } else {
            LogX.i("QrcodeUrlHelper isHuaWeiQrcode false.", false);
            return false;
        }
    }

    /**
     * Whether the ScanQrCodeResults belong to the Union Pay
     *
     * @param context
     * @param scanQrcodeResult
     * @return
     */
    public static boolean isChinaUnionQrcode(Context context, String scanQrcodeResult) {
        if (context == null) {
            return false;
        }

        // Same test as isHuaWeiQrcode, but against the bank_qrcode_flag string resource.
        String[] qrcodeFlag = new String[1];
        qrcodeFlag[0] = context.getResources().getString(R.string.bank_qrcode_flag);

        boolean isChinaUnionQrcode = UriUtil.isUrlHostInWhitelist(scanQrcodeResult, qrcodeFlag);

        if (isChinaUnionQrcode) {
            LogX.i("QrcodeUrlHelper isChinaUnionQrcode true.", false);
            return true;
        } else {
            LogX.i("QrcodeUrlHelper isChinaUnionQrcode false.", false);
            return false;
        }
    }

    /**
     * Whether the app code is known and its app is installed locally
     * @param context
     * @param scanQrcodeResult
     * @return
     */
    public static boolean isSupportProduceCode(Context context, String scanQrcodeResult) {
        // All of these must hold: the result splits into segments, there are at least two of them,
        // segment 1 lowercased with the default locale is in QrcodeConstant's app code set, and
        // isLocalSupportCode finds its package installed, which itself needs three segments.
        String[] splitValue = getStrGroup(scanQrcodeResult);

        if (splitValue == null) {
            LogX.e("QrcodeUrlHelper isSupportProduceCode splitValue is null.", false);
            return false;
        }

        boolean isLocalSupport = isLocalSupportCode(context, scanQrcodeResult);
        LogX.i("QrcodeUrlHelper isSupportProduceCode isLocalSupport " + isLocalSupport, false);
        LogX.i("QrcodeUrlHelper isSupportProduceCode splitValue length: " + splitValue.length, false);

        return splitValue.length >= 2
                && QrcodeConstant.getInstance().getAppCodeHashSet().contains(splitValue[1].toLowerCase(Locale.getDefault()))
                && isLocalSupport;
    }

    /**
     * Splits the part after the scheme by "/"
     *
     * @param scanQrcodeResult
     * @return
     */
    public static String[] getStrGroup(String scanQrcodeResult) {
        if (TextUtils.isEmpty(scanQrcodeResult)) {
            LogX.e("QrcodeUrlHelper getStrGroup scanQrcodeResult is null.", false);
            return null;
        }

        String[] qrcodeUrl = null;

        // Without a colon there is no scheme and null is returned; only the text between the first
        // and second colon is used.
        if (scanQrcodeResult.indexOf(":") != -1) {
            qrcodeUrl = scanQrcodeResult.split(":");
        }

        String result = qrcodeUrl == null ? "qrcodeUrl is null." : "qrcodeUrl is not null.";

        LogX.i("QrcodeUrlHelper getStrGroup: " + result, false);

        String extra = null;

        // skip the leading "//"
        if (qrcodeUrl != null && qrcodeUrl.length >= 2) {
            extra = qrcodeUrl[1].substring(2);
        }

        String[] splitValue = null;
        if (!TextUtils.isEmpty(extra) && extra.indexOf("/") != -1) {
            splitValue = extra.split("/");
        }
        return splitValue;
    }

    /**
     * Builds the url from the root url, package name and version code
     *
     * @param context
     * @param rootUrl
     * @return
     */
    public static String getQrcodeUrl(Context context, String rootUrl) {
        // Example: rootUrl "R" for package p with version code 12 gives "R/p:12".
        return rootUrl + "/" + context.getPackageName() + ":" + PackageUtil.getVersionCode(context);
    }

    /**
     * Opens the contact card page
     *
     * @param context
     * @param card
     */
    private static void showMevCardpage(Context context, MEVCard card) {
        // The card goes into the intent as the BUNDLE_KEY_MEVCARD extra that QRCardActivity reads
        // back; a missing activity is only logged.
        if (context == null) {
            LogX.d("QrcodeUrlHelper showMevCardpage context is null.", false);
            return;
        }

        try {
            Intent mevCardIntent = new Intent();
            mevCardIntent.setClass(context, QRCardActivity.class);
            mevCardIntent.putExtra(QRCardActivity.BUNDLE_KEY_MEVCARD, card);
            if (!(context instanceof Activity)) {
                mevCardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(mevCardIntent);
        } catch (ActivityNotFoundException e) {
            LogX.e("QrcodeUrlHelper showMevCardpage ActivityNotFoundException", false);
        }
    }

    /**
     * Notify status change
     */
    private static void notifyIdentifySuccess(IHandlerResultListener iHandlerResultListener, String scanEventId,
                                              String scanQrcodeResult) {
        // The 4005 event carries the raw result and is sent before the scanEventId listener is
        // removed, so that listener hears of the success once.
        if (iHandlerResultListener != null) {
            iHandlerResultListener.onHandlerSuccess();
        } else {
            LogX.d(
                    "QrcodeUrlHelper notifyIdentifySuccess iHandlerResultListener is null."
                    , false);
        }
        EventDispatchManager.getInstance().notifyEventiListener(scanEventId,
                4005, scanQrcodeResult);
        EventDispatchManager.getInstance().removeEventListener(scanEventId);
    }

    /**
     * Opens the contact page for a MECard (301) or vCard (302) result
     *
     * @param context
     * @param scanQrcodeResult
     * @param decodeResultType
     */
    public static void startContactPage(Context context, String scanQrcodeResult, int decodeResultType) {
        // Any other decodeResultType opens nothing; the card is parsed in full before the page
        // opens.
        if (context == null) {
            LogX.e("QrcodeUrlHelper startContactPage context is null.", false);
            return;
        }

        if (TextUtils.isEmpty(scanQrcodeResult)) {
            LogX.d("QrcodeUrlHelper startContactPage scanQrcodeResult is null.", false);
            return;
        }

        MEVCard card = null;
        if (301 == decodeResultType) {
            card = new MEVCard();
            card.parseMECard(scanQrcodeResult);
            showMevCardpage(context, card);
        } else if (302 == decodeResultType) {
            card = new MEVCard();
            card.parseVCard(scanQrcodeResult);
            showMevCardpage(context, card);
        }
    }

    /**
     * Determine whether the format is correct
     *
     * @param scanQrcodeResult
     * @return
     */
    public static boolean isUrlFormatOk(String scanQrcodeResult) {
        // True exactly when getStrGroup yields at least three segments.
        if (TextUtils.isEmpty(scanQrcodeResult)) {
            LogX.d("QrcodeUrlHelper isFormatOk scanQrcodeResult is null.", false);
            return false;
        }

        String[] qrcodeSplit = getStrGroup(scanQrcodeResult);
        if (qrcodeSplit != null
                && qrcodeSplit.length >= 3) {
            LogX.i("QrcodeUrlHelper isFormatOk scanQrcodeResult format true.", false);
            return true;
        } else {
            LogX.i("QrcodeUrlHelper isFormatOk scanQrcodeResult format false.", false);
            return false;
        }
    }

    /**
     * Whether the app for the code is installed locally
     * @param context
     * @param qResult
     * @return
     */
    private static boolean isLocalSupportCode(Context context, String qResult) {
        // Looks up the constant by segment 1 as written, without lowercasing, and needs at least
        // three segments; returns true only when that constant's package is installed.
        if (TextUtils.isEmpty(qResult)) {
            LogX.d("QrcodeUrlHelper isLocalSupportCode qResult is null.", false);
            return false;
        }

        String[] qrcodeSplit = getStrGroup(qResult);

        QrcodeConstant qrcodeConstant = null;

        if (qrcodeSplit != null
                && qrcodeSplit.length >= 3) {
            qrcodeConstant = QrcodeConstant.getQrcodeConstant(qrcodeSplit[1]);
        }

        if (qrcodeConstant == null) {
            LogX.d("QrcodeUrlHelper isLocalSupportCode qrcodeConstant is null.", false);
            return false;
        }

        boolean isInstalled = Util.isPackageHasInstalled(context, qrcodeConstant.pkgName);

        if (isInstalled) {
            LogX.i("QrcodeUrlHelper isLocalSupportCode true.", false);
            return true;
        } else {
            LogX.i("QrcodeUrlHelper isLocalSupportCode false.", false);
            return false;
        }
    }

}
