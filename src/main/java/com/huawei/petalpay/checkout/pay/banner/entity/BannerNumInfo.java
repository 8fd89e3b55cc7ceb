/*
 * Serializable holder for a maximum count and a stay time, filled and read through plain setters
 * and getters.
 */
package com.huawei.petalpay.checkout.pay.banner.entity;

import java.io.Serializable;

/**
 * Banner Num Info
 *
 */
public class BannerNumInfo implements Serializable {
    /**
     * serial version id
     */
    private static final long serialVersionUID = -6332389920297739932L;

    private int maxCount;

    /**
     * Kept as a String; nothing here parses or checks its format.
     */
    private String stayTime;

    public int getMaxCount() {
        return maxCount;
    }

    public String getStayTime() {
        return stayTime;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setStayTime(String stayTime) {
        this.stayTime = stayTime;
    }
}
