/*
 * Holds two payment-setting values as strings rather than booleans, so callers compare their text
 * and must allow for null when a value was never set.
 */
package com.huawei.wallet.dcep.sdk.response;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * PaymentSettingsResponseBody.
 *
 */
@KeepNotProguard
public class PaymentSettingsResponseBody {

    // 用户设备是否支持数字人民币硬钱包
    private String hardwareWalletExists;

    // 永久显示开关状态
    private String pSSwitchStatus;

    public String getHardwareWalletExists() {
        return hardwareWalletExists;
    }

    /**
     * The lowercase p after get and set follows the field name pSSwitchStatus as it stands.
     */
    public String getpSSwitchStatus() {
        return pSSwitchStatus;
    }

    public void setHardwareWalletExists(String hardwareWalletExists) {
        this.hardwareWalletExists = hardwareWalletExists;
    }

    public void setpSSwitchStatus(String pSSwitchStatus) {
        this.pSSwitchStatus = pSSwitchStatus;
    }
}
