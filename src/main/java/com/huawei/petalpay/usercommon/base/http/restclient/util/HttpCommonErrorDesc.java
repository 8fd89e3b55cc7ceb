/*
 * Maps result codes to localized error string resources and tells whether a code belongs to the
 * network-error set. The code map is static, so putKeyAndValue on any instance changes what
 * queryDesc returns for every instance. queryDesc falls back to the generic system-error string
 * for a blank or unknown key, or when the mapped resource cannot be found.
 */
package com.huawei.petalpay.usercommon.base.http.restclient.util;

import android.content.Context;
import android.content.res.Resources;

import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HttpCommonErrorDesc {
    private static final String TAG = "HttpCommonErrorDesc";
    /**
     * The capacity of 3 is only an initial size hint; the map grows to hold all eleven entries
     * added by the initializer block. Several codes share the same system-error resource.
     */
    private static Map<String, Integer> errorMap = new HashMap<String, Integer>(3) {
        {
            put("-1", Integer.valueOf(R.string.petalpay_network_fail));
            put("-2", Integer.valueOf(R.string.petalpay_network_fail));
            put("-3", Integer.valueOf(R.string.petalpay_error_system_error));
            put("-4", Integer.valueOf(R.string.petalpay_userapp_sevice_error));
            put("-11", Integer.valueOf(R.string.petalpay_error_net_busy));
            put("-15", Integer.valueOf(R.string.petalpay_error_system_error));
            put("-12", Integer.valueOf(R.string.petalpay_error_system_error));
            put("-98", Integer.valueOf(R.string.petalpay_error_system_error));
            put("-99", Integer.valueOf(R.string.petalpay_error_system_error));
            put("-97", Integer.valueOf(R.string.petalpay_common_login_invalid_des));
            put("CST600005", Integer.valueOf(R.string.petalpay_common_login_invalid_des));
        }
    };
    /**
     * Unlike BaseResponse.isNetworkConnectionError, this set includes "-3"; any code not listed,
     * including null, returns false from isNetErrorCode.
     */
    private static final Set<String> NET_ERROR_CODE_SET = new HashSet<String>(5) {
        {
            add("-1");
            add("-2");
            add("-3");
            add("-4");
            add("-11");
            add("-12");
        }
    };

    public static boolean isNetErrorCode(String errorCode) {
        return NET_ERROR_CODE_SET.contains(errorCode);
    }

    /**
     * Adds or replaces the mapping globally; an existing key such as "-97" is overwritten by the
     * new resource id.
     */
    public void putKeyAndValue(String key, Integer value) {
        Map<String, Integer> map = errorMap;
        if (map != null) {
            map.put(key, value);
        }
    }

    /**
     * Without a context no resource can be read, so a fixed English text is returned. Otherwise
     * the system-error string is loaded first so that every later branch has a fallback.
     */
    public String queryDesc(Context context, String key) {
        if (context == null) {
            return "system error";
        }
        String desc = context.getString(R.string.petalpay_error_system_error);
        if (errorMap == null || StringUtil.isEmpty(key, true)) {
            return desc;
        }
        try {
            if (errorMap.containsKey(key)) {
                // getString throws Resources.NotFoundException when a registered id has no
                // resource; the catch below turns that into the default text.
                return context.getString(errorMap.get(key).intValue());
            }
            return desc;
        } catch (Resources.NotFoundException e) {
            LogPetalPay.error(TAG, "queryDesc NotFoundException", false);
            return desc;
        }
    }
}
