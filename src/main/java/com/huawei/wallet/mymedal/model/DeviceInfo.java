/*
 * Collects device and app details for the medal feature and fills them from the running device in
 * one static call. createDeviceInfo builds a fresh instance, reads each value from the package,
 * build and device helper classes, and stores it through the setters. Under Gson the
 * SerializedName annotations rename two fields: deviceId is written as deviceID and emuiVersion as
 * EMUIVersion. The other fields keep their Java names.
 */
package com.huawei.wallet.mymedal.model;

import android.content.Context;
import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.mymedal.util.MedalCommonUtils;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class DeviceInfo
{
    @SerializedName("deviceID")
    private String deviceId;

    private int deviceIDType;

    private String sn;

    private String terminalType;

    private String marketingName;

    private String terminalBrand;

    private int appVersionCode;

    private String androidVersion;

    @SerializedName("EMUIVersion")
    private String emuiVersion;

    /**
     * Each call reads the current values again and returns a new object, so nothing is cached
     * between calls. The Android and EMUI levels are stored as decimal strings of their SDK
     * integers; for example, an Android SDK level of 29 becomes "29".
     */
    public static DeviceInfo createDeviceInfo(final Context context)
    {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setAppVersionCode(PackageUtil.getVersionCode(context));
        deviceInfo.setDeviceId(PhoneDeviceUtil.getDeviceId(context));
        deviceInfo.setDeviceIDType(MedalCommonUtils.getDeviceIdType());
        // The EMUI SDK level is stored in emuiVersion through setVersion, so it is serialized
        // under the key EMUIVersion.
        deviceInfo.setVersion(String.valueOf(EMUIBuildUtil.VERSION.EMUI_SDK_INT));
        deviceInfo.setAndroidVersion(String.valueOf(Build.VERSION.SDK_INT));
        deviceInfo.setTerminalType(PhoneDeviceUtil.getTerminalType());
        deviceInfo.setSn(PhoneDeviceUtil.getSerialNumber());
        deviceInfo.setTerminalBrand(MedalCommonUtils.getTerminalBrand());
        deviceInfo.setMarketingName(MedalCommonUtils.getMarketingName());
        return deviceInfo;
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public int getDeviceIDType()
    {
        return deviceIDType;
    }

    public void setDeviceIDType(int deviceIDType)
    {
        this.deviceIDType = deviceIDType;
    }

    public String getSn()
    {
        return sn;
    }

    public void setSn(String sn)
    {
        this.sn = sn;
    }

    public String getTerminalType()
    {
        return terminalType;
    }

    public void setTerminalType(String terminalType)
    {
        this.terminalType = terminalType;
    }

    public String getMarketingName()
    {
        return marketingName;
    }

    public void setMarketingName(String marketingName)
    {
        this.marketingName = marketingName;
    }

    public String getTerminalBrand()
    {
        return terminalBrand;
    }

    public void setTerminalBrand(String terminalBrand)
    {
        this.terminalBrand = terminalBrand;
    }

    public int getAppVersionCode()
    {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode)
    {
        this.appVersionCode = appVersionCode;
    }

    public String getAndroidVersion()
    {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion)
    {
        this.androidVersion = androidVersion;
    }

    /**
     * Returns the value stored by setVersion or by createDeviceInfo; the accessor pair is named
     * version while the field is named emuiVersion.
     */
    public String getVersion()
    {
        return emuiVersion;
    }

    public void setVersion(String emuiVersion)
    {
        this.emuiVersion = emuiVersion;
    }
}
