/*
 * Plain mutable holder for one city's name, code, logo image address and link address. Each getter
 * returns whatever the matching setter last stored, and every field stays null until its setter is
 * called.
 */
package com.huawei.wallet.customview.epidemic;

import com.huawei.wallet.logic.account.lite.KeepNotProguard;

@KeepNotProguard
public class CityInfoBean {
    private String cityName;
    private String cityCode;
    private String logoUrl;
    private String url;

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
