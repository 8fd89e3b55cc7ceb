package com.valdenix.hcesdk.api.service;

import android.content.Context;

import com.valdenix.hcesdk.exception.ServiceNotInitializedException;

/** The SDK's configuration: the host it talks to, the wallet and requester ids and keys. */
public class ConfigService {
    private static ConfigService instance;

    private String hostUrl;
    private String walletID;
    private String requesterID;
    private String requestKey;
    private String publicKeyExponent;
    private String publicKeyID;
    private String publicKeyModulus;

    private ConfigService() {
    }

    public static synchronized ConfigService initialize(Context context) {
        if (instance == null) {
            instance = new ConfigService();
        }
        return instance;
    }

    public static synchronized ConfigService getInstance() throws ServiceNotInitializedException {
        if (instance == null) {
            throw new ServiceNotInitializedException();
        }
        return instance;
    }

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public void settWalletID(String walletID) {
        this.walletID = walletID;
    }

    public void setRequesterID(String requesterID) {
        this.requesterID = requesterID;
    }

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    public void setPublicKeyExponent(String publicKeyExponent) {
        this.publicKeyExponent = publicKeyExponent;
    }

    public void setPublicKeyID(String publicKeyID) {
        this.publicKeyID = publicKeyID;
    }

    public void setPublicKeyModulue(String publicKeyModulus) {
        this.publicKeyModulus = publicKeyModulus;
    }
}
