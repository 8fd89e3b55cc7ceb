package com.huawei.wallet.business.huaweicard.function.thirdphone.entity;

import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 当前城市信息回复: the user's current region as the location manager last resolved it.
 */
@KeepNotProguard
public class HcGetCityInfoRes extends HcardJsResponse {
    private String country;

    private String province;

    private String city;

    private String district;

    private String cityCode;

    public HcGetCityInfoRes(String transactionId, WalletHmsLocationManager location) {
        super(transactionId);
        this.country = location.getCountry2();
        this.province = location.getAdminArea2();
        this.city = location.getSubAdminArea2();
        this.district = location.getTertiaryAdminArea2();
        this.cityCode = location.getCityCode2();
    }
}
