/*
 * Stores and reads a first-login time as a user service parameter on the server through
 * WiseCloudVirtualCardServer.queryUserBusinessConfig, using "set.service.para" to write and
 * "get.service.para" to read. The writer packs one key/value pair into a JSON map and, when the
 * server returns code 0, also caches the time locally in UserCenterPreferences. The reader always
 * returns a FirstLoginBean, which may be empty, and its time is filled in only when every step
 * succeeds.
 */
package com.huawei.wallet.base.guide;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.base.nsp.ObjectToJson;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.uniwallet.request.UserBusinessConfigRequest;
import com.huawei.server.uniwallet.response.UserBusinessConfigResponse;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;
import java.util.Map;

public class FirstLoginReport {
    public static final String FIRST_LOGIN_TIME_FLAG = "firstLoginTime";

    /**
     * Returns false without any network call when isUser is false. The local cache key is always
     * the literal "firstLoginTime", whatever firstLoginTimeFlag is, so the local key and the
     * server key match only when the flag equals FIRST_LOGIN_TIME_FLAG.
     */
    public static boolean setFirstLoginServicePara(Context context, String firstLoginTimeFlag, String firstLoginTime, boolean isUser) {
        LogC.i("FirstLoginReport", "begin to call setServicePara()", false);
        if (!isUser) {
            LogC.i("FirstLoginReport", "isUser is false, enable to setServicePara", false);
            return false;
        }
        UserBusinessConfigRequest userBusinessConfigRequest = new UserBusinessConfigRequest();
        Map<String, String> map = new HashMap<>(16);
        map.put(firstLoginTimeFlag, firstLoginTime);
        // Sends a single-entry JSON object; for example flag "firstLoginTime" and time "20" become
        // {"firstLoginTime":"20"}.
        userBusinessConfigRequest.setUserServParas(ObjectToJson.toJson(map));
        userBusinessConfigRequest.createDeviceID(context);
        userBusinessConfigRequest.createNonce();
        WiseCloudVirtualCardServer wiseCloudVirtualCardServer = new WiseCloudVirtualCardServer(context, "VirtualCard");
        UserBusinessConfigResponse response = wiseCloudVirtualCardServer.queryUserBusinessConfig(userBusinessConfigRequest, "set.service.para");
        if (response == null) {
            LogC.e("FirstLoginReport", "setFirstLoginServicePara is fail, respone is null.", false);
            return false;
        }
        // Only returnCode 0 counts as success; any other code returns false and leaves the
        // preference unchanged.
        if (response.returnCode == 0) {
            LogC.i("FirstLoginReport", "setServicePara is success", false);
            UserCenterPreferences.getInstance(context).setValue("firstLoginTime", firstLoginTime);
            return true;
        }
        LogC.e("FirstLoginReport", "setServicePara is fail, response.returnCode = " + response.returnCode, false);
        return false;
    }

    /**
     * Sends no parameters, only a device ID and a nonce, and reads the whole parameter string from
     * the response. Returns an empty bean on a null context or empty key, a null response, a
     * nonzero returnCode, empty parameters, or a missing key.
     */
    public static FirstLoginBean getFirstLoginServicePara(Context context, String firstLoginTimeFlag) {
        FirstLoginBean bean = new FirstLoginBean();
        if (null == context || TextUtils.isEmpty(firstLoginTimeFlag)) {
            LogC.e("FirstLoginReport", "getServicePara is fail, null == context or key is null", false);
            return bean;
        }
        UserBusinessConfigRequest userBusinessConfigRequest = new UserBusinessConfigRequest();
        userBusinessConfigRequest.createDeviceID(context);
        userBusinessConfigRequest.createNonce();
        WiseCloudVirtualCardServer wiseCloudVirtualCardServer = new WiseCloudVirtualCardServer(context, "VirtualCard");
        UserBusinessConfigResponse response = wiseCloudVirtualCardServer.queryUserBusinessConfig(userBusinessConfigRequest, "get.service.para");
        if (response == null) {
            LogC.e("FirstLoginReport", "getServicePara is fail, respone is null.", false);
            return bean;
        } else if (response.returnCode != 0) {
            LogC.e("FirstLoginReport", "getServicePara is fail, returnCode = " + response.returnCode, false);
            return bean;
        } else {
            String data = response.getUserServParas();
            if (!TextUtils.isEmpty(data)) {
                Map<String, Object> map = WalletCommonCheckAuthManager.stringToMap(data);
                if (map.containsKey(firstLoginTimeFlag)) {
                    // Converts the map value with String.valueOf, so a numeric value such as 1700
                    // becomes the string "1700" instead of failing a cast.
                    bean.setFirstLoginTime(String.valueOf(map.get(firstLoginTimeFlag)));
                    LogC.i("FirstLoginReport", "getServicePara is success", false);
                }
            }
            return bean;
        }
    }
}
