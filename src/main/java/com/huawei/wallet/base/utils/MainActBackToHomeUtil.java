/*
 * On a single listed device model, sends the user to the wallet home screen after an entry from
 * the touch flag. All three checks in jumpBackToHomeIfNeeded must pass.
 */
package com.huawei.wallet.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MainActBackToHomeUtil {
    public static final String TAG = "MainActBackToHomeUtil";

    public static boolean isDeviceInBackToHomeList() {
        List<String> backToHomeDeviceList = Arrays.asList("LYA-AL00");
        String deviceModel = PhoneDeviceUtil.getDefaultPhoneModel();
        // The model is upper-cased before lookup, so a lower-case model string still matches. An
        // empty model gives false.
        return !TextUtils.isEmpty(deviceModel) && backToHomeDeviceList.contains(deviceModel.toUpperCase(new Locale("UTF-8")));
    }

    public static void jumpBackToHomeIfNeeded(Context context, String flagComeFrom) {
        LogC.debug(TAG, "jumpBackToHome|getAppBackGround = " + Util.isEnabled() + " flagComeFrom = " + flagComeFrom, false);
        // All three conditions must hold: the "start_from_touch_tag" origin, a listed device and
        // Util.isEnabled(). Otherwise the method only logs.
        if (TextUtils.equals("start_from_touch_tag", flagComeFrom) && isDeviceInBackToHomeList() && Util.isEnabled()) {
            LogC.debug(TAG, "jumpBackToHome|getAppBackGround", false);
            CommonUtil.startWalletHome(context, null);
        } else {
            LogC.debug(TAG, "jumpBackToHome|foreGround", false);
        }

    }
}
