/*
 * Checks whether the device supports ID card passes. It reads the "license_idcard" status from
 * IPassManagerImpl and delivers a boolean through the callback.
 */
package com.huawei.wallet.idcard.pass.logic;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;

/**
 * 判断设备是否支持身份证模板
 */
public class QuerySupportedIDCardRunnable implements Runnable {
    public static final String TAG = "IDCardQuerySupportedIDCardRunnable";

    public QuerySupportedIDCardCallback mCallback;

    public Context mContext;

    public QuerySupportedIDCardRunnable(Context context, QuerySupportedIDCardCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * Only status 0 returns true. Statuses 1, 2 and -1 log their own reason, and any other value
     * returns false without logging.
     */
    public final boolean isIdCardSupported(int supportVersion) {
        boolean isValidType = false;
        if (supportVersion == 0) {
            LogC.info(TAG, "Support idcard", false);
            isValidType = true;
        }
        if (supportVersion == 1) {
            LogC.info(TAG, "not support idcard，Phone Rom is not support", false);
        }
        if (supportVersion == 2) {
            LogC.info(TAG, "not support idcard，Phone Rom and HiWallet apk version is not support", false);
        }
        if (supportVersion == -1) {
            LogC.info(TAG, "not support idcard", false);
        }
        return isValidType;
    }

    @Override
    public void run() {
        IPassManagerImpl passManagerImpl = new IPassManagerImpl();
        boolean isValidPass = isIdCardSupported(
            passManagerImpl.getPassStatusLegacy(mContext, "license_idcard"));
        // With a null callback the status is still queried, but the result is dropped.
        if (mCallback != null) {
            mCallback.onResult(isValidPass);
        }
    }

    public interface QuerySupportedIDCardCallback {
        /**
         * 返回查询结果
         *
         * @param isSupport 是否支持
         */
        void onResult(boolean isSupport);
    }
}
