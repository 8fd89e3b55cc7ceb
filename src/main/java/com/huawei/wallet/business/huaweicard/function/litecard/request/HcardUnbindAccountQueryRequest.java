/*
 * Holds the identity data of an unbind account query, with three String fields behind plain
 * accessors over HuaweiCardBaseRequest. Each constructor forwards to the base constructor of the
 * same shape.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 解绑账户查询
 *
 */
@KeepNotProguard
public class HcardUnbindAccountQueryRequest extends HuaweiCardBaseRequest {
    /**
     * Identity number, stored as given with no format check; null until set.
     */
    private String certifId;

    /**
     * Mobile number, stored as given with no format check; null until set.
     */
    private String mobileNo;

    /**
     * Name, stored as given; null until set.
     */
    private String name;

    public HcardUnbindAccountQueryRequest(String serviceName) {
        super(serviceName);
    }

    public HcardUnbindAccountQueryRequest(String serviceName, String e2eNo) {
        super(serviceName, e2eNo);
    }

    public HcardUnbindAccountQueryRequest(String serviceName, int type, String firstParam, String secondParam,
            String thirdParam) {
        super(serviceName, type, firstParam, secondParam, thirdParam);
    }

    public String getCertifId() {
        return this.certifId;
    }

    public String getMobileNo() {
        return this.mobileNo;
    }

    public String getName() {
        return this.name;
    }

    public void setCertifId(String certifId) {
        this.certifId = certifId;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setName(String name) {
        this.name = name;
    }
}
