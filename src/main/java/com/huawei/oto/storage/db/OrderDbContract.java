package com.huawei.oto.storage.db;

import android.net.Uri;

/**
 * The cart products an order is confirmed with: the cart joined with its products
 * (OTOContentProvider code 80, as CartTable).
 */
public final class OrderDbContract {
    public static final Uri PRODUCT_URI = Uri.parse("content://com.huawei.oto/shopping_cart_detail");

    private OrderDbContract() {
    }
}
