/*
 * Deletes the clone backup and clone restore folders under the app's external files directory,
 * through one lazily created shared instance. The instance keeps the Context given on the first
 * getInstance call, and later calls return the same object whatever Context they pass. Each delete
 * method appends its fixed suffix to getExternalStorageDirectory and hands the resulting File to
 * PassFileOperation.deletePath.
 */
package com.huawei.wallet.clone.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.base.pass.storage.file.PassFileOperation;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.File;

public class WalletCloneFileOperation {
    public static final String CLONE_BACKUP_DIR = "/clone/backup";
    public static final String CLONE_RESTORE_DIR = "/clone/restore";
    private static final byte[] lock = new byte[0];
    /**
     * Volatile so the double-checked lock in getInstance never hands another thread a partly built
     * instance.
     */
    private static volatile WalletCloneFileOperation instance = null;
    private static final String logTag = ("CLONE_" + WalletCloneFileOperation.class.getSimpleName());
    private final String cardSwipeInfoName;
    private Context context;
    private final String userLocalSettingName;

    private WalletCloneFileOperation(Context context) {
        this.userLocalSettingName = "UserLocalSetting";
        this.cardSwipeInfoName = "CardSwipeInfo";
        this.context = context;
    }

    public static WalletCloneFileOperation getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new WalletCloneFileOperation(context);
                }
            }
        }
        return instance;
    }

    public boolean backupStart() {
        LogC.i(logTag, "BackupStart start", false);
        return false;
    }

    public boolean restoreStart() {
        LogC.i(logTag, "restoreStart start", false);
        return false;
    }

    public void deleteCloneBackupPath() {
        LogC.i(logTag, "deleteClonePath start", false);
        PassFileOperation.deletePath(new File(getExternalStorageDirectory() + "/clone/backup"));
    }

    public void deleteCloneRestorePath() {
        LogC.i(logTag, "deleteCloneRestorePath start", false);
        PassFileOperation.deletePath(new File(getExternalStorageDirectory() + "/clone/restore"));
    }

    public String getExternalStorageDirectory() {
        // An empty name asks for the root of the app-specific external files directory; the
        // platform returns null when shared storage is unavailable, which yields an empty string
        // here.
        File file = this.context.getExternalFilesDir("");
        if (file == null) {
            LogC.e(logTag, "getExternalStorageDirectory file == null", false);
            return "";
        }
        String filePath = file.getAbsolutePath();
        // An empty path is only logged; it is still returned to the caller.
        if (TextUtils.isEmpty(filePath)) {
            LogC.e(logTag, "getExternalStorageDirectory path isEmpty", false);
        }
        return filePath;
    }
}
