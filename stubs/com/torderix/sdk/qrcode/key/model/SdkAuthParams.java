// Stand-in for com.torderix.sdk.qrcode.key.model.SdkAuthParams (the partner's ride-code SDK): the
// app's ride-code credentials.
package com.torderix.sdk.qrcode.key.model;

public class SdkAuthParams {
    private final String apiKey;

    public SdkAuthParams(String apiKey, String privateKey, String version, String publicKey) {
        this.apiKey = apiKey;
    }

    public String getApiKey() {
        return apiKey;
    }
}
