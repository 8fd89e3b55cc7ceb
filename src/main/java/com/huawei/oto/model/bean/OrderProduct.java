package com.huawei.oto.model.bean;

import com.huawei.oto.model.entity.Product2;

import java.io.Serializable;

/** One product of an order, with the text the shop adds to it (the result screen shows it). */
public class OrderProduct implements Serializable {
    private static final long serialVersionUID = 1L;

    public Product2 product;

    public Detail detail;

    /** The shop's text for the ordered product. */
    public static class Detail implements Serializable {
        private static final long serialVersionUID = 1L;

        public String text;
    }
}
