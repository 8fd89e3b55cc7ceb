package com.huawei.scanall.model;

import java.io.Serializable;

/**
 * One size of an item picture: its address.
 */
public class Image implements Serializable {
    private static final long serialVersionUID = 1L;

    public String url;

    public String getUrl() {
        return url;
    }
}
