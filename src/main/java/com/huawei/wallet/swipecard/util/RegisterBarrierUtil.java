/*
 * Decides whether to register the common beacon barrier through BcBarrierManager. The decision
 * uses a pass-group support check, the extended service switch and the registration state stored
 * in user preferences. register passes to registerBarrierIfRequired, which also registers again
 * once the last registration is two days old.
 */
package com.huawei.wallet.swipecard.util;

import android.content.Context;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.beacon.BcBarrierManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.ControlPassGroupUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;

public class RegisterBarrierUtil {
    /**
     * Two days in milliseconds: 86400000 is one day, and the int product 172800000 fits in int
     * range before it widens to long.
     */
    public static final long REGISTER_INTERVAL_MILLIS = 86400000 * 2;
    public static final String TAG = "RegisterBarrierUtil";

    public static void registerBarrierIfNeeded(Context context) {
        int supportVersion = PassUtil.getPassGroupSupportVersion("beacon_barrier_common", context);
        boolean registerStatus = UserCenterPreferences.getInstance(context).getBoolean("sp_beacon_common_key", false);
        // Registers only when the support version is 0 or -2, the extended service is on and no
        // registration is stored; unlike registerBarrierIfRequired, it never registers again
        // because of age.
        if ((supportVersion == 0 || supportVersion == -2) && ExtendServiceUtil.getInstance(context).isExtendServiceEnabled() && !registerStatus) {
            BcBarrierManager.getInstance(context).registerCommonBarrier();
        }
        LogC.info(TAG, "registerApproachBarrier supportVersion:" + supportVersion + ", registerStatus = " + registerStatus);
    }

    public static void registerBarrierIfRequired(boolean needRegister, Context context) {
        if (!needRegister) {
            LogC.info(TAG, "registerApproachBarrier not registerBarrier");
            return;
        }
        boolean isSupport = ControlPassGroupUtil.isPassGroupSupport(context, "beacon_barrier_common");
        LogC.info(TAG, "registerApproachBarrier isSupport " + isSupport);
        if (isSupport && ExtendServiceUtil.getInstance(context).isExtendServiceEnabled()) {
            boolean registerStatus = UserCenterPreferences.getInstance(context).getBoolean("sp_beacon_common_key", false);
            LogC.info(TAG, "registerApproachBarrier registerStatus = " + registerStatus);
            long tempRegisterTime = UserCenterPreferences.getInstance(context).getLong("sp_beacon_common_register_time", 0L);
            // Registers again when the stored flag is false or the last registration is two days
            // old or more; a missing time reads as 0, so any current clock counts as overdue.
            if (System.currentTimeMillis() - tempRegisterTime >= REGISTER_INTERVAL_MILLIS || !registerStatus) {
                BcBarrierManager.getInstance(context).registerCommonBarrier();
                return;
            }
            LogC.info(TAG, "registerApproachBarrier barrier already register");
        }
    }

    public static void register(boolean needRegister, Context context) {
        registerBarrierIfRequired(needRegister, context);
    }
}
