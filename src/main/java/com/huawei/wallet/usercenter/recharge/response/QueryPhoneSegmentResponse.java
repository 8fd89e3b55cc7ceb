package com.huawei.wallet.usercenter.recharge.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class QueryPhoneSegmentResponse extends CardServerBaseResponse {
    private String carrierCode;
    private String carrierName;
    private String province;
    private String provinceCode;

    public String getCarrierCode() {
        return carrierCode;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }
}
