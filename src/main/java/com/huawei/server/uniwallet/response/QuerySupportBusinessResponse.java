/*
 * Carries one supportBusiness string under two names: getServiceList and setServiceList reach the
 * same field as getSupportBusiness and setSupportBusiness.
 */
package com.huawei.server.uniwallet.response;

public class QuerySupportBusinessResponse extends CardServerBaseResponse {
    public String supportBusiness;

    public String getSupportBusiness() {
        return this.supportBusiness;
    }

    public void setSupportBusiness(String supportBusiness) {
        this.supportBusiness = supportBusiness;
    }

    /** The supported businesses come as the server's service list. */
    public String getServiceList() {
        return supportBusiness;
    }

    /**
     * Writing under either name overwrites the value read by both getters.
     */
    public void setServiceList(String serviceList) {
        this.supportBusiness = serviceList;
    }
}
