/*
 * Exposes JavascriptInterface entry points that a POS web page calls to query device state and to
 * start native flows. Each entry point first calls the inherited reportStart with its action name.
 * It then either answers at once, by putting a string in a Bundle and passing it to
 * mobilePosJsCallBack.notifySuccess under the same action name, or hands the raw JSON argument to
 * a JS*Task through doTask. Replies carry the reserved value that MobilePosUtil.getReserved
 * extracts from the call's argument, so the page can match a reply to its request. spId is shared
 * state: getDeviceInfo, setBiometrics and verifyBiometricsPass overwrite it, and getBDLocation
 * passes the latest value to its task.
 */
package com.huawei.wallet.nfc.bankcard.pos.ui.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.supportquery.DeviceSuportHuaweiPayInCloud;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.NFCFragmentUtil;
import com.huawei.pay.FaceManager;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.logic.location.GPSSwitchManager;
import com.huawei.pay.model.PayParams;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankCardReportUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nfc.bankcard.pos.funicon.model.bean.PosProvider;
import com.huawei.wallet.nfc.bankcard.pos.funicon.util.PosProviderUtil;
import com.huawei.wallet.nfc.bankcard.pos.ui.activity.MobilePosWebViewActivity;
import com.huawei.wallet.nfc.bankcard.pos.ui.activity.PosDownLoadActivity;
import com.huawei.wallet.nfc.bankcard.pos.ui.task.JSGetDeviceInfoTask;
import com.huawei.wallet.nfc.bankcard.pos.ui.task.JSGarraDorTask;
import com.huawei.wallet.nfc.bankcard.pos.ui.task.JSLocationTask;
import com.huawei.wallet.nfc.bankcard.pos.ui.task.JSOCRTask;
import com.huawei.wallet.nfc.bankcard.pos.ui.task.JSScanCardTask;
import com.huawei.wallet.nfc.bankcard.pos.ui.task.JSScanQrCodeTask;
import com.huawei.wallet.nfc.bankcard.pos.ui.task.JSSetBiometricsTask;
import com.huawei.wallet.nfc.bankcard.pos.ui.task.JSShortcutTask;
import com.huawei.wallet.nfc.bankcard.pos.ui.task.JSSupportTask;
import com.huawei.wallet.nfc.bankcard.pos.ui.task.JSTakePhotoTask;
import com.huawei.wallet.nfc.bankcard.pos.ui.task.JSUpdateAppTask;
import com.huawei.wallet.nfc.bankcard.pos.ui.task.JSVerifyPassWordTask;
import com.huawei.wallet.nfc.bankcard.pos.util.MobilePosUtil;
import com.huawei.wallet.nfc.bankcard.pos.util.PosHianalyticsUtil;
import com.huawei.wallet.nfc.bankcard.pos.util.UpPosApkVersionCheckUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.Reference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes activityRef, webView, mobilePosJsCallBack and reportStart from UPPosJavaScript. It adds
 * the provider configuration that supplies shortcut data, public keys and the supported-provider
 * list.
 */
public class HiPosJavaScript extends UPPosJavaScript {
    public static final String TAG = "HiPosJavaScript";

    /**
     * Passed unchanged to JSGetDeviceInfoTask; it is set once in the constructor.
     */
    public final boolean enableDeviceInfo;

    /**
     * Source of the link name, desktop icon, provider id, public key and support control list used
     * below; never reassigned after construction.
     */
    public final PosProvider posProvider;

    /** The page's service-provider id, from getDeviceInfo; the location task reports with it. */
    public String spId;

    /**
     * The activity and web view go to the superclass; the other two arguments are kept in final
     * fields.
     */
    public HiPosJavaScript(@NonNull Activity activity, @NonNull WebView webView,
            @NonNull PosProvider posProvider, boolean enableDeviceInfo) {
        super(activity, webView);
        this.enableDeviceInfo = enableDeviceInfo;
        this.posProvider = posProvider;
    }

    @JavascriptInterface
    public void addShortcut(String str) {
        LogC.infoWithFlag(TAG, "addShortcut ,params=" + str, false);
        reportStart("addShortcut");
        // The page argument is only logged: the task gets null, and all of its inputs come from
        // posProvider.
        new JSShortcutTask(this.mobilePosJsCallBack, "addShortcut", this.activityRef.get(), this.posProvider.getLinkName(), this.posProvider.getDesktopIcon(), this.posProvider.getProviderId()).doTask(null);
    }

    @JavascriptInterface
    public void callGarraDor(String str) {
        reportStart("callGarraDor");
        LogC.infoWithFlag(TAG, "callGarraDor", false);
        JSGarraDorTask jSGarraDorTask = new JSGarraDorTask(this.mobilePosJsCallBack, "callGarraDor", this.activityRef.get());
        // The provider public key is set before doTask. scanCardInfo, scanQrCode, takePhoto,
        // userIdentification and verifyBiometricsPass follow the same set-key-then-doTask order.
        jSGarraDorTask.setPublicKey(this.posProvider.getPublicKey());
        jSGarraDorTask.doTask(str);
    }

    @JavascriptInterface
    public void currentVerifyType(String str) {
        LogC.infoWithFlag(TAG, "currentVerifyType", false);
        reportStart("currentVerifyType");
        // The merchant key is the current user id. Fingerprint eligibility is then checked against
        // the user id of the pay account looked up by that key.
        PayParams payParams = InitParams.createForPackage(this.activityRef.get().getPackageName());
        payParams.setMerchantKey(AccountManager.getInstance().getUserId());
        boolean canPayByFingerPrint = FingerInfoController.canPayByFingerPrint(PayAccountManager.queryAccountInfo(payParams.getMerchantKey()).getUserId());
        // 0: none, 1: fingerprint, 2: face
        int verifyType = canPayByFingerPrint ? 1 : 0;
        // Face takes precedence: when face pay is available the result becomes 2 even if
        // fingerprint is also usable. Example: fingerprint true and face true gives 1, then 2.
        if (WalletInfoManager.canPayByFace(payParams.getMerchantKey())) {
            verifyType = 2;
        }
        LogC.infoWithFlag(TAG, "currentVerifyType value  " + verifyType, false);
        Bundle bundle = new Bundle();
        // Sent as a string, e.g. "2", not as a number.
        bundle.putString("currentVerifyType", "" + verifyType);
        this.mobilePosJsCallBack.notifySuccess("currentVerifyType", bundle, MobilePosUtil.getReserved(str));
    }

    @JavascriptInterface
    public void downloadAndInstall(String str) {
        LogC.infoWithFlag(TAG, "downloadAndInstall", false);
        reportStart("downloadAndInstall");
        // Returns without any callback when the activity is gone, so the page gets no reply in
        // that case.
        if (this.activityRef.get() == null) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(new Intent(this.activityRef.get(), PosDownLoadActivity.class));
        // This pos_type value differs from the one LKLPosJavaScript.downloadAndInstallLKL puts in
        // the intent when it starts the same activity.
        safeIntent.putExtra("pos_type", "unionpay");
        SafeStartActivityUtil.startActivityPlain(this.activityRef.get(), safeIntent);
    }

    /**
     * Reports the GPS state to the page after returning from the location settings.
     */
    public final void notifyGpsSettingResult(String str) {
        // Not a JavascriptInterface method: it runs from the listener that jumpGPSSetting
        // registers. It replies under the action name jumpGPSSetting, so the page receives it as
        // the answer to that call, and str is that call's original argument.
        boolean isLocationServiceEnabled = GPSSwitchManager.getInstance(this.activityRef.get()).isLocationServiceEnabled(this.activityRef.get());
        LogC.infoWithFlag(TAG, "jumpGPSSetting isGPSOpen is " + isLocationServiceEnabled, false);
        Bundle bundle = new Bundle();
        // Uses the same isOpenGPS key and "1"/"0" encoding as isGPSOpen.
        bundle.putString("isOpenGPS", isLocationServiceEnabled ? "1" : "0");
        this.mobilePosJsCallBack.notifySuccess("jumpGPSSetting", bundle, MobilePosUtil.getReserved(str));
    }

    @JavascriptInterface
    public void finishActivity(String str) {
        LogC.infoWithFlag(TAG, "finishActivity msg is" + str, false);
        // The page message is part of the reported action name, so each distinct message yields a
        // distinct name.
        reportStart("finishActivity msg is " + str);
        // Reported as a success before the finish attempt, whether or not the activity is still
        // present.
        PosHianalyticsUtil.posBiReport("wallet_mobile_pos_004", BankCardReportUtil.EventResult.SUCCESS, null);
        if (this.activityRef.get() != null) {
            this.activityRef.get().finish();
        } else {
            LogC.errorWithFlag(TAG, "finishActivity mActivity is null", false);
        }
    }

    @JavascriptInterface
    public void getBDLocation(String str) {
        reportStart("getBDLocation");
        LogC.infoWithFlag(TAG, "getBDLocation", false);
        // Access is decided by the URL currently loaded in the web view, not by the page argument.
        // A URL without location access gets error 5010001, and no task runs.
        if (JSWhiteListUtil.hasLocationAccess(JSWhiteListUtil.getWebViewCurrentUrl(this.webView))) {
            // spId is whatever the last getDeviceInfo, setBiometrics or verifyBiometricsPass call
            // stored; it is null if none of them has run.
            new JSLocationTask(this.mobilePosJsCallBack, "getBDLocation", this.activityRef.get(), this.spId).doTask(str);
            return;
        }
        this.mobilePosJsCallBack.reportError("getBDLocation", "5010001", "apply permission but user deny", "");
        LogC.warnWithFlag(TAG, "getBDLocation" + " no canGetLocationInfo", false);
    }

    @JavascriptInterface
    public void getDeviceInfo(String str) {
        reportStart("getDeviceInfo");
        LogC.infoWithFlag(TAG, "getDeviceInfo", false);
        // A missing spID key or malformed JSON is only logged. spId and the event tag keep their
        // previous values, and the task still runs with the same raw argument.
        try {
            this.spId = new JSONObject(str).getString("spID");
            this.mobilePosJsCallBack.setEventTag(this.spId);
        } catch (JSONException e) {
            LogC.errorWithFlag(TAG, "getDeviceInfo" + " JSONException", false);
        }
        new JSGetDeviceInfoTask(this.mobilePosJsCallBack, "getDeviceInfo", this.activityRef.get(), this.enableDeviceInfo).doTask(str);
    }

    @JavascriptInterface
    public void isBiometricsSet(String str) {
        LogC.infoWithFlag(TAG, "isBiometricsSet", false);
        reportStart("isBiometricsSet");
        boolean hasFingerprint = FingerPrintManager.getInstance().hasEnrolledFingerprint();
        int[] enrolledFaceIds = FaceManager.getInstance(this.activityRef.get()).getEnrolledFaceIds();
        // 0: both set, 1: fingerprint only, 2: face only, -99: none
        int result = -99;
        // Decision table: fingerprint and face both enrolled gives 0, fingerprint without face
        // gives 1, and face without fingerprint gives 2. Neither keeps -99. An empty face-id array
        // counts as no face.
        if (!hasFingerprint || enrolledFaceIds.length <= 0) {
            if (hasFingerprint && enrolledFaceIds.length <= 0) {
                result = 1;
            } else if (!hasFingerprint && enrolledFaceIds.length > 0) {
                result = 2;
            }
        } else {
            result = 0;
        }
        Bundle bundle = new Bundle();
        bundle.putString("isBiometricsSet", "" + result);
        this.mobilePosJsCallBack.notifySuccess("isBiometricsSet", bundle, MobilePosUtil.getReserved(str));
    }

    @JavascriptInterface
    public void isEnableNFC(String str) {
        reportStart("isEnableNFC");
        boolean isNfcOpened = NfcUtil.isNfcOpened(this.activityRef.get());
        LogC.infoWithFlag(TAG, "isEnableNFC " + isNfcOpened, false);
        Bundle bundle = new Bundle();
        bundle.putString("isEnableNFC", isNfcOpened ? "1" : "0");
        this.mobilePosJsCallBack.notifySuccess("isEnableNFC", bundle, MobilePosUtil.getReserved(str));
    }

    @JavascriptInterface
    public void isGPSOpen(String str) {
        LogC.infoWithFlag(TAG, "isGPSOpen", false);
        reportStart("isGPSOpen");
        boolean isLocationServiceEnabled = GPSSwitchManager.getInstance(this.activityRef.get()).isLocationServiceEnabled(this.activityRef.get());
        LogC.infoWithFlag(TAG, "isGPSOpen is " + isLocationServiceEnabled, false);
        Bundle bundle = new Bundle();
        bundle.putString("isOpenGPS", isLocationServiceEnabled ? "1" : "0");
        this.mobilePosJsCallBack.notifySuccess("isGPSOpen", bundle, MobilePosUtil.getReserved(str));
    }

    @JavascriptInterface
    public void isLKLInstall(String str) {
        LogC.infoWithFlag(TAG, "isLKLInstall", false);
        reportStart("isLKLInstall");
        // "1" means installed and current, "0" means installed but flagged for update by the check
        // keyed lkl_pos_apk_versioncode, and "-1" means not installed. The version check runs only
        // when the package is present.
        boolean isInstalled = PackageUtil.isAppInstalled(this.activityRef.get(), "com.fenvetix.pos.cafservice");
        LogC.infoWithFlag(TAG, "isLKLInstall is " + isInstalled, false);
        String installState = isInstalled ? "1" : "-1";
        if (isInstalled) {
            installState = UpPosApkVersionCheckUtil.isVersionCodeNeedUpdate("com.fenvetix.pos.cafservice", "lkl_pos_apk_versioncode") ? "0" : "1";
        }
        Bundle bundle = new Bundle();
        bundle.putString("isInstall", installState);
        this.mobilePosJsCallBack.notifySuccess("isLKLInstall", bundle, MobilePosUtil.getReserved(str));
    }

    @JavascriptInterface
    public void isSupportBiometrics(String str) {
        LogC.infoWithFlag(TAG, "isSupportBiometrics", false);
        reportStart("isSupportBiometrics");
        boolean isOpenFace = MobilePosUtil.isOpenFace(this.activityRef.get(), FaceManager.getInstance(this.activityRef.get()));
        boolean isFingerprintSupported = FingerPrintManager.isFingerprintSupported();
        // 0: both supported, 1: fingerprint only, 2: face only, -99: none
        int result = -99;
        // Same 0/1/2/-99 encoding as isBiometricsSet, but it is based on fingerprint hardware
        // support and MobilePosUtil.isOpenFace rather than on enrolment.
        if (!isFingerprintSupported || !isOpenFace) {
            if (isFingerprintSupported && !isOpenFace) {
                result = 1;
            } else if (!isFingerprintSupported && isOpenFace) {
                result = 2;
            }
        } else {
            result = 0;
        }
        Bundle bundle = new Bundle();
        bundle.putString("isSupportBiometrics", "" + result);
        this.mobilePosJsCallBack.notifySuccess("isSupportBiometrics", bundle, MobilePosUtil.getReserved(str));
    }

    /**
     * Takes no argument, so the reply carries an empty reserved string. It answers "1" only when
     * PosProviderUtil.isProviderSupported accepts fenvetix against the provider's support control
     * list, and "-1" otherwise.
     */
    @JavascriptInterface
    public void isSupportLKLPOS() {
        reportStart("isSupportLKLPOS");
        Bundle bundle = new Bundle();
        bundle.putString("isSupport", PosProviderUtil.isProviderSupported("fenvetix", this.posProvider.getSupportControlList()) ? "1" : "-1");
        this.mobilePosJsCallBack.notifySuccess("isSupportLKLPOS", bundle, "");
    }

    @JavascriptInterface
    public void isSupportNFC(String str) {
        reportStart("isSupportNFC");
        Activity activity = this.activityRef.get();
        // Only a value of 2 maps to "1". A stored 0, which is also the default when nothing is
        // stored, triggers checkSupport and a reread through NFCFragmentUtil.getSupportState.
        int supportValue = NFCPreferences.getInstance(activity).getInt("support_huaweipay_value", 0);
        LogC.infoWithFlag(TAG, "isSupportNFC  " + (supportValue == 2) + " ,supportValue is " + supportValue, false);
        if (supportValue == 0) {
            // checkSupport is called with null, and getSupportState is read right after it. If
            // that state is not 2 at this moment, this call replies "0".
            DeviceSuportHuaweiPayInCloud.getInstance(activity).checkSupport(null);
            if (NFCFragmentUtil.getSupportState(activity) == 2) {
                supportValue = 2;
            }
        }
        // When RomUtil.isChina() is false and the account is restricted, the reply is forced to
        // "0", overriding both the stored value and the reread value.
        if (!RomUtil.isChina() && AccountComonUtil.isRestrictedAccount()) {
            supportValue = 0;
        }
        Bundle bundle = new Bundle();
        bundle.putString("isSupport", supportValue == 2 ? "1" : "0");
        this.mobilePosJsCallBack.notifySuccess("isSupportNFC", bundle, MobilePosUtil.getReserved(str));
    }

    @JavascriptInterface
    public void isSupportUPPOS(String str) {
        reportStart("isSupportUPPOS");
        LogC.infoWithFlag(TAG, "isSupportUPPOS", false);
        new JSSupportTask(this.mobilePosJsCallBack, "isSupportUPPOS", this.activityRef.get()).doTask(str);
    }

    @JavascriptInterface
    public void isUPPOSInstall(String str) {
        LogC.infoWithFlag(TAG, "isUPPOSInstall", false);
        reportStart("isUPPOSInstall");
        boolean isInstalled = PackageUtil.isAppInstalled(this.activityRef.get(), "com.unionpay.mobileposservice");
        LogC.infoWithFlag(TAG, "isUPPOSInstall is " + isInstalled, false);
        // Same three-state encoding as isLKLInstall, with up_pos_apk_versioncode as the version
        // key.
        String installState = isInstalled ? "1" : "-1";
        if (isInstalled) {
            installState = UpPosApkVersionCheckUtil.isVersionCodeNeedUpdate("com.unionpay.mobileposservice", "up_pos_apk_versioncode") ? "0" : "1";
        }
        Bundle bundle = new Bundle();
        bundle.putString("isInstall", installState);
        this.mobilePosJsCallBack.notifySuccess("isUPPOSInstall", bundle, MobilePosUtil.getReserved(str));
    }

    @JavascriptInterface
    public void jumpGPSSetting(String str) {
        LogC.infoWithFlag(TAG, "jumpGPSSetting", false);
        reportStart("jumpGPSSetting");
        // No reply is sent when the activity is gone. Otherwise the answer arrives later through
        // notifyGpsSettingResult, not from this method.
        if (this.activityRef.get() == null) {
            return;
        }
        ((MobilePosWebViewActivity) this.activityRef.get()).setGpsSettingListener(() -> notifyGpsSettingResult(str));
        // The listener is registered before the settings screen opens. It captures this call's
        // str, so the later reply carries this call's reserved value.
        GPSSwitchManager.getInstance(this.activityRef.get()).openLocationSettings(this.activityRef.get());
    }

    @JavascriptInterface
    public void reloadWebView(String str) {
        reportStart("reloadWebView");
        // The reload happens only when the activity is a MobilePosWebViewActivity, but success is
        // reported in every case, even when nothing reloaded.
        Reference reference = this.activityRef;
        if (reference != null) {
            Activity activity = (Activity) reference.get();
            if (activity instanceof MobilePosWebViewActivity) {
                ((MobilePosWebViewActivity) activity).reload();
            }
        }
        LogC.infoWithFlag(TAG, "reloadWebView ", false);
        this.mobilePosJsCallBack.notifySuccess("reloadWebView", new Bundle(), MobilePosUtil.getReserved(str));
    }

    @JavascriptInterface
    public void scanCardInfo(String str) {
        reportStart("scanCardInfo");
        LogC.infoWithFlag(TAG, "scanCardInfo", false);
        JSScanCardTask jSScanCardTask = new JSScanCardTask(this.mobilePosJsCallBack, "scanCardInfo", this.activityRef.get());
        jSScanCardTask.setPublicKey(this.posProvider.getPublicKey());
        jSScanCardTask.doTask(str);
    }

    @JavascriptInterface
    public void scanQrCode(String str) {
        reportStart("scanQrCode");
        LogC.infoWithFlag(TAG, "scanQrCode", false);
        JSScanQrCodeTask jSScanQrCodeTask = new JSScanQrCodeTask(this.mobilePosJsCallBack, "scanQrCode", this.activityRef.get());
        jSScanQrCodeTask.setPublicKey(this.posProvider.getPublicKey());
        jSScanQrCodeTask.doTask(str);
    }

    @JavascriptInterface
    public void setBiometrics(String str) {
        LogC.infoWithFlag(TAG, "setBiometrics", false);
        reportStart("setBiometrics");
        try {
            this.spId = new JSONObject(str).getString("spID");
            this.mobilePosJsCallBack.setEventTag(this.spId);
        } catch (JSONException e) {
            LogC.errorWithFlag(TAG, "setBiometrics" + " JSONException", false);
        }
        new JSSetBiometricsTask(this.mobilePosJsCallBack, "setBiometrics", this.activityRef.get()).doTask(str);
    }

    @JavascriptInterface
    public void takePhoto(String str) {
        reportStart("takePhoto");
        LogC.infoWithFlag(TAG, "takePhoto", false);
        // Same URL-based gate as getBDLocation, checking photo access instead of location access;
        // a denial reports 5010001 and runs no task.
        if (JSWhiteListUtil.hasTakePhotoAccess(JSWhiteListUtil.getWebViewCurrentUrl(this.webView))) {
            JSTakePhotoTask jSTakePhotoTask = new JSTakePhotoTask(this.mobilePosJsCallBack, "takePhoto", this.activityRef.get());
            jSTakePhotoTask.setPublicKey(this.posProvider.getPublicKey());
            jSTakePhotoTask.doTask(str);
            return;
        }
        this.mobilePosJsCallBack.reportError("takePhoto", "5010001", "apply permission but user deny", "");
        LogC.warnWithFlag(TAG, "takePhoto" + " no canTakePhoto", false);
    }

    @JavascriptInterface
    public void updateWallet() {
        reportStart("updateWallet");
        // Takes no argument, so the task gets an empty string instead of page JSON.
        new JSUpdateAppTask(this.mobilePosJsCallBack, "updateWallet", this.activityRef.get()).doTask("");
    }

    @JavascriptInterface
    public void userIdentification(String str) {
        reportStart("userIdentification");
        LogC.infoWithFlag(TAG, "userIdentification", false);
        JSOCRTask jSOCRTask = new JSOCRTask(this.mobilePosJsCallBack, "userIdentification", this.activityRef.get());
        // The OCR task serves userIdentification, with the provider public key set first.
        jSOCRTask.setPublicKey(this.posProvider.getPublicKey());
        jSOCRTask.doTask(str);
    }

    @JavascriptInterface
    public void verifyBiometricsPass(String str) {
        LogC.infoWithFlag(TAG, "verifyBiometricsPass", false);
        reportStart("verifyBiometricsPass");
        // Like getDeviceInfo and setBiometrics, this overwrites spId and the callback event tag
        // before the task runs; a parse failure keeps the old values.
        try {
            this.spId = new JSONObject(str).getString("spID");
            this.mobilePosJsCallBack.setEventTag(this.spId);
        } catch (JSONException e) {
            LogC.errorWithFlag(TAG, "verifyBiometricsPass" + " JSONException", false);
        }
        JSVerifyPassWordTask jSVerifyPassWordTask = new JSVerifyPassWordTask(this.mobilePosJsCallBack, "verifyBiometricsPass", this.activityRef.get());
        jSVerifyPassWordTask.setPublicKey(this.posProvider.getPublicKey());
        jSVerifyPassWordTask.doTask(str);
    }
}
