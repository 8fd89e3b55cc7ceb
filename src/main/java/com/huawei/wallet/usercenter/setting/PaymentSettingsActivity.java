/*
 * Shows and switches the payment verification method (pay password, fingerprint or face) for the
 * signed-in user, with one row per method whose checkbox mirrors the server-side state. A tap
 * passes through onClick and doClick, which park it in pendingClickId until wallet security info
 * and user info are loaded, and then ask for the pay password. onPayPassVerifySuccess uses the
 * isClickFace, isClickPassword and isClickFinger flags to choose between a certificate request, a
 * biometric auth dialog and a turn-off request. Server replies arrive as messages on LocalHandler
 * and end in dealMessage. Each successful change re-queries wallet info, and the success callback
 * for that query redraws the rows. When the screen is opened from a bind-card, blue-account or
 * mobile-POS flow, back navigation and an already enabled biometric finish it with a result
 * instead.
 */
package com.huawei.wallet.usercenter.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.swipe.channel.RFConfChangeManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.ui.bindcard.BindCardSuccessActivityUtil;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.ui.dialog.FaceRecordTipDialog;
import com.huawei.nfc.constant.EventOpenAccount;
import com.huawei.pay.FaceManager;
import com.huawei.pay.logic.ReturnCodeStatus;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.bi.FaceOperationAnlytics;
import com.huawei.pay.logic.biometric.BiometricSecurityEnhanceManager;
import com.huawei.pay.logic.biometric.securityenhance.SecurityEnhanceRequestResponseBase;
import com.huawei.pay.logic.common.ConsumerInfoManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.logic.finger.utils.FingerStructureUtils;
import com.huawei.pay.logic.hccm.PayHccmRequestManager;
import com.huawei.pay.logic.hccm.PayHccmResponse;
import com.huawei.pay.model.WalletInfo;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.server.payapi.iface.PayPassResponseBase;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetFPPwd;
import com.huawei.pay.server.payapi.iface.consumerinfo.ConsumerInfoResponse;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.pay.PassWdAuthDialogFragment;
import com.huawei.pay.ui.setting.security.PayPasswordActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.widget.FingerPrintRecordTipDialog;
import com.huawei.pay.util.Util;
import com.huawei.protocol.ApiManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.huawei.wallet.base.bundle.privatra.PrivaTraManagerApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.ViewUtil;
import com.huawei.wallet.logic.bi.WalletAnalytics;
import com.huawei.wallet.logic.overseas.ICheckSerCountryCallBack;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.safetylock.listener.IsShowVerifyListener;
import com.huawei.wallet.nfc.bankcard.safetylock.listener.TypeCheckListener;
import com.huawei.wallet.nfc.bankcard.safetylock.presenter.SafeLockManager;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.usercenter.setting.controller.FaceSettingController;
import com.huawei.wallet.usercenter.setting.controller.HwUiPayHccmCallBack;
import com.huawei.wallet.usercenter.setting.controller.HwUiPayHccmController;
import com.huawei.wallet.usercenter.setting.controller.IFaceViewCallback;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.PermissionCheck;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the row click listener. It also implements IFaceViewCallback, so the face controller
 * can reach this activity's handler, face manager, dialogs and wallet query, and
 * HwUiPayHccmCallBack, so a certificate result comes back to onCertificateReceived.
 */
public class PaymentSettingsActivity extends BaseWalletActivity implements View.OnClickListener, IFaceViewCallback, HwUiPayHccmCallBack {
    /**
     * The value 1017 is the message that dealMessage turns into a bind-failure toast plus a
     * certificate abandon. The sending and handling code both use the literal 1017 rather than
     * this constant.
     */
    public static final int BIND_FAIL = 1017;
    public static final String BIND_CARD_SUCCESS_SOURCE = "bindCardSuccess";
    public static final String BLUE_ACCOUNT_ADD_SOURCE = "BlueAccountAddActivity";
    public static final String MOBILE_POS_ADD_SOURCE = "MobilePosAddActivity";
    /**
     * These are the biometric type codes given to bindBiometricAuth: 2 in the fingerprint dialog
     * and 4 in the face dialog, where the calls use literals.
     */
    public static final int FINGER_AUTH_TYPE = 2;
    public static final int FACE_AUTH_TYPE = 4;
    public static final String TAG = "PaymentSettingsActivity";
    /**
     * dealMessage and handleFaceMessage compare against the literal numbers, not these constants,
     * so editing a constant here does not change message routing.
     */
    public static final int MSG_SET_FACE_VIEW = 1000;
    public static final int MSG_CODE_1001 = 1001;
    public static final int MSG_TURN_ON_FINGERPRINT = 1002;
    public static final int MSG_TURN_ON_FINGERPRINT_FAIL = 1003;
    public static final int MSG_SET_INFO = 1004;
    public static final int MSG_SET_INFO_FAIL = 1005;
    public static final int MSG_REFRESH_VIEWS = 1006;
    public static final int NO_RESULT_CODE = -13;
    public static final int LOCKED_DIALOG_ID = 2014062034;
    public static final int MSG_FACE_ENROLL = 1007;
    public static final int MSG_FACE_UPDATE = 1008;
    public static final int MSG_FACE_REMOVE = 1009;
    public static final int MSG_FACE_QUERY = 1010;
    public static final int MSG_FACE_CHECK = 1011;
    public static final int MSG_FACE_CANCEL = 1012;
    public static final int FACE_BIND_TYPE = 4;
    public static final String IS_NEED_BIOMETRIC_VERIFICATION_KEY = "is_need_biometric_verification";
    /**
     * Holds the time of the previous onClick for the 300 ms repeat filter. It is updated on every
     * tap, including ignored ones.
     */
    public long lastClickTime = 0;
    /**
     * Holds a row id while security info or user info is still loading. The value -1 means none is
     * parked, and responseOnclick replays only ids above zero.
     */
    public int pendingClickId = -1;
    /**
     * Each flag records which row started the current pay-password verification.
     * onPayPassVerifySuccess, onPayPassVerifyFail and onCertificateReceived read and clear them.
     */
    public boolean isClickFace = false;
    public boolean isClickPassword = false;
    public boolean isClickFinger = false;
    /**
     * Holds the last value passed to the service-country success callback in judgeShowOverseas.
     */
    public boolean isFaceVerifyPending = false;
    public View pinLine;
    public View fingerprintLine;
    public HwCheckBox passwordRadioButton;
    public HwCheckBox fingerPrintRadioButton;
    public LinearLayout passwordLayout;
    public LinearLayout fingerPrintLayout;
    public FrameLayout passwordLayoutClick;
    public FrameLayout fingerPrintLayoutClick;
    public PassWdAuthDialogFragment passWdAuthDialog;
    public FrameLayout faceLayoutClick;
    public HwCheckBox faceRadioButton;
    /**
     * Assigned in initData. It stays null when initData returns early because there is no network.
     */
    public FaceManager faceManager = null;
    public LinearLayout faceLayout;
    public FaceSettingController faceSettingController;
    /**
     * Built during construction with the no-argument Handler constructor, so it binds to the
     * thread creating the activity, which is the main thread. All reply messages are therefore
     * handled there.
     */
    public LocalHandler localHandler = new LocalHandler(this);
    /**
     * Read from the intent in initData. When true, initViews hides the password row and its
     * divider.
     */
    public boolean isNeedBiometricVerification = false;
    /**
     * Holds the launch source from the intent and is empty when the extra is absent. The values
     * bindCardSuccess, BlueAccountAddActivity and MobilePosAddActivity change how back navigation
     * and an already enabled biometric end the screen.
     */
    public String fromActivity = "";
    public ViewGroup rootLayout;
    public Map<String, String> businessSupportMap;
    public HwUiPayHccmController hccmController;
    /**
     * Points to the private preferences file face_id_cache. setFaceView writes the first enrolled
     * face id under faceId while face pay is on, and -1 while it is off.
     */
    public SharedPreferences faceIdCache;
    /**
     * Set when a password-row tap turns face off, or turns fingerprint off while a certificate
     * exists. setPasswordView clears it and abandons the certificate once the password row is the
     * active method.
     */
    public boolean isFingerPendingSet = false;
    /**
     * Read from the intent. When true, applyRadioButtonStyle changes padding and checkbox
     * drawables.
     */
    public boolean isFromMinimalActivity = false;
    public int verifyMode;

    /**
     * Acts only when the IsSupportOrientation resource is true. The root view is looked up once
     * and reused, and onConfigurationChanged calls this method again to re-adapt the layout after
     * rotation.
     */
    private void applyOrientation() {
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            if (rootLayout == null) {
                rootLayout = (ViewGroup) findViewById(R.id.payment_activity_root_layout);
            }
            UIUtil.adaptLayoutOrientation(this, rootLayout, true);
        }
    }

    /**
     * Redraws the face row from wallet state. Without face support the row is hidden. With support
     * but no pay password or no account info, the row is visible but disabled and grey. Otherwise
     * the checkbox shows whether face pay is on, and the row is clickable only while face pay is
     * off, so tapping the active method does nothing.
     */
    public final void setFaceView() {
        logState("setFaceView ");
        if (FaceManager.getInstance(mContext).isFaceSupported()) {
            faceLayout.setVisibility(View.VISIBLE);
            AccountInfo info = PayAccountManager.queryAccountInfo(getInitParams().getUserId());
            if (hasSetPayPassword() && info != null) {
                boolean flag = WalletInfoManager.isFacePayEnabled(initParams.getUserId());
                faceRadioButton.setChecked(flag);
                LogC.i("PaymentSettingsActivity", "PaymentSettingsActivity setFaceView sharedPreferences", false);
                if (flag) {
                    // From bind-card success or blue-account add, an already active face returns
                    // to the caller with result 21960 at once, and the row setup below is skipped.
                    if (fromActivity.equals(BIND_CARD_SUCCESS_SOURCE) || BLUE_ACCOUNT_ADD_SOURCE.equals(fromActivity)) {
                        LogC.i(TAG, "finish automatically after setting biometrics", false);
                        setResult(21960);
                        finish();
                        return;
                    } else {
                        if (faceIdCache != null) {
                            // Only the first enrolled id is cached. A null or empty id array
                            // leaves the previously cached value in place.
                            int[] tempIds = FaceManager.getInstance(this).getEnrolledFaceIds();
                            if (tempIds != null && tempIds.length > 0) {
                                LogC.i(TAG, "face id save in cache", false);
                                faceIdCache.edit().putInt("faceId", tempIds[0]).commit();
                            }
                        }
                    }
                    faceLayoutClick.setClickable(false);
                } else {
                    if (faceIdCache != null) {
                        LogC.i(TAG, "clear face id in cache", false);
                        faceIdCache.edit().putInt("faceId", -1).commit();
                    }
                    faceLayoutClick.setClickable(true);
                }
                faceLayout.setEnabled(true);
                textToBefore(R.id.payment_activity_face_title);
                textToBefore(R.id.payment_activity_face_title_hint);
            } else {
                faceLayout.setEnabled(false);
                textToGrey(R.id.payment_activity_face_title);
                textToGrey(R.id.payment_activity_face_title_hint);
            }
        } else {
            faceLayout.setVisibility(View.GONE);
        }
    }

    private void applyRadioButtonStyle() {
        // Returns at once unless the screen came from the minimal flow.
        if (!isFromMinimalActivity) {
            return;
        }
        // Converts 8 dp and 12 dp to pixels for the current density and applies them as start and
        // end padding. Each checkbox drawable is then swapped for the radio selector.
        int vPadding = UiUtil.dp2px(this, 8.0f);
        int hPadding = UiUtil.dp2px(this, 12.0f);
        ViewUtil.setPaddingStartEnd(findViewById(R.id.card_list_message), vPadding, vPadding);
        ViewUtil.setPaddingStartEnd(findViewById(R.id.payment_card_view), hPadding, hPadding);
        if (passwordRadioButton != null) {
            passwordRadioButton.setButtonDrawable(R.drawable.hwradiobutton_selector_emui);
        }
        if (fingerPrintRadioButton != null) {
            fingerPrintRadioButton.setButtonDrawable(R.drawable.hwradiobutton_selector_emui);
        }
        if (faceRadioButton != null) {
            faceRadioButton.setButtonDrawable(R.drawable.hwradiobutton_selector_emui);
        }
    }

    // The IMEI is accepted only if it is not empty and not one repeated character.
    private boolean checkImeiOk() {
        String imei = PhoneDeviceUtil.getImei(this);
        if (TextUtils.isEmpty(imei)) {
            return false;
        }
        // Compares each neighbouring pair of characters and returns true at the first difference.
        // For "1111" no pair differs, so the result is false. A one-character value skips the loop
        // and is also rejected.
        for (int i = 0; i < imei.length() - 1; i++) {
            if (imei.charAt(i) != imei.charAt(i + 1)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public InitParams getInitParams() {
        return initParams;
    }

    /**
     * Uses plain back when the source is empty or unknown. From mobile-POS add, it finishes with
     * result 4 and both biometric states. From bind-card success or blue-account add, it finishes
     * directly when neither biometric is on and otherwise goes through handleBindCardBack. In both
     * of those last cases the from-bind-card flag is then cleared.
     */
    @Override
    public void onBackPressed() {
        if (TextUtils.isEmpty(fromActivity) || (!BIND_CARD_SUCCESS_SOURCE.equals(fromActivity) && !BLUE_ACCOUNT_ADD_SOURCE.equals(fromActivity))) {
            if (TextUtils.isEmpty(fromActivity) || !MOBILE_POS_ADD_SOURCE.equals(fromActivity)) {
                LogC.i(TAG, "onBackPressed with super.", false);
                super.onBackPressed();
                return;
            }
            notifyCallApp(4, fingerPrintRadioButton.isChecked(), faceRadioButton.isChecked());
            return;
        }
        LogC.i(TAG, "onBackPressed with bindCardSuccess.", false);
        if (!fingerPrintRadioButton.isChecked() && !faceRadioButton.isChecked()) {
            LogC.i(TAG, "finish onBackPressed", false);
            finish();
        } else {
            handleBindCardBack();
        }
        BindCardSuccessActivityUtil.setFromBindCard(false);
    }

    /**
     * Repeats the routing of onBackPressed for the action bar arrow. A change to either exit path
     * needs the same change in the other.
     */
    @Override
    public void onHomeRetrunArrowClick() {
        if (TextUtils.isEmpty(fromActivity) || (!BIND_CARD_SUCCESS_SOURCE.equals(fromActivity) && !BLUE_ACCOUNT_ADD_SOURCE.equals(fromActivity))) {
            if (TextUtils.isEmpty(fromActivity) || !MOBILE_POS_ADD_SOURCE.equals(fromActivity)) {
                LogC.i(TAG, "onHomeRetrunArrowClick with super.", false);
                super.onHomeRetrunArrowClick();
                return;
            }
            notifyCallApp(4, fingerPrintRadioButton.isChecked(), faceRadioButton.isChecked());
            return;
        }
        LogC.i(TAG, "onHomeRetrunArrowClick with bindCardSuccess.", false);
        if (!fingerPrintRadioButton.isChecked() && !faceRadioButton.isChecked()) {
            LogC.i(TAG, "finish onHomeReturnArrowClick", false);
            finish();
        } else {
            handleBindCardBack();
        }
        BindCardSuccessActivityUtil.setFromBindCard(false);
    }

    /**
     * Sends one analytics scene per fingerprint turn-on reply. The type is CER under setup state
     * 530 and DATA_BASIC otherwise, and the result is 0 only for return code "0", else 001. For
     * example, code 9002386 under state 532 reports result 001, type DATA_BASIC and state 532.
     * Nothing is sent when the scene info comes back null.
     */
    private void reportFingerSupportState(String responseCode) {
        int fp_set_supportState = FingerInfoController.getFpSetSupportState();
        String type = "DATA_BASIC";
        if (fp_set_supportState == 530) {
            type = "CER";
        }
        String result;
        if (TextUtils.equals(responseCode, "0")) {
            result = "0";
        } else {
            result = "001";
        }
        HianalyticsSceneInfo info = HianalyticsManage.getInstance().createSceneInfo("Finger_Set_Support_State", null, 10);
        if (info != null) {
            info.setResult(result);
            info.setReturnCode(responseCode);
            info.setState(fp_set_supportState + "");
            info.setType(type);
            info.setStatus("0");
            info.setDescription("result = " + result + ", returnCode = " + responseCode + ", fpSetSupportState = " + fp_set_supportState + ", type = " + type);
            HianalyticsManage.getInstance().report(info);
        }
    }

    /**
     * Every wallet query ends here, including those sent after a method change, so this is where
     * the rows pick up new server state. The parked click is replayed before the rows are redrawn,
     * so a tap made before security info arrived carries on now.
     */
    @Override
    public void onWalletInfoQuerySuccess() {
        logState("onWalletInfoQuerySuccess");
        super.onWalletInfoQuerySuccess();
        dismissProgress();
        responseOnclick();
        setPasswordView();
        setFingerView();
        judgeShowFaceSwitch();
    }

    /**
     * Dismisses the spinner and passes the security-info-unavailable text to the overload check. A
     * parked click id is kept for a later successful query.
     */
    @Override
    public void onWalletInfoQueryFail(String returnCode) {
        logState("onWalletInfoQueryFail ");
        super.onWalletInfoQueryFail(returnCode);
        dismissProgress();
        checkServiceOverLoad(returnCode, getResources().getString(R.string.unobtain_safeinfo));
    }

    /**
     * Formats the given string resource with the argument 5 and shows it as a toast.
     */
    @Override
    public void showErrorRes(int errorCode) {
        SecureKeyboardUtil.showToastText(this, mContext.getResources().getString(errorCode, new Object[]{Integer.valueOf(5)}));
    }

    /**
     * Opens the pay password screen and passes initParams through ParamsEncryptUtil.
     */
    @Override
    public void onCheckPasswordSuccess() {
        logState("onCheckPasswordSuccess");
        super.onCheckPasswordSuccess();
        Intent intent = new Intent(this, PayPasswordActivity.class);
        ParamsEncryptUtil.putEncryptParams(intent, initParams);
        startActivity(intent);
    }

    /**
     * Returns true only when a wallet info record for the user exists and reports security info. A
     * missing record is treated as not yet queried.
     */
    private boolean hasQuerySecurityInfo() {
        logState("hasQuerySecurityInfo");
        WalletInfo walletInfo = WalletInfoManager.getInstance().getWalletInfo(initParams.getUserId());
        if (walletInfo == null) {
            LogC.e(TAG, "PaymentSettingsActivity has not query security info", false);
            return false;
        }
        return walletInfo.hasSecurityInfo();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showErrorString(int errorCode) {
        SecureKeyboardUtil.showToast(this, errorCode);
    }

    @Override
    public FaceManager getFaceManager() {
        return faceManager;
    }

    @Override
    public boolean isFaceAvailable() {
        return fingerPrintRadioButton.isChecked();
    }

    /**
     * Always uses query flag 16384 and passes isResetToken through to the base query.
     */
    @Override
    public void queryWalletInfo5(boolean isResetToken) {
        queryWalletInfo(initParams.getUserId(), 16384, isResetToken);
    }

    /**
     * Casts the response to PayPassResponseBase to build the error text, so callers must pass that
     * type or a subtype of it.
     */
    @Override
    public void showLockedPassError(SecurityEnhanceRequestResponseBase securityEnhanceRequestResponseBase) {
        showPassLockedDialog(ReturnCodeStatus.getErrorMessage(this, (PayPassResponseBase) securityEnhanceRequestResponseBase));
    }

    @Override
    public Handler getHandler() {
        return localHandler;
    }

    /**
     * Face is handled first. The first enrolled face id, if any, is copied into initParams, then face is
     * enabled through the auth dialog with type 4 if its box is unchecked, or switched off if it
     * is checked. Otherwise, for a fingerprint click, the fingerprint password dialog opens.
     */
    @Override
    public void onCertificateReceived(int requestType, PayHccmResponse hccmResponse) {
        logState("hccmRequestCertificateSuccess");
        if (isClickFace) {
            isClickFace = false;
            int[] enrolledIds = faceManager.getEnrolledFaceIds();
            if (enrolledIds != null && enrolledIds.length > 0) {
                initParams.bindId = "" + enrolledIds[0];
            }
            // A missing face controller also leads to the auth dialog, because turning face off
            // needs the controller.
            if (!faceRadioButton.isChecked() || faceSettingController == null) {
                showFaceAuthDialog(4);
            } else {
                logState("hccmRequestCertificateSuccess faceCheckBox.isChecked() && faceSettingController != null");
                faceSettingController.turnOffFacePwd(faceManager);
            }
        } else if (isClickFinger) {
            // processInputPayPass raises isClickFinger for every verify request, so the face flag
            // must be tested first for a face tap to reach its branch.
            logState("hccmRequestCertificateSuccess isClickFinger");
            isClickFinger = false;
            openFingerDialog();
        }
    }

    @Override
    public void showLoading() {
        showProgress20();
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    /**
     * Posts the cancel to the UI thread, so handler callbacks and pool threads can call this
     * method.
     */
    @Override
    public void dismissProgress() {
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PaymentSettingsActivity.this.cancelProgress();
            }
        });
    }

    /**
     * EventBus delivers this on the main thread. Only event type 9 re-runs the face switch query,
     * and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(EventOpenAccount account) {
        if (account.getEventType() == 9) {
            LogC.i(TAG, "Notify to refresh showface switch.", false);
            judgeShowFaceSwitch();
        }
    }

    /**
     * Called from initViews. On success it stores the flag and sends message 1006, which redraws
     * the password, fingerprint and face rows. Failure only logs, and the rows keep their initial
     * state until another refresh.
     */
    private void judgeShowOverseas() {
        LogC.i(TAG, "PaymentSettingsActivity judgeShowOverseas.", false);
        ICheckSerCountryCallBack rightsCallBack = new ICheckSerCountryCallBack() {
            @Override
            public void onFail(String errMsg) {
                LogC.i(PaymentSettingsActivity.TAG, "PaymentSettingsActivity judgeShowOverseas failed, errCode:" + errMsg, false);
            }

            @Override
            public void onSuccess(boolean isRightSuccess) {
                LogC.i(PaymentSettingsActivity.TAG, "PaymentSettingsActivity judgeShowOverseas success, isChinese=" + isRightSuccess, false);
                isFaceVerifyPending = isRightSuccess;
                localHandler.sendEmptyMessage(1006);
            }
        };
        OverSeasManager.getInstance(getApplicationContext()).checkServiceCountry(rightsCallBack);
    }

    /**
     * Queries the supported business abilities. On success it stores the parsed map and sends
     * message 1000, so setFaceView runs on the handler's thread. On failure this path does not
     * redraw the face row.
     */
    public final void judgeShowFaceSwitch() {
        LogC.i(TAG, "PaymentSettingsActivity judgeShowFaceSwitch.", false);
        IOverSeasCallBack mCallBack = new IOverSeasCallBack() {
            @Override
            public void onFail(String errMsg) {
                LogC.i(PaymentSettingsActivity.TAG, "PaymentSettingsActivity judgeShowFaceSwitch failed, errCode=" + errMsg, false);
            }

            @Override
            public void success(String ability) {
                LogC.i(PaymentSettingsActivity.TAG, "PaymentSettingsActivity judgeShowFaceSwitch success", false);
                businessSupportMap = SupportBusinessManager.getInstance(PaymentSettingsActivity.this).getSupportBusinessMap(ability);
                localHandler.sendEmptyMessage(1000);
            }
        };
        SupportBusinessManager.getInstance(this).querySupportBusiness(mCallBack);
    }

    /**
     * Passes a row tap through three gates. Without security info, it loads data and parks the id,
     * which onWalletInfoQuerySuccess replays. When user info is not ready, it shows the spinner
     * and parks the id until the user-info success message arrives. When the account is abnormal,
     * the tap is dropped. Only after all three does the handler for the row run.
     */
    public final void doClick(int id) {
        if (!hasQuerySecurityInfo()) {
            // initData also rebuilds the face manager, the face controller and the preferences
            // handle, and re-reads the intent extras.
            initData();
            pendingClickId = id;
        } else if (!SecureUtil.checkUserInfo(this, initParams, localHandler, R.id.hwaccount_get_userinfo_success, R.id.hwaccount_get_userinfo_fail)) {
            if (!isShowingProgress()) {
                showProgress20();
            }
            pendingClickId = id;
        } else if (!SecureUtil.isAccountAbnormal(this, initParams.getUserId(), initParams)) {
            if (id == R.id.payment_activity_password_layout_click) {
                processPasswordClick();
            } else if (id == R.id.payment_activity_finger_print_layout_click) {
                processFingerprintClick();
            } else if (id == R.id.payment_activity_face_layout_click) {
                // processFaceClick is called straight after the permission check call, whatever
                // that call does.
                PermissionCheck.getInstance().checkCameraPermission(this);
                processFaceClick();
            }
        }
    }

    public final void responseOnclick() {
        // The id is cleared before doClick, so a gate that still fails parks it again instead of
        // replaying it twice.
        int id = pendingClickId;
        if (id > 0) {
            pendingClickId = -1;
            doClick(id);
        }
    }

    public final void logState(String state) {
        LogC.i(TAG, "PaymentSettingsActivity " + state, false);
    }

    private boolean hasSetPayPassword() {
        return WalletInfoManager.getInstance().hasSetPayPassword(initParams.getUserId());
    }

    /**
     * Opens the auth dialog with type 2 and its buttons hidden. A finish result of 1 sets the
     * fingerprint password. Under setup state 530 it first binds biometric type 2 and sends the
     * request with a certificate, and shows a failure toast if the bind fails. Under any other
     * state it sends the request without a certificate. Other results only log. Both callbacks
     * clear the dialog field.
     */
    private void showFingerPassWdDialog(int authType, PayHccmResponse hwPayHccmResponse) {
        logState("proccessedPasswdAuthDialog");
        String title = getString(com.huawei.base.R.string.hwpay_finger_print_pwd_all);
        String jumpTxt = getString(R.string.hwpay_open_finger_print_pwd_tips);
        this.passWdAuthDialog = PassWdAuthDialogFragment.newInstance(title, jumpTxt, 2, false);
        this.passWdAuthDialog.hideButtons();
        this.passWdAuthDialog.showWithListener(this, initParams.getUserId(), new PassWdAuthDialogFragment.PassWdAuthListener() {
            @Override
            public void onPassWdDialogFinishCallBack(int resultCode, String spToken, String userToken) {
                passWdAuthDialog = null;
                if (resultCode != 1) {
                    LogC.i(PaymentSettingsActivity.TAG, "It is pay pass", false);
                } else if (FingerInfoController.getFpSetSupportState() == 530) {
                    if (PayHccmRequestManager.getInstance().bindBiometricAuth(initParams.getUserId(), 2, false)) {
                        setFingerPrintPwd(spToken, userToken, true);
                    } else {
                        SecureKeyboardUtil.showToast(PaymentSettingsActivity.this, R.string.wallet_finger_print_set_failed);
                        LogC.i(PaymentSettingsActivity.TAG, "paysetting bind finger id fail", false);
                    }
                } else {
                    LogC.i(PaymentSettingsActivity.TAG, "It is frint print", false);
                    setFingerPrintPwd(spToken, userToken, false);
                }
            }

            @Override
            public void onPassWdDialogNegativeClick() {
                passWdAuthDialog = null;
                dismissProgress();
            }
        });
    }

    private void openFingerDialog() {
        logState("openFingerDialog");
        if (FingerPrintManager.getInstance().isFingerprintInScreen()) {
            logState("openFingerDialog FingerPrintManager.getInstance().isFingerprintInScreen()");
            showFingerPassWdDialog(1, null);
            return;
        }
        logState("openFingerDialog else");
        showFingerPassWdDialog(-1, null);
    }

    /**
     * With a pay password set, it marks a password tap and asks for the password, and
     * onPayPassVerifySuccess takes over from there. Without a pay password, it starts the account
     * password check.
     */
    public final void processPasswordClick() {
        logState("processPasswordClick ");
        if (hasSetPayPassword()) {
            logState("processPasswordClick hasSetPayPassword ");
            isClickPassword = true;
            processInputPayPass(false);
            return;
        }
        checkHuaweiIdPassword(initParams.getUserId());
    }

    /**
     * Requires a pay password, an accepted IMEI and an enrolled fingerprint, checked in that
     * order. No enrolment opens the record tip dialog instead. The verify prompt carries the extra
     * tips title unless the setup state is 532.
     */
    private void processFingerprintClick() {
        logState("processFingerprintClick ");
        if (hasSetPayPassword()) {
            if (!checkImeiOk()) {
                SecureKeyboardUtil.showToast(this, R.string.setting_finger_fail_toarst_for_imei);
            } else if (FingerPrintManager.getInstance().isHasFingerPrint()) {
                logState("processFingerprintClick FingerPrintManager.getInstance().isHasFingerPrint() ");
                if (FingerInfoController.getFpSetSupportState() != 532) {
                    logState("processFingerprintClick proccessedInputPayPass true");
                    processInputPayPass(true);
                } else {
                    processInputPayPass(false);
                }
            } else {
                new FingerPrintRecordTipDialog(this).showDialog(this);
            }
        } else {
            LogC.i(TAG, " processFingerprintClick : USER HAS NOT SET PAY PASSWORD ! ", false);
        }
    }

    /**
     * A checked box means face pay is on, so verifying leads to the turn-off path. An unchecked
     * box needs face support, a pay password and at least one enrolled face. The first enrolled id
     * goes into initParams.bindId, and with none enrolled the record tip dialog opens. If face is
     * unsupported or no pay password is set, the tap does nothing.
     */
    private void processFaceClick() {
        if (faceRadioButton.isChecked()) {
            LogC.i(TAG, "processFaceClick faceCheckBox.isChecked", false);
            processInputPayPass(false);
            isClickFace = true;
        } else if (FaceManager.getInstance(mContext).isFaceSupported() && hasSetPayPassword()) {
            int[] tempIds = faceManager.getEnrolledFaceIds();
            if (tempIds == null || tempIds.length <= 0) {
                new FaceRecordTipDialog(this, localHandler, 2018081501).showDialog(this);
                return;
            }
            LogC.i(TAG, "processFaceClick faceId: " + tempIds[0], false);
            initParams.bindId = tempIds[0] + "";
            processInputPayPass(false);
            isClickFace = true;
        }
    }

    /**
     * Runs synchronized on the activity. It drops any old dialog reference, raises isClickFinger
     * for every caller, and builds the tips title only when asked. Quick set is switched off
     * before the verify prompt opens.
     */
    private synchronized void processInputPayPass(boolean isShowTips) {
        if (passWdAuthDialog != null) {
            passWdAuthDialog = null;
        }
        isClickFinger = true;
        String title = null;
        if (isShowTips) {
            title = getString(R.string.wallet_setting_huaweipay_finger_open_set_pass_tips_new, new Object[]{"2.6.4"});
        }
        setNeedQuickSet(false);
        showVerifyPayPass(initParams.getUserId(), title, false);
    }

    /**
     * Creates the certificate controller on first use. Under setup state 530 the fingerprint
     * dialog waits for a certificate and is reached again through onCertificateReceived. Any other
     * state opens the dialog at once.
     */
    private void processFinger() {
        logState("processFinger ");
        if (hccmController == null) {
            logState("processFinger hwUiPayHccmController == null ");
            hccmController = new HwUiPayHccmController(this);
        }
        if (FingerInfoController.getFpSetSupportState() == 530) {
            logState("processFinger support certificate");
            hccmController.requestCertificate();
            return;
        }
        logState("processFinger else");
        openFingerDialog();
    }

    /**
     * Handles replies 1004 and 1005 to turning fingerprint off, and treats a missing or wrongly
     * typed payload as failure. On return code "0" it reports pay method 02. When account info
     * exists, it also re-queries wallet info with a token reset and refreshes the RF config,
     * leaving the spinner for the query callback. Codes 900230 and 900231 open the locked dialog,
     * 9002386 gets the system-time toast, and any other code gets the generic failure toast.
     */
    public final void setInfoSuccess(Message msg) {
        logState("setInfoSuccess ");
        if (msg.obj == null || !(msg.obj instanceof ConsumerInfoResponse)) {
            LogC.i(TAG, "PaymentSettingsActivity set fingerprint error", false);
            dismissProgress();
            SecureKeyboardUtil.showToast(this, R.string.wallet_finger_print_set_failed);
            return;
        }
        boolean isPassLocked;
        ConsumerInfoResponse response = (ConsumerInfoResponse) msg.obj;
        if ("900230".equals(response.getReturnCode()) || "900231".equals(response.getReturnCode())) {
            isPassLocked = true;
        } else {
            isPassLocked = false;
        }
        if ("0".equals(response.getReturnCode())) {
            WalletAnalytics.reportPayMethod(this, initParams.getUserId(), "02");
            if (PayAccountManager.queryAccountInfo(initParams.getUserId()) != null) {
                LogC.i(TAG, "PaymentSettingsActivity set fingerprint success and query walletinfo", false);
                queryWalletInfo5(true);
                RFConfChangeManager.getInstance(mContext).refreshRfConfig();
                return;
            }
            // Without account info no query is sent, so the spinner is dismissed here.
            dismissProgress();
        } else if (isPassLocked) {
            dismissProgress();
            String errorMsg = ReturnCodeStatus.getErrorMessage(this, response);
            showPassLockedDialog(errorMsg);
            LogC.i(TAG, "PaymentSettingsActivity setInfoSuccess locked pass", false);
        } else if (TextUtils.equals(response.getReturnCode(), "9002386")) {
            dismissProgress();
            SecureKeyboardUtil.showToast(this, R.string.apply_certificate_failed_for_system_time);
            LogC.i(TAG, "client time is error", false);
        } else {
            LogC.i(TAG, "PaymentSettingsActivity set fingerprint error", false);
            dismissProgress();
            SecureKeyboardUtil.showToast(this, R.string.wallet_finger_print_set_failed);
        }
    }

    /**
     * Builds the turn-on request from both dialog tokens, the certificate flag and the stored pay
     * password, adds a nonce and sends it. The reply comes back as message 1002 or 1003, and
     * turnOnFingerprintSuccess handles both.
     */
    private void setFingerPrintPwd(String spToken, String userToken, boolean needCertificate) {
        LogC.i(TAG, "setFingerPrintPwd", false);
        showProgress20();
        Context context = this.mContext;
        CInfoSetFPPwd mCInfoSetFPPwd = FingerStructureUtils.buildSetFpPwd(context, spToken, userToken, needCertificate, getInitParams().payPassword, getInitParams().getUserId());
        mCInfoSetFPPwd.createNonce();
        ConsumerInfoManager.getInstance().setFingerPrintPasswd(mCInfoSetFPPwd, localHandler, 1002, 1003);
    }

    /**
     * Turns fingerprint pay off using only the pay password. Replies arrive as 1004 or 1005 and go
     * to setInfoSuccess. showPaymentGuide also calls this with the stored pay password.
     */
    public final void turnOffFingerPrintPwd(String payPass) {
        logState("turnOffFingerPrintPwd ");
        showProgress20();
        CInfoSetFPPwd mCInfoSetFPPwd = FingerStructureUtils.buildFingerPwd(this.mContext, payPass, getInitParams().getUserId());
        ConsumerInfoManager.getInstance().setFingerPrintPasswd(mCInfoSetFPPwd, localHandler, 1004, 1005);
    }

    /**
     * On return code "0" it stores the response in the biometric enhance manager, reports pay
     * method 01, re-queries wallet info when account info exists, syncs the safe lock and
     * refreshes the RF config. Code 9002386 gets the system-time toast and other codes the failure
     * toast. The support-state report is sent for every reply that parses.
     */
    private void turnOnFingerprintSuccess(Message msg) {
        LogC.i(TAG, "turnOnFingerprintSuccess", false);
        if (msg.obj == null || !(msg.obj instanceof ConsumerInfoResponse)) {
            dismissProgress();
            SecureKeyboardUtil.showToast(this, R.string.wallet_finger_print_set_failed);
            return;
        }
        ConsumerInfoResponse response = (ConsumerInfoResponse) msg.obj;
        if ("0".equals(response.getReturnCode())) {
            BiometricSecurityEnhanceManager.getInstance().setConsumerInfo(response);
            WalletAnalytics.reportPayMethod(this, getInitParams().getUserId(), "01");
            // The condition reads as single-biometric mode AND face checked AND controller
            // present. In that case face is switched off after fingerprint goes on.
            if (!(!AccountComonUtil.isSingleBiometricMode() || !faceRadioButton.isChecked() || faceSettingController == null)) {
                faceSettingController.turnOffFacePwd(faceManager);
            }
            if (PayAccountManager.queryAccountInfo(getInitParams().getUserId()) != null) {
                logState("turnOnFingerprintSuccess queryWalletInfo ");
                queryWalletInfo(initParams.getUserId(), 16384);
            }
            syncSafeLock();
            RFConfChangeManager.getInstance(mContext).refreshRfConfig();
        } else if (TextUtils.equals(response.getReturnCode(), "9002386")) {
            dismissProgress();
            SecureKeyboardUtil.showToast(this, R.string.apply_certificate_failed_for_system_time);
            LogC.i(TAG, "client time is error", false);
        } else {
            dismissProgress();
            SecureKeyboardUtil.showToast(this, R.string.wallet_finger_print_set_failed);
        }
        reportFingerSupportState(response.getReturnCode());
    }

    /**
     * Uses dialog id 2014062034, the value of LOCKED_DIALOG_ID, with a forgot-password button and
     * a cancel button.
     */
    public void showPassLockedDialog(String errorMsg) {
        showErrorMessage(2014062034, errorMsg, getString(R.string.hwpay_forget_password), getString(R.string.cancel), true);
    }

    /**
     * Posts to the main looper, so any thread may call this method. The row is hidden without
     * account info or fingerprint support, and otherwise judgeHasKey sets its visibility and
     * checkbox. Separately, the row is enabled with normal colors only when a pay password exists,
     * and otherwise it is disabled and grey.
     */
    public final void setFingerView() {
        logState("setFingerView ");
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PaymentSettingsActivity.this.logState("setFingerView run");
                AccountInfo accountInfo = PayAccountManager.queryAccountInfo(PaymentSettingsActivity.this.getInitParams().getUserId());
                if (accountInfo == null || !FingerPrintManager.isSupportFingerPrint()) {
                    fingerPrintLayout.setVisibility(View.GONE);
                    fingerprintLine.setVisibility(View.GONE);
                } else {
                    PaymentSettingsActivity.this.logState("setFingerView run accountInfo != null && FingerPrintManager.isSupportFingerPrint()");
                    judgeHasKey(accountInfo);
                }
                if (!PaymentSettingsActivity.this.hasSetPayPassword()) {
                    PaymentSettingsActivity.this.logState(" setFingerView !hasSetPayPassword() : USER DOES NOT HAVE PAY PASSWORD ! ");
                    fingerPrintLayout.setEnabled(false);
                    PaymentSettingsActivity.this.textToGrey(R.id.payment_activity_finger_print_title);
                    PaymentSettingsActivity.this.textToGrey(R.id.payment_activity_finger_print_title_hint);
                    return;
                }
                fingerPrintLayout.setEnabled(true);
                PaymentSettingsActivity.this.textToBefore(R.id.payment_activity_finger_print_title);
                PaymentSettingsActivity.this.textToBefore(R.id.payment_activity_finger_print_title_hint);
            }
        });
    }

    /**
     * Shows the row only when fingerprint settings may be shown, with the checkbox reflecting
     * whether fingerprint pay is on for the account's user. An active fingerprint makes the row
     * unclickable. From bind-card success or blue-account add, an active fingerprint ends the
     * screen with result 21960 instead.
     */
    public final void judgeHasKey(AccountInfo accountInfo) {
        logState("judgeHasKey ");
        if (FingerInfoController.isShowFingerSetting()) {
            fingerPrintLayout.setVisibility(View.VISIBLE);
            fingerprintLine.setVisibility(View.VISIBLE);
            boolean flag = FingerInfoController.isFingerPayOpened(accountInfo.getUserId());
            fingerPrintRadioButton.setChecked(flag);
            if (flag) {
                if (BIND_CARD_SUCCESS_SOURCE.equals(fromActivity) || BLUE_ACCOUNT_ADD_SOURCE.equals(fromActivity)) {
                    LogC.i(TAG, "finish automatically after setting biometrics", false);
                    setResult(21960);
                    finish();
                    return;
                }
                logState("judgeHasKey fingerprintEnabled");
                fingerPrintLayoutClick.setClickable(false);
            } else {
                fingerPrintLayoutClick.setClickable(true);
            }
        } else {
            LogC.i(TAG, "Hidden finger layout, isAttestationPublickKey or hasEffectNewFingerInServer is false.", false);
            fingerPrintLayout.setVisibility(View.GONE);
            fingerprintLine.setVisibility(View.GONE);
        }
    }

    /**
     * Restores normal text colors: the two hint ids get the secondary color and any other id the
     * primary color. The id must name a TextView, or the cast fails.
     */
    public final void textToBefore(int id) {
        if (id != R.id.payment_activity_finger_print_title_hint && id != R.id.payment_activity_face_title_hint) {
            ((TextView) findViewById(id)).setTextColor(getResources().getColor(R.color.primarycolor));
        } else {
            ((TextView) findViewById(id)).setTextColor(getResources().getColor(R.color.secondarycolor));
        }
    }

    /**
     * Greys the text of the given id, which must name a TextView.
     */
    public final void textToGrey(int id) {
        ((TextView) findViewById(id)).setTextColor(getResources().getColor(R.color.huaweipay_black_a_33));
    }

    /**
     * Runs on a pool thread. After the lock type check, and only when the safe lock is open, it
     * asks with the stored pay password whether verification is needed. The answer is only logged.
     */
    private void syncSafeLock() {
        ThreadPoolFactory.execute(10010, TAG, "syncSafeLockSet", new WalletRunnable() {
            @Override
            public void run() {
                LogC.i(PaymentSettingsActivity.TAG, "syncSafeLockSet ", false);
                SafeLockManager.getInstance().checkLockType(mContext, new TypeCheckListener() {
                    @Override
                    public void onTypeChecked(boolean isShowTypeList, String jsonPlaceList, String bindPhoneNum) {
                        LogC.i(PaymentSettingsActivity.TAG, "syncSafeLockSet typeCheckResult result is " + isShowTypeList, false);
                        if (SafeLockManager.getInstance().isSafeLockOpen(mContext, true)) {
                            SafeLockManager.getInstance().isShowVerify(mContext, initParams.payPassword, new IsShowVerifyListener() {
                                @Override
                                public void onShowVerify(boolean isNeedVerify, String verifyPhoneNum, int actionType) {
                                    LogC.i(PaymentSettingsActivity.TAG, "isShowVerify result is " + isNeedVerify + " and  type is " + verifyPhoneNum + " and action is " + actionType, false);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * The password box is checked only when a pay password exists and neither fingerprint nor face
     * pay is on. In that case the row becomes unclickable, and a certificate left pending by a
     * biometric turn-off is abandoned once. In every other case the box is unchecked and the row
     * is clickable.
     */
    public final void setPasswordView() {
        logState("setPasswordView");
        boolean flag = hasSetPayPassword();
        boolean fingerFlag = FingerInfoController.isFingerPayOpened(getInitParams().getUserId());
        boolean faceFlag = WalletInfoManager.isFacePayEnabled(initParams.getUserId());
        if (flag && !fingerFlag && !faceFlag) {
            if (isFingerPendingSet) {
                isFingerPendingSet = false;
                abandonCertificate();
            }
            passwordRadioButton.setChecked(true);
            passwordLayoutClick.setClickable(false);
            return;
        }
        passwordRadioButton.setChecked(false);
        passwordLayoutClick.setClickable(true);
    }

    /**
     * Turns fingerprint pay off with the pay password stored in initParams.
     */
    @Override
    public void showPaymentGuide() {
        turnOffFingerPrintPwd(getInitParams().payPassword);
    }

    /**
     * When security info is missing and the network is up, it starts a wallet query with flag
     * 17152. With no network it shows a toast and returns before any code below runs, leaving the
     * face objects, the preferences handle and the intent fields at their defaults. Otherwise it
     * sets up face support, queries the face payment version, opens the face id cache and reads
     * the launch extras.
     */
    private void initData() {
        if (!hasQuerySecurityInfo()) {
            if (!Util.isNetworkAvailable(this)) {
                SecureKeyboardUtil.showToast(this, R.string.no_network);
                return;
            } else {
                showProgress20();
                queryWalletInfo(initParams.getUserId(), 17152);
            }
        }
        faceManager = FaceManager.getInstance(this);
        LogC.i(TAG, "initData get facemanager", false);
        faceSettingController = new FaceSettingController(this);
        faceSettingController.queryFacePaymentVersion(PaymentSettingsActivity.this);
        faceIdCache = getApplicationContext().getSharedPreferences("face_id_cache", Context.MODE_PRIVATE);
        Intent intent = getIntent();
        if (intent != null) {
            SafeIntent safeIntent = new SafeIntent(intent);
            Bundle extra = safeIntent.getExtras();
            if (extra != null) {
                // Missing keys fall back to false and to an empty source string.
                isNeedBiometricVerification = extra.getBoolean(IS_NEED_BIOMETRIC_VERIFICATION_KEY, false);
                fromActivity = extra.getString("fromActivity", "");
            } else {
                LogC.e(TAG, "getIntent() is not null but getIntent().getExtras() is null ", false);
            }
            isFromMinimalActivity = safeIntent.getBooleanExtra("isFromMinimalActivity", false);
        } else {
            LogC.e(TAG, "getIntent() is null ", false);
        }
    }

    /**
     * Checked in order: the bind-card flag wins over the blue-account source, and anything else
     * goes to the main screen. Each target finishes this screen.
     */
    public final void handleBindCardBack() {
        if (BindCardSuccessActivityUtil.isFromBindCard()) {
            jumpToInputCardNum();
        } else if (BLUE_ACCOUNT_ADD_SOURCE.equals(fromActivity)) {
            jumpToBlueAccountVerify();
        } else {
            jumpToMainActivity();
        }
    }

    public final void jumpToInputCardNum() {
        Intent intent = new Intent(this, InputCardNumActivity.class);
        intent.putExtra("key_enterance", 21);
        // CLEAR_TOP reuses a card entry screen already in the task and removes the screens above
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        LogC.i(TAG, "finish,jump to InputCardNumActivity", false);
        finish();
    }

    public final void jumpToMainActivity() {
        Intent mainIntent = new Intent();
        // Addresses the main screen by a class name string within this package. CLEAR_TOP with
        // NEW_TASK brings an existing instance forward and removes the screens above it.
        mainIntent.setClassName(getPackageName(), "com.huawei.wallet.view.MainActivity");
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(this, mainIntent);
        LogC.i(TAG, "finish,jump to main activity", false);
        finish();
    }

    public final void jumpToBlueAccountVerify() {
        ApiManager.getApi(PrivaTraManagerApi.class).openBlueAccountVerifyActivity(this, null);
        LogC.i(TAG, "finish,jump to BlueAccountVerifyActivity", false);
        finish();
    }

    /**
     * Runs the abandon on a pool thread, so the call stays off the main thread.
     */
    public final void abandonCertificate() {
        ThreadPoolFactory.execute(10010, TAG, "abandonCertificate", new WalletRunnable() {
            @Override
            public void run() {
                PayHccmRequestManager.getInstance().abandonCertificatate(initParams.getUserId());
            }
        });
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // The gap is taken as an absolute value, so a clock set back still gives a positive
        // number. Because the stamp moves on every tap, a steady burst of taps less than 300 ms
        // apart stays ignored. A tap with no network shows a toast, and the click instrumentation
        // hook runs for every tap.
        long now = System.currentTimeMillis();
        long dis = Math.abs(now - this.lastClickTime);
        this.lastClickTime = now;
        // Clicks closer than 300 ms to the previous one are ignored.
        if (dis < 300) {
            LogC.i(TAG, "mine security activity onclick last= " + dis, false);
        } else if (Util.isNetworkAvailable(mContext)) {
            doClick(view.getId());
        } else {
            SecureKeyboardUtil.showToast(mContext, R.string.huaweipay_network_error);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Stores the verified secret and routes the pending action. Face taps go to a certificate
     * request. Password taps turn off whichever biometric is checked, face before fingerprint.
     * Fingerprint taps, and password taps with neither biometric checked, fall through to
     * processFinger.
     */
    @Override
    public void onPayPassVerifySuccess(String payPass, int passWdType) {
        LogC.i(TAG, "PaymentSettingsActivity onPayPassVerifySuccess passWdType: " + passWdType, false);
        super.onPayPassVerifySuccess(payPass, passWdType);
        // Both secret fields are cleared first, so only the current one remains set.
        getInitParams().fingerPassword = null;
        getInitParams().payPassword = null;
        // Type 1 stores the value in fingerPassword with the prefix "finger print=" and clears
        // pwdVerified. Any other type stores it as payPassword. For example, type 0 with "abc"
        // sets payPassword to "abc" and leaves fingerPassword null.
        if (passWdType == 1) {
            getInitParams().pwdVerified = false;
            getInitParams().fingerPassword = "finger print=" + payPass;
        } else {
            getInitParams().payPassword = payPass;
        }
        // isClickFace stays raised here, and onCertificateReceived clears it when the certificate
        // arrives.
        if (isClickFace) {
            if (hccmController == null) {
                hccmController = new HwUiPayHccmController(this);
            }
            hccmController.requestCertificate();
            return;
        }
        if (isClickPassword) {
            isClickPassword = false;
            if (faceRadioButton.isChecked()) {
                // With no face controller, nothing is turned off and the tap ends here.
                if (faceSettingController == null) {
                    return;
                }
                isFingerPendingSet = true;
                faceSettingController.turnOffFacePwd(faceManager);
                return;
            }
            if (fingerPrintRadioButton.isChecked()) {
                // The pending flag is raised only when a certificate exists, so setPasswordView
                // abandons a certificate only when one is held.
                if (WalletInfoManager.hasCertificate(initParams.getUserId())) {
                    isFingerPendingSet = true;
                }
                turnOffFingerPrintPwd(payPass);
                return;
            }
        }
        processFinger();
    }

    /**
     * Clears the face and password tap flags and reports a face failure to analytics.
     * isClickFinger is left as it was.
     */
    @Override
    public void onPayPassVerifyFail(String returnCode, VerifyPwdOrQuizResponse hwPayVerifyPaySecResult) {
        super.onPayPassVerifyFail(returnCode, hwPayVerifyPaySecResult);
        LogC.i(TAG, "onPayPassVerifyFail, errorCode = " + returnCode, false);
        if (isClickFace) {
            LogC.i(TAG, "onPayPassVerifyFail, isClickFace", false);
            FaceOperationAnlytics.reportFaceOperation("Wallet_088002", "", returnCode, "001", false);
            isClickFace = false;
        }
        if (isClickPassword) {
            LogC.i(TAG, "onPayPassVerifyFail, isClickPassword", false);
            isClickPassword = false;
        }
    }

    /**
     * Forwards face reply codes to the controller. 1007 goes to turnOnFaceSuccess followed by a
     * safe lock sync, 1008 to turnOnFaceFail, 1009 to turnOffFaceSuccess and 1010 to
     * turnOffFaceFail. Without a controller, and for any other code, the message is dropped.
     */
    public final void handleFaceMessage(Message msg) {
        switch (msg.what) {
            case 1007:
                if (faceSettingController != null) {
                    faceSettingController.turnOnFaceSuccess(msg);
                    syncSafeLock();
                    return;
                }
                return;
            case 1008:
                if (faceSettingController != null) {
                    faceSettingController.turnOnFaceFail(msg);
                    return;
                }
                return;
            case 1009:
                if (faceSettingController != null) {
                    faceSettingController.turnOffFaceSuccess(this, msg);
                    return;
                }
                return;
            case 1010:
                if (faceSettingController != null) {
                    faceSettingController.turnOffFaceFail(msg);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Finishes at once when initParams or its user id is missing, before any layout or EventBus
     * registration. Fingerprint info is set up before initData, and initData runs before initViews
     * because initViews reads the biometric-verification and minimal-flow flags that initData
     * sets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        logState("onCreate start ");
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.setSecureFlag(this);
        if (initParams == null || TextUtils.isEmpty(initParams.getUserId())) {
            LogC.i(TAG, "finish cause mInitParams is invalid", false);
            finish();
            return;
        }
        com.huawei.pay.ui.util.UiUtil.setStatusBarStyle(this, false);
        setContentView(R.layout.activity_payment_settings);
        EventBus.getDefault().register(this);
        FingerInfoController.initFingerInfo(getInitParams().getUserId());
        initData();
        initViews();
        KeyguardUtil.handleKeyguard(this);
        logState("onCreate end ");
    }

    /**
     * All three rows start disabled, and the fingerprint and face rows also start grey and hidden
     * until the wallet and country callbacks redraw them. The checkboxes are not clickable, so
     * taps land on the frame layers, which send them to onClick. Each checkbox reports itself to
     * accessibility services as a radio button, matching the single-choice behavior.
     */
    private void initViews() {
        pinLine = findViewById(R.id.view_line_pin);
        fingerprintLine = findViewById(R.id.view_line_fingerprint);
        this.passwordRadioButton = (HwCheckBox) findViewById(R.id.password_radio_button);
        this.passwordRadioButton.setChecked(false);
        this.passwordRadioButton.setClickable(false);
        this.passwordLayout = (LinearLayout) findViewById(R.id.payment_activity_pay_password_layout);
        this.passwordLayout.setEnabled(false);
        this.passwordLayoutClick = (FrameLayout) findViewById(R.id.payment_activity_password_layout_click);
        this.passwordLayoutClick.setOnClickListener(this);
        if (isNeedBiometricVerification) {
            passwordLayout.setVisibility(View.GONE);
            pinLine.setVisibility(View.GONE);
        }
        fingerPrintRadioButton = (HwCheckBox) findViewById(R.id.finger_print_radio_button);
        fingerPrintRadioButton.setClickable(false);
        fingerPrintLayout = (LinearLayout) findViewById(R.id.payment_activity_finger_print_layout);
        fingerPrintLayout.setEnabled(false);
        textToGrey(R.id.payment_activity_finger_print_title);
        textToGrey(R.id.payment_activity_finger_print_title_hint);
        fingerPrintLayout.setVisibility(View.GONE);
        fingerprintLine.setVisibility(View.GONE);
        fingerPrintLayoutClick = (FrameLayout) findViewById(R.id.payment_activity_finger_print_layout_click);
        fingerPrintLayoutClick.setOnClickListener(this);
        faceRadioButton = (HwCheckBox) findViewById(R.id.face_radio_button);
        faceRadioButton.setClickable(false);
        faceLayout = (LinearLayout) findViewById(R.id.payment_activity_face_layout);
        faceLayout.setEnabled(false);
        textToGrey(R.id.payment_activity_face_title);
        textToGrey(R.id.payment_activity_face_title_hint);
        faceLayout.setVisibility(View.GONE);
        faceLayoutClick = (FrameLayout) findViewById(R.id.payment_activity_face_layout_click);
        faceLayoutClick.setOnClickListener(this);
        showHead(R.string.hw_setting_payment_verification_method_global);
        applyOrientation();
        // Starts the service-country check. Its success sends message 1006, which redraws all
        // rows.
        judgeShowOverseas();
        boolean isDarkTheme = BaseActionBarUtil.isDarkTheme(this);
        // The cast requires normal_view to be a ScrollView. A dark theme paints it black, and its
        // margins are zeroed in every theme.
        View contentView = (ScrollView) findViewById(R.id.normal_view);
        if (isDarkTheme) {
            contentView.setBackgroundColor(getResources().getColor(R.color.black_color));
        }
        UiUtil.setMargins(contentView, 0, 0, 0, 0);
        this.passwordRadioButton.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(RadioButton.class.getName());
            }
        });
        this.fingerPrintRadioButton.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(RadioButton.class.getName());
            }
        });
        this.faceRadioButton.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(RadioButton.class.getName());
            }
        });
        // Runs last, so all three checkboxes are found before their drawables are swapped.
        applyRadioButtonStyle();
    }

    /**
     * Re-queries wallet info on every resume when account info exists, so returning from another
     * screen such as the pay password screen redraws the rows.
     */
    @Override
    public void onResume() {
        logState("onResume start ");
        super.onResume();
        if (PayAccountManager.queryAccountInfo(getInitParams().getUserId()) != null) {
            queryWalletInfo(initParams.getUserId(), 16384);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        logState("onResume onConfigurationChanged ");
        super.onConfigurationChanged(newConfig);
        applyOrientation();
    }

    /**
     * Unregisters from EventBus, pairing the registration made in onCreate.
     */
    @Override
    public void onDestroy() {
        logState("onDestroy");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Redraws the password and fingerprint rows now, and starts the face query whose result
     * redraws the face row later.
     */
    public final void refreshPasswordAndFingerView() {
        setPasswordView();
        setFingerView();
        judgeShowFaceSwitch();
    }

    /**
     * Opens the auth dialog with the given type and its buttons hidden. When it finishes with type
     * 4, biometric type 4 is bound, and if that works and a controller exists, face pay is turned
     * on. A failed bind, or any other type, posts 1017 and reports the failure. Cancel clears the
     * dialog, dismisses the spinner and reports a cancel to analytics.
     */
    private void showFaceAuthDialog(final int authType) {
        String title = getString(com.huawei.base.R.string.hwpay_finger_print_pwd_all);
        String jumpTxt = getString(R.string.hwpay_open_finger_print_pwd_tips);
        passWdAuthDialog = PassWdAuthDialogFragment.newInstance(title, jumpTxt, authType, false);
        this.passWdAuthDialog.hideButtons();
        this.passWdAuthDialog.showWithListener(this, getInitParams().getUserId(), new PassWdAuthDialogFragment.PassWdAuthListener() {
            @Override
            public void onPassWdDialogFinishCallBack(int typeValue, String userToken, String certificateToken) {
                LogC.i(PaymentSettingsActivity.TAG, "onPassWdDialogFinishCallBack", false);
                passWdAuthDialog = null;
                if (authType == 4) {
                    LogC.i(PaymentSettingsActivity.TAG, "start bind face id", false);
                    if (PayHccmRequestManager.getInstance().bindBiometricAuth(PaymentSettingsActivity.this.getInitParams().getUserId(), 4, false)) {
                        if (faceSettingController != null) {
                            faceSettingController.turnOnFacePwd(faceManager);
                        } else {
                            LogC.e(PaymentSettingsActivity.TAG, "faceSettingController is null", false);
                        }
                    } else {
                        localHandler.sendMessage(Message.obtain(localHandler, 1017));
                        FaceOperationAnlytics.reportFaceOperation("Wallet_088004", "", "auth fail" + authType, "001", false);
                        LogC.i(PaymentSettingsActivity.TAG, "face auth fail", false);
                    }
                } else {
                    localHandler.sendMessage(Message.obtain(localHandler, 1017));
                    FaceOperationAnlytics.reportFaceOperation("Wallet_088004", "", "auth fail" + authType, "001", false);
                    LogC.i(PaymentSettingsActivity.TAG, "face auth fail", false);
                }
            }

            @Override
            public void onPassWdDialogNegativeClick() {
                passWdAuthDialog = null;
                dismissProgress();
                LogC.i(PaymentSettingsActivity.TAG, "face auth cancel", false);
                FaceOperationAnlytics.reportFaceOperation("Wallet_088003", "", "", "-2", false);
            }
        });
    }

    public final void showLoadingProgress() {
        showProgress(getString(R.string.wallet_main_loading));
    }

    /**
     * Posts the loading spinner to the UI thread, so worker callbacks may call this method.
     */
    public void showProgress20() {
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PaymentSettingsActivity.this.showLoadingProgress();
            }
        });
    }

    /**
     * Sets the result code to handle, with both biometric states as boolean extras, and finishes.
     * Back navigation from the mobile-POS flow passes 4.
     */
    public final void notifyCallApp(int handle, boolean setFingerbiometrics, boolean setFacebiometrics) {
        LogC.i(TAG, "notifyCallApp setting result: " + handle, false);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.putExtra("biometricsSetFinger", setFingerbiometrics);
        safeIntent.putExtra("biometricsSetFace", setFacebiometrics);
        setResult(handle, safeIntent);
        finish();
    }

    /**
     * This routes every handler message. User-info success replays the deferred click and
     * user-info fail drops it. 1002/1003 and 1004/1005 carry fingerprint on and off replies and
     * failures, 1006 redraws all rows and 1000 redraws the face row. Codes not listed here go on
     * to handleFaceMessage.
     */
    private void dealMessage(Message msg) {
        int i = msg.what;
        if (i == R.id.hwaccount_get_userinfo_success) {
            dismissProgress();
            responseOnclick();
        } else if (i == R.id.hwaccount_get_userinfo_fail) {
            dismissProgress();
            LogC.w(TAG, "get userInfo fail.", false);
            // Dropping the parked id means the user must tap again after a user-info failure.
            pendingClickId = -1;
        } else if (i == 1002 || i == 1003) {
            turnOnFingerprintSuccess(msg);
        } else if (i == 1004 || i == 1005) {
            setInfoSuccess(msg);
        } else if (i == 1006) {
            refreshPasswordAndFingerView();
        } else if (i == 1000) {
            setFaceView();
        } else {
            int i2 = msg.what;
            // 1017 shows the bind-failure toast, abandons the certificate directly on the handler
            // thread and dismisses the spinner. 2018081504 shows the face enrolment error toast.
            if (i2 == 1017) {
                SecureKeyboardUtil.showToast(this, R.string.bind_certificate_failed);
                LogC.i(TAG, "start to abandonCertificatate for bind fail", false);
                PayHccmRequestManager.getInstance().abandonCertificatate(getInitParams().getUserId());
                dismissProgress();
            } else if (i2 == 2018081504) {
                SecureKeyboardUtil.showToast(this, R.string.enroll_face_exception_text);
            } else {
                handleFaceMessage(msg);
            }
        }
    }

    /**
     * Re-queries wallet info with flag 16384, and the rows redraw in onWalletInfoQuerySuccess.
     */
    @Override
    public void refreshCardList() {
        logState("queryWalletInfo");
        queryWalletInfo(initParams.getUserId(), 16384);
    }

    /**
     * Holds the activity weakly, so queued messages do not keep a finished activity alive. A
     * message that arrives after the activity is collected is logged and dropped.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<PaymentSettingsActivity> activityRef;

        public LocalHandler(PaymentSettingsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PaymentSettingsActivity paySettingActivity = activityRef.get();
            if (paySettingActivity == null) {
                LogC.e(PaymentSettingsActivity.TAG, "activity is null", false);
                return;
            }
            paySettingActivity.dealMessage(msg);
        }
    }
}
