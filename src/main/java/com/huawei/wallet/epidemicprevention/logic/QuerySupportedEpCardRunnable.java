/*
 * Checks whether the epidemic-prevention card is supported for the given context and passes the
 * boolean to the callback. A null context reports nothing; a null callback leaves the result only
 * logged.
 */
package com.huawei.wallet.epidemicprevention.logic;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.epidemicprevention.callback.EpidemicPreventionSupportCallback;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;

/**
 * QuerySupportedEpCardRunnable类，查询是否支持健康码并回调结果。
 */
public class QuerySupportedEpCardRunnable implements Runnable {
    public static final String TAG = "QuerySupportedEpCardRunnable";
    public Context context;
    public EpidemicPreventionSupportCallback supportCallback;

    public QuerySupportedEpCardRunnable(Context context, EpidemicPreventionSupportCallback supportCallback) {
        this.context = context;
        this.supportCallback = supportCallback;
    }

    @Override
    public void run() {
        // Without a context the check cannot run, and the callback is never called.
        if (context == null) {
            LogC.errorWithFlagRaw(TAG, "mContext is null", false);
            return;
        }
        boolean isSupportEpCard = EpHealthCodeUtils.isSupportEpCard(context);
        LogC.info(TAG, "getSupportEpCard = " + isSupportEpCard);
        if (supportCallback != null) {
            supportCallback.onSupportChecked(isSupportEpCard);
        }
    }
}
