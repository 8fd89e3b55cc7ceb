/*
 * Joins a list of strings into one text for signing or verification, placing & between items for
 * signing and | for verification.
 */
package com.huawei.dcep.base.presenter.sign;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;
import java.util.Locale;

public class DcepSignUtil {

    public static String signConnect(List<String> signList) {
        return resConnect(signList, "sign");
    }

    public static String verifyConnect(List<String> verifyList) {
        return resConnect(verifyList, "verify");
    }

    private static String resConnect(List<String> list, String type) {
        // A null or empty list gives an empty string, with no separator at all.
        if (list == null || list.isEmpty()) {
            return "";
        }

        String sep;
        if ("sign".equals(type)) {
            sep = "&";
        }else{
            sep = "|";
        }

        StringBuilder params = new StringBuilder(list.size());

        // The first item goes in alone so separators fall only between items, e.g. [a, b, c] gives
        // a&b&c when signing.
        params.append(list.get(0));
        for (int i = 1; i < list.size(); i++) {
            params.append(sep).append(list.get(i));
        }

        LogC.d("DcepSignUtil" , String.format(Locale.ROOT, "sign txt is %s", params.toString()));

        return params.toString();
    }
}
