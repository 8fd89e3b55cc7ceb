package com.huawei.wallet.canstant;

import com.huawei.wallet.base.module.webview.whitelist.UrlLoadWhiteListUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;

import java.util.List;

/**
 * Tells whether a scanned code is a link into the platform vendor's own domains, which the
 * wallet opens in its web view. The domains come from the cached "huawei_domain" white list.
 */
public class QrcodeResultConstant {
    public static boolean isHwDomain(String url) {
        List<String> domains = UrlLoadWhiteListUtil.getHuaweiDomainWhiteList();
        if (ListUtils.isEmpty(domains)) {
            return false;
        }
        return UrlLoadWhiteListUtil.checkUrlInWhiteList(url, domains.toArray(new String[0]), "QrcodeResult");
    }

    public static boolean matchesOfficialDomain(String qrcode) {
        return isHwDomain(qrcode);
    }
}
