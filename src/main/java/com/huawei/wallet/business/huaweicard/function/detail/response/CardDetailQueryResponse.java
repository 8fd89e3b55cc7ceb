/*
 * Response object for a card detail query, grouping basic card info, entity info, natural person
 * info, an address type and a query result string. Each accessor only reads or writes its field,
 * so any of them can be null when absent.
 */
package com.huawei.wallet.business.huaweicard.function.detail.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.detail.entity.HcardEntityInfo;
import com.huawei.wallet.business.huaweicard.function.detail.entity.NaturePersonInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.HCardBasicInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CardDetailQueryResponse extends HuaweiCardBaseResponse {
    private String addressType;
    private HcardEntityInfo hcardEntityInfo;
    /**
     * Gson annotation that binds the JSON key hcardBasicInfo to this field, so the field and its
     * accessors can use the shorter hcardInfo name. Changing the key string would leave this field
     * unfilled when the JSON is parsed.
     */
    @SerializedName("hcardBasicInfo")
    private HCardBasicInfo hcardInfo;
    private NaturePersonInfo naturePersonInfo;
    /**
     * Kept as a raw string; nothing in this class interprets its values.
     */
    private String queryResult;

    public String getAddressType() {
        return this.addressType;
    }

    public HcardEntityInfo getHcardEntityInfo() {
        return this.hcardEntityInfo;
    }

    public HCardBasicInfo getHcardInfo() {
        return this.hcardInfo;
    }

    public NaturePersonInfo getNaturePersonInfo() {
        return this.naturePersonInfo;
    }

    public String getQueryResult() {
        return this.queryResult;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setHcardEntityInfo(HcardEntityInfo hcardEntityInfo) {
        this.hcardEntityInfo = hcardEntityInfo;
    }

    public void setHcardInfo(HCardBasicInfo hcardInfo) {
        this.hcardInfo = hcardInfo;
    }

    public void setNaturePersonInfo(NaturePersonInfo naturePersonInfo) {
        this.naturePersonInfo = naturePersonInfo;
    }

    public void setQueryResult(String queryResult) {
        this.queryResult = queryResult;
    }
}
