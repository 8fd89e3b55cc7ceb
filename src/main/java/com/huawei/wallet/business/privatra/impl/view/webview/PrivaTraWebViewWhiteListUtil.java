/*
 * Decides which URLs the PrivaTra web flow may load and opens permitted ones through an
 * ACTION_VIEW intent. The allowed list is read from the "PrivaTraService" whitelist dictionary on
 * every check. isUrlAllowed lets URLs outside the http family through and requires http(s) URLs to
 * be whitelisted. The call path runs openUrlIfAllowed, then isUrlAllowed, isUrlInWhiteList and
 * getWhiteListUrls.
 */
package com.huawei.wallet.business.privatra.impl.view.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.whitelist.UrlLoadWhiteListUtil;
import com.huawei.wallet.base.module.webview.whitelist.WhiteListInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * webview白名单工具类
 */
public class PrivaTraWebViewWhiteListUtil {
    public static final String TAG = "PrivaTraWebViewWhiteListUtil";

    public static final String DIC_NAME = "PrivaTraService";

    public static String[] getWhiteListUrls() {
        WhiteListInfo whiteListInfo = UrlLoadWhiteListUtil.getWhiteListInfo(DIC_NAME);
        // A missing dictionary or URL list yields an empty array instead of null, so the matcher
        // always receives a list.
        if (whiteListInfo != null && whiteListInfo.getUrlList() != null) {
            List<String> allowedUrlList = whiteListInfo.getUrlList();
            return allowedUrlList.toArray(new String[allowedUrlList.size()]);
        } else {
            return new String[0];
        }
    }

    public static boolean isUrlInWhiteList(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // The original, not lower-cased, URL is matched. A rejection is reported with the URL and
        // dictionary name, and the result is logged.
        boolean isInWhiteList = UrlLoadWhiteListUtil.isUrlInWhiteList(url, Arrays.asList(getWhiteListUrls()), TAG);
        if (!isInWhiteList) {
            WalletWebViewActivityUtil.reportError("privatra service url not in white list : " + url
                    + "   for dicName = " + DIC_NAME);
        }

        LogC.info(TAG, "isUrlInWhiteList : " + isInWhiteList);

        return isInWhiteList;
    }

    /**
     * 判断url是否允许加载(非http/https的url允许，http/https的url需在白名单中)
     *
     * @param url url
     * @return is not http/https or is in white list
     */
    public static boolean isUrlAllowed(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Any URL starting with "http" in any case must be whitelisted; other schemes pass without a check.
        String lowerUrl = url.toLowerCase(Locale.ROOT);
        if (lowerUrl.startsWith("http") || lowerUrl.startsWith("https")) {
            if (!isUrlInWhiteList(url)) {
                LogC.errorWithFlagRaw(TAG, "url is not in whitelist ", false);
                return false;
            }
        }
        return true;
    }

    /**
     * 用系统默认浏览器打开url
     *
     * @param context 上下文
     * @param url url
     * @return 如果用系统默认浏览器打开,返回true.否则false
     */
    public static boolean openUrlIfAllowed(Context context, String url) {
        if (TextUtils.isEmpty(url) || context == null) {
            return false;
        }
        if (!isUrlAllowed(url)) {
            return false;
        }
        // True means only that the intent was handed to SafeStartActivityUtil; whether any app
        // handled it is not checked.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        SafeStartActivityUtil.startContextActivity(context, intent);
        return true;
    }
}
