package com.huawei.oto.storage.db;

import android.net.Uri;

/**
 * The cart joined with its products (OTOContentProvider code 80): the cart screen's items and the
 * cart products an order is confirmed with.
 */
public final class OrderDbContract {
    public static final Uri PRODUCT_URI = Uri.parse("content://com.huawei.oto/shopping_cart_detail");

    private OrderDbContract() {
    }
}
