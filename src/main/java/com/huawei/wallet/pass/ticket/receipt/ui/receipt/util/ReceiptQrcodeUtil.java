package com.huawei.wallet.pass.ticket.receipt.ui.receipt.util;

import android.webkit.URLUtil;

import com.huawei.wallet.base.module.webview.whitelist.UrlLoadWhiteListUtil;
import com.huawei.wallet.pass.common.scanqrcodesdk.QrcodeUrlHelper;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Static checks on scanned text: whether it matches a URL whitelist, whether it is a network URL
 * or a QR code URL format, and whether it matches a regex.
 */
public class ReceiptQrcodeUtil {
    /**
     * A null or empty whitelist returns false without consulting UrlLoadWhiteListUtil. Otherwise
     * the list is copied into an array of the same size for that call.
     */
    public static boolean isAddressInWhiteList(List<String> whiteList, String url) {
        if (whiteList == null)
            return false;
        if (whiteList.size() <= 0)
            return false;
        String[] whiteListArray = new String[whiteList.size()];
        for (int i = 0; i < whiteList.size(); i++)
            whiteListArray[i] = whiteList.get(i);
        return UrlLoadWhiteListUtil.checkUrlInWhiteList(url, whiteListArray, "isAdressInWhiteList");
    }

    public static boolean isReceiptQrcode(List<String> whiteList, String qrcode) {
        return isAddressInWhiteList(whiteList, qrcode);
    }

    public static boolean isNetworkUrlOrQrcode(String url) {
        if (URLUtil.isNetworkUrl(url) || QrcodeUrlHelper.isFormatValid(url))
            return true;
        return false;
    }

    /**
     * Pattern.matches needs the whole input to match, not just part of it, and compiles the regex
     * on each call.
     */
    public static boolean matchesPattern(String regex, String input) {
        return Pattern.matches(regex, input);
    }
}
