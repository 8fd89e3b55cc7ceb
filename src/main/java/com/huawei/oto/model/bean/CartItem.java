package com.huawei.oto.model.bean;

import com.huawei.oto.model.entity.Product2;

import java.io.Serializable;

/** One row of the shopping cart: its id, the product and how many; stockInfo once checked. */
public class CartItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;

    public Product2 product;

    public int quantity;

    public StockInfo stockInfo;
}
