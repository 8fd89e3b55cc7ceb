/*
 * Reads the signed-in account's age-group flags through the account kit and stores them as the
 * child-account, COPPA and TFUA preferences. readChildAccountInfo first posts a ten-second delayed
 * retry keyed by RETRY_MSG, then queries with retry count 0. If that first callback brings any
 * code other than 2905, it cancels the retry; otherwise the delayed task queries once more with
 * count 1. Queries are skipped during OOBE or when ReceiverUtils disallows them. A successful
 * answer writes all three flags, a not-logged-in answer resets them to false, and other failures
 * are only logged.
 */
package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;

import com.huawei.hms.account.sdk.AccountKitInnerApi;
import com.huawei.hms.account.sdk.callback.CloudAccountInnerCallback;
import com.huawei.hms.account.sdk.entity.GetUserInnerInfoReq;
import com.huawei.hms.account.sdk.entity.GetUserInnerInfoResult;
import com.huawei.hms.account.sdk.entity.UserInnerInfo;
import com.huawei.hms.account.sdk.internal.AccountKitInnerApiHelper;
import com.huawei.hms.core.common.CoreApiClient;
import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.handlers.ConfigSpHandler;
import com.huawei.opendevice.open.OaidQueryHelper;

/**
 * 华为账号信息工具类
 */
public class AccountInfoUtil {
    private static final String TAG = "CoreAccountUtil";

    private static final String RETRY_MSG = "retry_msg";

    private static final int RETRY_DELAY_MS = 10000;
    /**
     * 查询更新账号信息
     */
    public static void readChildAccountInfo(final Context context) {
        try {
            // The retry is posted before the request so that a callback arriving quickly already
            // finds it pending and can cancel it.
            scheduleAccountRetry(context);
            requestAccountInfo(context, 0);
        } catch (Throwable e) {
            AdLogger.warn(TAG, "readIsChildAccount exception. %s", e.getClass().getSimpleName());
        }
    }

    private static void scheduleAccountRetry(final Context context) {
        DelayScheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdLogger.info(TAG, "Can't get accountInfo in ten seconds , retry");
                // Count 1 keeps this second attempt's callback from cancelling RETRY_MSG, because
                // the cancel only runs for count 0.
                queryAccountInfo(context, 1);
            }
        }, RETRY_MSG, RETRY_DELAY_MS);
    }

    /**
     * retcode =====> 含义
     * 2902            账号未登录
     */
    public static void queryAccountInfo(final Context context, final int retryCount) {
        // No retry is posted here; the caller's retryCount only decides whether the callback may
        // cancel a pending RETRY_MSG task.
        requestAccountInfo(context, retryCount);
    }

    private static void requestAccountInfo(final Context context, final int retryCount) {
        if (LayoutUtils.isInOobe(context)) {
            AdLogger.info(TAG, "oobe, skip");
            return;
        }

        if (ReceiverUtils.isAccountQueryAllowed(context)) {
            // The API is bound to the CoreApiClient context; the passed context is used only for
            // the preference writes in the callback.
            AccountKitInnerApi infoApi = AccountKitInnerApiHelper.getApi(CoreApiClient.getInstance().getContext(), "PPS");
            GetUserInnerInfoReq infoRequest = new GetUserInnerInfoReq();
            infoRequest.setFromNoCached(false);
            infoApi.getUserInfo(infoRequest,
                new CloudAccountInnerCallback<GetUserInnerInfoResult>() {
                    @Override
                    public void onResult(int resultCode, GetUserInnerInfoResult result) {
                        AdLogger.info(TAG, "onResult callback retCode is %s", resultCode);
                        // Only the first attempt cancels the pending retry, and only for codes
                        // other than 2905. A first answer of 2905 therefore lets the retry run
                        // after ten seconds.
                        if (resultCode != 2905 && retryCount == 0) {
                            DelayScheduler.cancel(RETRY_MSG);
                        }

                        // All three must hold: a non-null result, a successful status and code 0.
                        // Anything else falls to the warning branch or the 2902 reset.
                        if (result != null && result.getStatus().isSuccess() && resultCode == 0) {
                            UserInnerInfo info = result.getInfo();
                            if (info == null) {
                                return;
                            }

                            // Either age-group flag marks a child account. For example, child
                            // false and underage true stores child account true, COPPA false and
                            // TFUA true.
                            boolean childAccount = info.isChildAccountByAgeGroupFlag()
                                    || info.isUnderageAccountByAgeGroupFlag();

                            // This reads the flag stored before this answer. That is why
                            // setChildAccount must stay below this line: written first, it would
                            // always match the new value and the grown-up case would never switch
                            // limit tracking on.
                            if (!childAccount && ConfigSpHandler.getInstance(context).isChildAccount()) {
                                AdLogger.info(TAG, "child account is grow up, set limit track enable!");
                                OaidQueryHelper.setLimitTracking(context, true);
                            }
                            setChildAccount(context, childAccount);

                            boolean isChild = info.isChildAccountByAgeGroupFlag();
                            boolean isUnderage = info.isUnderageAccountByAgeGroupFlag();

                            setCoppa(context, isChild);
                            setTfua(context, isUnderage);
                        } else if (resultCode != 2902) {
                            AdLogger.warn(TAG, "getAccountInfo error, retcode: %s, status: %s.", resultCode,
                                    result == null ? -1 : result.getStatus());
                        }

                        // Resetting all three flags to false keeps values from an earlier
                        // signed-in account from surviving a logout.
                        if (resultCode == 2902) {
                            AdLogger.debug(TAG, "getAccountInfo error, account is not logged in");
                            setChildAccount(context, false);
                            setTfua(context, false);
                            setCoppa(context, false);
                        }
                    }
                }
                );
        }
    }

    /**
     * 保存tfua标志
     */
    public static void setTfua(Context context, boolean isTfua) {
        // A null context is ignored silently, so nothing is saved.
        if (context == null) {
            return;
        }
        if (AdLogger.isDebugEnabled()) {
            AdLogger.debug(TAG, "save is tfua: %s", isTfua);
        }
        PrefStore.getInstance(context).saveTfua(isTfua);
    }

    /**
     * 保存Coppa请求标志
     */
    public static void setCoppa(Context context, boolean isCoppa) {
        if (context == null) {
            return;
        }
        if (AdLogger.isDebugEnabled()) {
            AdLogger.debug(TAG, "save is coppa: %s", isCoppa);
        }
        PrefStore.getInstance(context).saveCoppa(isCoppa);
    }

    /**
     * 保存是否为child account
     */
    public static void setChildAccount(Context context, boolean childAccount) {
        if (context == null) {
            return;
        }
        if (AdLogger.isDebugEnabled()) {
            AdLogger.debug(TAG, "save is child account: %s", childAccount);
        }
        ConfigSpHandler.getInstance(context).setChildAccount(childAccount);
    }
}
