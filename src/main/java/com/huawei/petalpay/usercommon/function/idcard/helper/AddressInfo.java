package com.huawei.petalpay.usercommon.function.idcard.helper;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * The user's residence: province, city, area (district) and street address.
 */
@KeepNotProguard
public class AddressInfo {
    private String province;

    private String city;

    private String area;

    private String address;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
