/*
 * Records a service's name, version, status and update time, and keeps service names keyed by an
 * Integer type. It can check whether a named service is available and remove a service by name.
 */
package com.huawei.openalliance.ad.ppskit;

public interface ServiceInfoStore {

    void setStatus(int status);

    void setServiceByType(Integer type, String name);

    void setUpdateTime(long updateTime);

    void setServiceName(String name);

    String getServiceByType(Integer type);

    void setServiceVersion(String version);

    boolean isServiceAvailable(String name);

    void removeService(String name);

    String getServiceName();

    String getServiceVersion();

    int getStatus();

    long getUpdateTime();
}
