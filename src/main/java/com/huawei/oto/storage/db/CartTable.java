package com.huawei.oto.storage.db;

import android.net.Uri;

/**
 * The shop's products as the product pages read them by category, number, status and order (the
 * product list, the stock shortage and the pay result's suggestions): the product table of
 * ProductTable, where the product fetch stores them. The cart joined with its products is
 * OrderDbContract's.
 */
public final class CartTable {
    public static final Uri CONTENT_URI = ProductTable.CONTENT_URI;

    private CartTable() {
    }
}
