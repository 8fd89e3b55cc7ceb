/*
 * Opens the payment-code screen by two routes. The static jumpPaymentCodeActivity() handles an
 * external link intent and turns its query parameters into settings for a new instance. The
 * instance route runs startPayCode(), then startCheckHuaweiPay(), judgeSupportHuaweiPay() and
 * openPaymentCodeByState(), which checks ownership and the version-gated union state. Both routes
 * end in startPaymentCodeActivity(), which picks the target screen, fills the extras through
 * resolveJumpSource() and putPaymentCodeExtras(), and chooses the task flags and launch style. It
 * reads doubleClick, fastFingerprint, isFromWallet and jumpSource, so their setters must be called
 * before starting.
 */
package com.huawei.wallet.bankcard.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.PaymentQrCodeManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.PaymentCodeActivity;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.PayCodeStateByVersionCodeUtil;
import com.huawei.wallet.nfc.bankcard.safetylock.presenter.SafeLockManager;
import com.huawei.wallet.nonpay.activity.NonpayPaymentCodeActivity;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.system.gesture.GestureGuideUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.walletbase.util.UrlUtil;

public class PayCodeUtil {
    /**
     * With this value the screen is launched with startActivity instead of startActivityForResult.
     */
    public static final int REQUEST_CODE_NONE = -99;

    public static final String SUPPORT_HUAWEI_PAY_KEY = "com.huawei.nfc.carrera.lifecycle.aidlservice.SUPPORT_HUAWEI_PAY";

    public static final String LOG_TAG = "HiWallet:PayCodeUtil";

    public Context mContext;

    public boolean doubleClick = false;

    public boolean fastFingerprint = false;

    /**
     * Defaults to true. When false, startPaymentCodeActivity clears the task, adjusts the safe
     * lock, drops any request code and finishes all activities.
     */
    public boolean isFromWallet = true;

    /**
     * Used only on the instance route; resolveJumpSource() turns an empty value into
     * "MainActivity".
     */
    public String jumpSource = "";

    /**
     * Whether the pay code is opened from the NFC payment entrance. Nothing reads it yet.
     */
    public boolean isNfcPayment = false;

    public PayCodeUtil(Context context) {
        mContext = context;
    }

    public static void showOwnerDialog(PayCodeUtil payCodeUtil) {
        payCodeUtil.showOnlyOwnerDialog();
    }

    /**
     * 外链跳转支付码
     *
     * @param context     context
     * @param returnUrl   跳转意图
     * @return 是否跳转成功
     */
    public static boolean jumpPaymentCodeActivity(Context context, Intent returnUrl) {
        // An Activity is required because its calling package and referrer are read and the launch
        // may use startActivityForResult on it.
        if (!(context instanceof Activity) || returnUrl == null) {
            LogC.error(LOG_TAG, "jumpPaymentCodeActivity is not activity or intent is null", false);
            return false;
        }
        Activity activity = (Activity) context;
        SafeIntent safeIntent = new SafeIntent(returnUrl);
        WalletPublicEntranceCommonUtil.handEntryCommonOperations("com.huawei.wallet.ui.balance.ThirdInvokeActivity",
                PaymentCodeActivity.class.getName(), UrlUtil.getCallingPackage(activity), UrlUtil.getReferrer(activity));
        String jumpSource = UrlUtil.getQueryParameter("jumpSource", safeIntent.getData());
        String batteryMode = UrlUtil.getQueryParameter("battery_mode", safeIntent.getData());
        String jumpType = UrlUtil.getQueryParameter("type", safeIntent.getData());
        if (TextUtils.isEmpty(jumpSource)) {
            jumpSource = "ThirdInvokeActivity";
        }
        boolean isFromSwing = TextUtils.equals(jumpSource, "swing");
        // A swing source finishes every tracked activity and is renamed "is_from_swing". This
        // happens before the type is validated, so it also occurs when the method then returns
        // false.
        if (isFromSwing) {
            WalletActivityManager.finishAllActivities();
            jumpSource = "is_from_swing";
        }
        String isFromWalletString = UrlUtil.getQueryParameter("isFromWallet", safeIntent.getData());
        boolean isFromWallet = TextUtils.equals(isFromWalletString, "1");

        if (TextUtils.isEmpty(jumpType)) {
            LogC.warn(LOG_TAG, "PaymentCode type is empty", false);
            return false;
        }
        LogC.info(LOG_TAG, "PaymentCode type is " + jumpType, false);
        String isOpenUnion = "";
        String isOpenPayChange = "";
        // Types 0 and 2 open the union code only, and 3 opens both the union code and pay change.
        // Type 1 marks the union code closed but still launches the screen. Any other or empty
        // type returns false without launching.
        if (TextUtils.equals(jumpType, "0")) {
            isOpenUnion = "qrcode_paymentcode_opened";
            isOpenPayChange = "";
        } else if (TextUtils.equals(jumpType, "1")) {
            isOpenUnion = "qrcode_paymentcode_closed";
            isOpenPayChange = "";
        } else if (TextUtils.equals(jumpType, "2")) {
            isOpenUnion = "qrcode_paymentcode_opened";
            isOpenPayChange = "";
        } else if (TextUtils.equals(jumpType, "3")) {
            isOpenUnion = "qrcode_paymentcode_opened";
            isOpenPayChange = "qrcode_paymentcode_opened";
        } else {
            return false;
        }
        // The transparent non-pay screen is chosen when the app is not preinstalled.
        boolean isAppMarket = !CommonUtil.isPreinstalled();
        boolean isTranparent = isAppMarket;

        // The flag goes on the caller's intent, not on the intent that is launched.
        returnUrl.putExtra("deal_result_with_self", true);
        PayCodeUtil payCodeUtil = new PayCodeUtil(activity);
        payCodeUtil.setFromWallet(isFromWallet);
        // Request code 100 is used only when isFromWallet is true; otherwise
        // startPaymentCodeActivity replaces it with REQUEST_CODE_NONE.
        payCodeUtil.startPaymentCodeActivity(isTranparent, isOpenUnion, isOpenPayChange, jumpSource, batteryMode, 100);
        return true;
    }

    public final void openPaymentCodeByState(boolean supportHuaweiPay) {
        if (mContext == null) {
            LogC.info(LOG_TAG, "codeMethod, mContext is null", false);
            return;
        }
        // A non-owner gets a dialog, shown only when the context is an Activity, and nothing is
        // launched.
        boolean isOwner = ProductConfigUtil.isFeatureSupported();
        if (!isOwner) {
            LogC.error(LOG_TAG, "codeMethod, not owner", false);
            showOwnerDialogOnUiThread();
            return;
        }
        int curVersionCode = PackageUtil.getVersionCode(mContext);
        String isOpenUnion = "";
        int unionIsOpen = PayCodeStateByVersionCodeUtil.getUnionIsOpen();
        // The union code counts as opened only when the stored version is below the current one. A
        // stored 100 with current 101 opens it, while equal values leave it closed and the method
        // returns without launching.
        if (unionIsOpen < curVersionCode) {
            isOpenUnion = "qrcode_paymentcode_opened";
        } else {
            isOpenUnion = "qrcode_paymentcode_closed";
        }
        String isOpenPayChange = "";

        if (isOpenUnion.equals("qrcode_paymentcode_closed")) {
            LogC.info(LOG_TAG, "isOpenUnion are close", false);
            return;
        }
        boolean isTranparent;
        // The full PaymentCodeActivity is used when Huawei Pay is supported or the app is
        // preinstalled; the transparent screen opens only when both are false.
        if (supportHuaweiPay || CommonUtil.isPreinstalled()) {
            isTranparent = false;
        } else {
            isTranparent = true;
        }
        startPaymentCodeActivity(isTranparent, isOpenUnion, isOpenPayChange,
                jumpSource, "", REQUEST_CODE_NONE);
    }

    /**
     * 处理jumpSource
     *
     * @param jumpSource 跳转来源
     * @return 处理之后的值
     */
    public final String resolveJumpSource(String jumpSource) {
        // Priority is doubleClick, then fastFingerprint, then the given source, with
        // "MainActivity" used when it is empty. For example, doubleClick true with source "swing"
        // gives "double_click".
        String jumpSrc = jumpSource;
        if (TextUtils.isEmpty(jumpSrc)) {
            jumpSrc = "MainActivity";
        }
        if (doubleClick) {
            jumpSrc = "double_click";
        } else if (fastFingerprint) {
            jumpSrc = "fast_fp";
        } else {
            LogC.info(LOG_TAG, "jumpToPaymentCodeActivity other jumpSrc", false);
        }
        return jumpSrc;
    }

    /**
     * 是否双击触发
     *
     * @return 是否双击触发
     */
    public boolean isDoubleClick() {
        return doubleClick;
    }

    public final void judgeSupportHuaweiPay() {
        // A missing preference counts as no Huawei Pay support.
        boolean isSupportHuaweiPay = NFCPreferences.getInstance(mContext)
                .getBoolean(SUPPORT_HUAWEI_PAY_KEY, false);

        LogC.info(LOG_TAG, "judgeSupportHuaweiPay isSupportHuaweiPay:" + isSupportHuaweiPay, false);

        openPaymentCodeByState(isSupportHuaweiPay);
    }

    /**
     * 跳转支付码页面
     *
     * @param requestCode 请求码
     */
    public void startPaymentCodeActivity(boolean isTranparent, String isOpenUnion,
            String isOpenPayChange, String jumpSource, String batteryMode, int requestCode) {
        UIUtil.preventRepeatClick(2000);
        Intent paymentCodeIntent = new Intent();
        if (isTranparent) {
            paymentCodeIntent.setClass(mContext, NonpayPaymentCodeActivity.class);
        } else {
            paymentCodeIntent.setClass(mContext, PaymentCodeActivity.class);
        }
        // The source is resolved after the screen class is chosen and before the extras are
        // written, so the extras carry the resolved value.
        jumpSource = resolveJumpSource(jumpSource);
        putPaymentCodeExtras(isOpenUnion, isOpenPayChange, jumpSource, batteryMode, paymentCodeIntent);

        /*此处区分是不是钱包主页触发*/
        if (!isFromWallet) {
            // CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK, which is added
            // below for every launch.
            paymentCodeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // With a wallet safe lock, the lock is marked unlocked and the gesture guide is reset
            // to not shown. Without one, the lock time is set to 0.
            if (SafeLockManager.getInstance().hasWalletSafeLock()) {
                SafeLockManager.getInstance().setUnlockState(mContext, true);
                GestureGuideUtil.setGuideShown(false);
            } else {
                SafeLockManager.getInstance().setLockTime(0L);
            }
            requestCode = REQUEST_CODE_NONE;
        }

        paymentCodeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        WalletProcessAnalysisUtil.recordStep("before PaymentCodeActivity");
        // A launch that expects a result needs both a real request code and an Activity context.
        // The other path calls PaymentQrCodeManager.prepare() first, which the for-result path
        // does not.
        if (requestCode != REQUEST_CODE_NONE && mContext instanceof Activity) {
            SafeStartActivityUtil.startActivityForResult((Activity) mContext,
                    paymentCodeIntent, requestCode);
        } else {
            PaymentQrCodeManager.prepare(mContext, "", "");

            SafeStartActivityUtil.startActivity(mContext, paymentCodeIntent);
        }
        if (!isFromWallet) {
            WalletActivityManager.finishAllActivities();
        }
        // Runs on every call, whichever launch path was taken.
        QuickPayUtil.getInstance().reset();
    }

    public final void putPaymentCodeExtras(String isOpenUnion, String isOpenPayChange, String jumpSource,
            String batteryMode, Intent intent) {
        LogC.info(LOG_TAG, "jumpSrc: " + jumpSource + " isOpenUnion: " + isOpenUnion +
                " isOpenPayChange: " + isOpenPayChange + " isFromWallet: " + isFromWallet, false);
        Bundle bundle = new Bundle();
        // batteryMode is an empty string on the instance route and the link's battery_mode
        // parameter on the external route.
        bundle.putString("battery_mode", batteryMode);
        bundle.putString("qrcode_jump_source", jumpSource);
        bundle.putString("qrcode_union_isopen", isOpenUnion);
        bundle.putString("qrcode_paychange_isopen", isOpenPayChange);
        bundle.putBoolean("is_from_wallet", isFromWallet);
        intent.putExtras(bundle);
    }

    public void setDoubleClick(boolean isFromDoubleClick) {
        this.doubleClick = isFromDoubleClick;
    }

    public void setFromWallet(boolean isFromWallet) {
        this.isFromWallet = isFromWallet;
    }

    public void setNfcPayment(boolean isNfcPayment) {
        this.isNfcPayment = isNfcPayment;
    }

    public void setJumpSource(String jumpSource) {
        this.jumpSource = jumpSource;
    }

    public void setFastFingerprint(boolean fastFingerprint) {
        this.fastFingerprint = fastFingerprint;
    }

    public final void showOnlyOwnerDialog() {
        // Returns without showing a dialog when the context or its resources are missing.
        if (null == mContext) {
            return;
        }
        Resources resources = mContext.getResources();
        if (null == resources) {
            return;
        }

        HwDialogInterface dialog = WidgetBuilder.createDialog(mContext);
        dialog.setMessage(resources.getString(R.string.only_owner_use_tips));
        dialog.setPositiveButton(resources.getString(R.string.alert_dialog_delivery_address_expired_confirm), null);
        dialog.show();
    }

    public final void showOwnerDialogOnUiThread() {
        // With a non-Activity context no dialog is shown.
        if (mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PayCodeUtil.showOwnerDialog(PayCodeUtil.this);
                }
            });
        }
    }

    /**
     * 启动二维码
     */
    public void startPayCode() {
        startCheckHuaweiPay();
    }

    /**
     * 启动二维码检查
     */
    public void startCheckHuaweiPay() {
        judgeSupportHuaweiPay();
    }
}
