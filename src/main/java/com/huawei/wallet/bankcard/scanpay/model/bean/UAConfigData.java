/*
 * Holds scan-related configuration: two user-agent strings, the version code at which the newer
 * one applies, a QR code URL prefix and a whitelist of URL prefixes. getWeChatUa picks the user
 * agent by comparing the installed version code with that threshold.
 */
package com.huawei.wallet.bankcard.scanpay.model.bean;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 功能描述:扫码数据bean
 *
 */
@KeepNotProguard
public class UAConfigData {

    private String weChatNewUa;

    private String weChatQrCodeUa;

    private String versionCode;

    private String unionPayQrCodeUrlPrefix;

    /**
     * Stored as given; the getter returns the same list, which stays null until set.
     */
    private List<String> aliPayWhitelist;

    public List<String> getAliPayWhitelist() {
        return aliPayWhitelist;
    }

    public String getUnionPayQrCodeUrlPrefix() {
        return unionPayQrCodeUrlPrefix;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getWeChatNewUa() {
        return weChatNewUa;

    }

    public String getWeChatQrCodeUa() {
        return weChatQrCodeUa;
    }

    /**
     * Returns weChatNewUa only when it and versionCode are both non-empty, versionCode parses as a
     * long, and the version code PackageUtil reports for the base context is at least that value;
     * otherwise it returns weChatQrCodeUa. For example, versionCode "500" with a reported 520
     * gives the new agent, while 480 gives the old one. A value of "5a0" fails to parse, is logged
     * and falls back to the old agent.
     */
    public String getWeChatUa() {
        if (TextUtils.isEmpty(weChatNewUa) || TextUtils.isEmpty(versionCode)) {
            return weChatQrCodeUa;
        } else {
            try {
                long vc = Long.parseLong(versionCode);
                if (PackageUtil.getVersionCode(BaseCommonContext.getContext()) >= vc) {
                    return weChatNewUa;
                }
            } catch (NumberFormatException exception) {
                LogC.errorWithFlag("UAConfigData", "format error", false);
            }
            return weChatQrCodeUa;
        }
    }

    public void setAliPayWhitelist(List<String> mAlipayUrlPreFilter) {
        this.aliPayWhitelist = mAlipayUrlPreFilter;
    }

    public void setUnionPayQrCodeUrlPrefix(String unionPayQrCodeUrlPrefix) {
        this.unionPayQrCodeUrlPrefix = unionPayQrCodeUrlPrefix;
    }

    public void setVersionCode(String newUaVersionCode) {
        this.versionCode = newUaVersionCode;
    }

    public void setWeChatNewUa(String mWxNewUa) {
        this.weChatNewUa = mWxNewUa;
    }

    public void setWeChatQrCodeUa(String mScanQrCodeUa) {
        this.weChatQrCodeUa = mScanQrCodeUa;
    }
}
