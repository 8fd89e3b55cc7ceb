/*
 * Builds a sorted key=value string from a parameter map and checks an RSA signature against the
 * pass backup public key read from cfg.properties.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.backup;

import android.text.TextUtils;

import com.huawei.secure.android.common.encrypt.rsa.RSASign;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.walletbase.util.prop.PropertiesUtil;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

public class RSAHiCloudTaskUtil {
    public static final String TAG = "RSAHiCloudTaskUtil";

    // Builds "key=value&key=value" with keys in sorted order and trimmed values
    public static String mapToString(Map<String, String> map) {
        Set<String> keySet = map.keySet();
        String[] keys = keySet.toArray(new String[keySet.size()]);
        Arrays.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < keys.length; i++) {
            // A value that is null or empty gives "key=" with nothing after it. A value of only
            // whitespace falls to the last branch and adds nothing, yet the separator below still
            // follows. For example, {b:" x ", a:null, c:"  ", d:"1"} gives a=&b=x&&d=1.
            if (!TextUtils.isEmpty(map.get(keys[i])) && map.get(keys[i]).trim().length() > 0) {
                builder.append(keys[i]);
                builder.append("=");
                builder.append(map.get(keys[i]).trim());
            } else if (TextUtils.isEmpty(map.get(keys[i]))) {
                builder.append(keys[i]);
                builder.append("=");
                builder.append("");
            } else {
                LogC.infoWithFlag(TAG, "getMapToString others", false);
            }
            if (i != keys.length - 1) {
                builder.append("&");
            }
        }
        return builder.toString();
    }

    /**
     * Returns false without checking when either argument is empty or the key property is missing.
     * Otherwise the result of RSASign.n with both arguments and that key decides.
     */
    public static boolean verifySign(String str, String str2) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            LogC.infoWithFlag(TAG, "verifySign is param is null", false);
            return false;
        }
        String publicKey = PropertiesUtil.getProperty(BaseCommonContext.getInstance().getContext(), "cfg.properties", "wallet_pass_backup_public_key");
        if (TextUtils.isEmpty(publicKey)) {
            LogC.infoWithFlag(TAG, "publicKey is empty", false);
            return false;
        }
        return RSASign.n(str, str2, publicKey);
    }
}
