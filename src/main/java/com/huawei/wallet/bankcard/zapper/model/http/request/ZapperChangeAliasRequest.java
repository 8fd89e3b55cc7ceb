/*
 * Request for the "zapper.change.alias" command, naming the card by cardRefId along with the new
 * alias and a product id; the device id is filled in automatically.
 */
package com.huawei.wallet.bankcard.zapper.model.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class ZapperChangeAliasRequest extends BaseRequest {
    /**
     * Set from PhoneDeviceUtil by the field initializer before the constructor body runs, so
     * callers only supply the three constructor values.
     */
    @SerializedName("deviceId")
    private String deviceId = PhoneDeviceUtil.getNonPayDeviceId(getContext());
    @SerializedName("cardRefId")
    private String cardRefId;
    @SerializedName("newAlias")
    private String newAlias;
    @SerializedName("productId")
    private String productId;

    /**
     * The arguments are stored as given, with no null or empty check.
     */
    public ZapperChangeAliasRequest(String cardRefId, String newAlias, String productId) {
        this.cardRefId = cardRefId;
        this.newAlias = newAlias;
        this.productId = productId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCardRefId() {
        return this.cardRefId;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public String getNewAlias() {
        return this.newAlias;
    }

    public void setNewAlias(String newAlias) {
        this.newAlias = newAlias;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Command string that selects this operation on the shared bank card URL.
     */
    public String getRequestCmd() {
        return "zapper.change.alias";
    }
}
