package com.huawei.petalpay.usercommon.base.model;

/**
 * result of Register Ucs
 *
 */
public class RegisterUcsResp {
    /**
     * appUcsAuth
     */
    private String appUcsAuth;
    /**
     * ucsSignData
     */
    private String ucsSignData;
    /**
     * accessKey
     */
    private String accessKey;

    /**
     * get key
     *
     * @return key
     */
    public String getAccessKey() {
        // All three fields stay null until their setters are called. This bean applies no defaults
        // and no checks.
        return accessKey;
    }

    /**
     * get appUcsAuth
     *
     * @return appUcsAuth
     */
    public String getAppUcsAuth() {
        return appUcsAuth;
    }

    /**
     * get ucsSignData
     *
     * @return ucsSignData
     */
    public String getUcsSignData() {
        return ucsSignData;
    }

    /**
     * set key
     *
     * @param accessKey key
     */
    public void setAccessKey(String accessKey) {
        // Stores the value as given; null and empty strings are kept unchanged.
        this.accessKey = accessKey;
    }

    /**
     * set appUcsAuth
     *
     * @param appUcsAuth appUcsAuth
     */
    public void setAppUcsAuth(String appUcsAuth) {
        this.appUcsAuth = appUcsAuth;
    }

    /**
     * set ucsSignData
     *
     * @param ucsSignData ucsSignData
     */
    public void setUcsSignData(String ucsSignData) {
        this.ucsSignData = ucsSignData;
    }
}
