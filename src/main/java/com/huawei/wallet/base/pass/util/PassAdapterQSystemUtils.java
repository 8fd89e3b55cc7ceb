/*
 * Handles wallet files under Android 10 scoped storage. isInSandBoxMode decides whether the app
 * runs with scoped rather than legacy external storage, and getFilePath picks the matching wallet
 * folder. insertFileByteData writes bytes into the shared Downloads collection through MediaStore,
 * and deleteFile removes a Downloads row by its stored path. Both MediaStore methods take their
 * Context from PayCommonContext and stop when it is null.
 */
package com.huawei.wallet.base.pass.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.base.pass.storage.file.PassFileOperation;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Android Q Sanbox Class
 */
public class PassAdapterQSystemUtils {
    public static boolean isInSandBoxMode() {
        // Only a release string of "Q" or "10" can give true; any other release returns false
        // here, even one with a higher SDK level.
        if ("Q".equalsIgnoreCase(Build.VERSION.RELEASE) || "10".equalsIgnoreCase(Build.VERSION.RELEASE)) {
            // Within that release, legacy external storage or an SDK level below Q means files
            // still sit at the old path, so sandbox mode is reported off.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Environment.isExternalStorageLegacy()) {
                LogC.e("PassAdapterQSystemUtils", "wallet is not sandbox model but is in Q", false);
                return false;
            }
            LogC.i("PassAdapterQSystemUtils", "wallet is sandbox model", false);
            return true;
        }
        LogC.e("PassAdapterQSystemUtils", "wallet is not sandbox model and is not in Q ", false);
        return false;
    }

    public static String getFilePath(String external) {
        if (isInSandBoxMode()) {
            // Example: "ext" becomes "ext/Download/HuaweiWallet" in sandbox mode and
            // "ext/HuaweiWallet" otherwise. The sandbox folder matches the relative path
            // insertFileByteData uses.
            return external + "/Download/HuaweiWallet";
        }
        return external + "/HuaweiWallet";
    }

    public static boolean insertFileByteData(String fileClassName, String name, byte[] authData) {
        FileOutputStream fos = null;
        InputStream is = null;
        ParcelFileDescriptor descriptor = null;
        Context context = PayCommonContext.getInstance().getApplicationContext();
        if (context == null) {
            LogC.i("PassAdapterQSystemUtils", " insertFileByteData fail of context is null", false);
            return false;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("_display_name", name);
        // Files land in Download/HuaweiWallet/<fileClassName>, so callers group files by the class
        // name they pass.
        contentValues.put("relative_path", "Download/HuaweiWallet" + File.separator + fileClassName);
        ContentResolver resolver = context.getContentResolver();
        try {
            // A null Uri from insert skips the write and falls through to the final false return.
            Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
            if (uri != null) {
                descriptor = resolver.openFileDescriptor(uri, "w");
                fos = new FileOutputStream(descriptor.getFileDescriptor());
                is = new ByteArrayInputStream(authData);
                // available() on a fresh ByteArrayInputStream is the whole array length, so the
                // first read copies all the data and the next read returns -1.
                byte[] bytes = new byte[is.available()];
                while (true) {
                    int lenght = is.read(bytes);
                    if (lenght == -1) {
                        break;
                    }
                    fos.write(bytes, 0, lenght);
                }
                fos.flush();
                fos.close();
                return true;
            }
        } catch (IOException e) {
            LogC.i("PassAdapterQSystemUtils", "insertFileByteData file write fail", false);
            return false;
        } finally {
            // Runs on every exit, including both returns above, handing the streams to
            // PassFileOperation.iOUtil and closing the descriptor.
            PassFileOperation.iOUtil(is, fos, null);
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (IOException e) {
                    LogC.i("PassAdapterQSystemUtils", "insertFileByteData descriptor close fail", false);
                }
            }
        }
        return false;
    }

    public void deleteFile(String path) {
        LogC.i("PassAdapterQSystemUtils", "deleteFile start", false);
        Context context = PayCommonContext.getInstance().getApplicationContext();
        if (context == null) {
            LogC.i("PassAdapterQSystemUtils", "deleteFile fail of content is null", false);
            return;
        }
        // The selection compares the _data column exactly, so path must be the full stored path.
        // The logged number is the count of deleted rows, which is 0 when nothing matched.
        LogC.i("PassAdapterQSystemUtils", "deleteFile end:: "
                        + context.getContentResolver().delete(MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                        "_data=?", new String[] {
                        path
                }), false);
    }
}
