/*
 * Holds one service search result: a name, description, icon URL and link, plus an enabled flag,
 * each read and written through its own accessor.
 */
package com.huawei.wallet.search.bean;

public class ServicesSearchBean {

    /**
     * 服务名称
     */
    public String serviceName;

    /**
     * 服务描述
     */
    public String serviceDesc;

    /**
     * 服务图标地址
     */
    public String serviceIcon;

    /**
     * 服务链接
     */
    public String serviceUrl;

    /**
     * 服务启用状态
     */
    public boolean enabled  = false;

    public String getServiceDesc() {
        return serviceDesc;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceIcon() {
        return serviceIcon;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    /**
     * enabled starts false, so a service counts as disabled until setEnabled(true) is called.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setServiceDesc(String serviceDesc) {
        this.serviceDesc = serviceDesc;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceIcon(String serviceIcon) {
        this.serviceIcon = serviceIcon;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }
}
