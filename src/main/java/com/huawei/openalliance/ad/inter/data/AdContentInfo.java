package com.huawei.openalliance.ad.inter.data;

/**
 * A view of an ad's content data for the web bridge's handlers.
 */
public class AdContentInfo extends AdBase {
    private static final long serialVersionUID = 1L;

    public AdContentInfo(AdContentData adContentData) {
        super(adContentData);
    }
}
