/*
 * Holds one province entry: its name, area code, English title and its cities as CityInfoBean
 * items, along with the inherited service card fields. Every getter returns the value last set, or
 * null before any set.
 */
package com.huawei.wallet.customview.epidemic;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.logic.account.lite.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class ProvinceAndCityBean extends BaseServiceCardBean {

    private String provinceName;

    private String areaCode;

    private String enTitle;

    /**
     * The caller's list is stored by reference, so later changes to that list show through
     * getCityList.
     */
    private List<CityInfoBean> cityList;

    public String getAreaCode() {
        return areaCode;
    }

    public List<CityInfoBean> getCityList() {
        return cityList;
    }

    public String getEnTitle() {
        return enTitle;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setCityList(List<CityInfoBean> cityList) {
        this.cityList = cityList;
    }

    public void setEnTitle(String enTitle) {
        this.enTitle = enTitle;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
