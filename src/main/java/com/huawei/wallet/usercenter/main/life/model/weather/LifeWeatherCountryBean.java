/*
 * Carries just the localized country name for a city search result.
 */
package com.huawei.wallet.usercenter.main.life.model.weather;

public class LifeWeatherCountryBean {
    private String localizedName;

    public String getLocalizedName() {
        return this.localizedName;
    }

    public void setLocalizedName(String localizedName2) {
        this.localizedName = localizedName2;
    }
}
