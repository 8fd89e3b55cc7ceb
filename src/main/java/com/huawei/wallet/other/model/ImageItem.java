package com.huawei.wallet.other.model;

import java.io.Serializable;

/**
 * One picture of the local gallery.
 */
public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;

    private String path;

    private long addTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }
}
