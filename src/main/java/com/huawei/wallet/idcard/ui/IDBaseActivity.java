/*
 * Base activity for ID-card screens that runs pay-password and biometric verification.
 * showVerifyPayPass chooses a verification type from the account's face and finger settings and
 * saves the account, message and secure flag in fields. For type 4 it first goes through a
 * camera-permission flow, either a runtime request or a guide dialog into app settings, and only
 * then shows PassWdAuthDialogFragment. The dialog's listener routes each result by type into
 * finger or face signing through HCCM, and every path ends in onVerifySuccess or onVerifyFail,
 * which subclasses override. Permissions that have been requested are recorded in private
 * SharedPreferences so later requests can tell a first ask from a repeat. The class also builds an
 * UpdateFpServer lazily and can turn the form layout into a read-only detail layout.
 */
package com.huawei.wallet.idcard.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.LinearLayout;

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
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ViewUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.idcard.server.UpdateFpServer;
import com.huawei.wallet.license.ui.EditorAndDetailLayoutFactory;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.Serializable;

public class IDBaseActivity extends CtidBaseActivity {
    public static final String TAG = "IDCard:BaseAct";
    /**
     * Shared by the runtime camera request and the settings launch, so both
     * onRequestPermissionsResult and onActivityResult recognise the camera flow by this code.
     */
    public static final int REQUEST_CODE_CAMERA_PERMISSION = 10001;
    public HwDialogInterface permissionDialog;
    public EditorAndDetailLayoutFactory layoutFactory;
    /**
     * Holds the dialog while it is shown and is set back to null when a result or a negative click
     * arrives.
     */
    public PassWdAuthDialogFragment passWdAuthDialog = null;
    public boolean isVerifying = false;
    /**
     * Maps a permission name to true once it has been requested. It is opened in onCreate, so it
     * is null before then, and isPermissionCached then treats every permission as never requested.
     */
    public SharedPreferences permissionCache;
    /**
     * showVerifyPayPass stores these three fields and showPassWdAuthDialog reads them. They must
     * outlive the call because the dialog may only appear after a permission or settings round
     * trip.
     */
    public int verifyType;
    public String accountId;
    public String message;
    public boolean setSecureFlag;
    /**
     * Built on first use by initUpdateFpServer and reused after that.
     */
    public UpdateFpServer updateFpServer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode 0 is Context.MODE_PRIVATE, and the cache persists across launches, so a permission
        // counts as requested on later runs as well.
        permissionCache = getApplicationContext().getSharedPreferences("permission_requested_cache", 0);
    }

    /**
     * When the account id is empty, this logs in first and then continues with the new user id. A
     * login error reaches the listener as a negative click, so the caller's cancel handling covers
     * it.
     */
    public void showVerifyPayPasswordWithLogin(final InitParams initParams, final String message, final boolean setSecureFlag,
                                                    PassWordAuthListener listener) {
        if (StringUtil.isEmpty(initParams.getAccountId(), true)) {
            LogC.infoWithFlag(TAG, "showVerifyPayPassword loginForInnerSDK", false);
            PayAccountManager.login(this, false, new AccountLoginCallback() {
                public void onLoginError(int errorCode) {
                    LogC.infoWithFlag(TAG, "getPayPassword, login error", false);
                    listener.onPassWdDialogNegativeClick();
                }

                public void onLoginSuccess(AccountInfo accountInfo) {
                    LogC.infoWithFlag(TAG, "showVerifyPayPassword onLoginSuccess", false);
                    // The id is written into the caller's InitParams before the dialog opens,
                    // because the dialog arguments and the default listener both read it from
                    // there.
                    initParams.setAccountId(accountInfo.getUserId());
                    IDBaseActivity.this.showFaceAuthDialog(initParams, message, setSecureFlag, listener);
                }
            });
            return;
        }
        LogC.infoWithFlag(TAG, "showVerifyPayPassword accountID is not null", false);
        showFaceAuthDialog(initParams, message, setSecureFlag, listener);
    }

    /**
     * Unlike showPassWdAuthDialog, this always uses type 5 and passes the whole InitParams in the
     * arguments. A null listener is replaced by the default one bound to the account id.
     */
    public final void showFaceAuthDialog(InitParams initParams, String message, boolean setSecureFlag, PassWordAuthListener listener) {
        LogC.infoWithFlag(TAG, "AfterLogin face type = 5", false);
        this.passWdAuthDialog = PassWdAuthDialogFragment.newInstance();
        this.passWdAuthDialog.setShowInScreen(false);
        Bundle mBundle = new Bundle();
        mBundle.putInt("type", 5);
        mBundle.putString("message", message);
        mBundle.putBoolean("setSecureFlag", setSecureFlag);
        mBundle.putSerializable("mInitParams", initParams);
        this.passWdAuthDialog.setArguments(mBundle);
        if (listener == null) {
            listener = createPassWdAuthListener(initParams.getAccountId());
        }
        this.passWdAuthDialog.showWithPwdListener(this, initParams.getAccountId(), listener, true);
    }

    public void updateOperationTime(String mPassType, String mPassId) {
        // Nothing is updated unless both the pass type and the pass id are non-empty.
        if (TextUtils.isEmpty(mPassType) || TextUtils.isEmpty(mPassId)) {
            LogC.infoWithFlag(TAG, "updateOperationTime mPassType or mPassId is empty", false);
            return;
        }
        new IPassManagerImpl().updatePassState(mPassType, mPassId, (int) System.currentTimeMillis());
    }

    /**
     * Returns null when the "initParams" extra is missing, is not an InitParams, or throws while
     * being read. The exception is logged, not rethrown.
     */
    public final InitParams getInitParamsFromIntent() {
        Serializable object = null;
        try {
            object = new SafeIntent(getIntent()).getSerializableExtra("initParams");
        } catch (RuntimeException e) {
            LogC.errorWithFlagRaw(TAG, "getInitParamsFromIntent runtimeException", false);
        } catch (Exception e2) {
            LogC.errorWithFlagRaw(TAG, "getInitParamsFromIntent Exception::Exception", false);
        }
        return (object == null || !(object instanceof InitParams)) ? null : (InitParams) object;
    }

    /**
     * Does nothing until layoutFactory is set. Otherwise it switches to detail style, gives the
     * content a 24dp bottom margin, and hides the submit tip and button (8 is View.GONE).
     */
    public void hideSubmitLayout() {
        if (this.layoutFactory == null) {
            return;
        }
        this.layoutFactory.switchToDetailStyle();
        LinearLayout mLicenseCntParentLayout = (LinearLayout) findViewById(R.id.license_content_parent_layout);
        if (mLicenseCntParentLayout != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLicenseCntParentLayout.getLayoutParams();
            layoutParams.bottomMargin = UiUtil.convertDpToPx(this, 24.0f);
            mLicenseCntParentLayout.setLayoutParams(layoutParams);
        }
        ViewUtil.setVisibility(findViewById(R.id.layout_submit_tip), 8);
        ViewUtil.setVisibility(findViewById(R.id.layout_submit), 8);
    }

    /**
     * accountId is captured here for the later signing step. The finish callback is ignored. A
     * negative click clears the dialog reference and reports onVerifyFail(-1).
     */
    public final PassWordAuthListener createPassWdAuthListener(final String accountId) {
        return new PassWordAuthListener() {
            public void onAuthResult(int type, String mPassId, String signData, String passWd) {
                IDBaseActivity.this.dealPassWdCallback(type, mPassId, signData, accountId, passWd);
            }

            public void onPassWdDialogFinishCallBack(int type, String mPassId, String signData) {
            }

            public void onPassWdDialogNegativeClick() {
                LogC.infoWithFlag(TAG, "stay fingerDialogFragment not null: " + (IDBaseActivity.this.passWdAuthDialog != null), false);
                IDBaseActivity.this.passWdAuthDialog = null;
                IDBaseActivity.this.onVerifyFail(-1);
            }
        };
    }

    /**
     * The result is routed by type: 1 goes to finger signing, 4 goes to face signing, and any
     * other type, such as 0, succeeds at once with the entered password as the last argument.
     */
    public final void dealPassWdCallback(int type, String mPassId, String signData, String accountId, String passWd) {
        this.passWdAuthDialog = null;
        LogC.infoWithFlag(TAG, "onPassWdDialogFinishCallBack dealCallback, type = " + type, false);
        if (type == 1) {
            dealFingerSign(type, mPassId, signData, accountId);
        } else if (type == 4) {
            dealFaceSign(type, mPassId, signData, accountId);
        } else {
            onVerifySuccess(type, mPassId, signData, passWd);
        }
    }

    /**
     * If face pay is enabled for the account, this builds a sign source from the device UDID, app
     * id, a time-based nonce, terminal info and "face:" plus the pass id, then signs it through
     * HCCM. A non-zero return code or a null return string gives onVerifyFail(-3); otherwise
     * onVerifySuccess receives rawData. If face pay is off, it succeeds with null.
     */
    public final void dealFaceSign(int type, String mPassId, String signData, String accountId) {
        if (WalletInfoManager.canPayByFace(accountId)) {
            NewFingerPriObj faceObj = new NewFingerPriObj();
            faceObj.setUdId(PhoneDeviceUtil.getUdid(getBaseContext()));
            faceObj.setAppId("com.huawei.wallet");
            faceObj.setNonce(TimeUtil.getNowTimeString());
            faceObj.setFlashId(FingerPrintManager.getTerminalInfo());
            faceObj.setFpId("face:" + mPassId);
            faceObj.setFpList("face:" + mPassId);
            String rawData = faceObj.buildSignSource(accountId);
            PayHccmResponse signResponse = PayHccmRequestManager.getInstance().signData(rawData);
            LogC.infoWithFlag(TAG, "dealFace HCCM response, returnCode=" + signResponse.getReturnCode(), false);
            if (0 != signResponse.getReturnCode() || signResponse.getReturnStr() == null) {
                LogC.infoWithFlag(TAG, "dealFace HCCM fail, signResponse.getReturnStr()=" + signResponse.getReturnStr(), false);
                onVerifyFail(-3);
            } else {
                LogC.infoWithFlag(TAG, "dealFace HCCM success, signResponse.getReturnStr()=" + signResponse.getReturnStr(), false);
                onVerifySuccess(type, mPassId, signData, rawData);
            }
            return;
        }
        onVerifySuccess(type, mPassId, signData, null);
    }

    /**
     * Follows the same flow as dealFaceSign, but the fingerprint id is the account's first stored
     * fingerprint and the source is built with buildSignSourceWithFpId. If finger pay is off, it
     * succeeds with null.
     */
    public final void dealFingerSign(int type, String mPassId, String signData, String accountId) {
        if (FingerInfoController.isFingerPayEnabled(accountId)) {
            LogC.infoWithFlag(TAG, "dealFinger SupportCertificate true", false);
            NewFingerPriObj mFingerObj = new NewFingerPriObj();
            mFingerObj.setUdId(PhoneDeviceUtil.getUdid(getBaseContext()));
            mFingerObj.setAppId("com.huawei.wallet");
            mFingerObj.setFpId(WalletInfoManager.getInstance().getFirstFingerprint(accountId));
            mFingerObj.setFlashId(FingerPrintManager.getTerminalInfo());
            mFingerObj.setNonce(TimeUtil.getNowTimeString());
            String oriData = mFingerObj.buildSignSourceWithFpId(accountId);
            PayHccmResponse signResponse = PayHccmRequestManager.getInstance().signData(oriData);
            if (0 != signResponse.getReturnCode() || signResponse.getReturnStr() == null) {
                LogC.infoWithFlag(TAG, "dealFinger HCCM fail, signResponse.getReturnStr()=" + signResponse.getReturnStr(), false);
                onVerifyFail(-3);
            } else {
                LogC.infoWithFlag(TAG, "dealFinger HCCM success, signResponse.getReturnStr()=" + signResponse.getReturnStr(), false);
                onVerifySuccess(type, mPassId, signData, oriData);
            }
        } else {
            onVerifySuccess(type, mPassId, signData, null);
        }
    }

    /**
     * The guide dialog has a settings button that opens this app's details page in system
     * settings, a cancel button, and back-key handling. Cancel and back both end verification with
     * onVerifyFail(-1).
     */
    public final void showPermissionGuideDialog(String message) {
        this.permissionDialog = WidgetBuilder.createDialog(this);
        this.permissionDialog.setTitle(getString(R.string.huaweipay_note));
        this.permissionDialog.setMessage(message);
        this.permissionDialog.setPositiveButton(getString(R.string.go_settings), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                LogC.infoWithFlag(TAG, "go to setting", false);
                try {
                    Intent mIntent = new Intent();
                    mIntent.setPackage("com.android.settings");
                    mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    mIntent.setData(Uri.fromParts("package", IDBaseActivity.this.getPackageName(), null));
                    // If the helper reports false, verification fails with -1. The return from
                    // settings is handled in onActivityResult under the same request code.
                    SafeStartActivityUtil.startActivityForResultWithCallbackOnly(IDBaseActivity.this, mIntent, REQUEST_CODE_CAMERA_PERMISSION, result -> {
                        if (!result) {
                            IDBaseActivity.this.onVerifyFail(-1);
                        }
                    });
                } catch (ActivityNotFoundException e) {
                    LogC.infoWithFlag(TAG, "error: com.huawei.hwid.ACTION_MAIN_SETTINGS ActivityNotFoundException;", false);
                } catch (SecurityException e2) {
                    LogC.infoWithFlag(TAG, "error: java.lang.SecurityException:", false);
                }
                // The dialog is dismissed in every branch, including when settings could not be
                // opened.
                IDBaseActivity.this.permissionDialog.dismiss();
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }
        });
        this.permissionDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                LogC.errorWithFlagRaw(TAG, "showPermissionGuideDialog setNegativeButton", false);
                IDBaseActivity.this.permissionDialog.dismiss();
                IDBaseActivity.this.onVerifyFail(-1);
                ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
            }
        });
        this.permissionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    LogC.errorWithFlagRaw(TAG, "showPermissionGuideDialog KEYCODE_BACK", false);
                    dialog.dismiss();
                    IDBaseActivity.this.onVerifyFail(-1);
                }
                // Returning false leaves the key event unconsumed, so default handling still runs
                // after dismissal.
                return false;
            }
        });
        // With both cancel routes turned off, the only exits are the two buttons and the back key
        // handled above.
        this.permissionDialog.setCancelable(false);
        this.permissionDialog.setCanceledOnTouchOutside(false);
        this.permissionDialog.show();
    }

    /**
     * The intent is wrapped in SafeIntent before it goes up. Settings sends back no grant result,
     * so camera permission is checked again here: granted shows the dialog, otherwise it fails
     * with -1.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, new SafeIntent(intent));
        if (REQUEST_CODE_CAMERA_PERMISSION == requestCode) {
            if (BaseLibUtil.hasPermission(this, "android.permission.CAMERA")) {
                LogC.infoWithFlag(TAG, "onActivityResult has camera permission", false);
                showPassWdAuthDialog();
                return;
            }
            LogC.infoWithFlag(TAG, "onActivityResult no camera permission", false);
            onVerifyFail(-1);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every requested permission is marked as requested, whatever the request code or outcome,
        // so later calls to requestCameraPermission can choose the settings dialog.
        setPermissionCache(permissions, Boolean.valueOf(true));
        boolean result = allGranted(grantResults);
        if (REQUEST_CODE_CAMERA_PERMISSION == requestCode) {
            if (result) {
                showPassWdAuthDialog();
            } else {
                onVerifyFail(-1);
            }
        }
    }

    private void setPermissionCache(String[] permissions, Boolean isRequestStatus) {
        if (this.permissionCache != null) {
            for (String permission : permissions) {
                // One commit per permission, each written synchronously before the loop moves on.
                this.permissionCache.edit().putBoolean(permission, isRequestStatus.booleanValue()).commit();
            }
        }
    }

    /**
     * A null or empty array counts as not granted; Android gives an empty array when the request
     * is interrupted. For example {0, -1} returns false at the second entry, and {0} returns true,
     * because 0 is PERMISSION_GRANTED.
     */
    private static boolean allGranted(int[] grantResults) {

        if (grantResults != null && grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != 0) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    public UpdateFpServer getUpdateFpServer() {
        return initUpdateFpServer(false);
    }

    /**
     * needSms takes effect only when the server is first created; later calls return the cached
     * instance and ignore it. For example, getUpdateFpServer() followed by
     * initUpdateFpServer(true) returns a server built with needSms false. Without intent params,
     * it falls back to new InitParams holding the current user id.
     */
    public UpdateFpServer initUpdateFpServer(boolean needSms) {
        if (this.updateFpServer == null) {
            InitParams params = getInitParamsFromIntent();
            if (params == null) {
                params = new InitParams();
                params.setAccountId(AccountManager.getInstance().getUserId2());
            }
            params.setNeedSms(needSms);
            this.updateFpServer = new UpdateFpServer(this,params);
        }
        return this.updateFpServer;
    }

    /**
     * Empty entries are skipped, so an empty array, or one holding only empty strings, returns
     * false.
     */
    public final boolean hasUncachedPermission(String[] perm) {
        for (String permission : perm) {
            if (!(TextUtils.isEmpty(permission) || isPermissionCached(permission))) {
                LogC.infoWithFlag(TAG, "!isPermissionCached(permission)", false);
                return true;
            }
        }
        return false;
    }

    public final boolean isPermissionCached(String permission) {
        return this.permissionCache != null ? this.permissionCache.getBoolean(permission, false) : false;
    }

    /**
     * The fields are saved before any branching. A non-zero authType skips type selection and the
     * camera check and shows the dialog with type 1 or 0. Otherwise: face pay enabled gives 4; if
     * face hardware is unsupported, tryChangeFinger turns that into 3, while without it the type
     * stays 4 and signatureInit runs. Face pay disabled gives 1 with tryChangeFinger and 0
     * without.
     */
    public void showVerifyPayPass(String accountId, String message, boolean tryChangeFinger, boolean setSecureFlag, int authType) {
        this.accountId = accountId;
        this.message = message;
        this.setSecureFlag = setSecureFlag;
        int type = 0;
        if (authType != 0) {
            showVerifyPayPassDialog(accountId, message, tryChangeFinger, setSecureFlag, null);
            return;
        }
        if (WalletInfoManager.canPayByFace(accountId)) {
            type = 4;
            if (!FaceManager.getInstance(this).isFaceSupported()) {
                if (tryChangeFinger) {
                    type = 3;
                } else {
                    PayHccmRequestManager.getInstance().signatureInit(accountId);
                }
            }
        } else if (tryChangeFinger) {
            type = 1;
        }
        LogC.infoWithFlag(TAG, "showVerifyPayPass type = " + type, false);
        this.verifyType = type;
        checkCameraPermissionAndVerify();
    }

    public final void checkCameraPermissionAndVerify() {
        // Only type 4 needs the camera; every other type shows the dialog straight away.
        if (4 == this.verifyType) {
            if (BaseLibUtil.hasPermission(this, "android.permission.CAMERA")) {
                LogC.infoWithFlag(TAG, "judgeIfHasCameraPermission has camera permission", false);
                showPassWdAuthDialog();
            } else {
                requestCameraPermission();
            }
            return;
        }
        showPassWdAuthDialog();
    }

    /**
     * The base version only reports an analytics event with requestCode as its code. In this
     * class, -1 comes from cancel, back or permission denial, and -3 comes from HCCM signing
     * failure.
     */
    public void onVerifyFail(int requestCode) {
        LogC.infoWithFlag(TAG, "pay password verify fail.", false);
        HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil.createSceneInfo("Wallet_033001", Constant.ISSUER_ID, 20);
        EidHiAnalyticsUtil.setSceneTime(sceneInfo);
        EidHiAnalyticsUtil.reportEventInfo(sceneInfo, "Wallet_033001002", requestCode, null, "finger verify fail", null);
    }

    /**
     * Hook for the end of an eID image upload; the base only logs it, subclasses move on.
     */
    public void onUploadResult(int requestType, String desKeyBase64, String cryptImageBase64, String eidReqId) {
        LogC.infoWithFlag(TAG, "upload result, requestType = " + requestType, false);
    }

    /**
     * passWd carries the entered password, the signed source data, or null, depending on the path
     * that led here.
     */
    public void onVerifySuccess(int type, String mPassId, String signData, String passWd) {
        LogC.infoWithFlag(TAG, "pay password verify success，get TA sign.", false);
        HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil.createSceneInfo("Wallet_033001", Constant.ISSUER_ID, 20);
        EidHiAnalyticsUtil.setSceneTime(sceneInfo);
        EidHiAnalyticsUtil.reportEventInfo(sceneInfo, "0", 0, null, "finger verify success", null);
    }

    public final void requestCameraPermission() {
        if (!BaseLibUtil.hasPermission(this, "android.permission.CAMERA")) {
            String[] permission = new String[]{"android.permission.CAMERA"};
            // shouldShowRequestPermissionRationale is false both before the first request and
            // after a permanent denial, so the cache tells these apart. A first ask gets the
            // system prompt; a cached and permanently denied permission gets the settings guide
            // dialog.
            if (hasUncachedPermission(permission) || shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                LogC.infoWithFlag(TAG, "permissionRequest apply camera permission", false);
                requestPermissions(permission, REQUEST_CODE_CAMERA_PERMISSION);
                return;
            }
            showCameraPermissionDialog();
            LogC.infoWithFlag(TAG, "permissionRequest showPermissionCustomDialog", false);
            return;
        }
        LogC.infoWithFlag(TAG, "permissionRequest has camera permission", false);
        showPassWdAuthDialog();
    }

    public final void showCameraPermissionDialog() {
        StringBuilder permissionStr = new StringBuilder(getString(R.string.needed_permission_tips)).append("\n").append(getString(R.string.common_hint_goto_setting_permission_camera));
        // Any guide dialog still open is dismissed before a new one is built, so only one stays on
        // screen.
        if (this.permissionDialog != null) {
            this.permissionDialog.dismiss();
        }
        showPermissionGuideDialog(permissionStr.toString());
    }

    /**
     * Reads the fields saved by showVerifyPayPass and attaches a fresh default listener on every
     * call. Unlike showFaceAuthDialog, it puts no InitParams in the arguments.
     */
    public final void showPassWdAuthDialog() {
        LogC.infoWithFlag(TAG, "showVerifyPaPayPassword begin", false);
        this.passWdAuthDialog = PassWdAuthDialogFragment.newInstance();
        this.passWdAuthDialog.setShowInScreen(false);
        Bundle bundle = new Bundle();
        bundle.putInt("type", this.verifyType);
        bundle.putString("message", this.message);
        bundle.putBoolean("setSecureFlag", this.setSecureFlag);
        this.passWdAuthDialog.setArguments(bundle);
        this.passWdAuthDialog.showWithPwdListener(this, this.accountId, createPassWdAuthListener(this.accountId), true);
    }

    /**
     * The type is 1 when tryChangeFinger is set and 0 otherwise. Nothing is stored in the fields,
     * and a listener the caller supplies is used as is.
     */
    public void showVerifyPayPassDialog(final String accountId, String message, boolean tryChangeFinger, boolean setSecureFlag, PassWordAuthListener listener) {
        LogC.infoWithFlag(TAG, "showVerifyPayPassMain type = " + (tryChangeFinger ? 1 : 0), false);
        this.passWdAuthDialog = PassWdAuthDialogFragment.newInstance();
        this.passWdAuthDialog.setShowInScreen(false);
        Bundle mBundle = new Bundle();
        mBundle.putInt("type", tryChangeFinger ? 1 : 0);
        mBundle.putString("message", message);
        mBundle.putBoolean("setSecureFlag", setSecureFlag);
        this.passWdAuthDialog.setArguments(mBundle);
        if (listener == null) {
            listener = createPassWdAuthListener(accountId);
        }
        this.passWdAuthDialog.showWithPwdListener(this, accountId, listener, true);
    }
}
