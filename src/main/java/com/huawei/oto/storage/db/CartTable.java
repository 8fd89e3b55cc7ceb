package com.huawei.oto.storage.db;

import android.net.Uri;

/**
 * The shopping cart joined with its products' list and detail rows (OTOContentProvider code 80).
 */
public final class CartTable {
    public static final Uri CONTENT_URI = Uri.parse("content://com.huawei.oto/shopping_cart_detail");

    private CartTable() {
    }
}
