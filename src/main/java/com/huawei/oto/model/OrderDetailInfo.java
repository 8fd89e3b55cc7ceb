package com.huawei.oto.model;

import java.io.Serializable;
import java.util.ArrayList;

/** The products of a placed order with their total and the delivery fee. */
public class OrderDetailInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public ArrayList<OrderProductItem> products;

    public double productsTotal;

    public double expressFee;
}
