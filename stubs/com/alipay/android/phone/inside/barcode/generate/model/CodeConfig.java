// Stand-in for com.alipay.android.phone.inside.barcode.generate.model.CodeConfig (the Alipay Inside
// SDK, a payment service that is not rebuilt): the pay-channel config of payment codes.
package com.alipay.android.phone.inside.barcode.generate.model;

public class CodeConfig {
    private final String channelId;

    public CodeConfig(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }
}
