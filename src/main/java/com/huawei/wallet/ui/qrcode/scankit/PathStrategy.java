/*
 * Contract for converting a File to a Uri and resolving a Uri back to its File.
 */
package com.huawei.wallet.ui.qrcode.scankit;

import android.net.Uri;

import java.io.File;

interface PathStrategy {
    Uri getUriForFile(File file);

    File getFileForUri(Uri uri);
}
