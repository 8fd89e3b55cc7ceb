/*
 * Stand-in for the app-store device kit's GPU description, filled from the GL strings.
 */
package com.huawei.appgallery.devicekit.api.bean;

public class GPUInfo {
    private String renderer;
    private String vendor;
    private String version;

    public void setRenderer(String renderer) {
        this.renderer = renderer;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
