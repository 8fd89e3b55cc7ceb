package com.huawei.openalliance.ad.inter.data;

/**
 * How an ad's material was clicked.
 */
public class MaterialClickInfo {
    private int clickType;

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }
}
