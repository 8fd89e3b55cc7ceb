package com.huawei.oto.storage.db;

import android.net.Uri;

/**
 * The shop's product list (OTOContentProvider table productlist).
 */
public final class ProductTable {
    public static final Uri CONTENT_URI = Uri.parse("content://com.huawei.oto/productlist");

    private ProductTable() {
    }
}
