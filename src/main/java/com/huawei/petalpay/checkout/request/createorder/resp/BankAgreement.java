/*
 * Holds a bank agreement's name, version number and address, and implements ContractInterface.
 * Code working against that interface sees the protocol name as the title and the url as the link.
 * The version number is reachable only through its own getter.
 */
package com.huawei.petalpay.checkout.request.createorder.resp;

public class BankAgreement implements ContractInterface {
    //协议名称
    private String protocolName;

    //协议版本号
    private String protocolVersionNo;

    //协议地址
    private String url;

    public String getProtocolName() {
        return protocolName;
    }

    public String getProtocolVersionNo() {
        return protocolVersionNo;
    }

    public String getUrl() {
        return url;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public void setProtocolVersionNo(String protocolVersionNo) {
        this.protocolVersionNo = protocolVersionNo;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getContractTitle() {
        return protocolName;
    }

    @Override
    public String getContractUrl() {
        return url;
    }
}
