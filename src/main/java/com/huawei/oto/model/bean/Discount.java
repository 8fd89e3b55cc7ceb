package com.huawei.oto.model.bean;

import java.io.Serializable;

/** A discount the detail screen lists under a product. */
public class Discount implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;

    public String content;
}
