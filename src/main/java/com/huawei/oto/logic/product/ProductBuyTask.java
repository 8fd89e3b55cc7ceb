package com.huawei.oto.logic.product;

/** Runs a page's purchase on the buyer's (main) thread. */
public class ProductBuyTask implements Runnable {
    private final ProductBuyer productBuyer;

    public ProductBuyTask(ProductBuyer productBuyer) {
        this.productBuyer = productBuyer;
    }

    @Override
    public void run() {
        productBuyer.buy();
    }
}
