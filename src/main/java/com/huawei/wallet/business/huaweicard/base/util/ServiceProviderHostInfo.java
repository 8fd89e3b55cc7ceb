/*
 * A Gson-bound holder that pairs a service provider name with its list of host names.
 */
package com.huawei.wallet.business.huaweicard.base.util;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Multiple service provider domain information
 */
public class ServiceProviderHostInfo {
    /**
     * The JSON key is fixed by the annotation, so renaming the Java field does not change the wire
     * format.
     */
    @SerializedName("serviceProviderName")
    private String serviceProviderName;

    @SerializedName("serviceProviderHostList")
    private List<String> serviceProviderHostList;

    /**
     * Returns the list as held without copying it; this is null when the JSON lacked the key.
     */
    public List<String> getServiceProviderHostList() {
        return serviceProviderHostList;
    }

    public String getServiceProviderName() {
        return serviceProviderName;
    }

    public void setServiceProviderHostList(List<String> serviceProviderHostList) {
        this.serviceProviderHostList = serviceProviderHostList;
    }

    public void setServiceProviderName(String serviceProviderName) {
        this.serviceProviderName = serviceProviderName;
    }
}
