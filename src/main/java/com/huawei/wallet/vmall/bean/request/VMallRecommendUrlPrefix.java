/*
 * Holds two URL prefix strings, one for H5 and one for WAP, each with a getter and setter; the
 * fields are uppercase while the setter parameters are lowercase.
 */
package com.huawei.wallet.vmall.bean.request;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class VMallRecommendUrlPrefix {
    private String H5;
    private String WAP;

    public String getH5() {
        return this.H5;
    }

    public String getWAP() {
        return this.WAP;
    }

    public void setH5(String h5) {
        this.H5 = h5;
    }

    public void setWAP(String wap) {
        this.WAP = wap;
    }
}
