/*
 * Holds the three identifiers of a TSM operation (service id, function call id and seid) as public
 * mutable fields. They can be filled in one step by the static factory or one at a time through
 * the setters.
 */
package com.huawei.nfc.carrera.logic.tsm.requester.response;

public class TSMOperateParam {
    public String serviceId;

    public String functionCallId;

    public String seid;

    /**
     * Copies the given values into a new instance exactly as passed, nulls included, with no
     * checks.
     */
    public static TSMOperateParam create(String serviceId, String functionCallId, String seid) {
        TSMOperateParam newOperateParam = new TSMOperateParam();
        newOperateParam.serviceId = serviceId;
        newOperateParam.functionCallId = functionCallId;
        newOperateParam.seid = seid;

        return newOperateParam;
    }

    //getter methods
    public String getServiceId() {
        return serviceId;
    }

    public String getFunctionCallId() {
        return functionCallId;
    }

    public String getSeid() {
        return seid;
    }

    //setter methods
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setFunctionCallId(String functionCallId) {
        this.functionCallId = functionCallId;
    }

    public void setSeid(String seid) {
        this.seid = seid;
    }
}
