package com.huawei.wallet.business.paychange.base.module;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * A postal address: province, city, area (district) and the street address, sent as JSON.
 */
@KeepNotProguard
public class AddressInfo {
    private String province;
    private String city;
    private String area;
    private String address;

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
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
