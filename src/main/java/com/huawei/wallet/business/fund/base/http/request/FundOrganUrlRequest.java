/*
 * Request bean that carries activity, organ, page, product and device identifiers on top of the
 * fund base request. It has plain getters and setters with no validation, so any field may stay
 * null when its setter is never called.
 */
package com.huawei.wallet.business.fund.base.http.request;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class FundOrganUrlRequest extends FundBaseRequest {
    private String activityId;

    private String deviceUniqueId;

    private String organId;

    private String pageId;

    private String productId;

    public String getActivityId() {
        return this.activityId;
    }

    public String getOrganId() {
        return this.organId;
    }

    public String getPageId() {
        return this.pageId;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setActivityId(final String activityId) {
        this.activityId = activityId;
    }

    /**
     * The device id has a setter but no getter in this class.
     */
    public void setDeviceUniqueId(final String deviceUniqueId) {
        this.deviceUniqueId = deviceUniqueId;
    }

    public void setOrganId(final String organId) {
        this.organId = organId;
    }

    public void setPageId(final String pageId) {
        this.pageId = pageId;
    }

    public void setProductId(final String productId) {
        this.productId = productId;
    }
}
