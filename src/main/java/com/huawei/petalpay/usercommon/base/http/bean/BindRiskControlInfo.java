/*
 * Extends the risk token holder with strings for platform, MCC, networking mode, risk extension
 * and SDK version. buildRiskControlInfo returns a new instance with MCC and networking mode set to
 * empty strings, the app version code as text and a newly fetched risk token. The receiver's own
 * fields stay unchanged, and riskExtInfo stays null.
 */
package com.huawei.petalpay.usercommon.base.http.bean;

import com.huawei.petalpay.userapi.impl.common.util.PetalPayPackageUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.SafetyDetectUtil;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class BindRiskControlInfo extends AppRiskControlInfo {
    /**
     * 事件平台
     */
    private String eventPlatform = "android";

    /**
     * MCC 信息
     */
    private String mcc;

    /**
     * 网络模式
     */
    private String networkingMode;

    /**
     * 风控扩展信息
     */
    private String riskExtInfo;

    /**
     * sdk版本号
     */
    private String sdkVersion;

    public BindRiskControlInfo buildRiskControlInfo() {
        // Works on a fresh object, so calling it on any instance gives the same kind of result and
        // needs no prior setup.
        BindRiskControlInfo info = new BindRiskControlInfo();
        info.setMcc("");
        info.setNetworkingMode("");
        // Concatenating with an empty string turns the version code into its text form; for
        // example, a code of 12 becomes "12".
        info.setSdkVersion(PetalPayPackageUtil.getVersionCode(AppContextWrapper.getApplicationContext()) + "");
        info.setRiskToken(SafetyDetectUtil.getRiskTokenSync());
        return info;
    }

    public String getEventPlatform() {
        return eventPlatform;
    }

    public String getMcc() {
        return mcc;
    }

    public String getNetworkingMode() {
        return networkingMode;
    }

    public String getRiskExtInfo() {
        return riskExtInfo;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setEventPlatform(String eventPlatform) {
        this.eventPlatform = eventPlatform;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setNetworkingMode(String networkingMode) {
        this.networkingMode = networkingMode;
    }

    public void setRiskExtInfo(String riskExtInfo) {
        this.riskExtInfo = riskExtInfo;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
