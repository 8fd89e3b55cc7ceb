// Stand-in for com.alipay.android.phone.inside.barcode.generate.model.ChannelPolicy (the Alipay
// Inside SDK, a payment service that is not rebuilt): how a payment code picks its pay channel.
package com.alipay.android.phone.inside.barcode.generate.model;

public enum ChannelPolicy {
    NO_CHANNEL("noChannel"),
    LAST_SELECT("lastSelect");

    private final String value;

    ChannelPolicy(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
