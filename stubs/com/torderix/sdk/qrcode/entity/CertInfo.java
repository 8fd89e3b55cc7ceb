// Stand-in for com.torderix.sdk.qrcode.entity.CertInfo (the partner's ride-code SDK): the
// certificate a ride code is made from.
package com.torderix.sdk.qrcode.entity;

public class CertInfo {
    private String certInfo;
    private String cityCode;
    private String signAlgorithms;
    private String userSecret;
    private int qrcodeFormat;
    private int expiresIn;
    private String userId;
    private String criterionVersion;
    private String certNo;
    private String customData;
    private String serviceScope;

    public String getCertInfo() {
        return certInfo;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getSignAlgorithms() {
        return signAlgorithms;
    }

    public String getUserSecret() {
        return userSecret;
    }

    public int getQrcodeFormat() {
        return qrcodeFormat;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public String getUserId() {
        return userId;
    }

    public String getCriterionVersion() {
        return criterionVersion;
    }

    public String getCertNo() {
        return certNo;
    }

    public String getCustomData() {
        return customData;
    }

    public String getServiceScope() {
        return serviceScope;
    }
}
