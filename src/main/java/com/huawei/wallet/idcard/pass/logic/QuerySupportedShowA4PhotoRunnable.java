/*
 * Checks whether the device can show the A4 ID card photo. It reads the "idcard_a4photo" status
 * from IPassManagerImpl, turns it into a boolean and delivers that through the callback.
 */
package com.huawei.wallet.idcard.pass.logic;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;

/**
 * 询问设备显示A4图片
 */
public class QuerySupportedShowA4PhotoRunnable implements WalletRunnable {
    public static final String TAG = "QuerySupportedShowA4PhotoRunnable";

    /**
     * 当前Rom版本不支持
     */
    public static final int NOT_SUPPORTED_ROM = 1;

    /**
     * 当前钱包Apk版本不支持
     */
    public static final int NOT_SUPPORTED_APK = 2;

    /**
     * 支持显示A4图片
     */
    public static final int SUPPORTED = 0;

    /**
     * Status used when the feature is not supported for a reason not covered by the two codes
     * above.
     */
    public static final int NOT_SUPPORTED = -1;

    public QuerySupportedShowA4PhotoCallback mCallback;

    public Context mContext;

    public QuerySupportedShowA4PhotoRunnable(Context context, QuerySupportedShowA4PhotoCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * Every status value is logged. Only SUPPORTED (0) returns true, and NOT_SUPPORTED_ROM,
     * NOT_SUPPORTED_APK, NOT_SUPPORTED and any unknown value all return false.
     */
    public final boolean isShowA4PhotoSupported(int supportVersion) {
        boolean isValidType = false;
        LogC.info(TAG, "judgeIsSupportedShowA4Photo supportVersion = " + supportVersion, false);
        if (supportVersion == SUPPORTED) {
            LogC.info(TAG, "Support ShowA4Photo", false);
            isValidType = true;
        }
        return isValidType;
    }

    @Override
    public void run() {
        IPassManagerImpl passManagerImpl = new IPassManagerImpl();
        boolean isValidPass = isShowA4PhotoSupported(
            passManagerImpl.getPassStatusLegacy(mContext, "idcard_a4photo"));
        // With a null callback the status is still queried, but the result is dropped.
        if (mCallback != null) {
            mCallback.onResult(isValidPass);
        }
    }

    public interface QuerySupportedShowA4PhotoCallback {
        /**
         * 返回查询结果
         *
         * @param isSupport 是否支持
         */
        void onResult(boolean isSupport);
    }
}
