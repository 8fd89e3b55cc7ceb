package com.huawei.wallet.business.paychange.function.merge.bean;

/**
 * A product offered on the open-account head view, shown by its title.
 */
public class ProductInfo {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
