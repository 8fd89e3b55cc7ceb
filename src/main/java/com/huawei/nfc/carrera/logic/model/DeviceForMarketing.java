/*
 * Describes the current device for marketing requests through a category, a device type, a
 * terminal type and a device id. generate builds one from the shared app context, the default
 * phone model and the signed-in account's device id. The setters let callers replace any part
 * afterwards.
 */
package com.huawei.nfc.carrera.logic.model;

import android.content.Context;

import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.Serializable;

@KeepNotProguard
public class DeviceForMarketing implements Serializable {
    private static final long serialVersionUID = -4493904505773331885L;
    private String deviceCategory;
    private String deviceType;
    private String terminalType;
    private String udid;

    public String getUDIDForMarketing() {
        return this.udid;
    }

    public void setUDIDForMarketing(String udid2) {
        this.udid = udid2;
    }

    public String getTerminalType() {
        return this.terminalType;
    }

    public void setTerminalType(String terminalType2) {
        this.terminalType = terminalType2;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(String deviceType2) {
        this.deviceType = deviceType2;
    }

    public String getDeviceCategory() {
        return this.deviceCategory;
    }

    public void setDeviceCategory(String deviceCategory2) {
        this.deviceCategory = deviceCategory2;
    }

    /**
     * Category is "PAD" when UiUtil reports a tablet and "MobilePhone" otherwise; device type and
     * terminal type both get the same default phone model string.
     */
    public static DeviceForMarketing generate() {
        Context context = BaseCommonContext.getContext();
        DeviceForMarketing deviceForMarketing = new DeviceForMarketing();
        String deviceCategory2 = "MobilePhone";
        if (UiUtil.isPad(context)) {
            deviceCategory2 = "PAD";
        }
        deviceForMarketing.setDeviceCategory(deviceCategory2);
        deviceForMarketing.setDeviceType(PhoneDeviceUtil.getDefaultPhoneModel());
        deviceForMarketing.setTerminalType(PhoneDeviceUtil.getDefaultPhoneModel());
        // The device id is read from the account manager at call time, so it reflects whatever
        // account info is loaded when generate runs.
        deviceForMarketing.setUDIDForMarketing(AccountManager.getInstance().getAccountInfo2().getDeviceId());
        return deviceForMarketing;
    }
}
