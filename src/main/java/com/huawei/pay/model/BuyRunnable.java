package com.huawei.pay.model;

/**
 * A pay-info query of the settings and checkout screens. queryFlags names the parts asked for,
 * one character a part ("1" asked), as the callers write them.
 */
public class BuyRunnable {
    public String queryFlags;
}
