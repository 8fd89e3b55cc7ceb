package com.huawei.wallet.passcommon.business.silvermerchant;

import android.text.TextUtils;

import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.pay.server.sign.SignUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Decides whether payment code swipe is enabled, using a server dictionary entry together with
 * device and signature checks. Any rejected check, an empty config or JSON that cannot be parsed
 * returns false. An enabled switch returns true when walletVersion is 0 or the installed version
 * code is at least that value.
 */
public class SilverMerchantUtil {
    public static final String TAG = "SilverMerchantUtil";

    public static boolean supportsPaymentCodeSwipe() {
        LogC.info(TAG, "getSupportPaymentCodeSwipe");
        // The dictionary is read synchronously on the caller's thread, before the device checks
        // run.
        String config = GetDicUtil.getDicDataSync("silver_merchant", "payment_code_swipe");
        if (PhoneDeviceUtil.isOtherPhone()) {
            LogC.info(TAG, "getSupportPaymentCodeSwipe is ThirdPartyPhone");
            return false;
        }
        if (SignUtil.isOldSign(BaseCommonContext.getContext())) {
            return false;
        }
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        try {
            JSONObject object = new JSONObject(config);
            String status = JsonUtil.getStringValue(object, "switch");
            // Only the exact string "true" enables the feature; a missing key or any other value
            // disables it.
            if (!TextUtils.equals(status, "true")) {
                return false;
            }
            int version = JsonUtil.getIntValue(object, "walletVersion", 0);
            // A walletVersion of 0, which is also the default when the key is missing, means there
            // is no minimum version.
            if (version == 0) {
                return true;
            }
            int wallVersion = PackageUtil.getVersionCode(BaseCommonContext.getContext());
            // With walletVersion 500, an installed version code of 500 or higher returns true and
            // 499 returns false.
            if (wallVersion >= version) {
                return true;
            }
            return false;
        } catch (JSONException e) {
            LogC.error(TAG, "load config exception");
            return false;
        }
    }
}
