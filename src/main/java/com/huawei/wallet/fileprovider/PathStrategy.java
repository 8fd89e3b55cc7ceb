/*
 * Two-way mapping between content URIs and files, used by the wallet file provider.
 */
package com.huawei.wallet.fileprovider;

import android.net.Uri;

import java.io.File;

interface PathStrategy {
    File getFileForUri(Uri uri);

    Uri getUriForFile(File file);
}
