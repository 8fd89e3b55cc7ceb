/*
 * Static checks on scanned URL strings: a format test that accepts either a network URL or the
 * helper's own format, a plain regex match, and a host whitelist test that returns false for a
 * null or empty list before delegating.
 */
package com.huawei.wallet.pass.receipt.ui.receipt.util;

import android.webkit.URLUtil;

import com.huawei.qrcode.logic.QrcodeUrlHelper;
import com.huawei.secure.android.common.webview.UriUtil;

import java.util.List;
import java.util.regex.Pattern;

public class ReceiptQrcodeUtil {

    public static boolean isUrlFormatOk(String url) {
        return (URLUtil.isNetworkUrl(url)) || QrcodeUrlHelper.isUrlFormatOk(url);
    }

    public static boolean isWeixinUrl(String regex, String url) {
        boolean isMatched = Pattern.matches(regex, url);
        return isMatched;
    }

    public static boolean isAdressInWhiteList(List<String> whiteList, String address) {

        if (whiteList == null) {
            return false;
        }

        if (whiteList.size() <= 0) {
            return false;
        }

        // The whitelist is copied into an array because the host check takes a String array, not a
        // List.
        String[] whiteDomains = new String[whiteList.size()];
        for (int j = 0; j < whiteList.size(); j++) {
            whiteDomains[j] = whiteList.get(j);
        }
        return UriUtil.isUrlHostInWhitelist(address, whiteDomains);
    }
}
