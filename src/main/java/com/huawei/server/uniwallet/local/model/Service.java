/*
 * Describes one service by id and name, and holds its servings keyed by serving name; it sits
 * between ApplicationBean and Serving.
 */
package com.huawei.server.uniwallet.local.model;

import java.util.HashMap;
import java.util.Map;

public class Service {
    public String serviceId;

    public String serviceName;

    /**
     * Adding a second serving under the same name replaces the first, and looking up an unknown
     * name returns null.
     */
    public Map<String, Serving> servings = new HashMap<>(16);

    public void addServing(String servingName, Serving serving) {
        servings.put(servingName, serving);
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public Serving getServing(String servingName) {
        return servings.get(servingName);
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
