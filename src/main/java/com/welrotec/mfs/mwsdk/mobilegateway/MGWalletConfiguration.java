package com.welrotec.mfs.mwsdk.mobilegateway;

import android.app.Notification;

/** Wallet identity given to the gateway: provider id, app id, and the notification of its work. */
public class MGWalletConfiguration {
    private String walletProviderId;
    private String walletAppId;
    private Notification notification;

    protected MGWalletConfiguration() {
    }

    MGWalletConfiguration(Builder builder) {
        this.walletProviderId = builder.walletProviderId;
        this.walletAppId = builder.walletAppId;
        this.notification = builder.notification;
    }

    public String getWalletProviderId() {
        return walletProviderId;
    }

    public String getWalletAppId() {
        return walletAppId;
    }

    public Notification getNotification() {
        return notification;
    }

    public static final class Builder {
        private String walletProviderId;
        private String walletAppId;
        private Notification notification;

        public Builder setWalletParameters(String walletProviderId, String walletAppId) {
            this.walletProviderId = walletProviderId;
            this.walletAppId = walletAppId;
            return this;
        }

        public Builder setNotification(Notification notification) {
            this.notification = notification;
            return this;
        }

        public MGWalletConfiguration build() {
            return new MGWalletConfiguration(this);
        }
    }
}
