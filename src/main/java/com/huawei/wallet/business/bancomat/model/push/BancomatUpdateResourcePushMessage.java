/*
 * Gson-mapped body of a "thalesResourceUrlPush" message; the manager uses digitalCardId to load
 * the stored card arts and resourceIdAndValue to change one entry before saving them back.
 */
package com.huawei.wallet.business.bancomat.model.push;

import com.huawei.wallet.logic.account.lite.KeepNotProguard;

@KeepNotProguard
public class BancomatUpdateResourcePushMessage {
    /**
     * Same text the manager compares against when dispatching, though the manager uses the literal
     * and not this constant.
     */
    public static final String TYPE = "thalesResourceUrlPush";
    private String cardBrand;
    private String deviceId;
    private String digitalCardId;
    private String productId;
    /**
     * JSON object text with string members "key" and "value", such as {"key":"a","value":"b"}; if
     * it does not parse, the arts are saved unchanged.
     */
    private String resourceIdAndValue;
    private String url;

    public String getCardBrand() {
        return this.cardBrand;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDigitalCardId() {
        return this.digitalCardId;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getResourceIdAndValue() {
        return this.resourceIdAndValue;
    }

    public String getUrl() {
        return this.url;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDigitalCardId(String digitalCardId) {
        this.digitalCardId = digitalCardId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setResourceIdAndValue(String resourceIdAndValue) {
        this.resourceIdAndValue = resourceIdAndValue;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
