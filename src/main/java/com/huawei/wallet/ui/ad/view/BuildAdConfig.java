package com.huawei.wallet.ui.ad.view;

/**
 * What an ad request asks for: the request type (the AdLoaderView TYPE_ constants) and an extra
 * that some types read, such as the swing-card id for TYPE_SWING_CARD.
 */
public class BuildAdConfig {
    private final int requestType;
    private final Object extra;

    public BuildAdConfig(int requestType, Object extra) {
        this.requestType = requestType;
        this.extra = extra;
    }

    public int getRequestType() {
        return requestType;
    }

    public Object getExtra() {
        return extra;
    }
}
