package com.huawei.oto.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** The detail page of a product: gallery, detail and parameter images, seller, stock, discounts. */
public class ProductDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    public ArrayList<String> imageUrls;

    public String detailImageUrl;

    public String parameterImageUrl;

    public String afterSales;

    public String seller;

    public int stockNum;

    public ArrayList<Discount> discounts;
}
