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

public class HiPosJavaScript extends UPPosJavaScript {
    public static final String TAG = "HiPosJavaScript";

    public final boolean enableDeviceInfo;

    public final PosProvider posProvider;

    public HiPosJavaScript(@NonNull Activity activity, @NonNull WebView webView,
            @NonNull PosProvider posProvider, boolean enableDeviceInfo) {
        super(activity, webView);
        this.enableDeviceInfo = enableDeviceInfo;
        this.posProvider = posProvider;
    }

    @Override
    @JavascriptInterface
    public void addShortcut(String str) {
        LogC.infoWithFlag(TAG, "addShortcut ,params=" + str, false);
        reportEvent("addShortcut");
        new JSShortcutTask(this.callBack, "addShortcut", this.activityRef.get(), this.posProvider.getLinkName(), this.posProvider.getDesktopIcon(), this.posProvider.getProviderId()).doTask(null);
    }

    @JavascriptInterface
    public void callGarraDor(String str) {
        reportEvent("callGarraDor");
        LogC.infoWithFlag(TAG, "callGarraDor", false);
        JSGarraDorTask jSGarraDorTask = new JSGarraDorTask(this.callBack, "callGarraDor", this.activityRef.get());
        jSGarraDorTask.setPublicKey(this.posProvider.getPublicKey());
        jSGarraDorTask.doTask(str);
    }

    @JavascriptInterface
    public void currentVerifyType(String str) {
        LogC.infoWithFlag(TAG, "currentVerifyType", false);
        reportEvent("currentVerifyType");
        PayParams payParams = InitParams.createForPackage(this.activity.getPackageName());
        payParams.setMerchantKey(AccountManager.getInstance().getUserId());
        boolean canPayByFingerPrint = FingerInfoController.canPayByFingerPrint(PayAccountManager.queryAccountInfo(payParams.getMerchantKey()).getUserId());
        // 0: none, 1: fingerprint, 2: face
        int verifyType = canPayByFingerPrint ? 1 : 0;
        if (WalletInfoManager.canPayByFace(payParams.getMerchantKey())) {
            verifyType = 2;
        }
        LogC.infoWithFlag(TAG, "currentVerifyType value  " + verifyType, false);
        Bundle bundle = new Bundle();
        bundle.putString("currentVerifyType", "" + verifyType);
        this.callBack.notifySuccess("currentVerifyType", bundle, MobilePosUtil.getReserved(str));
    }

    @JavascriptInterface
    public void downloadAndInstall(String str) {
        LogC.infoWithFlag(TAG, "downloadAndInstall", false);
        reportEvent("downloadAndInstall");
        if (this.activityRef.get() == null) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(new Intent(this.activity, PosDownLoadActivity.class));
        safeIntent.putExtra("pos_type", "unionpay");
        SafeStartActivityUtil.startActivityPlain(this.activityRef.get(), safeIntent);
    }

    /**
     * Reports the GPS state to the page after returning from the location settings.
     */
    public final void notifyGpsSettingResult(String str) {
        boolean isLocationServiceEnabled = GPSSwitchManager.getInstance(this.activity).isLocationServiceEnabled(this.activity);
        LogC.infoWithFlag(TAG, "jumpGPSSetting isGPSOpen is " + isLocationServiceEnabled, false);
        Bundle bundle = new Bundle();
        bundle.putString("isOpenGPS", isLocationServiceEnabled ? "1" : "0");
        this.callBack.notifySuccess("jumpGPSSetting", bundle, MobilePosUtil.getReserved(str));
    }

    @Override
    @JavascriptInterface
    public void finishActivity(String str) {
        LogC.infoWithFlag(TAG, "finishActivity msg is" + str, false);
        reportEvent("finishActivity msg is " + str);
        PosHianalyticsUtil.posBiReport("wallet_mobile_pos_004", BankCardReportUtil.EventResult.SUCCESS, null);
        if (this.activityRef.get() != null) {
            this.activityRef.get().finish();
        } else {
            LogC.errorWithFlag(TAG, "finishActivity mActivity is null", false);
        }
    }

    @JavascriptInterface
    public void getBDLocation(String str) {
        reportEvent("getBDLocation");
        LogC.infoWithFlag(TAG, "getBDLocation", false);
        if (JSWhiteListUtil.hasLocationAccess(JSWhiteListUtil.getWebViewCurrentUrl(this.webView))) {
            new JSLocationTask(this.callBack, "getBDLocation", this.activityRef.get(), this.spId).doTask(str);
            return;
        }
        this.callBack.reportError("getBDLocation", "5010001", "apply permission but user deny", "");
        LogC.warnWithFlag(TAG, "getBDLocation" + " no canGetLocationInfo", false);
    }

    @Override
    @JavascriptInterface
    public void getDeviceInfo(String str) {
        reportEvent("getDeviceInfo");
        LogC.infoWithFlag(TAG, "getDeviceInfo", false);
        try {
            this.spId = new JSONObject(str).getString("spID");
            this.callBack.setEventTag(this.spId);
        } catch (JSONException e) {
            LogC.errorWithFlag(TAG, "getDeviceInfo" + " JSONException", false);
        }
        new JSGetDeviceInfoTask(this.callBack, "getDeviceInfo", this.activityRef.get(), this.enableDeviceInfo).doTask(str);
    }

    @JavascriptInterface
    public void isBiometricsSet(String str) {
        LogC.infoWithFlag(TAG, "isBiometricsSet", false);
        reportEvent("isBiometricsSet");
        boolean hasFingerprint = FingerPrintManager.getInstance().hasEnrolledFingerprint();
        int[] enrolledFaceIds = FaceManager.getInstance(this.activity).getEnrolledFaceIds();
        // 0: both set, 1: fingerprint only, 2: face only, -99: none
        int result = -99;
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
        this.callBack.notifySuccess("isBiometricsSet", bundle, MobilePosUtil.getReserved(str));
    }

    @JavascriptInterface
    public void isEnableNFC(String str) {
        reportEvent("isEnableNFC");
        boolean isNfcOpened = NfcUtil.isNfcOpened(this.activity);
        LogC.infoWithFlag(TAG, "isEnableNFC " + isNfcOpened, false);
        Bundle bundle = new Bundle();
        bundle.putString("isEnableNFC", isNfcOpened ? "1" : "0");
        this.callBack.notifySuccess("isEnableNFC", bundle, MobilePosUtil.getReserved(str));
    }

    @JavascriptInterface
    public void isGPSOpen(String str) {
        LogC.infoWithFlag(TAG, "isGPSOpen", false);
        reportEvent("isGPSOpen");
        boolean isLocationServiceEnabled = GPSSwitchManager.getInstance(this.activity).isLocationServiceEnabled(this.activity);
        LogC.infoWithFlag(TAG, "isGPSOpen is " + isLocationServiceEnabled, false);
        Bundle bundle = new Bundle();
        bundle.putString("isOpenGPS", isLocationServiceEnabled ? "1" : "0");
        this.callBack.notifySuccess("isGPSOpen", bundle, MobilePosUtil.getReserved(str));
    }

    @JavascriptInterface
    public void isLKLInstall(String str) {
        LogC.infoWithFlag(TAG, "isLKLInstall", false);
        reportEvent("isLKLInstall");
        boolean isInstalled = PackageUtil.isAppInstalled(this.activity, "com.fenvetix.pos.cafservice");
        LogC.infoWithFlag(TAG, "isLKLInstall is " + isInstalled, false);
        String installState = isInstalled ? "1" : "-1";
        if (isInstalled) {
            installState = UpPosApkVersionCheckUtil.isVersionCodeNeedUpdate("com.fenvetix.pos.cafservice", "lkl_pos_apk_versioncode") ? "0" : "1";
        }
        Bundle bundle = new Bundle();
        bundle.putString("isInstall", installState);
        this.callBack.notifySuccess("isLKLInstall", bundle, MobilePosUtil.getReserved(str));
    }

    @JavascriptInterface
    public void isSupportBiometrics(String str) {
        LogC.infoWithFlag(TAG, "isSupportBiometrics", false);
        reportEvent("isSupportBiometrics");
        boolean isOpenFace = MobilePosUtil.isOpenFace(this.activity, FaceManager.getInstance(this.activity));
        boolean isFingerprintSupported = FingerPrintManager.isFingerprintSupported();
        // 0: both supported, 1: fingerprint only, 2: face only, -99: none
        int result = -99;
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
        this.callBack.notifySuccess("isSupportBiometrics", bundle, MobilePosUtil.getReserved(str));
    }

    @JavascriptInterface
    public void isSupportLKLPOS() {
        reportEvent("isSupportLKLPOS");
        Bundle bundle = new Bundle();
        bundle.putString("isSupport", PosProviderUtil.isProviderSupported("fenvetix", this.posProvider.getSupportControlList()) ? "1" : "-1");
        this.callBack.notifySuccess("isSupportLKLPOS", bundle, "");
    }

    @JavascriptInterface
    public void isSupportNFC(String str) {
        reportEvent("isSupportNFC");
        Activity activity = this.activity;
        int supportValue = NFCPreferences.getInstance(activity).getInt("support_huaweipay_value", 0);
        LogC.infoWithFlag(TAG, "isSupportNFC  " + (supportValue == 2) + " ,supportValue is " + supportValue, false);
        if (supportValue == 0) {
            DeviceSuportHuaweiPayInCloud.getInstance(activity).checkSupport(null);
            if (NFCFragmentUtil.getSupportState(activity) == 2) {
                supportValue = 2;
            }
        }
        if (!RomUtil.isSupportedRom() && AccountComonUtil.isRestrictedAccount()) {
            supportValue = 0;
        }
        Bundle bundle = new Bundle();
        bundle.putString("isSupport", supportValue == 2 ? "1" : "0");
        this.callBack.notifySuccess("isSupportNFC", bundle, MobilePosUtil.getReserved(str));
    }

    @JavascriptInterface
    public void isSupportUPPOS(String str) {
        reportEvent("isSupportUPPOS");
        LogC.infoWithFlag(TAG, "isSupportUPPOS", false);
        new JSSupportTask(this.callBack, "isSupportUPPOS", this.activityRef.get()).doTask(str);
    }

    @JavascriptInterface
    public void isUPPOSInstall(String str) {
        LogC.infoWithFlag(TAG, "isUPPOSInstall", false);
        reportEvent("isUPPOSInstall");
        boolean isInstalled = PackageUtil.isAppInstalled(this.activity, "com.unionpay.mobileposservice");
        LogC.infoWithFlag(TAG, "isUPPOSInstall is " + isInstalled, false);
        String installState = isInstalled ? "1" : "-1";
        if (isInstalled) {
            installState = UpPosApkVersionCheckUtil.isVersionCodeNeedUpdate("com.unionpay.mobileposservice", "up_pos_apk_versioncode") ? "0" : "1";
        }
        Bundle bundle = new Bundle();
        bundle.putString("isInstall", installState);
        this.callBack.notifySuccess("isUPPOSInstall", bundle, MobilePosUtil.getReserved(str));
    }

    @Override
    @JavascriptInterface
    public void jumpGPSSetting(String str) {
        LogC.infoWithFlag(TAG, "jumpGPSSetting", false);
        reportEvent("jumpGPSSetting");
        if (this.activityRef.get() == null) {
            return;
        }
        ((MobilePosWebViewActivity) this.activityRef.get()).setGpsSettingListener(() -> notifyGpsSettingResult(str));
        GPSSwitchManager.getInstance(this.activity).openLocationSettings(this.activityRef.get());
    }

    @Override
    @JavascriptInterface
    public void reloadWebView(String str) {
        reportEvent("reloadWebView");
        Reference reference = this.activityRef;
        if (reference != null) {
            Activity activity = (Activity) reference.get();
            if (activity instanceof MobilePosWebViewActivity) {
                ((MobilePosWebViewActivity) activity).reload();
            }
        }
        LogC.infoWithFlag(TAG, "reloadWebView ", false);
        this.callBack.notifySuccess("reloadWebView", new Bundle(), MobilePosUtil.getReserved(str));
    }

    @Override
    @JavascriptInterface
    public void scanCardInfo(String str) {
        reportEvent("scanCardInfo");
        LogC.infoWithFlag(TAG, "scanCardInfo", false);
        JSScanCardTask jSScanCardTask = new JSScanCardTask(this.callBack, "scanCardInfo", this.activityRef.get());
        jSScanCardTask.setPublicKey(this.posProvider.getPublicKey());
        jSScanCardTask.doTask(str);
    }

    @Override
    @JavascriptInterface
    public void scanQrCode(String str) {
        reportEvent("scanQrCode");
        LogC.infoWithFlag(TAG, "scanQrCode", false);
        JSScanQrCodeTask jSScanQrCodeTask = new JSScanQrCodeTask(this.callBack, "scanQrCode", this.activityRef.get());
        jSScanQrCodeTask.setPublicKey(this.posProvider.getPublicKey());
        jSScanQrCodeTask.doTask(str);
    }

    @JavascriptInterface
    public void setBiometrics(String str) {
        LogC.infoWithFlag(TAG, "setBiometrics", false);
        reportEvent("setBiometrics");
        try {
            this.spId = new JSONObject(str).getString("spID");
            this.callBack.setEventTag(this.spId);
        } catch (JSONException e) {
            LogC.errorWithFlag(TAG, "setBiometrics" + " JSONException", false);
        }
        new JSSetBiometricsTask(this.callBack, "setBiometrics", this.activityRef.get()).doTask(str);
    }

    @JavascriptInterface
    public void takePhoto(String str) {
        reportEvent("takePhoto");
        LogC.infoWithFlag(TAG, "takePhoto", false);
        if (JSWhiteListUtil.hasTakePhotoAccess(JSWhiteListUtil.getWebViewCurrentUrl(this.webView))) {
            JSTakePhotoTask jSTakePhotoTask = new JSTakePhotoTask(this.callBack, "takePhoto", this.activityRef.get());
            jSTakePhotoTask.setPublicKey(this.posProvider.getPublicKey());
            jSTakePhotoTask.doTask(str);
            return;
        }
        this.callBack.reportError("takePhoto", "5010001", "apply permission but user deny", "");
        LogC.warnWithFlag(TAG, "takePhoto" + " no canTakePhoto", false);
    }

    @JavascriptInterface
    public void updateWallet() {
        reportEvent("updateWallet");
        new JSUpdateAppTask(this.callBack, "updateWallet", this.activityRef.get()).doTask("");
    }

    @JavascriptInterface
    public void userIdentification(String str) {
        reportEvent("userIdentification");
        LogC.infoWithFlag(TAG, "userIdentification", false);
        JSOCRTask jSOCRTask = new JSOCRTask(this.callBack, "userIdentification", this.activityRef.get());
        jSOCRTask.setPublicKey(this.posProvider.getPublicKey());
        jSOCRTask.doTask(str);
    }

    @Override
    @JavascriptInterface
    public void verifyBiometricsPass(String str) {
        LogC.infoWithFlag(TAG, "verifyBiometricsPass", false);
        reportEvent("verifyBiometricsPass");
        try {
            this.spId = new JSONObject(str).getString("spID");
            this.callBack.setEventTag(this.spId);
        } catch (JSONException e) {
            LogC.errorWithFlag(TAG, "verifyBiometricsPass" + " JSONException", false);
        }
        JSVerifyPassWordTask jSVerifyPassWordTask = new JSVerifyPassWordTask(this.callBack, "verifyBiometricsPass", this.activityRef.get());
        jSVerifyPassWordTask.setPublicKey(this.posProvider.getPublicKey());
        jSVerifyPassWordTask.doTask(str);
    }
}
