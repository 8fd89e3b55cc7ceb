/*
 * Loads the dictionary-based financial settings and device info off the calling thread.
 * loadDataAsync passes the application context to scheduleLoadGetDics, which runs loadAllDicData
 * on the ThreadPoolFactory executor. loadAllDicData calls each FinancialGetDicDataUtil loader in
 * turn and then PhoneDeviceUtil.initDeviceInfo.
 */
package com.huawei.wallet.business.financialcommon.api.util;

import android.content.Context;

import com.huawei.nfc.util.Router;
import com.huawei.protocol.RouterPetalPayManagerApi;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class FinancialBaseAsyncDataLoader {
    public static final String TAG = FinancialBaseAsyncDataLoader.class.getSimpleName();

    public static void loadAllDicData(final Context context) {
        RouterPetalPayManagerApi petalPayManager = Router.getRouterPetalPayManager(context);
        // The payment manager's own loader runs only when the router returns one and the license
        // has been accepted; every call after this block runs regardless.
        if (petalPayManager != null && LicenseCommonUtil.isLicenseAccepted(BaseCommonContext.getAppContext())) {
            petalPayManager.asyncDataLoader(context);
        }
        FinancialGetDicDataUtil.getPetalPayWhiteList(context, true, true);
        FinancialGetDicDataUtil.getBankCardNumLimit(context, true);
        FinancialGetDicDataUtil.getBankCardOverdueTime(context);
        FinancialGetDicDataUtil.getUnionRestrictedFeedback(context);
        FinancialGetDicDataUtil.getUnionShieldAppSign(context);
        PhoneDeviceUtil.initDeviceInfo(context);
    }

    public static void loadDataAsync(Context context) {
        // The application context goes to the pool task, so it holds no reference to an Activity.
        scheduleLoadGetDics(context.getApplicationContext());
    }

    public static void scheduleLoadGetDics(Context appContext) {
        ThreadPoolFactory.executeOn(ThreadPoolFactory.getExecutor(), 10020, TAG, "loadSyncGetDics", () -> loadAllDicData(appContext));
    }
}
