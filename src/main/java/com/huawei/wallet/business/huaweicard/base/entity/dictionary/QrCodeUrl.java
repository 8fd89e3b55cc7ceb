/*
 * Holds a list of strings that Gson fills from the JSON key huaweicardInstalmentPaymentWhitelist
 * through @SerializedName, letting the field name differ from the wire name. The list stays null
 * when the key is absent.
 */
package com.huawei.wallet.business.huaweicard.base.entity.dictionary;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class QrCodeUrl {
    @SerializedName("huaweicardInstalmentPaymentWhitelist")
    private List<String> instalmentPaymentWhitelist;

    public List<String> getInstalmentPaymentWhitelist() {
        return this.instalmentPaymentWhitelist;
    }

    public void setInstalmentPaymentWhitelist(List<String> instalmentPaymentWhitelist) {
        this.instalmentPaymentWhitelist = instalmentPaymentWhitelist;
    }
}
