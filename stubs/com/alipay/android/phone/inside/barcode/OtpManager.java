// Stand-in for com.alipay.android.phone.inside.barcode.OtpManager (the Alipay Inside SDK, a payment
// service that is not rebuilt): the payment-code generator and its seed; no seed is ever issued
// here, so no payment code is generated or found.
package com.alipay.android.phone.inside.barcode;

import android.os.Bundle;

import org.json.JSONObject;

public final class OtpManager {
    private static final OtpManager INSTANCE = new OtpManager();

    public static OtpManager getInstance() {
        return INSTANCE;
    }

    public boolean hasSeed() {
        return false;
    }

    public void deleteSeed() {
    }

    public Bundle getChannelInfo() {
        return new Bundle();
    }

    /** Without a seed the parameters of a code cannot be checked. */
    public Bundle generateCode(String policy) throws PrecheckParamsException, PrecheckUniformityException,
        SGGenerateException {
        throw new PrecheckParamsException("no payment code seed");
    }

    public static JSONObject queryCode(String dynamicId) {
        return null;
    }

    public static JSONObject queryCodeForAlipay(String dynamicId) {
        return null;
    }

    /** The code's parameters are not valid (or there is no seed). */
    public static class PrecheckParamsException extends Exception {
        public PrecheckParamsException(String message) {
            super(message);
        }
    }

    /** The device does not match the seed's. */
    public static class PrecheckUniformityException extends Exception {
    }

    /** The security module failed to generate the code. */
    public static class SGGenerateException extends Exception {
    }
}
