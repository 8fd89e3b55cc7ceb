/*
 * Decides whether a URL is on a whitelist, looked up by dictionary item name in
 * UrlLoadWhiteListUtil's cache. When that entry is missing and the user has accepted the
 * agreement, the whitelist is refreshed and the cache read again. asyncCheckWhiteUrl runs
 * syncWhiteUrl on the thread pool and reports through the callback. checkWhiteUrl does the same
 * check synchronously, with a different refresh path and a looser emptiness test. isUrlInWhiteList
 * performs the final match for both.
 */
package com.huawei.wallet.pass.membership.common.util;

import android.text.TextUtils;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.whitelist.UrlLoadWhiteListUtil;
import com.huawei.wallet.base.module.webview.whitelist.WhiteListInfo;
import com.huawei.wallet.base.module.webview.whitelist.WhiteListSpUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.pass.membership.common.callback.WhiteUrlCallback;
import com.huawei.wallet.util.EnvironmentUtil;
import com.huawei.wallet.util.LicenseCommonUtil;

import java.util.List;

public class MembershipWhiteUrlUtils {

    public static final String logTag = "MembershipWhiteUrlUtils";
    public void asyncCheckWhiteUrl(String url,String whiteDicItemName, WhiteUrlCallback callback) {
        // The callback is invoked on the pool thread, not the UI thread.
        ThreadPoolFactory.executeByType(10010,
                "MembershipWhiteUrlUtils", "asyncWhiteUrlByMembership",
                () -> syncWhiteUrl(whiteDicItemName,callback,url));
    }

    /**
     * 判断url是否在白名单中
     *
     * @param url URL
     * @param urlWhiteList 白名单
     * @return 是/否
     */
    public boolean isUrlInWhiteList(String url, List<String> urlWhiteList) {
        LogC.infoWithFlag(logTag, "isUrlInWhiteList enter", false);
        // When the environment is not valid, every URL is accepted, including empty ones.
        if (!EnvironmentUtil.isEnvironmentValid()) {
            return true;
        }
        // Otherwise an empty or null URL is always rejected.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean flag = UrlLoadWhiteListUtil.checkUrlInWhiteList(url,
                urlWhiteList.toArray(new String[urlWhiteList.size()]), "isUrlInWhiteList");
        if (!flag) {
            WalletWebViewActivityUtil.logWebViewLog("url not in white list : " + url);
        }
        LogC.info(logTag, "isUrlInWhiteList : " + flag);
        return flag;
    }

    public final void syncWhiteUrl(String whiteDicItemName, WhiteUrlCallback callback, String url) {
        WhiteListInfo whiteListInfo;
        whiteListInfo = UrlLoadWhiteListUtil.getWhiteListInfoCache(whiteDicItemName);
        // A refresh happens only when the cached entry is missing or empty and the agreement is
        // accepted; otherwise the cache is used as is.
        if ((whiteListInfo == null || ListUtils.isEmpty(whiteListInfo.getWhiteList()))
                && LicenseCommonUtil.isAcceptAgreement()) {
            LogC.infoWithFlag(logTag,"sync white,url white url form server", false);
            UrlLoadWhiteListUtil.refreshWhiteListFromDic();
            whiteListInfo = UrlLoadWhiteListUtil.getWhiteListInfoCache(whiteDicItemName);
        }
        // A null callback still triggers the refresh above; only the result is skipped.
        if (callback == null) {
            return;
        }
        // A whitelist still missing or empty after the refresh rejects the URL without calling
        // isUrlInWhiteList.
        if (whiteListInfo == null || ListUtils.isEmpty(whiteListInfo.getWhiteList())) {
            LogC.infoWithFlag(logTag,"sync white url is fail,url white url is empty", false);
            callback.onWhiteUrlResult(false);
        } else {
            boolean result = isUrlInWhiteList(url, whiteListInfo.getWhiteList());
            callback.onWhiteUrlResult(result);
        }
    }

    public boolean checkWhiteUrl(String url,String whiteDicItemName) {
        WhiteListInfo whiteListInfo;
        whiteListInfo = UrlLoadWhiteListUtil.getWhiteListInfoCache(whiteDicItemName);
        // Only a null list triggers a refresh here. A non-null but empty list goes straight to
        // isUrlInWhiteList. This refresh fetches just this item's dictionary map and saves it
        // before the cache is read again.
        if ((whiteListInfo == null || whiteListInfo.getWhiteList() == null)
                && LicenseCommonUtil.isAcceptAgreement()) {
            LogC.infoWithFlag(logTag,"sync white,url white url form server", false);
            WhiteListSpUtil.saveWhiteList(GetDicUtil.queryDicMap(whiteDicItemName));
            whiteListInfo = UrlLoadWhiteListUtil.getWhiteListInfoCache(whiteDicItemName);
        }

        if (whiteListInfo == null || whiteListInfo.getWhiteList() == null) {
            LogC.infoWithFlag(logTag,"sync white url is fail,url white url is empty", false);
            return false;
        } else {
            boolean result = isUrlInWhiteList(url, whiteListInfo.getWhiteList());
            return result;
        }
    }
}
