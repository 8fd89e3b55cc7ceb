/*
 * Builds a snapshot of device and app facts as plain data. The factory createDeviceInfo fills it
 * from the package version code, the logged-in account (device id, its type and SN), Build
 * constants, the build util classes and UiUtil's pad check. The constructor only seeds deviceID
 * "*" and appBrandID 1. createDeviceInfoForJs is the all-false variant, which reads the account
 * and also records the display version. setDeviceID and setTerminalBrand drop empty input, so
 * earlier values survive.
 */
package com.huawei.wallet.base.module.webview.jsinterface.bean;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.HarmonyOSBuildUtil;

@KeepNotProguard
public class DeviceInfo {
    private int appBrandID;
    private int appVersionCode;
    private int deviceIDType;
    private String deviceID;
    private String currentVersionNum;
    private String hmVersion;
    private String SN;
    private String manufacturer;
    private String EMUIVersion;
    private String androidVersion;
    private String terminalType;
    private String marketingName;
    private String terminalBrand;
    private String deviceCategory;
    private String deviceName;
    private String deviceMarketingName;

    /**
     * Any path that never sets deviceID, or sets it empty, leaves "*"; appBrandID stays 1 unless
     * setAppBrandID is called, as no factory path changes it.
     */
    public DeviceInfo() {
        this.deviceID = "*";
        this.appBrandID = 1;
    }

    public static DeviceInfo createDeviceInfo(Context context, boolean isLoginHuawei, boolean isSupportGuest) {
        // Passes isGenerateAccount as true, so currentVersionNum stays null on this path.
        return createDeviceInfo(context, isLoginHuawei, isSupportGuest, true);
    }

    public static DeviceInfo createDeviceInfo(Context context, boolean isLoginHuawei, boolean isSupportGuest, boolean isGenerateAccount) {
        DeviceInfo info = new DeviceInfo();
        info.setAppVersionCode(PackageUtil.getVersionCode(context));
        // When isLoginHuawei is true this whole block is skipped: deviceID stays "*", deviceIDType
        // stays 0 and SN stays null, since nothing later sets them.
        if (!isLoginHuawei) {
            if (AccountManager.getInstance().isAccountLogin(context)) {
                AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
                if (accountInfo != null) {
                    // setDeviceID ignores an empty id, so an account with an empty device id keeps
                    // "*" here while SN still receives the empty value.
                    info.setDeviceID(accountInfo.getDeviceId());
                    // Example: device type "2" gives 2 and a null type gives -1; a non-numeric
                    // string makes Integer.parseInt throw NumberFormatException, which propagates
                    // out of createDeviceInfo.
                    info.setDeviceIDType(accountInfo.getDeviceType() != null ? Integer.parseInt(accountInfo.getDeviceType()) : -1);
                    info.setSN(accountInfo.getDeviceId());
                } else {
                    // Same fallback as the not-logged-in branch below: deviceID "*", type -1, SN
                    // empty.
                    info.setDeviceID("*");
                    info.setDeviceIDType(-1);
                    info.setSN("");
                }
            } else {
                info.setDeviceID("*");
                info.setDeviceIDType(-1);
                info.setSN("");
            }
        }
        if (!isGenerateAccount) {
            info.setCurrentVersionNum(EMUIBuildUtil.VERSION.EMUI_DISPLAY_VERSION);
        }
        // hmVersion is "0" unless HarmonyOSBuildUtil.isHarmonyOs() reports true, in which case it
        // is that API version as text, for example 6 becomes "6".
        int code = 0;
        if (HarmonyOSBuildUtil.isHarmonyOs()) {
            code = HarmonyOSBuildUtil.getHarmonyApiVersion();
        }
        info.setHmVersion(String.valueOf(code));
        info.setManufacturer(Build.MANUFACTURER);
        info.setEMUIVersion(EMUIBuildUtil.VERSION.EMUI_API_LEVEL + "");
        // Numbers become text by concatenation; for example SDK_INT 30 is stored as "30".
        info.setAndroidVersion(Build.VERSION.SDK_INT + "");
        info.setTerminalType(Build.MODEL);
        // The factory always sets marketingName, deviceName and deviceMarketingName to empty
        // strings, never leaving them null.
        info.setMarketingName("");
        info.setTerminalBrand(Build.BRAND);
        // Any device UiUtil does not report as a pad is labelled "MobilePhone".
        info.setDeviceCategory(UiUtil.isPad(context) ? "PAD" : "MobilePhone");
        info.setDeviceName("");
        info.setDeviceMarketingName("");
        return info;
    }

    public static DeviceInfo createDeviceInfoForJs(Context context) {
        // All three flags false: account fields are read and the display version is recorded.
        return createDeviceInfo(context, false, false, false);
    }

    public void setDeviceID(String deviceID) {
        // Null or empty input is ignored, keeping the current value, which is "*" on a new
        // instance.
        if (!TextUtils.isEmpty(deviceID)) {
            this.deviceID = deviceID;
        }
    }

    public void setCurrentVersionNum(String currentVersionNum) {
        this.currentVersionNum = currentVersionNum;
    }

    public void setHmVersion(String hmVersion) {
        this.hmVersion = hmVersion;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setEMUIVersion(String EMUIVersion) {
        this.EMUIVersion = EMUIVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public void setMarketingName(String marketingName) {
        this.marketingName = marketingName;
    }

    public void setTerminalBrand(String terminalBrand) {
        // Null or empty input is ignored, so an empty Build.BRAND leaves terminalBrand null.
        if (!TextUtils.isEmpty(terminalBrand)) {
            this.terminalBrand = terminalBrand;
        }
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public void setDeviceIDType(int deviceIDType) {
        this.deviceIDType = deviceIDType;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceMarketingName(String deviceMarketingName) {
        this.deviceMarketingName = deviceMarketingName;
    }

    public String getCurrentVersionNum() {
        return this.currentVersionNum;
    }

    public String getHmVersion() {
        return this.hmVersion;
    }

    public String getSN() {
        return this.SN;
    }

    public String getManufacturer() {
        return this.manufacturer;
    }

    public String getEMUIVersion() {
        return this.EMUIVersion;
    }

    public String getAndroidVersion() {
        return this.androidVersion;
    }

    public String getTerminalType() {
        return this.terminalType;
    }

    public String getMarketingName() {
        return this.marketingName;
    }

    public String getTerminalBrand() {
        return this.terminalBrand;
    }

    public int getAppBrandID() {
        return this.appBrandID;
    }

    public int getAppVersionCode() {
        return this.appVersionCode;
    }

    public String getDeviceCategory() {
        return this.deviceCategory;
    }

    public int getDeviceIDType() {
        return this.deviceIDType;
    }

    public void setAppBrandID(int appBrandID) {
        this.appBrandID = appBrandID;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getDeviceMarketingName() {
        return this.deviceMarketingName;
    }

    public String getDeviceID() {
        return this.deviceID;
    }
}
