package com.huawei.pay.model;

import java.io.Serializable;

/**
 * The product a pay screen sells: its kind (5 is the wallet's own product) and price in cents.
 */
public class ProductInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int productType;

    public Long price;
}
