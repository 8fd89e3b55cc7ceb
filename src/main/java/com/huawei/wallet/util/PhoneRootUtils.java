/*
 * Decides whether a device should be handled as rooted and not exempt. Snapshot and Local builds
 * never are. Otherwise, when the product flag check passes, the RootPhoneControl entry of the
 * WalletWalletBase dictionary chooses the outcome: empty or "0" returns false, "1" returns true,
 * and any other value is read as a '|'-separated list of exempt device models.
 */
package com.huawei.wallet.util;

import android.text.TextUtils;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Arrays;

public class PhoneRootUtils {
    public static final String LOG_TAG = "PhoneRootUtils";
    public static final String ROOT_CONTROL_DIC_KEY = "RootPhoneControl";
    public static final String ROOT_CONTROL_OFF = "0";
    public static final String ROOT_CONTROL_ON = "1";
    public static final String ROOT_DIC_GROUP = "WalletWalletBase";

    public static boolean isDeviceModelMatch(String phoneModel, String whiteDeviceModel) {
        // The match is exact and case-sensitive: "ModelA" does not match "modela" or "ModelA ".
        return TextUtils.equals(whiteDeviceModel, phoneModel);
    }

    public static boolean isRootedAndNotInWhiteList() {
        LogC.info(LOG_TAG, "isRootedAndNotInWhiteList enter");
        String buildConfig = Util.getMetaData(BaseCommonContext.getInstance().getContext(), "wallet_build_config");
        // A meta-data value containing "Snapshot" or "Local" anywhere, such as "LocalDebug", skips
        // the root check.
        if (!TextUtils.isEmpty(buildConfig) && (buildConfig.contains("Snapshot") || buildConfig.contains("Local"))) {
            LogC.info(LOG_TAG, "isRootedAndNotInWhiteList false as Snapshot");
            return false;
        } else if (!ProductConfigUtil.setProductFlag(true)) {
            LogC.info(LOG_TAG, "isRootedAndNotInWhiteList false not rooted");
            return false;
        } else {
            String rootWhiteList = GetDicUtil.getDicData("WalletWalletBase", "RootPhoneControl");
            if (TextUtils.isEmpty(rootWhiteList)) {
                LogC.info(LOG_TAG, "isRootedAndNotInWhiteList false whitelist is empty");
                return false;
            } else if (TextUtils.equals(rootWhiteList, "1")) {
                LogC.info(LOG_TAG, "isRootedAndNotInWhiteList true root is control");
                return true;
            } else if (TextUtils.equals(ROOT_CONTROL_OFF, rootWhiteList)) {
                LogC.info(LOG_TAG, "isRootedAndNotInWhiteList false not control");
                return false;
            } else {
                String[] rootWhiteDeviceModels = rootWhiteList.split("\\|");
                // String.split drops trailing empty strings, so a value made only of separators,
                // such as "||", gives an empty array and returns true.
                if (rootWhiteDeviceModels.length == 0) {
                    LogC.info(LOG_TAG, "isRootedAndNotInWhiteList true no white phone");
                    return true;
                }
                String deviceModel = PhoneDeviceUtil.getDefaultPhoneModel();
                // Example: with the list "ModelA|ModelB", a device reporting ModelB matches, so
                // the method returns false; a device reporting ModelC returns true.
                boolean isWhiteList = Arrays.stream(rootWhiteDeviceModels)
                        .anyMatch(whiteDeviceModel -> isDeviceModelMatch(deviceModel, whiteDeviceModel));
                LogC.info(LOG_TAG, "isRootedAndNotInWhiteList deviceModel is " + deviceModel + " isWhiteList = " + isWhiteList + " rootWhiteList = " + rootWhiteList);
                return !isWhiteList;
            }
        }
    }
}
