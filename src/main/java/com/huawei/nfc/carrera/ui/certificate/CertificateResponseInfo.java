/*
 * Carries the outcome of one certificate query back through IDCardCallBack: a numeric return code,
 * a text description and a list of personal records. Fields stay zero or null until set, and the
 * setter stores the list reference as given.
 */
package com.huawei.nfc.carrera.ui.certificate;

import java.util.List;

public class CertificateResponseInfo {
    private String describe;

    private List<CertificatePersonalInformation> passIdList;

    private int returnCode;

    public String getDescribe() {
        return this.describe;
    }

    public List<CertificatePersonalInformation> getPassIdList() {
        return this.passIdList;
    }

    public int getReturnCode() {
        return this.returnCode;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setPassIdList(List<CertificatePersonalInformation> passIdList) {
        this.passIdList = passIdList;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }
}
