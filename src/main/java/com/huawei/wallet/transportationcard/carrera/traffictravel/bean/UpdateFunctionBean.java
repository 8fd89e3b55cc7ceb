/*
 * Holds one issuer's traffic card function configuration list with a version string that starts
 * empty rather than null. getFunctionList and setFunctionList read and write the same
 * functionConfigs field as getFunctionConfigs and setFunctionConfigs, and the list reference is
 * stored as given, without a copy.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.bean;

import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;

import java.util.List;

public class UpdateFunctionBean {
    /**
     * Null until one of the two setters runs; both getters return the stored list itself.
     */
    public List<TrafficCardFuncConfigItem> functionConfigs;

    public String version = "";

    /**
     * The issuer whose function list this is; the list of beans is searched by it.
     */
    public String issuerId;

    public List<TrafficCardFuncConfigItem> getFunctionConfigs() {
        return this.functionConfigs;
    }

    public String getVersion() {
        return this.version;
    }

    public void setFunctionConfigs(List<TrafficCardFuncConfigItem> functionConfigs) {
        this.functionConfigs = functionConfigs;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<TrafficCardFuncConfigItem> getFunctionList() {
        return functionConfigs;
    }

    public void setFunctionList(List<TrafficCardFuncConfigItem> functionList) {
        this.functionConfigs = functionList;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }
}
