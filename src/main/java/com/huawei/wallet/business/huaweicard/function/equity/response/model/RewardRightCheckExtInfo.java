/*
 * Gson model holding two H5 parameter strings.
 */
package com.huawei.wallet.business.huaweicard.function.equity.response.model;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RewardRightCheckExtInfo {

    /**
     * Gson fills this field from the JSON key nonfreeH5Params and the next field from
     * freeH5Params, so the Java names differ from the JSON keys. Renaming a field is fine, but
     * changing an annotation breaks the mapping.
     */
    @SerializedName("nonfreeH5Params")
    private String payWithLimitParam;

    @SerializedName("freeH5Params")
    private String payWithoutLimitParam;

    public String getPayWithLimitParam() {
        return this.payWithLimitParam;
    }

    public String getPayWithoutLimitParam() {
        return this.payWithoutLimitParam;
    }

    public void setPayWithLimitParam(String payWithLimitParam) {
        this.payWithLimitParam = payWithLimitParam;
    }

    public void setPayWithoutLimitParam(String payWithoutLimitParam) {
        this.payWithoutLimitParam = payWithoutLimitParam;
    }
}
