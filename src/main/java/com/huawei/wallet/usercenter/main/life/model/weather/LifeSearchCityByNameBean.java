/*
 * Describes one city search result: a city code, the city's own localized name, and nested beans
 * holding the localized names of its administrative area and country. Fields are plain storage
 * with no validation, and the nested beans stay null until set.
 */
package com.huawei.wallet.usercenter.main.life.model.weather;

public class LifeSearchCityByNameBean {
    private String cityCode;
    /**
     * The getter and setter names repeat the full field names, e.g. getLifeAdministrativeAreaBean,
     * rather than a shorter property name.
     */
    private LifeAdministrativeAreaBean lifeAdministrativeAreaBean;
    private LifeWeatherCountryBean lifeWeatherCountryBean;
    /**
     * The city's own name, separate from the area and country names held in the nested beans.
     */
    private String localizedName;

    public LifeWeatherCountryBean getLifeWeatherCountryBean() {
        return this.lifeWeatherCountryBean;
    }

    public void setLifeWeatherCountryBean(LifeWeatherCountryBean lifeWeatherCountryBean2) {
        this.lifeWeatherCountryBean = lifeWeatherCountryBean2;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public void setCityCode(String cityCode2) {
        this.cityCode = cityCode2;
    }

    public String getLocalizedName() {
        return this.localizedName;
    }

    public void setLocalizedName(String localizedName2) {
        this.localizedName = localizedName2;
    }

    public LifeAdministrativeAreaBean getLifeAdministrativeAreaBean() {
        return this.lifeAdministrativeAreaBean;
    }

    public void setLifeAdministrativeAreaBean(LifeAdministrativeAreaBean lifeAdministrativeAreaBean2) {
        this.lifeAdministrativeAreaBean = lifeAdministrativeAreaBean2;
    }
}
