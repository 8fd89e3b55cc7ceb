package com.huawei.oto.protocol.bean;

import java.io.Serializable;

/** The shop's answer for a product short of stock: what is left, and its status (1 on sale). */
public class StockShortageDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    public String productNo;

    public int stockNum;

    public int status;
}
