/*
 * Sends a set-config request to the virtual card server when run, then accepts the response only
 * if its echoed nonce matches the request's and RSASign.h returns true for its sorted, signed
 * fields. Only then does it parse the signed parameter field and store the first-fingerprint flag
 * in pay settings. useUserParas selects which response field is signed and parsed. A null request
 * or context makes run log and return without any network call.
 */
package com.huawei.server.userbusinessconfig;

import android.content.Context;

import com.huawei.secure.android.common.encrypt.rsa.RSASign;
import com.huawei.server.uniwallet.impl.IdSignUtil;
import com.huawei.server.uniwallet.request.UserBusinessConfigRequest;
import com.huawei.server.uniwallet.response.UserBusinessConfigResponse;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.storage.sp.PaySettingPreferences;

import java.util.Map;
import java.util.TreeMap;

public class UserConfigCallableSetRunnable extends WalletProcessTrace implements WalletRunnable {
    public static final String TAG = "UserConfigCallableSetRunnable";
    public UserBusinessConfigRequest request;

    public Context context;

    public boolean useUserParas;

    public UserConfigCallableSetRunnable(UserBusinessConfigRequest request, Context context, boolean useUserParas) {
        this.request = request;
        this.context = context;
        this.useUserParas = useUserParas;
    }

    @Override
    public void run() {
        if (request == null) {
            LogC.errorWithFlagRaw(TAG, "UserConfigCallableSetRunnable request is null.", false);
            return;
        }
        if (context == null) {
            LogC.errorWithFlagRaw(TAG, "UserConfigCallableSetRunnable context is null", false);
            return;
        }
        String localNonce = request.getNonce();
        UserBusinessConfigResponse response = null;
        WiseCloudVirtualCardServer wiseCloudVirtualCardServer;
        LogC.infoWithFlag(TAG, "requesSetConfig wiseCloudVirtualCardServer.UserBusinessConfigSetSync begin", false);
        wiseCloudVirtualCardServer = new WiseCloudVirtualCardServer(context, "VirtualCard");
        response = wiseCloudVirtualCardServer.queryUserBusinessConfig(this.request, "set.service.para");
        // Only a non-null response with return code 0 continues; any other code or a null response
        // ends in the failure log.
        if (response != null && response.returnCode == 0) {
            String returnNonce = response.getConfigValue();
            // The server echoes the nonce in the config value field; a mismatch means the response
            // does not answer this request, so it is dropped before any signature work.
            if (!returnNonce.equals(localNonce)) {
                LogC.errorWithFlagRaw(TAG, "request.Nonce =" + localNonce + "noequal response.Nonce =", false);
                return;
            }
            // TreeMap keeps the keys sorted, so the joined string has the same key order whatever
            // order the puts run in.
            Map<String, Object> checkMap = new TreeMap<>();
            checkMap.put("nonce", response.getConfigValue());
            // The key name and field here must match the field parsed below: devServParas comes
            // from the config key, userServParas from the business id.
            if (!useUserParas) {
                checkMap.put("devServParas", response.getConfigKey());
            } else {
                checkMap.put("userServParas", response.getBusinessId());
            }
            checkMap.put("returnCode", response.getReturnCode());
            checkMap.put("returnDesc", response.getReturnDesc());
            // The signature travels in the config name; a false result stops processing before any
            // preference is written.
            boolean rasVeriyFlag = RSASign.h(IdSignUtil.joinSortedAnyParams(checkMap), response.getConfigName(), WalletCommonCheckAuthManager.getInstance(this.context).queryUserOrDevicePublicKey());
            if (!rasVeriyFlag) {
                LogC.errorWithFlagRaw(TAG, "requesSetConfig response RSASign.verifySign is false", false);
                return;
            }

            LogC.infoWithFlag(TAG, "requesSetConfig response setstatus clound success", false);
            // Only the field that the signature covered is parsed: the unsigned one is not trusted.
            Map<String, Object> parseMap = WalletCommonCheckAuthManager.parseConfigMap(useUserParas ? response.getBusinessId() : response.getConfigKey());
            if (parseMap != null && parseMap.containsKey("isFirstFingerprintSettings")) {
                Object obj = parseMap.get("isFirstFingerprintSettings");
                // Only a Boolean value is stored; any other type is logged but leaves the
                // preference unchanged.
                if (obj instanceof Boolean) {
                    PaySettingPreferences.getInstance(this.context).putBoolean("isFirstPaySetting", (Boolean) obj);
                }
                LogC.infoWithFlag(TAG, "UserConfigCallableGetRunnable KEY_FIRST_FINGERPRINT_SETTINGS SP: " + obj, false);
            }
        } else {
            LogC.infoWithFlag(TAG, "requesSetConfig response is fail", false);
        }
    }
}
