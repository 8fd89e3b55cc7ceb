/*
 * Request for renaming a card. The constructor takes the card reference, the new alias and the
 * product id, and the device id fills itself in at construction. Gson sends each field under its
 * SerializedName key, which here matches the Java field name, so a field can be renamed only if
 * its annotation keeps the old key.
 */
package com.huawei.wallet.business.financialoversea.zapper.model.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 * 修改卡片别名请求
 */
public class ZapperChangeAliasRequest extends BaseRequest {

    @Override
    public String getRequestCmd() {
        return "zapper.change.alias";
    }


    @SerializedName("deviceId")
    private String deviceId = PhoneDeviceUtil.getDeviceIdWithFallback(getContext());

    @SerializedName("newAlias")
    private String newAlias;

    @SerializedName("productId")
    private String productId;

    @SerializedName("cardRefId")
    private String cardRefId;

    public ZapperChangeAliasRequest(String cardRefId, String newAlias, String productId) {
        this.cardRefId = cardRefId;
        this.newAlias = newAlias;
        this.productId = productId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getNewAlias() {
        return newAlias;
    }

    public String getProductId() {
        return productId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setNewAlias(String newAlias) {
        this.newAlias = newAlias;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCardRefId() {
        return cardRefId;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }
}
