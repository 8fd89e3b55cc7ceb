/*
 * Carries a certificate's type, number and data as strings. Each field has two setters, one with
 * Certificate and one with Certification in its name, and both write the same field, so a value
 * set through either one is returned by the same getter.
 */
package com.huawei.nfc.carrera.logic.ta;

public class CertificationInfo {
    public String certificateData;

    public String certificateNo;

    public String certificateType;

    public String getCertificateData() {
        return certificateData;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public void setCertificateData(String certificateData) {
        this.certificateData = certificateData;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    /** The TA's queryCertification fills these; they are the certificate fields above. */
    public void setCertificationType(String certificationType) {
        this.certificateType = certificationType;
    }

    public void setCertificationNo(String certificationNo) {
        this.certificateNo = certificationNo;
    }

    public void setCertificationData(String certificationData) {
        this.certificateData = certificationData;
    }
}
