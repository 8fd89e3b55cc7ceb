/*
 * Stand-in for the ad SDK's additional info of an ad complaint.
 */
package com.huawei.openalliance.ad.ppskit.beans.feedback;

public class ComplainAddInfo {
    private String pkgName;
    private AdditionalContext additionalContext;

    public void setPkgName(String value) {
        this.pkgName = value;
    }

    public void setAdditionalContext(AdditionalContext value) {
        this.additionalContext = value;
    }
}
