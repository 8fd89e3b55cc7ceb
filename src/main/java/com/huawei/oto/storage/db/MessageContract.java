package com.huawei.oto.storage.db;

import android.net.Uri;

/**
 * The life-service inbox (OTOContentProvider table message).
 */
public final class MessageContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.huawei.oto/message");

    private MessageContract() {
    }
}
