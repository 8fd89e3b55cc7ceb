package com.huawei.oto.storage.db;

import android.net.Uri;

/**
 * The delivery addresses of the shop (OTOContentProvider table delivery_address).
 */
public final class AddressTable {
    public static final Uri CONTENT_URI = Uri.parse("content://com.huawei.oto/delivery_address");

    private AddressTable() {
    }
}
