/*
 * Chooses the verify-code activity class for a UI type, using a static enum map filled once when
 * the class loads. Any type not in the map falls back to the half-screen activity.
 */
package com.huawei.wallet.bankcard.otp.ui;

import com.huawei.wallet.bankcard.otp.constant.BankCardOtpConstant;

import java.util.EnumMap;
import java.util.Map;

public class VerifyOtpActivityFactory {
    /**
     * Public and mutable, so any change made elsewhere affects every later lookup.
     */
    public static Map<BankCardOtpConstant.UiType, Class> activityByUiType;

    static {
        activityByUiType = new EnumMap<>(BankCardOtpConstant.UiType.class);
        activityByUiType.put(BankCardOtpConstant.UiType.HALF_SCREEN,
                VerifyOtpHalfScreenActivity.class);
        activityByUiType.put(BankCardOtpConstant.UiType.FULL_SCREEN,
                VerifyOtpFullScreenActivity.class);
    }

    public static Class getActivityClass(BankCardOtpConstant.UiType uiType) {
        // A null uiType is not a key in an EnumMap, so it also gets the half-screen activity.
        if (activityByUiType.containsKey(uiType)) {
            return activityByUiType.get(uiType);
        } else {
            return VerifyOtpHalfScreenActivity.class;
        }
    }
}
