package com.huawei.wallet.utils.device;

import android.os.Build;

import com.huawei.wallet.commonbase.log.LogC;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Hardware identity that the fingerprint payment binds to: the card id of the flash memory
 * (eMMC CID from sysfs). Where the system does not expose it the values are "".
 */
public final class TerminalInfo {
    private static final String TAG = "TerminalInfo";

    private static final String EMMC_CID_PATH = "/sys/block/mmcblk0/device/cid";

    private TerminalInfo() {
    }

    public static String getEMMCID() {
        try {
            return new String(Files.readAllBytes(Paths.get(EMMC_CID_PATH)), StandardCharsets.UTF_8).trim();
        } catch (IOException | SecurityException e) {
            LogC.i(TAG, "getEMMCID, not readable", false);
            return "";
        }
    }

    public static String getFlashId() {
        return getEMMCID();
    }

    /**
     * The device model and its flash id, "model:flashId".
     */
    public static String getDeviceInfo() {
        return Build.MODEL + ":" + getFlashId();
    }

    /**
     * The attestation key of the fingerprint TEE; the system gives no such key to apps, so "".
     */
    public static String getAttestationPublicKey() {
        return "";
    }
}
