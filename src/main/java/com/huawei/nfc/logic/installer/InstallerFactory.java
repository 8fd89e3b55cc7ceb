package com.huawei.nfc.logic.installer;

import android.content.Context;

import com.huawei.nfc.logic.ActivityHandler;

/**
 * Hands out the one install handler of the process.
 */
public class InstallerFactory {
    private static final ActivityHandler INSTALLER = new ActivityHandler();

    public static ActivityHandler getInstaller(Context context) {
        return INSTALLER;
    }
}
