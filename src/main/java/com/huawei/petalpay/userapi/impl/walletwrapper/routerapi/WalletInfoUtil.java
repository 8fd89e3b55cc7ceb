/*
 * Static helpers over wallet account state. They read and update the WalletInfo kept for the
 * current account id, trigger a wallet-info sync (logging in first when no account is present),
 * ask whether card binding is supported and launch another app from a URI. Most calls resolve the
 * account through HwAccountManagerWrapper.getAccountId() each time, so their results follow
 * whichever account is current. The card-binding query waits for its answer on a pool thread with
 * a bounded wait, never on the caller's thread.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.routerapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.model.WalletInfo;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.WriteStatusToPropertiesUtil;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.common.thread.ThreadPoolManager;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class WalletInfoUtil {
    public static final int ERROR_CANCEL_LOGIN_ACCOUNT = 2012;
    /**
     * Default wait, in milliseconds, for the card-status answer in isSupportBindBankCard before
     * the current value (false unless already set) is reported.
     */
    public static final long DEFAULT_TIME_OUT = 500L;
    private static final String TAG = "WalletInfoUtil";

    /**
     * 查询是否支持绑卡
     *
     * @param context   context
     * @param onSuccess onSuccess
     */
    public static void isSupportBindBankCard(Context context, Caller.One<Boolean> onSuccess) {
        // Rejects a null callback before delegating, so no pool task is started for a result
        // nobody would receive.
        if (onSuccess == null) {
            LogPetalPay.error(TAG, "callback is null");
            return;
        }
        WalletInfoUtil.isSupportBindBankCard(context, onSuccess, DEFAULT_TIME_OUT);
    }

    /**
     * 异步查询是否支持绑卡，不能阻塞UI线程
     * 查询超时或失败时，返回不支持绑卡
     * 1、三方手机不支持绑卡
     * 2、查询是否支持合并绑卡
     *
     * @param context         context
     * @param onSuccess       onSuccess
     * @param modalExpiryTime timeout modalExpiryTime
     */
    public static void isSupportBindBankCard(Context context, Caller.One<Boolean> onSuccess, long modalExpiryTime) {
        if (onSuccess == null) {
            LogPetalPay.error(TAG, "callback is null");
            return;
        }
        // Third-party phones get an immediate false on the caller's own thread, without touching
        // the pool or the payment API.
        if (PetalPayPhoneDeviceUtil.isThirdPartyPhone()) {
            LogPetalPay.info(TAG, "is third party phone, not support bind huaweiPay");
            onSuccess.onCall(false);
            return;
        }
        // Runs on the pool because the latch wait below blocks for up to modalExpiryTime;
        // onSuccess is therefore called from the pool thread, not from the caller's thread.
        ThreadPoolManager.getInstance().execute(TAG, "isSupportBindBankCard", () -> {
            // A one-element array lets the anonymous callback write the answer. It starts false,
            // which is what gets reported on a timeout or an interrupt.
            boolean[] isSupportCombineBindCard = new boolean[1];
            isSupportCombineBindCard[0] = false;
            CountDownLatch queryCountDownLatch = new CountDownLatch(1);
            Router.getHuaweiPayApi(context).queryCardStatus(new CommOneCallback<Boolean>() {
                @Override
                public void callback(Boolean isSupport) {
                    LogPetalPay.info(TAG, "isSupportCombineBindBankCard : " + isSupport, false);
                    isSupportCombineBindCard[0] = isSupport;
                    queryCountDownLatch.countDown();
                }
            });
            try {
                // Waits at most modalExpiryTime ms: with the default of 500, an answer that comes
                // later is not awaited. The await result is only logged and does not decide the
                // answer.
                boolean await = queryCountDownLatch.await(modalExpiryTime, TimeUnit.MILLISECONDS);
                LogPetalPay.info(TAG, "querySupportBindBankCard await result is " + await, false);
            } catch (InterruptedException e) {
                LogPetalPay.error(TAG, "querySupportBindBankCard interruptedException", false);
            }

            // Reports what the array holds at this moment: the queried value if the callback ran
            // in time, otherwise false.
            onSuccess.onCall(isSupportCombineBindCard[0]);
        });
    }

    /**
     * 清除支付密码计时
     */
    public static void clearPayPwdTimeKeeper() {
        // Clears the password timer for the current account id only.
        WalletInfoManager.clearPayPwdTimeKeeper(HwAccountManagerWrapper.getAccountId());
    }

    /**
     * getActivityExternalPackageName
     *
     * @param activity activity
     * @return str
     */
    public static String getActivityExternalPackageName(Activity activity) {
        return WalletReportUtil.getActivityExternalPackageName(activity);
    }

    /**
     * 华为支付是否开通状态查询及返回华为支付账户信息
     *
     * @param context    context context
     * @param query      query
     * @param queryBasic queryBasic
     * @param callback   callback callback
     */
    public static void getHuaweiPayStatus(Context context, String query, Bundle queryBasic,
                                          final Caller.Two<Integer, Bundle> callback) {
        // Forwards the query string and bundle to startPayVerify. The result code and bundle reach
        // the caller unchanged, or are dropped if callback is null.
        Router.getHuaweiPayApi(context).startPayVerify(context, query, queryBasic, (code, bundle) -> {
            if (callback != null) {
                callback.onCall(code, bundle);
            }
        });
    }

    /**
     * getServerCurrentTime
     *
     * @return str
     */
    public static String getServerCurrentTime() {
        return WalletInfoManager.getInstance().getServiceTime(HwAccountManagerWrapper.getAccountId());
    }

    /**
     * isWalletSecurityInfoSuccess
     *
     * @return boolean
     */
    public static boolean isWalletSecurityInfoSuccess() {
        WalletInfo info = WalletInfoManager.getInstance().getWalletInfo(HwAccountManagerWrapper.getAccountId());
        // True only when a WalletInfo exists for the current account and its securityObj is set; a
        // missing WalletInfo yields false rather than an exception.
        boolean result = info != null && (info.securityObj != null);
        LogPetalPay.info(TAG, "isWalletSecurityInfoSuccess result is " + result, false);
        return result;
    }

    /**
     * sysWalletInfo
     *
     * @param handler handler
     * @param success success
     * @param failed  failed
     */
    public static void sysWalletInfo(Handler handler, int success, int failed) {
        String userId2 = HwAccountManagerWrapper.getAccountId();
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo(userId2);
        // Either an empty account id or no AccountInfo for it forces a login first; otherwise the
        // wallet-info query runs at once with the known id.
        if (TextUtils.isEmpty(userId2) || accountInfo == null) {
            AccountManager.getInstance().login(AppContextWrapper.getApplicationContext(), new AccountLoginCallback() {
                @Override
                public void onLoginSuccess(AccountInfo accountInfo) {
                    // Reads the account id again after login instead of using userId2, which may
                    // have been empty when the login started.
                    WalletInfoManager.getInstance().queryWalletInfo(HwAccountManagerWrapper.getAccountId(), 17408, handler, success, failed, true);
                }

                @Override
                public void onLoginError(int s) {
                    LogPetalPay.error(TAG, "loginError code: " + s);
                    // A login failure is reported through the same handler as a query failure, by
                    // posting the failed code as an empty message; with a null handler it is only
                    // logged.
                    if (handler != null) {
                        handler.sendEmptyMessage(failed);
                    }
                }
            });
        } else {
            WalletInfoManager.getInstance().queryWalletInfo(userId2, 17408, handler, success, failed, true);
        }
    }

    /**
     * thirdAppNotify
     *
     * @param context context
     * @param value   value
     */
    public static void thirdAppNotify(Activity context, String value) {
        // value must be a URI string; it becomes the data of a VIEW intent that is started in a
        // new task.
        Uri parse = Uri.parse(value);
        Intent intent = new Intent("android.intent.action.VIEW", parse);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Asks the package manager which activities can handle the URI; with none there is nothing
        // to launch, so the method logs and returns.
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        if (activities.isEmpty()) {
            LogPetalPay.error(TAG, "activities or packageName is empty", false);
            return;
        }
        // Pins the intent to the first resolved activity's package, so the launch goes to that app
        // rather than leaving the system to choose among several handlers.
        activities.stream()
                .findFirst()
                .map(resolveInfo -> resolveInfo.activityInfo)
                .map(activityInfo -> activityInfo.packageName)
                .ifPresent(intent::setPackage);
        // Wraps the prepared intent in the notify callback that ActivityUtil.thirdAppNotify
        // receives for the launch.
        SafeStartActivityUtil.JumpThirdAppNotifyCallbackImpl jumpThirdAppNotifyCallback = new SafeStartActivityUtil.JumpThirdAppNotifyCallbackImpl(context,
                2, null);
        jumpThirdAppNotifyCallback.setIntent(intent);
        // The Impl notifies one callback for both success and failure; none is wanted here.
        jumpThirdAppNotifyCallback.callback = null;
        ActivityUtil.thirdAppNotify(context, intent, jumpThirdAppNotifyCallback);
    }

    /**
     * updatePwdSp
     *
     * @param context context
     */
    public static void updatePwdSp(Context context) {
        LogPetalPay.info(TAG, "updatePwdSp", false);
        // Marks the pay password as set in NFCPreferences before the same status is recorded
        // through WriteStatusToPropertiesUtil.
        NFCPreferences.getInstance(context).putBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", true);
        // 更新钱包域sp缓存，设置支付密码结果
        WriteStatusToPropertiesUtil.getInstance(context).writeStatus("petalpay_pay_pass_word");
    }

    /**
     * updateWalletSecurityPhone
     *
     * @param str str
     */
    public static void updateWalletSecurityPhone(String str) {
        WalletInfo accInfo = WalletInfoManager.getInstance().getWalletInfo(HwAccountManagerWrapper.getAccountId());
        // Does nothing when no WalletInfo exists for the current account or the phone string is
        // empty, so a blank value never replaces the stored one.
        if (accInfo != null && !TextUtils.isEmpty(str)) {
            accInfo.setSecurityPhone(str);
        }
    }

}
