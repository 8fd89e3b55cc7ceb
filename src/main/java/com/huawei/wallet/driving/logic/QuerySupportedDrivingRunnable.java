/*
 * Asks the pass manager whether this device supports the driving-license pass type and reports one
 * boolean to the callback. checkSupportStatus reduces the integer status from querySupportStatus,
 * treating only 0 as supported and merely logging the known failure codes.
 */
package com.huawei.wallet.driving.logic;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.driving.contant.DrivingContant;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;

/**
 * 查看本机是否支持驾驶证
 */
public class QuerySupportedDrivingRunnable implements Runnable {

    /**
     * 日志TAG
     */
    public static final String TAG = "IDCard:QuerySupportedDrivingRunnable";

    /**
     * 上下文
     */
    public Context context;

    /**
     * 回调
     */
    public QuerySupportedDrivingCallback callback;

    public QuerySupportedDrivingRunnable(@NonNull Context context, @NonNull QuerySupportedDrivingCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 判断当前的返回值是否为是否支持
     */
    public final boolean checkSupportStatus(int result) {
        // Only 0 yields true. The codes 1, 2 and -1 each log a reason, and any other value returns
        // false with no log. Example: 2 logs the ROM and app version message and returns false.
        boolean isSupportDriving = false;
        if (result == 0) {
            isSupportDriving = true;
            LogC.info(TAG, "Support Driving", false);
        }
        if (result == 1) {
            LogC.info(TAG, "not support Driving\uff0cPhone Rom is not support", false);
        }
        if (result == 2) {
            LogC.info(TAG, "not support Driving\uff0cPhone Rom and HiWallet apk version is not support", false);
        }
        if (result == -1) {
            LogC.info(TAG, "not support Driving", false);
        }
        return isSupportDriving;
    }

    /**
     * 查询是否支持识别驾驶证
     */
    public final void querySupportedDriving() {
        // With no context the method returns without invoking the callback, so no result is
        // delivered.
        if (context == null) {
            LogC.error(TAG, "mContext is null", false);
            return;
        }
        IPassManagerImpl iPassManager = new IPassManagerImpl();
        int result = iPassManager.querySupportStatus(context, DrivingContant.LICENSE_DRIVING);
        boolean isSupportDriving = checkSupportStatus(result);
        // Runs synchronously, so the callback fires on the thread that executes this task.
        callback.onSupportResult(isSupportDriving);
    }

    @Override
    public void run() {
        querySupportedDriving();
    }
}
