/*
 * Copies kit files from local paths into the content URIs paired with them, through the Android
 * ContentResolver. copyKits walks the map entry by entry and stops at the first missing file, null
 * URI or stream error. A false result can therefore leave earlier entries already written. The
 * method is static and synchronized, so calls to it never overlap within the process.
 */
package com.huawei.hms.kitinstall.internal;

import android.content.Context;
import android.net.Uri;

import com.huawei.hms.framework.common.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class FileUtil {

    /**
     * @Title: copyKits.
     * copy each source file into the content uri mapped to its path.
     * @return if 'true' all files were copied, if 'false' a file is missing or copying failed.
     */
    public static synchronized boolean copyKits(Context context,HashMap<String, Uri> copyList) {
        // A null map or context fails at once, while an empty map skips the loop and returns true.
        if (copyList == null || context == null) {
            return false;
        }
        Set<Map.Entry<String, Uri>> allUris = copyList.entrySet();
        for (Map.Entry<String, Uri> uriEntry:allUris) {
            File sourceFile = new File(uriEntry.getKey());
            Uri uri = uriEntry.getValue();
            // Each entry needs both an existing source file and a non-null target URI; if either
            // is missing, the whole copy returns false without trying the remaining entries.
            if (sourceFile.exists() && uri != null) {
                FileInputStream fsi = null;
                OutputStream fso = null;
                try {
                    fsi = new FileInputStream(sourceFile);
                    fso = context.getContentResolver().openOutputStream(uri);
                    // Data moves in 1024-byte chunks; read returns -1 at end of file, and only the
                    // len bytes actually read are written.
                    int len;
                    byte[] buffer = new byte[1024];
                    while ((len = fsi.read(buffer)) != -1) {
                        fso.write(buffer, 0, len);
                    }
                    fso.flush();
                } catch (IOException e) {
                    Logger.w("kit_install_sdk", "copyKits FileNotFoundException:" + e.getMessage());
                    return false;
                } catch (Exception e) {
                    Logger.w("kit_install_sdk", "copyKits error:" + e.getMessage());
                    return false;
                } finally {
                    // Each stream is closed in its own try, so a failure closing the input still
                    // lets the output close; close errors are only logged and do not change the
                    // result.
                    try {
                        if (fsi != null) {
                            fsi.close();
                        }
                    } catch (IOException e) {
                        Logger.w("kit_install_sdk", "copyKits IOException:" + e.getMessage());
                    }
                    try {
                        if (fso != null) {
                            fso.close();
                        }
                    } catch (IOException e) {
                        Logger.w("kit_install_sdk", "copyKits IOException:" + e.getMessage());
                    }

                }
            } else {
                Logger.w("kit_install_sdk", "copyKits not exist:" + uriEntry.getKey());
                return false;
            }
        }
        return true;
    }

}
