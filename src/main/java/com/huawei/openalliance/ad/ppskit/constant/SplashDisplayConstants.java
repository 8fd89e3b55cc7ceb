/*
 * Splash display settings: numeric limits plus four type codes held as strings.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface SplashDisplayConstants {

    int timeoutSeconds = 30;

    int retryCount = 3;

    int percentLimit = 50;

    /**
     * The string codes are declared out of numeric order: 1, 0, 2, 3.
     */
    String typeOneW = "1";
    String typeZeroW = "0";
    String typeTwoW = "2";
    String typeThreeW = "3";

    int qualityValue = 85;
    int flagValue = 119;
}
