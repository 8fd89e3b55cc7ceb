/*
 * Request holder for a bank list query. A caller sets a card number, device id, order flag and
 * promotion type through plain setters, and each getter returns the stored value unchanged. Fields
 * stay null or false until they are set.
 */
package com.huawei.wallet.business.paychange.function.account.create.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class BankListRequest extends PayChangeRequest {
    /**
     * Public string constants for callers. promotionType is an unchecked String, so nothing in
     * this class ties it to these values.
     */
    public static final String TYPE_SUPPORT_CASHBONUS = "isSupportCashBonus";
    public static final String TYPE_SUPPORT_CREDITREPAY = "isSupportCreditRepay";
    public static final String TYPE_SUPPORT_REDPACKAGE = "isSupportRedPackage";
    public static final String TYPE_SUPPORT_ZEROBUY = "isSupportPrecharge";
    private String cardNo;
    private String deviceId;
    /**
     * Defaults to false when setNeedOrder is never called.
     */
    private boolean needOrder;
    private String promotionType;

    public String getCardNo() {
        return this.cardNo;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getPromotionType() {
        return this.promotionType;
    }

    public boolean isNeedOrder() {
        return this.needOrder;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setNeedOrder(boolean needOrder) {
        this.needOrder = needOrder;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }
}
