/*
 * Holds the data of a query asking whether a user has signed a protocol: the user's identity and
 * contact data, an address, and the template id of the protocol. Values are stored exactly as
 * passed, with no checks, and each constructor forwards to the base constructor of the same shape.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.AddressInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 查询用户是否签署协议
 *
 */
@KeepNotProguard
public class HcardSignedProtocolQueryRequest extends HuaweiCardBaseRequest {
    //地址信息
    private AddressInfo addressInfo;

    //证件号
    private String certifId;

    //手机号
    private String mobileNo;

    //姓名
    private String name;

    //协议模板ID
    private String templateId;

    public HcardSignedProtocolQueryRequest(String serviceName) {
        super(serviceName);
    }

    public HcardSignedProtocolQueryRequest(String serviceName, String e2eNo) {
        super(serviceName, e2eNo);
    }

    public HcardSignedProtocolQueryRequest(String serviceName, int type, String firstParam, String secondParam,
            String thirdParam) {
        super(serviceName, type, firstParam, secondParam, thirdParam);
    }

    /**
     * Returns the same AddressInfo that was set, not a copy, so changes made to it afterwards are
     * sent too.
     */
    public AddressInfo getAddressInfo() {
        return this.addressInfo;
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

    /**
     * Names the protocol template being checked; it is null until setTemplateId is called.
     */
    public String getTemplateId() {
        return this.templateId;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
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

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}
