// Stand-in for com.torderix.sdk.qrcode.store.UserInfoStore (the partner's ride-code SDK): the user
// and phone details the SDK sends.
package com.torderix.sdk.qrcode.store;

import com.torderix.sdk.qrcode.entity.TerminalInfo;
import com.torderix.sdk.qrcode.entity.UserDeviceInfo;

public final class UserInfoStore {
    private static final UserDeviceInfo DEVICE_INFO = new UserDeviceInfo();
    private static final TerminalInfo TERMINAL_INFO = new TerminalInfo();

    private UserInfoStore() {
    }

    public static TerminalInfo getTerminalInfo() {
        return TERMINAL_INFO;
    }

    public static UserDeviceInfo getUserDeviceInfo() {
        return DEVICE_INFO;
    }
}
