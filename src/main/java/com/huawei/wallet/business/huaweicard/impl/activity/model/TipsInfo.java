/*
 * Mutable holder pairing a plain text string with a list of DrainageInfo entries; the setter
 * stores the given list reference directly, so later edits to that list show through getDrainage.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.model;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class TipsInfo {
    private List<DrainageInfo> drainage;

    private String normal;

    public List<DrainageInfo> getDrainage() {
        return this.drainage;
    }

    public String getNormal() {
        return this.normal;
    }

    public void setDrainage(List<DrainageInfo> drainage2) {
        this.drainage = drainage2;
    }

    public void setNormal(String normal2) {
        this.normal = normal2;
    }
}
