/*
 * Carries the province and city that QueryMessageParseRuleTask.buildRequestData writes under the
 * keys "province" and "city". A null value leaves its key out, because JSONObject.put removes the
 * mapping for null.
 */
package com.huawei.pay.logic.sms.querymessageparserule;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class QueryMessageParseRuleRequest extends BaseLibCardServerBaseRequest {
    // 查询条件：省份、城市
    public String province;

    public String city;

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
}
