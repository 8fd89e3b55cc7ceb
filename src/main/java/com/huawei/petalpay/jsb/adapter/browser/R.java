package com.huawei.petalpay.jsb.adapter.browser;

/**
 * JSB Proxy Module R
 */
public final class R {
    private R() { }
}
