package com.huawei.server.uniwallet.request;

import android.content.Context;

import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * Reads or sets the user's and the device's business settings. Each request carries the device id
 * and a fresh nonce, which the server's signed reply must echo.
 */
public class UserBusinessConfigRequest extends BaseLibCardServerBaseRequest {
    private static final int NONCE_BYTES = 16;

    private String deviceId;
    private String nonce;
    private String devServParas;
    private String userServParas;
    private String defaultConfigs;
    private String userConfigs;

    public String getDeviceId() {
        return deviceId;
    }

    public String getNonce() {
        return nonce;
    }

    public void setDevServParas(String devServParas) {
        this.devServParas = devServParas;
    }

    public void setUserServParas(String userServParas) {
        this.userServParas = userServParas;
    }

    public void setDefaultConfigs(String defaultConfigs) {
        this.defaultConfigs = defaultConfigs;
    }

    public void setUserConfigs(String userConfigs) {
        this.userConfigs = userConfigs;
    }

    public void createDeviceID(Context context) {
        deviceId = PhoneDeviceUtil.getUdidDefault(context);
    }

    public String createNonce() {
        byte[] bytes = new byte[NONCE_BYTES];
        new SecureRandom().nextBytes(bytes);
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format(Locale.ROOT, "%02x", b));
        }
        nonce = builder.toString();
        return nonce;
    }

    public void initCommonParams(Context context) {
        createDeviceID(context);
    }

    public void fillCommonParams(Context context) {
        createDeviceID(context);
    }

    public void initBaseParams(Context context) {
        createDeviceID(context);
    }

    public void initAccountParams(Context context) {
        createNonce();
    }

    public void fillSignParams(Context context) {
        createNonce();
    }

    public void initExtraParams(Context context) {
        createNonce();
    }

    public JSONObject createRequestData(JSONObject header) {
        return buildRequestData(header, "deviceId", deviceId, "nonce", nonce, "devServParas", devServParas,
                "userServParas", userServParas, "defaultConfigs", defaultConfigs, "userConfigs", userConfigs);
    }
}
