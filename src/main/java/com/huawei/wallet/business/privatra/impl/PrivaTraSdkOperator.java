/*
 * Wraps one BCTokenManager from the PrivaTra token library behind a lazily created, process-wide
 * instance. It forwards card, barcode, QR code, payment, lock and reset calls, turning each
 * BCTokenException into a log line, a reported event and, where a callback is given, an onError
 * call. The methods that use tokenManager test it for null first and return quietly or with an
 * empty value. Verification starts in startVerification: it either sets the SDK up on a worker
 * thread behind a spinner and then returns to the UI thread, or goes straight to
 * showVerificationDialog, whose password fragment and fingerprint unlock report back through
 * PrivaTraVerifyCallback. Two blocking helpers turn asynchronous SDK callbacks into return values,
 * using a CountDownLatch and a one-element array filled by a nested callback class.
 */
package com.huawei.wallet.business.privatra.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import at.privatra.sdk.token.hms.BCBarcode;
import at.privatra.sdk.token.hms.BCCard;
import at.privatra.sdk.token.hms.BCLanguage;
import at.privatra.sdk.token.hms.BCRandomMode;
import at.privatra.sdk.token.hms.BCSdkState;
import at.privatra.sdk.token.hms.BCTokenException;
import at.privatra.sdk.token.hms.BCTokenFingerprintException;
import at.privatra.sdk.token.hms.BCTokenManager;
import at.privatra.sdk.token.hms.BCTokenQRCodeResponse;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.pay.PassWdAuthDialogFragment;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.DialogUtil;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraReportUtil;
import com.huawei.wallet.business.privatra.impl.view.callback.FaceAuthListenerImpl;
import com.huawei.wallet.business.privatra.impl.view.inter.PrivaTraVerifyCallback;
import com.huawei.wallet.business.privatra.impl.view.webview.PrivaTraWebViewUtil;
import com.huawei.wallet.business.financialresource.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.jetbrains.annotations.NotNull;

public class PrivaTraSdkOperator {
    public static final String KEY_IS_NEED_BIOMETRIC = "is_need_biometric_verification";
    public static final String LOG_TAG = "PrivaTraSdkOperator";
    /**
     * Monitor for the second, synchronized check in getInstance, so that two threads racing past
     * the first null check still build only one operator.
     */
    public static final Object LOCK = new Object();
    public static final String WALLET_APP_ID = "YOUR_WALLET_APP_ID";
    /**
     * Volatile so that a thread taking the unsynchronized fast path in getInstance sees a fully
     * constructed operator, not a partly initialized one.
     */
    public static volatile PrivaTraSdkOperator instance;
    /**
     * Stays null when initSdk failed before assignment; the methods that use it treat null as "SDK
     * unavailable" and skip the call.
     */
    public BCTokenManager tokenManager;
    /**
     * Written by UnlockWithBiometricsCallback with System.currentTimeMillis() when the fingerprint
     * error handled there occurs; this class only stores it and hands it out through
     * getLastErrorTime.
     */
    public long lastErrorTime;

    /**
     * Construction runs initSdk at once, so an init failure leaves tokenManager null on this
     * instance until initSdk is called again with success.
     */
    public PrivaTraSdkOperator(Context context) {
        lastErrorTime = 0L;
        initSdk(context);
    }

    @HAInstrumented
    public static void handleVerifyCancel(PrivaTraVerifyCallback callback, DialogInterface dialogInterface, int id) {
        callback.onVerifyFailed();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, id);
    }

    @HAInstrumented
    public static void dismissAndMaybeFinish(boolean finishSourceAct, Activity activity, DialogInterface dialogInterface, int which) {
        if (finishSourceAct) {
            activity.finish();
        }
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    @HAInstrumented
    public static void confirmSetBiometrics(Activity activity, boolean finishSourceAct, DialogInterface dialogInterface, int which) {
        openPaymentSettings(activity, AccountManager.getInstance().getUserId2());
        if (finishSourceAct) {
            activity.finish();
        }
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    /**
     * 使用场景：关闭指纹和 弹窗
     */
    public static void stopFingerprintAndDismiss(PassWdAuthDialogFragment passWdFragment) {
        if (FingerPrintManager.getInstance().isInScreen()) {
            FingerPrintManager.getInstance().removeFingerView();
        }
        if (passWdFragment != null) {
            try {
                passWdFragment.dismissAll();
            } catch (IllegalStateException | IllegalArgumentException exception) {
                PrivaTraReportUtil.logInfo(LOG_TAG, "dismissAllowingStateLoss has exception");
            }
        }
    }

    /**
     * Modal prompt telling the user to enrol biometrics; finishSourceAct decides whether either
     * button also finishes the activity.
     */
    public static void showNeedSetBiometricsDialog(Activity activity, boolean finishSourceAct) {
        LogC.infoWithFlag(LOG_TAG, "showNeedSetBiometricsDialog finishSourceAct 111: " + finishSourceAct, false);
        HwDialogInterface dialog = WidgetBuilder.createDialog(activity);
        // Touches outside the dialog do not close it, so the user must pick one of the two buttons
        // and a handler always runs.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setShowingOnClick(false);
        dialog.setMessage(activity.getResources().getString(R.string.blue_need_set_finger_print_message));
        // shouldShowBiometricsMessage returns false, so the fingerprint wording set just above is
        // the text shown.
        if (shouldShowBiometricsMessage()) {
            dialog.setMessage(activity.getString(R.string.blue_need_set_biometrics_message));
        }
        dialog.setNegativeButton(activity.getResources().getString(R.string.hwpay_dialog_no),
                (dialogInterface, which) -> {
            dismissAndMaybeFinish(finishSourceAct, activity, dialogInterface, which);
        });
        dialog.setPositiveButton(activity.getResources().getString(com.huawei.nfc.R.string.nfc_ok),
                (dialogInterface, which) -> {
                    confirmSetBiometrics(activity, finishSourceAct, dialogInterface, which);
                });
        dialog.show();
    }

    public static void openPaymentSettings(Activity activity, String userId) {
        Intent intent = new Intent();
        // The target is named by a class-name string, so renaming that activity breaks this call
        // at runtime rather than at compile time.
        intent.setClassName(activity, "com.huawei.wallet.usercenter.setting.PaymentSettingsActivity");
        Bundle bundle = new Bundle();
        InitParams initParams = new InitParams();
        initParams.setUserId(userId);
        // The user id travels inside encrypted InitParams on the intent rather than as a plain
        // extra in the bundle.
        ParamsEncryptUtil.putEncryptedInitParams(intent, initParams);
        // The receiving screen gets the biometric flag set to true plus a fromActivity marker;
        // both are added to the intent after the encrypted params.
        bundle.putBoolean(KEY_IS_NEED_BIOMETRIC, true);
        bundle.putString("fromActivity", "BlueAccountAddActivity");
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    /**
     * 使用场景：关闭指纹和 弹窗
     * @param passWdFragment 密码框
     */
    public static void dismissPassWdFragment(PassWdAuthDialogFragment passWdFragment) {
        stopFingerprintAndDismiss(passWdFragment);
    }

    public static boolean isBiometricsSupported() {
        // 是否支持 人脸 或 指纹。
        return isFaceAuthSupported() || isFingerprintEnrolled();
    }

    public static boolean isFaceAuthSupported() {
        return false;
    }

    /**
     * 是否录入指纹
     */
    public static boolean isFingerprintEnrolled() {
        // Asks FingerInfoController whether fingerprint pay mode is usable for the current
        // account's user id.
        return FingerInfoController.canPayByFingerPrintMode(AccountManager.getInstance().getAccountInfo2().getUserId(),
                true);
    }

    /**
     * 获取 blue code ID
     * @return
     */
    public static String getPrivaTraId() {
        // getInstance builds the singleton from the application context if needed; an empty string
        // comes back both when no manager exists and when the SDK throws, so callers can't tell
        // the two apart.
        if (PrivaTraSdkOperator.getInstance(BaseCommonContext.getContext()).tokenManager == null) {
            return "";
        }
        try {
            return PrivaTraSdkOperator.getInstance(BaseCommonContext.getContext()).tokenManager.getPrivaTraID();
        } catch (BCTokenException e) {
            PrivaTraReportUtil.reportEvent("getPrivaTra ID error " + e);
            PrivaTraReportUtil.logInfo(LOG_TAG, "getPrivaTra ID error");
            return "";
        }
    }

    /**
     * 单例
     */
    public static PrivaTraSdkOperator getInstance(Context context) {
        // Double-checked locking: the context is used only by the call that creates the instance,
        // and later calls ignore their argument.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PrivaTraSdkOperator(context);
                }
            }
        }
        return instance;
    }

    /**
     * 是否展示生物识别（而非指纹）的提示文案
     */
    public static boolean shouldShowBiometricsMessage() {
        return false;
    }

    /**
     * 弹窗，设置生物识别
     */
    public final void handleSetupResult(FragmentActivity activity, boolean result,
                                   PrivaTraVerifyCallback verifyCallback) {
        // The spinner from showProgressAndSetup is hidden first, so it disappears on both the
        // success and the failure branch.
        hideProgress(activity);
        if (result) {
            showVerificationDialog(activity, verifyCallback);
        } else {
            // On failed setup the user sees a one-button system-error dialog whose button reports
            // onVerifyFailed through handleVerifyCancel.
            DialogUtil.showSimpleDialog(activity, null, activity.getString(com.huawei.nfc.R.string.nfc_account_system_error),
                    activity.getString(com.huawei.wallet.old.R.string.hwpay_about_know), (dialogInterface, which) -> {
                        handleVerifyCancel(verifyCallback, dialogInterface, which);
                    });
        }
    }

    /**
     * 使用场景： 异步初始化，弹窗 设置生物识别；
     */
    public final void setupSdkAndVerify(FragmentActivity activity, PrivaTraVerifyCallback verifyCallback) {
        // setupSdkBlocking blocks the current thread until the setup callback arrives, which is
        // why showProgressAndSetup runs this on a pool thread; the result is then posted back to
        // the UI thread, where the dialogs must be built.
        final boolean result = setupSdkBlocking();
        activity.runOnUiThread(() -> {
            handleSetupResult(activity, result, verifyCallback);
        });
    }

    /**
     * 锁 SDK
     */
    public void lockSdk() {
        if (this.tokenManager == null) {
            return;
        }
        try {
            PrivaTraReportUtil.logInfo(LOG_TAG, "lock sdk");
            this.tokenManager.lock();
        } catch (BCTokenException e) {
            PrivaTraReportUtil.logInfo(LOG_TAG, "lock sdk exception.");
            PrivaTraReportUtil.reportEvent("lock sdk exception." + e);
        }
    }

    /**
     * 请求 二维码。 用于支付
     * @param merchantId 消费app alias
     * @param data 二维码内容
     * @param callback 回调
     */
    public void postQrCodeRequest(String merchantId, String data,
                                  BCTokenManager.BCTokenResultCallback<BCTokenQRCodeResponse> callback) {
        // With no manager the method returns without touching the callback, so the caller hears
        // nothing; on an SDK exception the callback receives onError instead.
        if (this.tokenManager == null) {
            return;
        }
        PrivaTraReportUtil.logInfo(LOG_TAG, "postQRCode");
        try {
            this.tokenManager.postQRCode(merchantId, data, callback);
        } catch (BCTokenException e) {
            notifyError(callback, e);
            PrivaTraReportUtil.logInfo(LOG_TAG, "postQRCode BCTokenException");
            PrivaTraReportUtil.reportEvent("postQRCode BCTokenException " + e);
        }
    }

    /**
     * 删除BC卡片
     */
    public void removeCard(String referenceId, BCTokenManager.BCTokenResultCallback<Boolean> callback) {
        // Logs before the null check, so the log line appears even when the call is skipped.
        PrivaTraReportUtil.logInfo(LOG_TAG, "removeCard");
        if (this.tokenManager == null) {
            return;
        }
        try {
            this.tokenManager.removeCard(referenceId, callback);
        } catch (BCTokenException e) {
            notifyError(callback, e);
            PrivaTraReportUtil.reportEvent("removeCard BCTokenException " + e);
            PrivaTraReportUtil.logInfo(LOG_TAG, "removeCard BCTokenException");
        }
    }

    /**
     * 生成一个新的 bar Code
     */
    public String requestBarcode(String referenceId, BCTokenManager.BCTokenResultCallback<BCBarcode> callback) {
        // Returns an empty string without a manager, null when the SDK throws, and otherwise
        // whatever requestBarcodeForCard returns directly; the barcode itself arrives through the
        // callback.
        if (this.tokenManager == null) {
            return "";
        }
        try {
            PrivaTraReportUtil.logInfo(LOG_TAG, "PrivaTra requestBarcodeForCard started");
            return this.tokenManager.requestBarcodeForCard(referenceId, callback);
        } catch (BCTokenException e) {
            notifyError(callback, e);
            PrivaTraReportUtil.reportEvent("requestBarcodeForCard has exception " + e);
            PrivaTraReportUtil.logInfo(LOG_TAG, "requestBarcodeForCard BCTokenException");
            return null;
        }
    }

    /**
     * 重置
     */
    public void resetSdk() {
        if (this.tokenManager == null) {
            return;
        }
        try {
            this.tokenManager.reset();
        } catch (BCTokenException e) {
            PrivaTraReportUtil.reportEvent("reset exception " + e);
            PrivaTraReportUtil.logInfo(LOG_TAG, "reset exception");
        }
    }

    public void setLanguages(List<BCLanguage> languages) {
        if (this.tokenManager == null) {
            return;
        }
        // No try block here, unlike the other forwards, since setLanguages is called without
        // catching BCTokenException.
        this.tokenManager.setLanguages(languages);
    }

    /**
     * 设置 支付callback
     */
    public void setPaymentCallback(BCTokenManager.BCTokenPaymentCallback paymentCallback) {
        if (this.tokenManager == null) {
            return;
        }
        this.tokenManager.setPaymentCallback(paymentCallback);
    }

    public void setLastErrorTime(long currentTime) {
        lastErrorTime = currentTime;
    }

    /**
     * 使用场景：正常流程，生物识别将被强制执行; 注册
     */
    public final void setupSdkWithBiometrics(BCTokenManager.BCTokenResultCallback<Boolean> callback) {
        PrivaTraReportUtil.logInfo(LOG_TAG, "setupSdk");
        if (this.tokenManager == null) {
            return;
        }
        try {
            // Setup is bound to WALLET_APP_ID and requires biometrics; success or failure reaches
            // the caller only through the callback.
            this.tokenManager.setupSDKWithBiometricsOnly(WALLET_APP_ID, callback);
        } catch (BCTokenException e) {
            notifyError(callback, e);
            PrivaTraReportUtil.reportEvent("PrivaTra setupSdk  exception " + e);
            PrivaTraReportUtil.logInfo(LOG_TAG, "PrivaTra setupSdk exception");
        }
    }

    /**
     * 设置sdk
     * @return sdk是否生效
     */
    public boolean setupSdkBlocking() {
        // A one-element array lets the callback write the result; it starts at false, so an
        // onError or an interrupted wait both yield false.
        final Boolean[] result = {false};
        CountDownLatch latch = new CountDownLatch(1);
        PrivaTraSdkOperator.SetupSdkCallBackImpl callBack = new PrivaTraSdkOperator.SetupSdkCallBackImpl(result,
                latch);
        setupSdkWithBiometrics(callBack);
        try {
            // Released by either onResult or onError of SetupSdkCallBackImpl, since both count the
            // latch down once.
            latch.await();
        } catch (InterruptedException e) {
            PrivaTraReportUtil.reportEvent("getMerchantListUrl InterruptedException " + e);
            PrivaTraReportUtil.logInfo(LOG_TAG, "getMerchantListUrl InterruptedException");
        }
        // Example: onResult(true) stores true and then counts down, so await returns and true is
        // read here.
        return result[0];
    }

    /**
     * 初始化 && 转菊花圈。
     */
    public final void showProgressAndSetup(FragmentActivity activity, PrivaTraVerifyCallback verifyCallback) {
        // The spinner starts on the calling UI thread before the pool task is queued, and
        // handleSetupResult hides it once setup has finished.
        showProgress(activity);
        ThreadPoolFactory.executeByType(
                10010, LOG_TAG, "setupSdkBeforeUnlock",
                () -> setupSdkAndVerify(activity, verifyCallback));
    }

    /**
     * 开启圆圈
     */
    public final void showProgress(FragmentActivity activity) {
        // Only a BaseActivity can show the spinner; any other FragmentActivity gets none, and
        // hideProgress makes the same check.
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.showProgress(baseActivity.getString(com.huawei.pay.R.string.loading));
        }
    }

    /**
     * 停止指纹
     */
    public void stopFingerprintUnlock() {
        if (this.tokenManager == null) {
            return;
        }
        try {
            this.tokenManager.stopUnlockWithFingerprint();
        } catch (BCTokenException e) {
            PrivaTraReportUtil.reportEvent("stopUnlockWithFingerprint BCTokenException " + e);
            PrivaTraReportUtil.logInfo(LOG_TAG, "stopUnlockWithFingerprint BCTokenException");
        }
    }

    /**
     * 生物识别
     * @param blueSdkCallback 回调
     */
    public void unlockWithBiometrics(BCTokenManager.BCTokenFingerprintCallback blueSdkCallback) {
        if (this.tokenManager == null) {
            return;
        }
        try {
            // isFaceAuthSupported returns false, so the fingerprint unlock is the branch taken.
            if (isFaceAuthSupported()) {
                this.tokenManager.unlockWithFaceDetection(blueSdkCallback);
            } else {
                this.tokenManager.unlockWithFingerprint(blueSdkCallback);
            }
        } catch (BCTokenException e) {
            PrivaTraReportUtil.reportEvent("unlockSdk BCTokenException " + e);
            PrivaTraReportUtil.logInfo(LOG_TAG, "unlockSdk BCTokenException");
            // A thrown exception reaches the callback as onUnlockError; with
            // UnlockWithBiometricsCallback that closes the dialog and reports failure.
            if (blueSdkCallback != null) {
                blueSdkCallback.onUnlockError(e);
            }
        }
    }

    /**
     * 使用场景：点击卡片后，弹窗 密码， 验证密码
     */
    public void startVerification(FragmentActivity activity, PrivaTraVerifyCallback verifyCallback) {
        // Only an SDK in state SDK_NEW needs setup first; without a manager isSdkStateNew is
        // false, so the flow goes straight to the dialog.
        if (isSdkStateNew()) {
            showProgressAndSetup(activity, verifyCallback);
        } else {
            showVerificationDialog(activity, verifyCallback);
        }
    }

    public final void showVerificationDialog(FragmentActivity activity, PrivaTraVerifyCallback callback) {
        // Takes its value from isFaceAuthSupported, which is false, so the
        // password-plus-fingerprint branch below is the one used.
        boolean unlockWithBiometrics = isFaceAuthSupported();
        String userId = AccountManager.getInstance().getAccountInfo2().getUserId();
        // Without face or fingerprint support the enrol prompt is shown with finishSourceAct true,
        // so either button also closes the activity.
        if (!isBiometricsSupported()) {
            showNeedSetBiometricsDialog(activity, true);
            return;
        }
        PassWdAuthDialogFragment passWdFragment = PassWdAuthDialogFragment.newInstanceWithArgs(
                unlockWithBiometrics ? 4 : 1, !unlockWithBiometrics);
        passWdFragment.setOffline(true);
        passWdFragment.setShowInScreen(false);
        if (unlockWithBiometrics) {
            passWdFragment.showWithListener(activity, userId, new FaceAuthListenerImpl(callback));
        } else {
            // The password dialog is shown before fingerprint unlock starts, so
            // UnlockWithBiometricsCallback has an open fragment to dismiss when the sensor
            // reports.
            passWdFragment.showWithListener(activity, userId, this.createPassWdAuthListener(activity, passWdFragment,
                    callback));
            this.unlockWithBiometrics(new UnlockWithBiometricsCallback(callback, passWdFragment));
        }
    }

    /**
     * 使用场景：点击支付按钮 后， 支付按照状态
     */
    public void approvePaymentWithStatus(long paymentMethod, String paymentToken, int isValid,
                                         BCTokenManager.BCTokenResultCallback<Boolean> callback) {
        // Logs before the null check, unlike the other approvePayment overload, which returns
        // first.
        PrivaTraReportUtil.logInfo(LOG_TAG, "approvePayment");
        if (this.tokenManager == null) {
            return;
        }
        try {
            this.tokenManager.approvePayment(paymentMethod, paymentToken, isValid, callback);
        } catch (BCTokenException e) {
            notifyError(callback, e);
            PrivaTraReportUtil.logInfo(LOG_TAG, "approvePayment has exception");
            PrivaTraReportUtil.reportEvent("approvePayment has exception: " + e);
        }
    }

    /**
     * 使用场景：支付接口
     * @param tenantId BC Wallet Id （用于联系sdk的）
     * @param paymentMethodToken alias Id
     * @param callback 支付结果 callback
     */
    public void approvePaymentWithCallback(String tenantId, String paymentMethodToken,
                                           BCTokenManager.BCTokenApproveResultCallback callback) {
        if (this.tokenManager == null) {
            return;
        }
        PrivaTraReportUtil.logInfo(LOG_TAG, "approvePayment");
        try {
            this.tokenManager.approvePayment(tenantId, paymentMethodToken, callback);
        } catch (BCTokenException e) {
            PrivaTraReportUtil.logInfo(LOG_TAG, "approvePayment has exception");
            PrivaTraReportUtil.reportEvent("approvePayment has exception: " + e);
            // BCTokenApproveResultCallback is not a BCTokenResultCallback, so notifyError can't be
            // used and the null check is done inline.
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * 使用场景：回调，只有成功和失败，无具体错误。 取消刷卡
     */
    public void cancelPayment(long paymentMethod, String paymentToken,
                              BCTokenManager.BCTokenResultCallback<Boolean> callback) {
        // With no manager the method returns without telling the callback; an SDK exception
        // reaches it through notifyError.
        if (this.tokenManager == null) {
            return;
        }
        PrivaTraReportUtil.logInfo(LOG_TAG, "cancelPayment");
        try {
            this.tokenManager.cancelPayment(paymentMethod, paymentToken, callback);
        } catch (BCTokenException e) {
            notifyError(callback, e);
            PrivaTraReportUtil.logInfo(LOG_TAG, "cancelPayment BCTokenException");
            PrivaTraReportUtil.reportEvent("cancelPayment BCTokenException " + e);
        }
    }

    /**
     * 停止动画
     */
    public final void hideProgress(FragmentActivity activity) {
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.cancelProgress();
        }
    }

    /**
     * 使用场景： 获取barCode短码， 只从 referenceId 取
     */
    public String getBarCodeString(PrivaTraCardInfo cardInfo) {
        // Filled by GetBarCodeStrCallBackImpl; the slot stays null when the SDK reports an error
        // or the wait is interrupted.
        final String[] str = new String[1];
        CountDownLatch latch = new CountDownLatch(1);
        PrivaTraSdkOperator.GetBarCodeStrCallBackImpl callBack = new PrivaTraSdkOperator.GetBarCodeStrCallBackImpl(
                str, latch);
        // The null check comes after the callback is built but before any request is made, so the
        // method returns null without blocking.
        if (this.tokenManager == null) {
            return null;
        }
        // If the SDK throws, requestBarcode calls notifyError, which runs onError and counts the
        // latch down, so the await below still returns.
        this.requestBarcode(cardInfo.getReferenceId4(), callBack);
        try {
            // Blocks the calling thread until the barcode callback fires once.
            latch.await();
        } catch (InterruptedException e) {
            PrivaTraReportUtil.reportEvent("getBarCodeStr InterruptedException " + e);
            PrivaTraReportUtil.logInfo(LOG_TAG, "getBarCodeStr InterruptedException");
        }
        return str[0];
    }

    /**
     * The SDK hands back a list directly and may also call the callback; an empty new list stands
     * for "no manager" or "SDK threw".
     */
    public List<BCCard> getCards(BCTokenManager.BCTokenResultCallback<List<BCCard>> callback) {
        if (this.tokenManager == null) {
            return new ArrayList<>();
        }
        try {
            PrivaTraReportUtil.logInfo(LOG_TAG, "PrivaTra getCards started");
            return this.tokenManager.getCards(callback);
        } catch (BCTokenException e) {
            notifyError(callback, e);
            PrivaTraReportUtil.reportEvent("getCards has exception " + e);
            PrivaTraReportUtil.logInfo(LOG_TAG, "getCards BCTokenException");
        }
        return new ArrayList<>();
    }

    /**
     * 创建 回调
     * @param activity Activity
     * @param passWdFragment 密码
     * @param callback 回调
     * @return 回调
     */
    @NotNull
    public final PassWdAuthDialogFragment.PassWdAuthListener
            createPassWdAuthListener(FragmentActivity activity, PassWdAuthDialogFragment passWdFragment,
                                     PrivaTraVerifyCallback callback) {
        return new PassWdAuthDialogFragment.PassWdAuthListener() {
            @Override
            public void onPassWdDialogFinishCallBack(int payType, String payNo, String payId) {
                PrivaTraReportUtil.logInfo(LOG_TAG, "onPassWdDialogFinishCallBack");
            }

            @Override
            public void onPassWdDialogNegativeClick() {
                // On cancel the fingerprint listener is stopped before the dialogs close, and only
                // then is failure reported to the caller.
                PrivaTraReportUtil.logInfo(LOG_TAG, "onPassWdDialogNegativeClick");
                PrivaTraSdkOperator.getInstance(activity).stopFingerprintUnlock();
                PrivaTraSdkOperator.dismissPassWdFragment(passWdFragment);
                callback.onVerifyFailed();
            }
        };
    }

    /**
     * 获取 ref token
     */
    public void getRequestToken(BCTokenManager.BCTokenResultCallback<String> callback) {
        PrivaTraReportUtil.logInfo(LOG_TAG, "getRequestToken");
        if (this.tokenManager == null) {
            return;
        }
        try {
            this.tokenManager.requestCardRequestToken(callback);
        } catch (BCTokenException e) {
            notifyError(callback, e);
            PrivaTraReportUtil.logInfo(LOG_TAG, "getRequestToken has exception");
            PrivaTraReportUtil.reportEvent("getRequestToken has exception " + e);
        }
    }

    public long getLastErrorTime() {
        return lastErrorTime;
    }

    /**
     * 初始化
     */
    public final void initSdk(Context context) {
        try {
            PrivaTraReportUtil.logInfo(LOG_TAG, "PrivaTra init started");
            // Repeated calls do nothing once a manager exists, so constructing and re-calling are
            // both safe to repeat.
            if (this.tokenManager != null) {
                PrivaTraReportUtil.logInfo(LOG_TAG, "PrivaTra init bcTokenManager != null");
                return;
            }
            // BCTokenManager.Environment.PRODUCTION 服务器环境
            tokenManager = BCTokenManager.Instance.init(context, BCTokenManager.Environment.PRODUCTION, new InitResetCallback(), BCRandomMode.RANDOM);

            // Runs only after the manager was created; if this line throws, tokenManager stays set
            // even though the catch blocks below log an init failure.
            PrivaTraWebViewUtil.initialize();
        } catch (BCTokenException e) {
            PrivaTraReportUtil.reportEvent("init PrivaTra SDK has exception " + e);
            PrivaTraReportUtil.logInfo(LOG_TAG, "init BCTokenException");
        } catch (RuntimeException e) {
            PrivaTraReportUtil.reportEvent("init PrivaTra SDK has runtime exception " + e);
            PrivaTraReportUtil.logInfo(LOG_TAG, "init RuntimeException");
        } catch (NoClassDefFoundError e) {
            PrivaTraReportUtil.reportEvent("init PrivaTra SDK has NoClassDefFoundError");
            PrivaTraReportUtil.logInfo(LOG_TAG, "init NoClassDefFoundError");
        } catch (Throwable e) {
            PrivaTraReportUtil.reportEvent("init PrivaTra SDK has Throwable " + e);
            PrivaTraReportUtil.logInfo(LOG_TAG, "init Throwable");
        }
    }

    /**
     * 通用 错误提示。
     * @param callback Callback
     * @param exception 错误原因
     * @param <T> 类型
     */
    public final <T> void notifyError(BCTokenManager.BCTokenResultCallback<T> callback,
                                 BCTokenException exception) {
        // Shared by the forwards that take a BCTokenResultCallback; a null callback means the
        // error is only logged by the caller.
        if (callback != null) {
            callback.onError(exception);
        }
    }

    /**
     * @return SDK_NEW
     */
    public boolean isSdkStateNew() {
        if (this.tokenManager == null) {
            return false;
        }
        // The state is logged on each check, which traces the new/registered decisions in the
        // logs.
        BCSdkState bcSdkState = this.tokenManager.getState();
        PrivaTraReportUtil.logInfo(LOG_TAG, "isSdkStateNew state = " + bcSdkState);
        return BCSdkState.SDK_NEW.equals(bcSdkState);
    }

    /**
     * @return 已注册
     */
    public boolean isSdkStateRegistered() {
        if (this.tokenManager == null) {
            return false;
        }
        BCSdkState bcSdkState = this.tokenManager.getState();
        PrivaTraReportUtil.logInfo(LOG_TAG, "isSdkStateRegistered state = " + bcSdkState);
        return BCSdkState.SDK_REGISTERED.equals(bcSdkState);
    }

    public boolean isUnlocked() {
        if (this.tokenManager == null) {
            return false;
        }
        return this.tokenManager.isUnlocked();
    }

    /**
     * Shares the result array and latch with setupSdkBlocking and completes the wait exactly once
     * per SDK reply.
     */
    public static class SetupSdkCallBackImpl implements BCTokenManager.BCTokenResultCallback<Boolean> {
        public final Boolean[] results;

        public final CountDownLatch latch;

        public SetupSdkCallBackImpl(Boolean[] result, CountDownLatch latch) {
            this.results = result;
            this.latch = latch;
        }

        @Override
        public void onResult(@NonNull Boolean result) {
            // The value is written before countDown, so the thread returning from await is
            // guaranteed to see it.
            this.results[0] = result;
            this.latch.countDown();
            PrivaTraReportUtil.logInfo(LOG_TAG, "SetupSdkCallBackImpl result = " + result);
        }

        @Override
        public void onError(@NonNull BCTokenException exception) {
            // The result slot is left untouched here, so setupSdkBlocking returns its false
            // default.
            this.latch.countDown();
            PrivaTraReportUtil.logInfo(LOG_TAG, "SetupSdkCallBackImpl error");
            PrivaTraReportUtil.reportEvent("SetupSdkCallBackImpl error " + exception);
        }
    }

    /**
     * 使用场景：点击卡片后，弹窗 密码， 验证密码,负责生物识别回调
     */
    public static class UnlockWithBiometricsCallback implements BCTokenManager.BCTokenFingerprintCallback {
        public final PrivaTraVerifyCallback verifyCallback;

        public final PassWdAuthDialogFragment passWdFragment;

        public UnlockWithBiometricsCallback(PrivaTraVerifyCallback verifyCallback, PassWdAuthDialogFragment passWdFragment) {
            this.verifyCallback = verifyCallback;
            this.passWdFragment = passWdFragment;
        }

        @Override
        public void onAuthenticationError(BCTokenFingerprintException exception) {
            PrivaTraReportUtil.logInfo(LOG_TAG, "onAuthenticationError, errorCode is: " + exception.getErrorCode());
            // Only this error code is acted on; the time is recorded, the dialog closed, a toast
            // shown and failure reported, while any other code is only logged.
            if (exception.getErrorCode() == 7) {
                PrivaTraSdkOperator.getInstance(BaseCommonContext.getContext()).setLastErrorTime(System.currentTimeMillis());
                PrivaTraSdkOperator.dismissPassWdFragment(this.passWdFragment);
                ToastManager.showToast(BaseCommonContext.getContext(),
                        com.huawei.nfc.R.string.nfc_open_bus_card_apply_order_sp_return_operate_frequent);
                this.verifyCallback.onVerifyFailed();
            }
        }

        @Override
        public void onAuthenticationFailed(BCTokenFingerprintException exception) {
            PrivaTraReportUtil.logInfo(LOG_TAG, "onAuthenticationFailed");
            ToastManager.showToast(BaseCommonContext.getContext(), com.huawei.nfc.R.string.nfc_swipe_fail_text);
            PrivaTraSdkOperator.dismissPassWdFragment(this.passWdFragment);
            this.verifyCallback.onVerifyFailed();
        }

        @Override
        public void onAuthenticationSucceeded() {
            PrivaTraReportUtil.logInfo(LOG_TAG, "onAuthenticationSucceeded");
            PrivaTraSdkOperator.dismissPassWdFragment(this.passWdFragment);
        }

        @Override
        public void onUnlockError(BCTokenException exception) {
            // Also reached from unlockWithBiometrics when starting the unlock throws.
            PrivaTraSdkOperator.dismissPassWdFragment(this.passWdFragment);
            this.verifyCallback.onVerifyFailed();
        }

        @Override
        public void onUnlockResult(Boolean result) {
            PrivaTraReportUtil.logInfo(LOG_TAG, "onUnlockResult, result is: " + result);
            if (result) {
                this.verifyCallback.onVerifySuccess();
            } else {
                this.verifyCallback.onVerifyFailed();
            }
        }
    }

    public static class InitResetCallback implements BCTokenManager.BCTokenResetCallback {
        /**
         * The private constructor limits creation to this class, which happens in initSdk.
         */
        private InitResetCallback() { }

        @Override
        public void onError(BCTokenException exception) {
            PrivaTraReportUtil.logInfo(LOG_TAG, "InitResetCallback BCTokenException");
            PrivaTraReportUtil.reportEvent("InitResetCallback BCTokenException" + exception);
        }

        @Override
        public void onReset() {
            PrivaTraReportUtil.logInfo(LOG_TAG, "InitResetCallback onReset.");
        }

        @Override
        public void onResetInvalidKeystore() {
            PrivaTraReportUtil.logInfo(LOG_TAG, "InitResetCallback onResetInvalidKeystore.");
        }
    }

    /**
     * Keeps only the short code from the BCBarcode, which getBarCodeString returns.
     */
    public static class GetBarCodeStrCallBackImpl implements BCTokenManager.BCTokenResultCallback<BCBarcode> {
        public final String[] result;

        public final CountDownLatch latch;

        public GetBarCodeStrCallBackImpl(String[] result, CountDownLatch latch) {
            this.result = result;
            this.latch = latch;
        }

        @Override
        public void onResult(BCBarcode newCode) {
            this.result[0] = newCode.getShortCode();
            this.latch.countDown();
        }

        @Override
        public void onError(@NonNull BCTokenException exception) {
            // Counts down without writing, so getBarCodeString returns null after an error.
            this.latch.countDown();
            PrivaTraReportUtil.reportEvent("GetBarCodeStrCallBackImpl onError " + exception);
        }
    }
}
