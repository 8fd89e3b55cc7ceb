/*
 * Reads the ZhouJi hotel control status for HOTEL_CONTROL_NAME as a queued task. It stores the
 * status under ZhouJiModelControl.MODEL_CONTROL_KEY, where getZhoujiControlStatus reads it, then
 * logs and reports the value.
 */
package com.huawei.wallet.pass.membership.hotel.zhouji;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;

public class QuerySupportVersionThread implements WalletRunnable {
    public static final String TAG = "QuerySupportVersionThread";

    public Context context;

    public QuerySupportVersionThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // The value is saved as returned, so it overwrites any earlier saved status.
        int supportVersion = new IPassManagerImpl().getPassStatusLegacy(context, ZhouJiModelControl.HOTEL_CONTROL_NAME);
        UserCenterPreferences.getInstance(context)
                .saveInt(ZhouJiModelControl.MODEL_CONTROL_KEY, supportVersion);
        LogC.infoWithFlag(TAG, "checkZhouJiControl: supportVersion = " + supportVersion, false);
        BaseHianalyticsUtil.reportDescriptionWithLog(ZhouJiConstant.EVENT_ID, 2,
                "ihg device control supportVersion = " + supportVersion);
    }
}
