package com.huawei.oto.model.bean;

import java.io.Serializable;

/** A product category of the shop list. */
public class ProductCategory implements Serializable {
    private static final long serialVersionUID = 1L;

    public String categoryId;
}
