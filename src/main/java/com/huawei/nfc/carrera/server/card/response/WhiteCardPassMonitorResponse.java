/*
 * Carries a monitor-point result and message, plus a returnsign string, on top of
 * ServerAccessBaseResponse. The two monitor fields are public and also have accessors, so direct
 * access and the getters read the same value.
 */
package com.huawei.nfc.carrera.server.card.response;

public class WhiteCardPassMonitorResponse extends ServerAccessBaseResponse {

    /**
     * 监控点是否通过
     */
    public String monitorResult;

    /**
     * 监控点说明信息
     */
    public String monitorMessage;

    public String getMonitorResult() {
        return monitorResult;
    }

    public String getMonitorMessage() {
        return monitorMessage;
    }

    public void setMonitorResult(String monitorResult) {
        this.monitorResult = monitorResult;
    }

    public void setMonitorMessage(String monitorMessage) {
        this.monitorMessage = monitorMessage;
    }

    /**
     * Unlike the monitor fields, returnsign is private and can be reached only through its
     * accessors.
     */
    private String returnsign;

    public String getReturnsign() {
        return this.returnsign;
    }

    public void setReturnsign(String returnsign) {
        this.returnsign = returnsign;
    }
}
