package com.huawei.wallet.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.logic.hccm.PropertyUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.platform.SeOperatorReflectUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class ResetFactoryUtil {

    public static final String TAG = "ResetFactoryUtil";

    public static final int ANDROID_MV_5 = 21;

    public static final String WALLET_RESET_ERROR_EVENT = "Wallet_Reset_Error";

    public static final String RESET_FLAG_KEY = "hw.wallet.reset_flag";

    /**
     * These flag values are what isResetFactoryState counts as a reset below EMUI 10.
     */
    public static final String RESETING = "1";

    public static final String RESETED = "2";

    public static final String CLEARING = "3";

    public static final String PERSONALIZED_CLEARING = "4";

    public static final String FA_RESETED = "5";

    public static final String RESETERROR = "";

    /**
     * If any of these CT flags is set, isResetFactoryState returns false from EMUI 10 on, without
     * asking the secure element.
     */
    public static final String STRING_CT_RESET_CLEAR_FALG = "F";
    public static final String STRING_CT_RESET_SLEEPING_FALG = "S";
    public static final String STRING_CT_RESET_INIT_FALG = "I";

    public static String getTag() {
        return TAG;
    }

    public static String getResetFlag(Context context) {
        String result;
        if (!RomVersionUtil.isBelowEmui10()) {
            // Without a content resolver the settings can't be read, so the system property is
            // used instead, with an empty default.
            if (context.getContentResolver() == null) {
                LogC.error(TAG, "getResetFlag Content Resolver is null");
                return PropertyUtils.getProperty(RESET_FLAG_KEY, "");
            }
            result = CommonUtil.getSettingValue(context, RESET_FLAG_KEY);
            LogC.logInfo(TAG, "ResetFactoryUtil|getResetFlag|result: " + result, false);
        } else {
            result = PropertyUtils.getProperty(RESET_FLAG_KEY, "");
        }
        return result;
    }

    public static boolean hasCtResetFlag(Context context) {
        String flag = getResetFlag(context);
        return TextUtils.equals(flag, STRING_CT_RESET_CLEAR_FALG) || TextUtils.equals(flag, STRING_CT_RESET_SLEEPING_FALG)
                || TextUtils.equals(flag, STRING_CT_RESET_INIT_FALG);
    }

    /**
     * From EMUI 10 the settings flag can only rule a reset out and the secure element decides;
     * below it, the flag alone decides.
     */
    public static boolean isResetFactoryState(Context context) {
        if (!RomVersionUtil.isBelowEmui10()) {
            return !hasCtResetFlag(context) && isRestoringFactorySettings();
        }
        String flag = getResetFlag(context);
        return RESETING.equals(flag) || RESETED.equals(flag) || CLEARING.equals(flag) || PERSONALIZED_CLEARING.equals(flag)
                || FA_RESETED.equals(flag);
    }

    public static boolean isResetNeeded(Context context) {
        return isResetFactoryState(context);
    }

    /**
     * Exact negation of isResetFactoryState, so it runs the same secure element query and wait.
     */
    public static boolean isResetFactoryEnd(Context context) {
        return !isResetFactoryState(context);
    }

    public static boolean isRestoringFactorySettings() {
        // The one-element array lets the callback on the pool thread hand back its value;
        // countDown happening before await returns makes that write visible here.
        int[] resultFlag = new int[]{0};
        CountDownLatch latch = new CountDownLatch(1);
        //异步查询结果
        querySETag(latch, new ResetFlagListener() {
            @Override
            public void onResetFlagResult(int resetResult) {
                LogC.logInfo(TAG, "ResetFactoryUtil|isRestoringFactorySettings, resetResult:" + resetResult, false);
                resultFlag[0] = resetResult;
            }
        });
        String errorDesc = "";
        boolean isSuccess;
        //阻塞获取结果2s
        try {
            // Waits at most 2000 ms; false means the worker did not count down in time, and the
            // flag stays 0. The timeout text is set on success too, but is read only when
            // isSuccess is false.
            isSuccess = latch.await(2000L, TimeUnit.MILLISECONDS);
            errorDesc = "isRestoringFactorySettings, timeout";
        } catch (InterruptedException e) {
            isSuccess = false;
            errorDesc = "isRestoringFactorySettings, InterruptedException";
            LogC.logInfo(TAG, "ResetFactoryUtil|isRestoringFactorySettings, InterruptedException ", false);
        }
        if ((isSuccess == false) && LicenseCommonUtil.isAgreed()) {
            reportResetError(errorDesc);
        }
        LogC.logInfo(TAG, "ResetFactoryUtil|isRestoringFactorySettings,isSuccess:" + isSuccess
                + ";resultFlag:" + resultFlag[0], false);
        // Only a secure element result of 1 means restoring. 0 after a timeout, -1 for a missing
        // manufacturer or a SecurityException, and any other value give false.
        return resultFlag[0] == 1;
    }

    public static void querySETag(final CountDownLatch latch, final ResetFlagListener resetFlagListener) {
        WalletRunnable walletRunnable = new WalletRunnable() {
            @Override
            public void run() {
                String manufacturer = ProductConfigUtil.getESEManufacturer();
                // With no eSE manufacturer there is nothing to query, so it reports -1 and
                // releases the latch at once.
                if (StringUtil.isEmpty(manufacturer, true)) {
                    LogC.logInfo(TAG, "ResetFactoryUtil|querySETag end,geteSEManufacturer is null ", false);
                    if (resetFlagListener != null) {
                        resetFlagListener.onResetFlagResult(-1);
                    }
                    latch.countDown();
                    return;
                }
                LogC.logInfo(TAG, "ResetFactoryUtil|querySETag,start", false);
                // Stays -1 if commonExecute throws SecurityException, so the listener is still
                // called and the latch still released.
                int seResult = -1;
                try {
                    seResult = SeOperatorReflectUtil.commonExecute("HW_WALLET", "RESET_FACTORY_FLAG", "READ");
                } catch (SecurityException e) {
                    LogC.logError(TAG, "commonExecute error: SecurityException", false);
                }
                LogC.logInfo(TAG, "ResetFactoryUtil|querySETag end:" + seResult, false);
                if (resetFlagListener != null) {
                    resetFlagListener.onResetFlagResult(seResult);
                }
                // The listener runs before countDown, so the waiting thread sees the result when
                // await returns true.
                latch.countDown();
            }
        };
        ThreadPoolFactory.execute(10010, TAG, "querySETag", walletRunnable);
    }

    public static void reportResetError(String errorDesc) {
        LinkedHashMap<String, String> datas = new LinkedHashMap();
        datas.put("event_id", "Wallet_Reset_Error");
        // A new formatter is made on each call; the time is device-local with milliseconds.
        SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        datas.put("log_time", formate.format(System.currentTimeMillis()));
        datas.put("error_desc", errorDesc);
        // The map keeps insertion order: event_id, log_time, error_desc.
        WalletHiAnalytics.reportEvent(0, "Wallet_Reset_Error", datas);
    }


    public interface ResetFlagListener {
        void onResetFlagResult(int resetResult);
    }
}
