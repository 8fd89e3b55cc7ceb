/*
 * Plain data holder for one parsed country entry: site id, mcc and iso2Code strings, each reached
 * through a getter and setter whose underscore names differ from the field names.
 */
package com.huawei.wallet.xml;

public class GlobalSiteCountryBean {

    private String siteId;

    private String mcc;

    private String iso2Code;

    public String getIso_2code() {
        return iso2Code;
    }

    public void setIso_2code(String iso_2code) {
        this.iso2Code = iso_2code;
    }

    public String getSite_id() {
        return siteId;
    }

    public void setSite_id(String site_id) {
        this.siteId = site_id;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

}
