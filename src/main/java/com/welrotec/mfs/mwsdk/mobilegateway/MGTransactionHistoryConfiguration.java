package com.welrotec.mfs.mwsdk.mobilegateway;

/** Where the gateway fetches the transaction history from. */
public class MGTransactionHistoryConfiguration {
    private String url;

    protected MGTransactionHistoryConfiguration() {
    }

    MGTransactionHistoryConfiguration(Builder builder) {
        this.url = builder.url;
    }

    public String getUrl() {
        return url;
    }

    public static final class Builder {
        private String url;

        public Builder setConnectionParameters(String url) {
            this.url = url;
            return this;
        }

        public MGTransactionHistoryConfiguration build() {
            return new MGTransactionHistoryConfiguration(this);
        }
    }
}
