package com.huawei.petalpay.usercommon.function.cfca.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * pub cert info
 *
 */
@KeepNotProguard
public class PubCertInfo {
    /**
     * Stored as given by the server; the model passes none of these fields to a parser.
     */
    private String certDn;

    /**
     * Start and end dates are handed together to PublicKeyManager.saveCertInfo as the saved
     * validity period.
     */
    private String certStartDate;

    private String certEndDate;

    /**
     * Written into the second slot of the device key array, where the CSR was, before the keys are
     * saved.
     */
    private String publicKey;

    /**
     * get certDn
     *
     * @return CertDn as String
     */
    public String getCertDn() {
        return certDn;
    }

    /**
     * get certEndDate
     *
     * @return CertEndDate as String
     */
    public String getCertEndDate() {
        return certEndDate;
    }

    /**
     * get certStartDate
     *
     * @return certStartDate as String
     */
    public String getCertStartDate() {
        return certStartDate;
    }

    /**
     * get publicKey
     *
     * @return publicKey as String
     */
    public String getPublicKey() {
        return publicKey;
    }

    /**
     * set certDn
     *
     * @param certDn as String
     */
    public void setCertDn(String certDn) {
        this.certDn = certDn;
    }

    /**
     * set CertEndDate
     *
     * @param certEndDate as String
     */
    public void setCertEndDate(String certEndDate) {
        this.certEndDate = certEndDate;
    }

    /**
     * set CertStartDate
     *
     * @param certStartDate as String
     */
    public void setCertStartDate(String certStartDate) {
        this.certStartDate = certStartDate;
    }

    /**
     * set publicKey
     *
     * @param publicKey as String
     */
    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
