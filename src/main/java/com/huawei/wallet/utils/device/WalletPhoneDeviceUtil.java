package com.huawei.wallet.utils.device;

import android.content.Context;
import android.os.SystemProperties;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.platform.PlatformConfigUtil;

/**
 * Device values on Huawei and Honor phones: the UDID from the ROM's BuildEx, the telephony id as
 * device number and the EMUI version as system.
 */
public class WalletPhoneDeviceUtil extends OtherPhoneDeviceUtil {
    private static final String TAG = "WalletPhoneDeviceUtil";

    private static final WalletPhoneDeviceUtil INSTANCE = new WalletPhoneDeviceUtil();

    protected WalletPhoneDeviceUtil() {
    }

    public static WalletPhoneDeviceUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The UDID that com.huawei.android.os.BuildEx gives; "" when the ROM has none.
     */
    @Override
    public String getUdid(Context context) {
        try {
            Object udid = Class.forName("com.huawei.android.os.BuildEx").getMethod("getUDID").invoke(null);
            return udid instanceof String ? (String) udid : "";
        } catch (ReflectiveOperationException | RuntimeException e) {
            LogC.info(TAG, "getUdid, BuildEx unavailable");
            return "";
        }
    }

    @Override
    public String getUdidNew(Context context, boolean isServerStrategy) {
        return getUdid(context);
    }

    @Override
    public String getDeviceNumber(Context context) {
        String phoneId = PhoneDeviceUtil.getWalletPhoneId(context);
        return TextUtils.isEmpty(phoneId) ? getFallbackDeviceId(context) : phoneId;
    }

    @Override
    public String getSystemInfo() {
        String emui = SystemProperties.get(PlatformConfigUtil.getVersionProperty(), "");
        return TextUtils.isEmpty(emui) ? super.getSystemInfo() : emui;
    }
}
