package com.huawei.oto.model.entity;

import java.io.Serializable;

/**
 * A shop product as lists and the detail screen show it. status 0 and 2 mean it cannot be bought
 * (off the shelf, sold out).
 */
public class Product2 implements Serializable {
    private static final long serialVersionUID = 1L;

    public String productId;

    public String productNo;

    public String name;

    public String briefDescribe;

    public float price;

    public float cutRatePrice;

    public String imageUrl;

    public int status = 1;
}
