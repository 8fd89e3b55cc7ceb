/*
 * Lowercase platform name strings for Android and HarmonyOS.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface PlatformNames {
    String platformAndroid = "android";
    String platformHarmonyOs = "harmonyos";
}
