package com.huawei.oto.storage.db;

import android.net.Uri;

/**
 * The region codes the address editor picks from (OTOContentProvider table sys_region: _id, name, parent_id).
 */
public final class AreaTable {
    public static final Uri CONTENT_URI = Uri.parse("content://com.huawei.oto/sys_region");

    private AreaTable() {
    }
}
