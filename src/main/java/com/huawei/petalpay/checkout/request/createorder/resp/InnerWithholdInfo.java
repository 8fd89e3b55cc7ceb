/*
 * Holds the template number and template version for internal withholding signing.
 * CreateOrderResponse exposes them through getInnerWithholdInfo.
 */
package com.huawei.petalpay.checkout.request.createorder.resp;

/**
 * 内部代扣信息
 */
public class InnerWithholdInfo {
    /**
     * 协议签约授权模板号
     */
    private String templateNo;

    /**
     * 模板版本号
     */
    private String version;

    public String getTemplateNo() {
        return templateNo;
    }

    public String getVersion() {
        return version;
    }

    public void setTemplateNo(String templateNo) {
        this.templateNo = templateNo;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
