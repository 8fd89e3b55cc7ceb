package com.huawei.petalpay;

/**
 * The checkout's server addresses from GRS: the pay server and the visitor server.
 */
public final class GrsUrls {
    public volatile String petalPayUrl;

    public volatile String visitorUrl;
}
