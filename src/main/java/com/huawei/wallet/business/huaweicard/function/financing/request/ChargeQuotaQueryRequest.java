/*
 * Request for a charge quota query. It adds paging fields (beginIndex, pageSize) and a type to the
 * base request. Each of the three constructors forwards its arguments unchanged to the matching
 * base constructor, and the extra fields are filled through setters afterwards.
 */
package com.huawei.wallet.business.huaweicard.function.financing.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ChargeQuotaQueryRequest extends HuaweiCardBaseRequest {
    /**
     * The start position is held as a String, not a number, and is sent as given.
     */
    private String beginIndex;
    /**
     * Boxed Integer, so an unset page size stays null rather than defaulting to zero.
     */
    private Integer pageSize;
    private String type;

    public ChargeQuotaQueryRequest(String cardId) {
        super(cardId);
    }

    public ChargeQuotaQueryRequest(String mediaCardId, String routeIpUrl) {
        super(mediaCardId, routeIpUrl);
    }

    /**
     * The five arguments go to the base constructor in the same order.
     */
    public ChargeQuotaQueryRequest(String mediaCardId, int routeType, String certPath, String checkCertKey, String fcmToken) {
        super(mediaCardId, routeType, certPath, checkCertKey, fcmToken);
    }

    public String getBeginIndex() {
        return this.beginIndex;
    }

    public Integer getPageSize() {
        return this.pageSize;
    }

    public String getType() {
        return this.type;
    }

    public void setBeginIndex(String beginIndex) {
        this.beginIndex = beginIndex;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setType(String type) {
        this.type = type;
    }
}
