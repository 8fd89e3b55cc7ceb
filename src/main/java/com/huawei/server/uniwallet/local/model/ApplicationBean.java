/*
 * Describes an application by name and update time, and holds its services keyed by service name;
 * it is the top of a tree that goes ApplicationBean, then Service, then Serving.
 */
package com.huawei.server.uniwallet.local.model;

import java.util.HashMap;
import java.util.Map;

public class ApplicationBean {

    // 更新时间
    public long updateTime;

    public String appName;

    /**
     * Adding a second service under the same name replaces the first, and looking up an unknown
     * name returns null.
     */
    public Map<String, Service> services = new HashMap<>(16);

    public void addService(String serviceName, Service service) {
        services.put(serviceName, service);
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getAppName() {
        return appName;
    }

    public Service getService(String serviceName) {
        return services.get(serviceName);
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
