package com.huawei.oto.model;

import java.io.Serializable;

/**
 * One entry the life-service home shows: type 1 opens a web page (url), type 2 a native screen
 * (url holds the action, packageName the app). Banners parsed from the server carry a param too.
 */
public class BannerItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String serviceType;

    public String title;

    public String url;

    public int type;

    public String packageName;

    public String param;
}
