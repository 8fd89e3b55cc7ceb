/*
 * Process-wide record of how the current card was captured. Each use method overwrites one static
 * value, reset puts back the UNKNOW marker, and getCaptureMethod reads whichever value was written
 * last.
 */
package com.huawei.wallet.business.financialcommon.api.model;

public final class CaptureMethod {

    /**
     * Starts at UNKNOW and is public, so code can also assign it directly and skip the use
     * methods.
     */
    public static String captureMethod = CaptureMethod.UNKNOW;
    public static final String CAMERA = "camera";
    public static final String MANUAL = "manual";
    public static final String NFC = "nfc";
    public static final String UNKNOW = "unknow";

    public static String getCaptureMethod(){
        return captureMethod;
    }

    public static void useCamera(){
        captureMethod = CAMERA;
    }

    public static void useManual(){
        captureMethod = MANUAL;
    }

    public static void useNfc(){
        captureMethod = NFC;
    }

    public static void reset(){
        captureMethod = UNKNOW;
    }
}
