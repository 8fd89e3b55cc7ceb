/*
 * Holds the result of the setting-status query as a string flag, with constants for its two named
 * states.
 */
package com.huawei.wallet.business.huaweicard.function.servicenotice.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * settingStatusQuery response
 *
 */
@KeepNotProguard
public class SettingStatusQueryResponse extends HuaweiCardBaseResponse {
    /**
     * defined
     */
    public static final String DEFINED = "1";

    /**
     * undefined
     */
    public static final String UNDEFINED = "0";

    /**
     * Held as a String, so compare it with DEFINED or UNDEFINED using equals(), not ==.
     */
    private String settingStatus;

    public String getSettingStatus() {
        return settingStatus;
    }

    public void setSettingStatus(String settingStatus) {
        this.settingStatus = settingStatus;
    }
}
