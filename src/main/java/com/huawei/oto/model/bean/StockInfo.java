package com.huawei.oto.model.bean;

import java.io.Serializable;

/** How many of a product the shop still holds. */
public class StockInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int stockNum;
}
