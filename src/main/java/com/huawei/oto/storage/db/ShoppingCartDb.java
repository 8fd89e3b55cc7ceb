package com.huawei.oto.storage.db;

import android.net.Uri;

/**
 * The shopping cart as the cart screen reads it: the cart joined with its products, the rows of
 * OrderDbContract.PRODUCT_URI.
 */
public final class ShoppingCartDb {
    public static final Uri CART_URI = OrderDbContract.PRODUCT_URI;

    private ShoppingCartDb() {
    }
}
