/*
 * Decides whether refuel entry points may appear, from device, service, project, account,
 * accessibility and UI restrictions.
 */
package com.huawei.wallet.util;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 * 加油功能是否被支持工具类
 *
 */
public class RefuelSupportUtil {

    public static final String TAG = "RefuelSupportUtil";

    /**
     * 加油功能主入口判断
     *
     * @param context context
     * @return 加油功能是否被支持
     */
    public static boolean isRefuelSupported(Context context) {
        // True only when the device is not restricted, the extended service and the project are
        // supported, and the account is not restricted; any failing check logs and returns false.
        if (!(!PhoneDeviceUtil.isRestrictedDevice() && ExtendServiceUtil.getInstance(context).isSupported()
                && ProjectComonUtils.isProjectSupported(context)) || AccountComonUtil.isAccountRestricted()) {
            LogC.info(TAG, "not support refuel");
            return false;
        }
        return true;
    }

    /**
     * 加油功能入口判断,额外排除TalkBack开启等场景
     *
     * @param context context
     * @return 加油功能是否被支持
     */
    public static boolean isRefuelCardSupported(Context context) {
        // Adds two checks to the device, service and project ones: TalkBack must be off and the UI
        // not restricted. Unlike isRefuelSupported, it does not check account restriction.
        if (!PhoneDeviceUtil.isRestrictedDevice() && ExtendServiceUtil.getInstance(context).isSupported()
                && !TalkBackUtils.isTalkBackEnabled(context) && ProjectComonUtils.isProjectSupported(
                context) && !UiUtil.isRestrictedUi(context)) {
            return true;
        }
        LogC.info(TAG, "not support refuel");
        return false;
    }
}
