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
        byte[] bytes = ˎ();
        return bytes == null ? null : new String(bytes);
    }

    /** The history URL as bytes; the app's TransactionHistoryConfig overrides it. */
    public byte[] ˎ() {
        return url == null ? null : url.getBytes();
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
