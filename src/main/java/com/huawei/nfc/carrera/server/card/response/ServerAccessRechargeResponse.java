/*
 * Holds the reply to a recharge request: the recharge order number, a source transaction id and an
 * invoke interval time, each stored by its setter.
 */
package com.huawei.nfc.carrera.server.card.response;

public class ServerAccessRechargeResponse extends ServerAccessBaseResponse {
    private String rechargeOrderNo;

    public void setRechargeOrderNo(String rechargeOrderNo) {
        this.rechargeOrderNo = rechargeOrderNo;
    }

    public String getRechargeOrderNo() {
        return this.rechargeOrderNo;
    }

    private String srcTranId;

    public void setSrcTranId(String srcTranId) {
        this.srcTranId = srcTranId;
    }
    private int invokeIntervalTime;

    public void setInvokeIntervalTime(int invokeIntervalTime) {
        this.invokeIntervalTime = invokeIntervalTime;
    }
}
