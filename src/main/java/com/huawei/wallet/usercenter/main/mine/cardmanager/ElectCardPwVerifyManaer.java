/*
 * Runs the user verification for the electronic card flow. It picks a verification type (password,
 * fingerprint or face), checks the camera permission when face mode is chosen, and shows a
 * PassWdAuthDialogFragment. The dialog's result becomes 0 (success) or 1 (failure) on the
 * registered VerifyPayPassCallBackListener, and each result also ends an analytics scene.
 * Fingerprint and face results are accepted only after an HCCM signature succeeds, and only when
 * finger or face pay is enabled for the user. showVerifyPayPass stores userId, message, secureFlag
 * and verifyType in fields that showVerifyPayPassword reads later, so it must run first. Register
 * the listener before showing any dialog, or results are only logged.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.FaceManager;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.logic.hccm.PayHccmRequestManager;
import com.huawei.pay.logic.hccm.PayHccmResponse;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.server.payapi.model.NewFingerPriObj;
import com.huawei.pay.ui.pay.PassWdAuthDialogFragment;
import com.huawei.pay.ui.pay.PassWordAuthListener;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class ElectCardPwVerifyManaer {
    /**
     * The literal 10001 passed to requestPermissions and to the settings launch has this same
     * value, so a result handler for either path receives this code.
     */
    public static final int REQUEST_CODE_SETTINGS = 10001;
    public static final String TAG = "IDCard:ElectCardPwVerifyManaer";

    /**
     * userId, message, secureFlag and verifyType are written by showVerifyPayPass and read by
     * showVerifyPayPassword, possibly after the asynchronous camera permission step.
     */
    public String userId;

    public HwDialogInterface permissionGuideDialog;

    public Activity activity;

    /**
     * Holds 0, 1, 3 or 4 as chosen by showVerifyPayPass; only 4 makes judgeIfHasCameraPermission
     * check the camera before the dialog is shown.
     */
    public int verifyType;

    public boolean secureFlag;

    public String message;

    public String extraInfo;

    /**
     * Refers to the dialog most recently shown; dealCallback and the negative-click handler reset
     * it to null once the dialog has finished.
     */
    public PassWdAuthDialogFragment fingerDialogFragment = null;

    /**
     * Maps each permission name to true once it has been recorded as requested; a missing key
     * reads as false in isPermissionCached.
     */
    public SharedPreferences permissionCache;

    /**
     * When null, success and failure are only logged and reported to analytics, with nothing
     * delivered to the caller.
     */
    public VerifyPayPassCallBackListener verifyPayPassCallBackListener;

    /**
     * The activity backs the preferences, dialogs, permission requests and fragment display; the
     * cache lives in the private preferences file "permission_requested_cache".
     */
    public ElectCardPwVerifyManaer(Activity activity) {
        this.activity = activity;
        this.permissionCache = activity.getSharedPreferences("permission_requested_cache", Context.MODE_PRIVATE);
    }

    /**
     * Shows the dialog with type 5 and the serialized InitParams, keyed to the account id. If no
     * listener is given, it builds the default one, which routes results through dealCallback. If
     * the activity is not a FragmentActivity, nothing is shown and no result is ever reported.
     */
    public final void showFaceVerifyAfterLogin(InitParams initParams, String message, boolean secureFlag, PassWordAuthListener passWordAuthListener) {
        LogC.info(TAG, "AfterLogin face type = 5", false);
        this.fingerDialogFragment = PassWdAuthDialogFragment.newInstance();
        this.fingerDialogFragment.setAllowCancel(false);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 5);
        bundle.putString("message", message);
        bundle.putBoolean("setSecureFlag", secureFlag);
        bundle.putSerializable("mInitParams", initParams);
        this.fingerDialogFragment.setArguments(bundle);
        PassWordAuthListener authListener = passWordAuthListener == null ? createPassWordAuthListener(initParams.getAccountId()) : passWordAuthListener;
        if (this.activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) this.activity;
            LogC.info(TAG, "processedFingerprintAuth", false);
            this.fingerDialogFragment.showWithPwdListener(fragmentActivity, initParams.getAccountId(), authListener, true);
            return;
        }
        LogC.info(TAG, "processedFingerprintAuth not instance", false);
    }

    /**
     * Routes a finished authentication by type: 1 goes to dealFinger, 4 to dealFace, and any other
     * value (0, 3, 5 and so on) counts as success straight away, with the extra string passed
     * through.
     */
    public final void dealCallback(int type, String authId, String authData, String userId, String extra) {
        // Cleared first because the dialog is done, so a later show call starts from a fresh
        // fragment.
        this.fingerDialogFragment = null;
        LogC.info(TAG, "onPassWdDialogFinishCallBack dealCallback, type = " + type, false);
        if (type == 1) {
            dealFinger(type, authId, authData, userId);
        } else if (type == 4) {
            dealFace(type, authId, authData, userId);
        } else {
            onPayPassVerifySuccess(type, authId, authData, extra);
        }
    }

    /**
     * If finger pay is enabled for the user, it builds a fingerprint signing object from the
     * device udid, the wallet app id, the user's first stored fingerprint id, the terminal info
     * and a time nonce. It then asks HCCM to sign it. A failed signature reports -3; otherwise the
     * result counts as success.
     */
    public final void dealFinger(int type, String authId, String authData, String userId) {
        if (FingerInfoController.isFingerPayEnabled(userId)) {
            LogC.info(TAG, "dealFinger SupportCertificate true", false);
            NewFingerPriObj newFingerPriObj = new NewFingerPriObj();
            newFingerPriObj.setUdId(PhoneDeviceUtil.getUdid(this.activity));
            newFingerPriObj.setAppId("com.huawei.wallet");
            newFingerPriObj.setFpId(WalletInfoManager.getInstance().getFirstFingerprint(userId));
            newFingerPriObj.setFlashId(FingerPrintManager.getTerminalInfo());
            newFingerPriObj.setNonce(TimeUtil.getNowTimeString());
            PayHccmResponse signData = PayHccmRequestManager.getInstance().signData(newFingerPriObj.buildSignSourceWithFpId(userId));
            // Success needs both return code 0 and a non-null return string; a zero code with a
            // null string still fails with -3.
            if (signData.getReturnCode() == 0 && signData.getReturnStr() != null) {
                LogC.info(TAG, "dealFinger HCCM success", false);
                onPayPassVerifySuccess(type, authId, authData, null);
                return;
            }
            LogC.info(TAG, "dealFinger HCCM fail", false);
            onPayPassVerifyFail(-3);
            return;
        }
        // Without finger pay enabled, the dialog's own result is accepted with no HCCM signing.
        onPayPassVerifySuccess(type, authId, authData, null);
    }

    /**
     * Builds a non-cancelable note dialog that sends the user to the app settings or cancels.
     * Cancel and the back key report failure -1; the settings button reports nothing.
     */
    public final void showPermissionGuideDialog(String tips) {
        this.permissionGuideDialog = WidgetBuilder.createDialog(this.activity);
        this.permissionGuideDialog.setTitle(this.activity.getString(R.string.huaweipay_note));
        this.permissionGuideDialog.setMessage(tips);
        this.permissionGuideDialog.setPositiveButton(this.activity.getString(R.string.go_settings),
                (dialogInterface, which) -> onGoSettingsClick(dialogInterface, which));
        this.permissionGuideDialog.setNegativeButton(this.activity.getString(R.string.cancel),
                (dialogInterface, which) -> onCancelClick(dialogInterface, which));
        this.permissionGuideDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    LogC.warn(ElectCardPwVerifyManaer.TAG, "showPermissionGuideDialog KEYCODE_BACK", false);
                    dialogInterface.dismiss();
                    ElectCardPwVerifyManaer.this.onPayPassVerifyFail(-1);
                    // The event is not consumed, but the dialog has already been dismissed and the
                    // failure reported.
                    return false;
                }
                return false;
            }
        });
        // Together with the next line, this means only the two buttons or the back key close the
        // dialog, so each exit is handled explicitly.
        this.permissionGuideDialog.setCancelable(false);
        this.permissionGuideDialog.setCanceledOnTouchOutside(false);
        this.permissionGuideDialog.show();
    }

    @HAInstrumented
    public final void onGoSettingsClick(DialogInterface dialogInterface, int which) {
        LogC.info(TAG, "go to setting", false);
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", this.activity.getPackageName(), null));
            SafeStartActivityUtil.startActivityForResultPlain(this.activity, intent, 10001);
        } catch (ActivityNotFoundException e) {
            LogC.info(TAG, "error: com.huawei.hwid.ACTION_MAIN_SETTINGS ActivityNotFoundException;", false);
        } catch (SecurityException e) {
            LogC.info(TAG, "error: java.lang.SecurityException:", false);
        }
        this.permissionGuideDialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    @HAInstrumented
    public final void onCancelClick(DialogInterface dialogInterface, int which) {
        LogC.warn(TAG, "showPermissionGuideDialog setNegativeButton", false);
        this.permissionGuideDialog.dismiss();
        onPayPassVerifyFail(-1);
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    /**
     * The returned listener captures userId so dealCallback can check the finger or face pay state
     * for that user. onAuthResult is the only path that reaches dealCallback;
     * onPassWdDialogFinishCallBack does nothing here.
     */
    public final PassWordAuthListener createPassWordAuthListener(final String userId) {
        return new PassWordAuthListener() {
            @Override
            public void onAuthResult(int type, String authId, String authData, String extra) {
                ElectCardPwVerifyManaer.handleAuthResult(ElectCardPwVerifyManaer.this, type, authId, authData, userId, extra);
            }

            @Override
            public void onPassWdDialogFinishCallBack(int type, String authId, String authData) {
            }

            @Override
            public void onPassWdDialogNegativeClick() {
                LogC.info(ElectCardPwVerifyManaer.TAG, "stay fingerDialogFragment not null: " + (ElectCardPwVerifyManaer.this.fingerDialogFragment != null), false);
                ElectCardPwVerifyManaer.this.fingerDialogFragment = null;
                ElectCardPwVerifyManaer.this.onPayPassVerifyFail(-1);
            }
        };
    }

    /**
     * Face counterpart of dealFinger. When face pay is allowed, the face id is written as both the
     * fingerprint id and the list, and buildSignSource is used rather than
     * buildSignSourceWithFpId. A failed HCCM signature reports -3; otherwise the result succeeds.
     */
    public final void dealFace(int type, String authId, String authData, String userId) {
        if (WalletInfoManager.canPayByFace(userId)) {
            NewFingerPriObj newFingerPriObj = new NewFingerPriObj();
            newFingerPriObj.setUdId(PhoneDeviceUtil.getUdid(this.activity));
            newFingerPriObj.setAppId("com.huawei.wallet");
            newFingerPriObj.setNonce(TimeUtil.getNowTimeString());
            newFingerPriObj.setFlashId(FingerPrintManager.getTerminalInfo());
            // For example, authId "7" gives both fpId and fpList the value "face:7".
            newFingerPriObj.setFpId("face:" + authId);
            newFingerPriObj.setFpList("face:" + authId);
            PayHccmResponse signData = PayHccmRequestManager.getInstance().signData(newFingerPriObj.buildSignSource(userId));
            LogC.info(TAG, "dealFace HCCM response, returnCode=" + signData.getReturnCode(), false);
            if (signData.getReturnCode() == 0 && signData.getReturnStr() != null) {
                LogC.info(TAG, "dealFace HCCM success", false);
                onPayPassVerifySuccess(type, authId, authData, null);
                return;
            }
            LogC.info(TAG, "dealFace HCCM fail", false);
            onPayPassVerifyFail(-3);
            return;
        }
        onPayPassVerifySuccess(type, authId, authData, null);
    }

    /**
     * Only face type 4 needs the camera. For every other type, the dialog is shown at once.
     */
    public final void judgeIfHasCameraPermission() {
        if (4 == this.verifyType) {
            if (BaseLibUtil.hasPermission(this.activity, "android.permission.CAMERA")) {
                LogC.info(TAG, "judgeIfHasCameraPermission has camera permission", false);
                showVerifyPayPassword();
                return;
            }
            requestCameraPermission();
            return;
        }
        showVerifyPayPassword();
    }

    /**
     * Without the camera permission, the system prompt is requested if the camera key is not yet
     * cached as requested, or if the system says a rationale should be shown. Otherwise the
     * settings guide dialog replaces another system request. With the permission already granted,
     * it goes straight to the dialog.
     */
    public final void requestCameraPermission() {
        if (!BaseLibUtil.hasPermission(this.activity, "android.permission.CAMERA")) {
            if (isAnyPermissionNotCached(new String[]{"android.permission.CAMERA"}) || this.activity.shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                LogC.info(TAG, "permissionRequest apply camera permission", false);
                // Only the request is sent here; the verify dialog does not open until the caller
                // handles the permission result for code 10001.
                this.activity.requestPermissions(new String[]{"android.permission.CAMERA"}, 10001);
                return;
            }
            showPermissionCustomDialog();
            LogC.info(TAG, "permissionRequest showPermissionCustomDialog", false);
            return;
        }
        LogC.info(TAG, "permissionRequest has camera permission", false);
        showVerifyPayPassword();
    }

    /**
     * The tip is the generic permission text, then a line separator, then the camera settings
     * hint. Any guide dialog already showing is dismissed first so two are not stacked.
     */
    public final void showPermissionCustomDialog() {
        StringBuilder sb = new StringBuilder(this.activity.getString(R.string.needed_permission_tips));
        sb.append(System.lineSeparator());
        sb.append(this.activity.getString(R.string.common_hint_goto_setting_permission_camera));
        if (this.permissionGuideDialog != null) {
            this.permissionGuideDialog.dismiss();
        }
        showPermissionGuideDialog(sb.toString());
    }

    /**
     * The listener always receives 1, whatever the code. The analytics scene records the specific
     * errorCode: -1 for user cancel or back, -3 for a failed HCCM signature.
     */
    public void onPayPassVerifyFail(int errorCode) {
        LogC.info(TAG, "pay password verify fail.", false);
        if (this.verifyPayPassCallBackListener != null) {
            this.verifyPayPassCallBackListener.onVerifyResult(1);
        } else {
            LogC.warn(TAG, "onPayPassVerifyFail verifyPayPassCallBackListener == null", false);
        }
        // Each report starts and ends a new scene object at once, so no scene state is kept
        // between verifications.
        HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil.buildSceneInfo("Wallet_033001", Constant.EID_SCENE, 20);
        EidHiAnalyticsUtil.startScene(sceneInfo);
        EidHiAnalyticsUtil.reportSceneEnd(sceneInfo, "Wallet_033001002", errorCode, null, "finger verify fail", null);
    }

    /**
     * The listener always receives 0, and analytics records code "0" with result 0.
     */
    public void onPayPassVerifySuccess(int type, String authId, String authData, String extra) {
        LogC.info(TAG, "pay password verify success，get TA sign.", false);
        if (this.verifyPayPassCallBackListener != null) {
            this.verifyPayPassCallBackListener.onVerifyResult(0);
        } else {
            LogC.warn(TAG, "onPayPassVerifySuccess verifyPayPassCallBackListener == null", false);
        }
        HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil.buildSceneInfo("Wallet_033001", Constant.EID_SCENE, 20);
        EidHiAnalyticsUtil.startScene(sceneInfo);
        EidHiAnalyticsUtil.reportSceneEnd(sceneInfo, "0", 0, null, "finger verify success", null);
    }

    /**
     * Writes each permission with a separate commit, which is synchronous; when the preferences
     * could not be obtained, nothing is stored.
     */
    public void savePermissionCache(String[] permissions, Boolean requested) {
        if (this.permissionCache != null) {
            for (String permission : permissions) {
                this.permissionCache.edit().putBoolean(permission, requested.booleanValue()).commit();
            }
        }
    }

    public void setVerifyPayPassCallBackListener(VerifyPayPassCallBackListener verifyPayPassCallBackListener) {
        this.verifyPayPassCallBackListener = verifyPayPassCallBackListener;
    }

    /**
     * Uses the fields stored by showVerifyPayPass, so calling it earlier passes a null user id and
     * message and type 0. As in the other show methods, a non-FragmentActivity gets no dialog and
     * no result.
     */
    public void showVerifyPayPassword() {
        LogC.info(TAG, "showVerifyPaPayPassword begin", false);
        this.fingerDialogFragment = PassWdAuthDialogFragment.newInstance();
        this.fingerDialogFragment.setAllowCancel(false);
        Bundle bundle = new Bundle();
        bundle.putInt("type", this.verifyType);
        bundle.putString("message", this.message);
        bundle.putBoolean("setSecureFlag", this.secureFlag);
        this.fingerDialogFragment.setArguments(bundle);
        if (this.activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) this.activity;
            LogC.info(TAG, "processedFingerprintAuth", false);
            this.fingerDialogFragment.showWithPwdListener(fragmentActivity, this.userId, createPassWordAuthListener(this.userId), true);
            return;
        }
        LogC.info(TAG, "processedFingerprintAuth not instance", false);
    }

    /**
     * If the account id is empty, it first logs in through PayAccountManager, stores the returned
     * user id in initParams, then shows the type-5 dialog. With an id already present, it shows
     * the dialog directly.
     */
    public void verifyPayPassWithLogin(InitParams initParams, String message, boolean secureFlag, PassWordAuthListener passWordAuthListener) {
        if (StringUtil.isEmpty(initParams.getAccountId(), true)) {
            LogC.info(TAG, "showVerifyPayPassword loginForInnerSDK", false);
            PayAccountManager.login(this.activity, false, new AccountLoginCallback() {
                @Override
                public void onLoginSuccess(AccountInfo accountInfo) {
                    LogC.info(ElectCardPwVerifyManaer.TAG, "showVerifyPayPassword onLoginSuccess", false);
                    initParams.setAccountId(accountInfo.getUserId());
                    ElectCardPwVerifyManaer.startFaceVerifyAfterLogin(ElectCardPwVerifyManaer.this, initParams, message, secureFlag, passWordAuthListener);
                }

                @Override
                public void onLoginError(int errorCode) {
                    LogC.info(ElectCardPwVerifyManaer.TAG, "getPayPassword, login error", false);
                    // A login failure is passed to the caller's listener as a negative click, not
                    // through onPayPassVerifyFail.
                    passWordAuthListener.onPassWdDialogNegativeClick();
                }
            });
            return;
        }
        LogC.info(TAG, "showVerifyPayPassword accountID is not null", false);
        showFaceVerifyAfterLogin(initParams, message, secureFlag, passWordAuthListener);
    }

    /**
     * Returns true at the first non-empty permission that is not cached as requested. Empty names
     * are skipped, so an empty array, or one holding only empty names, returns false.
     */
    public final boolean isAnyPermissionNotCached(String[] permissions) {
        for (String permission : permissions) {
            if (!TextUtils.isEmpty(permission) && !isPermissionCached(permission)) {
                LogC.info(TAG, "!isPermissionCached(permission)", false);
                return true;
            }
        }
        return false;
    }

    public final boolean isPermissionCached(String permission) {
        SharedPreferences sharedPreferences = this.permissionCache;
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean(permission, false);
        }
        return false;
    }

    /**
     * verifyMode 0 picks a type and passes through the camera check. Any other mode calls
     * showVerifyPayPassMain with type 1 when finger is enabled, else 0, and the default listener.
     */
    public void showVerifyPayPass(String userId, String message, boolean isFingerEnabled, boolean secureFlag, int verifyMode) {
        int type;
        this.userId = userId;
        this.message = message;
        this.secureFlag = secureFlag;
        if (verifyMode == 0) {
            // Example: face pay allowed but face unsupported with finger enabled gives 3. Face pay
            // not allowed with finger enabled gives 1; with neither, it gives 0.
            if (WalletInfoManager.canPayByFace(userId)) {
                boolean isFaceSupported = FaceManager.getInstance(this.activity).isFaceSupported();
                type = 4;
                if (!isFaceSupported) {
                    if (isFingerEnabled) {
                        type = 3;
                    } else {
                        // With face unsupported and finger disabled, type stays 4 and signing is
                        // initialised for the user, so the camera check still runs.
                        PayHccmRequestManager.getInstance().signatureInit(userId);
                    }
                }
            } else if (isFingerEnabled) {
                type = 1;
            } else {
                type = 0;
            }
            LogC.info(TAG, "showVerifyPayPass type = " + type, false);
            this.verifyType = type;
            judgeIfHasCameraPermission();
            return;
        }
        showVerifyPayPassMain(userId, message, isFingerEnabled, secureFlag, null);
    }

    /**
     * Skips the camera check and the stored fields entirely. It uses its own arguments, and a null
     * listener is replaced by the default one.
     */
    public void showVerifyPayPassMain(String userId, String message, boolean isFingerEnabled, boolean secureFlag, final PassWordAuthListener passWordAuthListener) {
        LogC.info(TAG, "showVerifyPayPassMain type = " + (isFingerEnabled ? 1 : 0), false);
        this.fingerDialogFragment = PassWdAuthDialogFragment.newInstance();
        this.fingerDialogFragment.setAllowCancel(false);
        Bundle bundle = new Bundle();
        bundle.putInt("type", isFingerEnabled ? 1 : 0);
        bundle.putString("message", message);
        bundle.putBoolean("setSecureFlag", secureFlag);
        this.fingerDialogFragment.setArguments(bundle);
        PassWordAuthListener authListener = passWordAuthListener != null ? passWordAuthListener : createPassWordAuthListener(userId);
        if (this.activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) this.activity;
            LogC.info(TAG, "processedFingerprintAuth", false);
            this.fingerDialogFragment.showWithPwdListener(fragmentActivity, userId, authListener, true);
            return;
        }
        LogC.info(TAG, "processedFingerprintAuth not instance", false);
    }

    /**
     * Static bridges called from the anonymous listener and login callback, forwarding to the
     * matching instance method of the given manager.
     */
    public static void handleAuthResult(ElectCardPwVerifyManaer manager, int type, String authId, String authData, String userId, String extra) {
        manager.dealCallback(type, authId, authData, userId, extra);
    }

    public static void startFaceVerifyAfterLogin(ElectCardPwVerifyManaer manager, InitParams initParams, String message, boolean secureFlag,
            PassWordAuthListener passWordAuthListener) {
        manager.showFaceVerifyAfterLogin(initParams, message, secureFlag, passWordAuthListener);
    }

    /**
     * Receives 0 on success and 1 on any failure.
     */
    public interface VerifyPayPassCallBackListener {
        void onVerifyResult(int result);
    }
}
