package com.huawei.pay.server.payapi.base;

import com.huawei.pay.server.sign.SignUtil;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public abstract class BaseBiz {
    /**
     * Runs the request. A business class writes it either here or, as most do, as excuteBiz.
     */
    public String request() throws JSONException, ClientProtocolException, IOException, TimeoutException {
        return excuteBiz();
    }

    public String excuteBiz() throws JSONException, ClientProtocolException, IOException, TimeoutException {
        throw new UnsupportedOperationException(getClass().getName() + " writes no request");
    }

    /** Builds an id of the form "<current millis>_<six-digit random number>". */
    public static String generateRequestId() {
        // The sum and modulo keep the value in 0..999999; values below 100000 are raised by
        // 100000, e.g. 4321 becomes 104321.
        int random = (SecureCommonUtil.getSecureRandom().nextInt(1000000) + 1000000) % 1000000;
        int suffix = random < 100000 ? random + 100000 : random;
        return System.currentTimeMillis() + "_" + suffix;
    }

    /**
     * Signs data with the key registered for appPid; "" when appPid has no key.
     */
    public String signParams(String appPid, String data) {
        return SignUtil.sign(appPid, data);
    }

    /**
     * As above; signType "RSA256" asks for SHA256WithRSA, any other type the default scheme.
     */
    public String signParams(String appPid, String data, String signType) {
        return "RSA256".equals(signType) ? SignUtil.sign(appPid, data, 1) : SignUtil.sign(appPid, data);
    }

    public String getBizName() {
        return "";
    }

    public void onFailure(String error) {
    }

    public void onFinish(String resultCode) {
    }

    public void onStart() {
    }
}
