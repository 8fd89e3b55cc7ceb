/*
 * Serializable image record with a url and large and small Image objects, all null until set.
 */
package com.huawei.scanall.model;

import java.io.Serializable;

public class InquiryImageInfo implements Serializable {
    /**
     * Same stream id value as DeepLink. Changing it breaks loading of previously serialized
     * instances.
     */
    public static final long serialVersionUID = -4211449776975163975L;
    public Image large;
    public Image small;
    public String url;

    public Image getLarge() {
        return this.large;
    }

    public Image getSmall() {
        return this.small;
    }

    public String getUrl() {
        return this.url;
    }

    public void setLarge(Image large) {
        this.large = large;
    }

    public void setSmall(Image small) {
        this.small = small;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
