package com.huawei.wallet.dcep.sdk.response;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * AvailableModesResponseBody：Get the available payment methods of the digital currency.
 *
 */
@KeepNotProguard
public class AvailableModesResponseBody {
    /**
     * Null when never set, so callers must check it before iterating.
     */
    private List<AvailableMode> modes;

    public List<AvailableMode> getModes() {
        return modes;
    }

    public void setModes(List<AvailableMode> modes) {
        this.modes = modes;
    }
}
