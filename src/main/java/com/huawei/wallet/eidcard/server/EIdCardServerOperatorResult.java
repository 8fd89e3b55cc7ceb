/*
 * Result type for eID operations, adding eID info, eID data and eID certificate strings to the
 * base id-card result. Only a successful, uncancelled activeEid fills all three; the other
 * operations leave them null.
 */
package com.huawei.wallet.eidcard.server;

import com.huawei.wallet.idcard.server.IdCardServerOperatorResult;

public class EIdCardServerOperatorResult extends IdCardServerOperatorResult {
    public String eidInfo;

    public String eidData;

    /**
     * Holds the certId of the local certificate request, as set by activeEid.
     */
    public String eidCertificate;

    public String getEidInfo() {
        return eidInfo;
    }

    public String getEidCertificate() {
        return eidCertificate;
    }

    public String getEidData() {
        return eidData;
    }

    /**
     * 设置eidInfo
     *
     * @param eidInfo eidInfo
     */
    public void setEidInfo(String eidInfo) {
        this.eidInfo = eidInfo;
    }

    /**
     * 设置eidCertificate
     *
     * @param eidCertificate eidCertificate
     */
    public void setEidCertificate(String eidCertificate) {
        this.eidCertificate = eidCertificate;
    }

    /**
     * 设置eidData
     *
     * @param eidData eidData
     */
    public void setEidData(String eidData) {
        this.eidData = eidData;
    }
}
