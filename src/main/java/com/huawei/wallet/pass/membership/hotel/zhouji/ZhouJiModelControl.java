/*
 * Tracks whether the ZhouJi hotel feature is enabled on this device. checkZhouJiControl queues a
 * QuerySupportVersionThread that stores the status, and getZhoujiControlStatus reads the stored
 * value back.
 */
package com.huawei.wallet.pass.membership.hotel.zhouji;

import android.content.Context;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class ZhouJiModelControl {

    public static final String TAG = "ZhouJiModelControl";

    public static final String HOTEL_CONTROL_NAME = "ihg_hotel_control";

    public static final String MODEL_CONTROL_KEY = "zhouji_model_control_key";

    /**
     * Returns -1 both when context is null and when no status has been stored, so callers cannot
     * tell those cases apart.
     */
    public static int getZhoujiControlStatus(Context context) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "getZhoujiControlStatus: context is null", false);
            return -1;
        }
        return UserCenterPreferences.getInstance(context).getInt(MODEL_CONTROL_KEY, -1);
    }

    public void checkZhouJiControl(Context context) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "checkZhouJiControl: context is null", false);
            return;
        }
        // Runs asynchronously, so an immediate getZhoujiControlStatus call may still see the old
        // or default value.
        ThreadPoolFactory.executeByType(10020, TAG,
                "checkZhouJiControl", new QuerySupportVersionThread(context));
    }

}
