package com.huawei.openalliance.ad.ppskit;

/**
 * The system UI versions read once per process, kept so later reads skip the system properties.
 */
public final class AdContent2 {
    private static volatile String emuiVersion;

    private static volatile String magicVersion;

    private AdContent2() {
    }

    public static String getEmuiVersion() {
        return emuiVersion;
    }

    public static void setEmuiVersion(String version) {
        emuiVersion = version;
    }

    public static String getMagicVersion() {
        return magicVersion;
    }

    public static void setMagicVersion(String version) {
        magicVersion = version;
    }
}
