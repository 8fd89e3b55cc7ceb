package com.huawei.oto.model;

import java.io.Serializable;

/** One product of a placed order; canShowDetail says whether its detail page may open. */
public class OrderProductItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String productNo;

    public String name;

    public String price;

    public boolean canShowDetail;
}
